/*
 * Stores and reads the app's offline data in one SQLite file at DB_PATH: quiz categories with
 * their quizzes and questions, competitions with their tests, news, notifications, articles,
 * surveys, subscriptions and search history. Most public methods open their own read-write
 * connection, run one or more queries, copy cursor columns by position into model objects or write
 * ContentValues, and close again, so nothing is kept between calls except the database file. The
 * save methods take a JSON response body, walk one named array and upsert each entry by selecting
 * its id first and then updating or inserting; a few also delete rows whose ids the response no
 * longer carries. Answers, scores and flags written by the update methods are what the scoring
 * loops and the performance SQL built by getQuery later read back. Errors are caught inside each
 * method and printed, so callers get an empty list, a default object, false or a partial result
 * rather than an exception.
 */
package com.priritix.training.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.priritix.training.MyGkApplication;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;
import com.priritix.training.model.MainCategories;
import com.priritix.training.model.MustRead;
import com.priritix.training.model.MyDiscussion;
import com.priritix.training.model.News;
import com.priritix.training.model.NotificationData;
import com.priritix.training.model.QuestionList;
import com.priritix.training.model.QuizData;
import com.priritix.training.model.SectionData;
import com.priritix.training.model.SectionPerformData;
import com.priritix.training.model.Sections;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.model.SubMonthItem;
import com.priritix.training.model.SubscriptionItem;
import com.priritix.training.model.TopScore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper function to get the data from local database
 */

public class DataBaseFunctions {

    /**
     * Every method opens this file with SQLiteDatabase.OPEN_READWRITE and without
     * CREATE_IF_NECESSARY, so the database must already exist here. If it does not, the open
     * throws and the method falls into its catch block.
     */
    public static String DB_PATH = "/data/data/com.priritix.training/databases/btdb.sqlite";

    /**
     * Builds the subcategory list from QuizCategories in qCOrder; rows whose parentId is 0 are
     * always left out. Columns are read by position: 0 id, 2 title, 3 type, 4 updated date, 5
     * checked date, 6 new flag, 8 description. Any exception, including a missing database file,
     * is printed and the items collected so far are returned, so an empty list can mean either no
     * rows or a failure.
     */
    public ArrayList<CategoryList> getMainCategoryData(int type){
        ArrayList<CategoryList> categoryLists = new ArrayList<>();
        try{
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String query;
            // The type argument picks the qCType filter: 4 keeps every category except qCType 4, 5
            // keeps only qCType 4, and any other value applies no qCType filter at all.
            if (type == 4) {
                query = "SELECT * FROM QuizCategories where qCType != 4 and parentId !=0 order by qCOrder ASC";
            } else if (type == 5) {
                query = "SELECT * FROM QuizCategories where qCType = 4 and parentId !=0 order by qCOrder ASC";
            } else {
                query = "SELECT * FROM QuizCategories where parentId !=0 order by qCOrder ASC";
            }
            Cursor c = db.rawQuery(query, null);
            // moveToNext on a fresh cursor lands on the first row, so the loop starts at row 0 and
            // stops when the rows run out; zero rows give an empty list.
            while (c.moveToNext()){
                CategoryList catList = new CategoryList();
                catList.setqCId(c.getInt(0));
                catList.setqCTitle(c.getString(2));
                catList.setCatType(c.getInt(3));
                catList.setUpdatedDate(c.getString(4));
                catList.setCheckedDate(c.getString(5));
                // For type 4 column 6 is not read and setNew is never called, so those items keep
                // the value CategoryList starts with; for the other types a stored 1 gives true
                // and anything else false.
                if (type != 4)
                    catList.setNew(c.getInt(6) == 1);
                catList.setDiscription(c.getString(8));
                categoryLists.add(catList);
            }

            db.close();
            c.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return categoryLists;
    }

    /**
     * Returns the distinct months of one year as strings in strftime's MM-YYYY form, for example
     * one March row and two January rows give two entries, March first. With type 4 the months
     * come from Articles.date_published for a competition id; otherwise from
     * QuizDates.quizDateAvailable for a category id. The year is bound as a parameter and must be
     * the four-digit text that strftime('%Y', ...) produces, or nothing matches.
     */
    public ArrayList<String> getMonthDataOfQuiz(String year, int qcId, int type){
        ArrayList<String> months = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String sqlStr;
            if (type == 4) {
                sqlStr = "SELECT distinct strftime('%m-%Y', date_published) from Articles  where competition_id = " + qcId + " and strftime('%Y',date_published) = ? order by date_published DESC";
            } else {
                sqlStr = "SELECT distinct strftime('%m-%Y',quizDateAvailable) from QuizDates where qCId = '" + qcId + "' and strftime('%Y',quizDateAvailable) = ? order by quizDateAvailable DESC";
            }
            // A row whose date strftime cannot parse gives a NULL month, which getString returns
            // as null and which is then added to the list as it is.
            cursor = db.rawQuery(sqlStr, new String[]{year});
            while (cursor.moveToNext()) {
                months.add(cursor.getString(0));
            }
            db.close();
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return months;
    }

    /**
     * Lists competitions in sortOrder; with isEnable true only rows whose status is 1 are
     * returned. Column 0 is the id, 1 the name, 4 sections, 5 the value passed to setIsEnable, 6
     * features and 7 syllabus; columns 2, 3 and those above 7 are not read here.
     */
    public ArrayList<Competition> getCompetitionData(boolean isEnable){
        ArrayList<Competition> competitionArrayList = new ArrayList<Competition>();
        try{
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            Cursor c;
            if(isEnable)
                c = db.rawQuery("SELECT * FROM ComptitionsList where status = 1 order by sortOrder ASC",null);
            else
                c = db.rawQuery("SELECT * FROM ComptitionsList order by sortOrder ASC",null);
            while (c.moveToNext()){
                Competition competition = new Competition();
                competition.setCompetition_id(c.getInt(0));
                competition.setName(c.getString(1));
                competition.setSections(c.getString(4));
                competition.setIsEnable(c.getInt(5));
                competition.setFeatures(c.getString(6));
                competition.setSyllabus(c.getString(7));
                competitionArrayList.add(competition);
            }

            db.close();
            c.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return competitionArrayList;
    }
    /**
     * Reads notifications newest first by nDateTime and copies nine columns into NotificationData;
     * column 8 is skipped and column 9 becomes the category title.
     */
    public ArrayList<NotificationData> getNotificationData(int type, int newFlag){
        ArrayList<NotificationData> notificationDataArrayList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try{
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String query;
            // type 10 ignores both nType and newFlag and returns every notification whose isNew is
            // 1. Any other type limits rows to that nType, and a newFlag of 2 narrows them further
            // to isNew 2; every other newFlag value returns the rows in all isNew states.
            if(type == 10){
                query = "SELECT * FROM Notification where isNew = 1 ORDER BY nDateTime DESC";
            } else {
                if (newFlag == 2) {
                    query = "SELECT * FROM Notification where nType = " + type + " and isNew = 2 ORDER BY nDateTime DESC";
                } else {
                    query = "SELECT * FROM Notification where nType = " + type + " ORDER BY nDateTime DESC";
                }
            }
            c = db.rawQuery(query, null);
            // moveToFirst returns false on an empty result, so the do-while body runs only when at
            // least one row exists.
            if (c.moveToFirst()) {
                do {
                    NotificationData data = new NotificationData();
                    data.setnId(c.getInt(0));
                    data.setnTitle(c.getString(1));
                    data.setnStmt(c.getString(2));
                    data.setnTime(c.getString(3));
                    data.setIsNew(c.getInt(4));
                    data.setCatId(c.getInt(5));
                    data.setnType(c.getInt(6));
                    data.setCatType(c.getInt(7));
                    data.setCatTitle(c.getString(9));
                    notificationDataArrayList.add(data);
                } while (c.moveToNext());
            }

        }catch (Exception e){
            // on failure the notifications read so far are returned
        }finally {
            // The finally block closes the cursor and then the database on both the normal and the
            // exception path, so a partial read still releases both.
            if (c != null && !c.isClosed()) {
                c.close();
            }
            if(db != null){
                db.close();
            }
        }
        return notificationDataArrayList;
    }
    /**
     * Syncs QuizCategories with a server response. It returns true only when the input is non-null
     * JSON holding a categories key and no step throws; a null input or a missing key returns
     * false without touching the table. Each entry is matched to the stored row by qCId and
     * written through update or insert, and ids present in the table but matched by no language 1
     * entry are deleted at the end.
     */
    public boolean saveMainCategoriesData(String categorydata){
        boolean value = false;
        try{
            if (categorydata != null){
                JSONObject catObject = new JSONObject(categorydata);
                if(catObject.has("categories")){
                    JSONArray categories = new JSONArray(catObject.getString("categories"));
                    int len = categories.length();
                    // The database is opened as soon as the categories key is present, even for an
                    // empty array; an empty array skips every write and delete and still returns
                    // true.
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                    if (len > 0) {
                        ArrayList<Integer> staleCategoryIds = null;
                        staleCategoryIds = new ArrayList<Integer>();
                        // Every stored id starts out in staleCategoryIds; each matching language 1
                        // entry takes its id out, so whatever remains after the loop is deleted.
                        Cursor c = db.rawQuery("SELECT qCId FROM QuizCategories", null);
                        while (c.moveToNext()){
                            staleCategoryIds.add(c.getInt(0));
                        }
                        for (int i = 0; i < len; i++) {
                            // Every entry must carry quizcategory_id, language_id, sort_order,
                            // title, description, type, date_updated and image, because getInt and
                            // getString throw on a missing key. That exception ends the whole sync
                            // with false, leaves rows already written in place and skips the
                            // stale-row deletion.
                            JSONObject cat = new JSONObject(categories.getString(i));
                            ContentValues values = new ContentValues();
                            values.put("qCId", cat.getInt("quizcategory_id"));
                            values.put("qCLangId", cat.getInt("language_id"));
                            values.put("qCOrder", cat.getInt("sort_order"));
                            values.put("qCTitle", cat.getString("title"));
                            values.put("qCDescription", cat.getString("description"));
                            values.put("qCType", cat.getInt("type"));
                            values.put("qCDateUpdated", cat.getString("date_updated"));
                            values.put("image", cat.getString("image"));
                            // Optional keys are put only when present. Because update writes just
                            // the keys held in values, an absent parent_id, date_start or sections
                            // keeps the stored column unchanged on an existing row.
                            if (cat.has("parent_id"))
                                values.put("parentId", cat.getInt("parent_id"));
                            if (cat.has("date_start"))
                                values.put("qCDateChecked", cat.getString("date_start"));
                            if (cat.has("sections"))
                                values.put("catSections", cat.getString("sections"));

                            // quizCount comes from the article key for qCType 4 and from the quiz
                            // key for every other type; when the matching key is absent, quizCount
                            // is not put at all.
                            if (values.getAsInteger("qCType") == 4) {
                                if (cat.has("article"))
                                    values.put("quizCount", cat.getInt("article"));
                            } else {
                                if (cat.has("quiz"))
                                    values.put("quizCount", cat.getInt("quiz"));
                            }
                            // Only entries with language_id 1 are written. Only they take their id
                            // off staleCategoryIds, so an existing category sent only in another language
                            // is deleted below.
                            if (cat.getInt("language_id") == 1) {
                                try {
                                    // indexOf matches the boxed id by value and remove receives an
                                    // int position, so exactly the matched slot goes. An id sent
                                    // twice in one response is removed on its first occurrence;
                                    // the second indexOf finds nothing and changes nothing.
                                    int foundIndex = staleCategoryIds.indexOf(values.getAsInteger("qCId"));
                                    if (foundIndex != -1) {
                                        staleCategoryIds.remove(foundIndex);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The stored quizCount decides the qcNew flag. A differing count,
                                // for example 10 stored and 12 received, puts qcNew 1 into values;
                                // an equal count leaves qcNew out, so the update keeps whatever
                                // flag is stored, which updateMainQuizCategoryStatus may have
                                // reset to 0.
                                Cursor cursor = db.rawQuery("SELECT quizCount FROM QuizCategories WHERE qCId ='" + values.getAsInteger("qCId") + "'", null);
                                if (cursor.getCount() > 0) {
                                    while (cursor.moveToNext()) {
                                        int storedQuizCount = cursor.getInt(0);
                                        if (values.getAsInteger("quizCount") != storedQuizCount) {
                                            values.put("qcNew", 1);
                                        }
                                    }
                                    db.update("QuizCategories", values, "qCId =?", new String[]{values.getAsInteger("qCId") + ""});
                                } else {
                                    // A category not yet stored is always inserted with qcNew 1,
                                    // so a newly received category is flagged the same way as one
                                    // whose count changed.
                                    values.put("qcNew", 1);
                                    values.put("addedMyList ", 0);
                                    db.insert("QuizCategories", null, values);
                                }
                                cursor.close();
                            }

                        }

                        // categories no longer sent by the server are removed
                        if (staleCategoryIds != null && staleCategoryIds.size() > 0) {
                            for (int j = 0; j < staleCategoryIds.size(); j++) {
                                db.execSQL("delete FROM QuizCategories where qCId = " + staleCategoryIds.get(j));
                            }
                        }
                    }

                    if (db != null) {
                        db.close();
                    }
                    // Reached only when the categories key exists and nothing threw, whether or
                    // not the array had entries.
                    value = true;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            value = false;
        }
        return value;
    }

    /**
     * Replaces the whole Surveys table with the surveys array of the response. A null input
     * returns true without touching the database, a response without the surveys key returns
     * false, and any parse or database error returns false.
     */
    public boolean saveSurveyData(String surveyData){
        boolean value = true;
        SQLiteDatabase db = null;
        try {
            if (surveyData != null) {
                JSONObject SurveyObject = new JSONObject(surveyData);
                if (SurveyObject.has("surveys")) {
                    JSONArray surveys = new JSONArray(SurveyObject.getString("surveys"));
                    db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                    // All stored surveys are deleted before any new one is inserted, so after a
                    // full run the table mirrors the latest response. If an entry fails part way,
                    // the deleted rows stay deleted and only the entries before the failing one
                    // have been inserted.
                    db.execSQL("delete FROM Surveys");

                    for (int index = 0; index < surveys.length(); index++) {
                        JSONObject object = new JSONObject(surveys.getString(index));
                        ContentValues values = new ContentValues();
                        // Every survey entry needs survey_id, title, description, image, url and
                        // sort_order; a missing key throws and ends the loop with false.
                        values.put("survey_id", object.getInt("survey_id"));
                        values.put("title", object.getString("title"));
                        values.put("description", object.getString("description"));
                        values.put("image", object.getString("image"));
                        values.put("url", object.getString("url"));
                        values.put("sort_order", object.getInt("sort_order"));
                        db.insert("Surveys", null, values);
                    }
                } else {
                    value = false;
                }
            }
        }catch (Exception e){
            value = false;
            e.printStackTrace();
        }finally {
            // The connection is opened only after the surveys key check, so db is still null on
            // the paths that never opened it, and the null check keeps the finally block from
            // calling close on those.
            if(db != null){
                db.close();
            }
        }
        return value;
    }

    /**
     * Syncs ComptitionsList with the competitions array: matching rows are updated, new ones
     * inserted, and rows whose ids no longer appear are deleted. A null input returns true without
     * any change, a missing competitions key returns false, and any exception returns false.
     */
    public boolean saveComptionListDataIntoDB(String comptionlistdata){
        boolean value = true;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            if (comptionlistdata != null) {
                JSONObject catObject = new JSONObject(comptionlistdata);
                if (catObject.has("competitions")) {
                    JSONArray listArray = new JSONArray(catObject.getString("competitions"));
                    ArrayList<Integer> staleCompetitionIds = null;

                    db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                    // Stored ids are collected only when the array has entries. An empty array
                    // therefore leaves the stale list empty and deletes nothing, whereas a sync
                    // with entries removes every competition it does not list.
                    if (listArray != null && listArray.length() > 0) {
                        staleCompetitionIds = new ArrayList<Integer>();
                        c = db.rawQuery("SELECT competition_id FROM ComptitionsList", null);
                        while (c.moveToNext()) {
                            staleCompetitionIds.add(c.getInt(0));
                        }
                    }

                    // The fallback empty list lets the loop call indexOf and the deletion step
                    // check size without a null guard when the stored ids were not collected.
                    if (staleCompetitionIds == null)
                        staleCompetitionIds = new ArrayList<Integer>();

                    for (int index = 0; index < listArray.length(); index++) {
                        JSONObject object = new JSONObject(listArray.getString(index));
                        ContentValues values = new ContentValues();
                        values.put("competition_id", object.getInt("competition_id"));
                        values.put("name", object.getString("name"));
                        // The server's available value is stored as status, which
                        // getCompetitionData filters on when asked for enabled competitions only.
                        values.put("status", object.getInt("available"));
                        if (object.has("image"))
                            values.put("image", object.getString("image"));
                        if (object.has("sort_order"))
                            values.put("sortOrder", object.getInt("sort_order"));
                        try {
                            int foundIndex = staleCompetitionIds.indexOf(values.getAsInteger("competition_id"));
                            if (foundIndex != -1) {
                                staleCompetitionIds.remove(foundIndex);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The existence check reuses c, and each per-entry cursor is closed at the
                        // end of its iteration.
                        c = db.rawQuery("SELECT * FROM ComptitionsList WHERE competition_id ='" + values.getAsInteger("competition_id") + "'", null);
                        if (c.getCount() > 0) {
                            // The update leaves addedMyExam out of values, so a competition the
                            // user added or removed keeps that choice across syncs.
                            db.update("ComptitionsList", values, "competition_id =?", new String[]{values.getAsInteger("competition_id") + ""});
                        } else {
                            // Only a newly inserted competition takes addedMyExam from the server:
                            // status 1 adds it to the user's exams, any other status leaves it
                            // out.
                            if (values.getAsInteger("status") == 1) {
                                values.put("addedMyExam", 1);
                            } else {
                                values.put("addedMyExam", 0);
                            }
                            db.insert("ComptitionsList", null, values);
                        }
                        c.close();
                    }
                    // competitions no longer sent by the server are removed
                    if (staleCompetitionIds != null && staleCompetitionIds.size() > 0) {
                        // Every id that no entry matched is deleted with its own statement; the
                        // ids came from the table as integers.
                        for (int i = 0; i < staleCompetitionIds.size(); i++) {
                            db.execSQL("delete FROM ComptitionsList where competition_id = " + staleCompetitionIds.get(i));
                        }
                    }
                } else {
                    value = false;
                }
            }
        }catch (Exception e){
            value = false;
            e.printStackTrace();
        }finally {
            if(c != null){
                c.close();
            }
            if(db != null){
                db.close();
            }
        }
        return value;
    }

    /**
     * Upserts one QuizDates row per element of the dates array, keyed by the pair quizId and qCId,
     * so the same quiz under two categories is stored as two rows. A null input or a missing dates
     * key returns true with no change; a parse or database error returns false, leaving earlier
     * elements written.
     */
    public boolean saveCategoryDatesIntoDB(String responseData, Context context) {
        boolean value = true;
        try {
            if (responseData != null) {
                JSONObject catObject = new JSONObject(responseData);
                if (catObject.has("dates")) {
                    JSONArray dates = new JSONArray(catObject.getString("dates"));
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                    for (int index = 0; index < dates.length(); index++) {
                        JSONObject object = new JSONObject(dates.getString(index));
                        ContentValues values = new ContentValues();
                        // All eleven keys are required, since getInt and getString throw on any
                        // missing one. average_time and average_score are read with getString
                        // rather than as numbers.
                        values.put("quizId", object.getInt("quiz_id"));
                        values.put("qCId", object.getInt("quizcategory_id"));
                        values.put("quizQuestions", object.getInt("questions"));
                        values.put("qPrice", object.getInt("price"));
                        values.put("quizDateAvailable", object.getString("date_available"));
                        values.put("qTitle", object.getString("title"));
                        values.put("qMaxTime", object.getInt("max_time"));
                        values.put("qIdealScore", object.getInt("ideal_score"));
                        values.put("qIdealTime", object.getInt("ideal_time"));
                        values.put("qAvgTime", object.getString("average_time"));
                        values.put("qAvgScore", object.getString("average_score"));
                        Cursor c = db.rawQuery("SELECT * FROM QuizDates WHERE quizId ='" + values.getAsInteger("quizId") + "'"
                                + " and qCId='" + values.getAsInteger("qCId") + "'", null);
                        // Only server fields are in values, so an update leaves the user's qScore,
                        // qTaken, qTakenTime, best scores and rank untouched; those are written
                        // separately by the update methods further down.
                        if (c.getCount() > 0) {
                            db.update("QuizDates", values, "quizId =? AND qCId =?", new String[]{values.getAsInteger("quizId") + "", values.getAsInteger("qCId") + ""});
                        } else {
                            db.insert("QuizDates", null, values);
                        }
                        c.close();
                    }
                    if (db != null) {
                        db.close();
                    }
                }
            }
        }catch(Exception e){
            value = false;
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Stores the detailed record of each competition in the response. It requires success to be
     * true and a competition array to be present, otherwise it returns false; a null input returns
     * true without any change.
     */
    public boolean saveCompetitionDetails(String compationListData){
        boolean value = true;
        try {
            if (compationListData != null) {
                JSONObject catObject = new JSONObject(compationListData);
                if (catObject.has("success") && catObject.getBoolean("success") && catObject.has("competition")) {
                    JSONArray competition = new JSONArray(catObject.getString("competition"));
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                    for (int index = 0; index < competition.length(); index++) {
                        JSONObject object = new JSONObject(competition.getString(index));
                        ContentValues values = new ContentValues();
                        // Besides syllabus, features and sections, the cutoff and preparation
                        // texts go into cutoffs and examPatterns, which
                        // getCompetitionCutOffAndPatternData later reads back.
                        values.put("competition_id", object.getInt("competition_id"));
                        values.put("name", object.getString("name"));
                        values.put("syllabus", object.getString("syllabus"));
                        values.put("features", object.getString("features"));
                        values.put("sections", object.getString("sections"));
                        values.put("cutoffs", object.getString("cutoff"));
                        values.put("examPatterns", object.getString("preparation"));
                        // Saving details always marks the competition as added to the user's
                        // exams, on both the update and the insert path, so it then shows up in
                        // getMyExam and getMyAddedExam.
                        values.put("addedMyExam", 1);
                        if (object.has("sort_order"))
                            values.put("sortOrder", object.getInt("sort_order"));
                        if (object.has("image"))
                            values.put("image", object.getString("image"));

                        Cursor c = db.rawQuery("SELECT * FROM ComptitionsList WHERE competition_id ='" + values.getAsInteger("competition_id") + "'", null);
                        if (c.getCount() > 0) {
                            db.update("ComptitionsList", values, "competition_id =?", new String[]{values.getAsInteger("competition_id") + ""});
                        } else {
                            db.insert("ComptitionsList", null, values);
                        }
                        c.close();
                    }
                    db.close();
                } else {
                    value = false;
                }
            }
        }catch (Exception e){
            value = false;
            e.printStackTrace();
        }
        return value;
    }

    /*
    Function to reset the new-record flag of a quiz category
     */

    public void updateMainQuizCategoryStatus(int categoryID, String updatedDate){
        try{
            ContentValues values = new ContentValues();
           // qCId is written with the same value the where clause selects, so only qcNew actually
           // changes on the row.
           values.put("qCId", categoryID);
            values.put("qcNew", 0);
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            // Clearing qcNew to 0 undoes the flag set by saveMainCategoriesData until a later sync
            // sees a changed quizCount again.
            db.update("QuizCategories", values, "qCId =?", new String[]{categoryID+""});
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the highest quiz ID of a category.
     * @param catId Category ID
     * @return Highest quiz ID. 0 if no quiz found.
     */
    public int getMaxQuizId(int catId) {
        int maxQuizId = 0;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            // catId is an int, so concatenating it into the SQL yields a plain number.
            String getMaxQuizIDQuery = "SELECT max(quizId) from  QuizDates where qCId ="+catId;
            cursor = db.rawQuery(getMaxQuizIDQuery, null);
            // An aggregate query without GROUP BY yields one row, so the body runs at most once
            // and returns from inside the try; the finally block still closes the database and the
            // cursor before the value reaches the caller.
            while (cursor.moveToNext()) {
                maxQuizId = cursor.getInt(0);
                return maxQuizId;
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Counts the News rows whose my_news is 1 by running the full SELECT and taking the cursor's
     * row count; 0 is returned on any error.
     */
    public int getMyJobCount() {
        int scount = 0;
        String getCountQuery = "SELECT * FROM News where my_news = 1";
        try {

            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            Cursor mCursor = db.rawQuery(getCountQuery, null);
            scount = mCursor.getCount();
            db.close();
            mCursor.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return scount;
    }

    /**
     * Returns the largest value of a caller-named column in a caller-named table, both spliced
     * into the SQL as given, so they must be real identifiers. The result is read with getInt, so
     * the column is expected to hold integers that fit in an int; for example stored values 100
     * and 250 return 250.
     */
    public int getMaxModifiedTime(String tableName, String timeColoumnName) {
        int maxModifiedTime = 0;
        Cursor cursor;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String getMaxModifiedTimeQuery = "SELECT max(" + timeColoumnName + ") from  " + tableName;
            cursor = db.rawQuery(getMaxModifiedTimeQuery, null);
            // The single aggregate row is read, the connection and cursor are closed, and the
            // method returns inside the loop; the closes after the loop run only when the cursor
            // had no row.
            while (cursor.moveToNext()) {
                maxModifiedTime = cursor.getInt(0);
                db.close();
                cursor.close();
                return maxModifiedTime;
            }
            db.close();
            cursor.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same as getMaxModifiedTime but limited to one competition_id, so the named table must have
     * that column. Example: rows 40 and 90 for competition 3 and 500 for competition 4 give 90 for
     * competition 3.
     */
    public int getMaxModifiedTimeCompetition(String tableName, String timeColoumnName, int competitionId) {
        int maxModifiedTime = 0;
        Cursor cursor;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String getMaxModifiedTimeQuery = "SELECT max(" + timeColoumnName + ") from  " + tableName + " where " +
                    "competition_id=" + competitionId;
            cursor = db.rawQuery(getMaxModifiedTimeQuery, null);
            while (cursor.moveToNext()) {
                maxModifiedTime = cursor.getInt(0);
                db.close();
                cursor.close();
                return maxModifiedTime;
            }
            db.close();
            cursor.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Runs a caller-built query whose result must follow the QuizDates column layout, because
     * every field is taken by position; a query with fewer columns throws at the first missing
     * index and the list built so far is returned.
     */
    public ArrayList<SelectQuiz> getSelectQuizData(int languageId, String quiz,
                                                      Context context) {
        ArrayList<SelectQuiz> arrSelectQuiz = new ArrayList<SelectQuiz>();
        Cursor selectQuizCursor = null;
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            if (db != null) {
                selectQuizCursor = db.rawQuery(quiz, null);
                if (selectQuizCursor.moveToFirst()) {
                    do {
                        SelectQuiz selectQuizVO = new SelectQuiz();

                        // columns are read by position
                        selectQuizVO.setQuizId(selectQuizCursor.getInt(1));
                        selectQuizVO.setCategoryId(selectQuizCursor.getInt(2));
                        selectQuizVO.setMyscore(selectQuizCursor.getFloat(4));

                        // languageId 1 takes the title from column 3, any other language from
                        // column 5.
                        if (languageId != 1) {
                            selectQuizVO.setTitle(selectQuizCursor.getString(5));
                        } else {
                            selectQuizVO.setTitle(selectQuizCursor.getString(3));
                        }

                        selectQuizVO.setqTaken(selectQuizCursor.getInt(6));
                        selectQuizVO.setTotalQuestion(selectQuizCursor.getInt(8));
                        selectQuizVO.setqPrice(selectQuizCursor.getInt(9));
                        selectQuizVO.setqMaxTime(selectQuizCursor.getInt(10));
                        selectQuizVO.setqIdealScore(selectQuizCursor.getInt(11));
                        selectQuizVO.setqIdealTime(selectQuizCursor.getInt(12));
                        selectQuizVO.setqAvgTime(selectQuizCursor.getFloat(13));
                        selectQuizVO.setqAvgScore(selectQuizCursor.getFloat(14));
                        selectQuizVO.setqTimeTaken(selectQuizCursor.getFloat(15));
                        selectQuizVO.setqBestScore(selectQuizCursor.getFloat(16));
                        selectQuizVO.setqBestTime(selectQuizCursor.getFloat(17));
                        selectQuizVO.setMyRank(selectQuizCursor.getInt(18));
                        selectQuizVO.setTestTakenCount(selectQuizCursor.getInt(19));
                        // A qTaken of 3 sets isExpand to 1; every other qTaken leaves isExpand as
                        // SelectQuiz starts it. Columns 0, 7 and 20 are not read.
                        if (selectQuizVO.getqTaken() == 3) {
                            selectQuizVO.setIsExpand(1);
                        }

                        selectQuizVO.setReadCount(selectQuizCursor.getInt(21));
                        arrSelectQuiz.add(selectQuizVO);
                    } while (selectQuizCursor.moveToNext());
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (selectQuizCursor != null) {
                selectQuizCursor.close();
            }
        }
        return arrSelectQuiz;

    }

    /**
     * Loads one quiz from QuizDates by quizId with the same positional mapping as
     * getSelectQuizData. When no row matches, the freshly built SelectQuiz is returned unchanged,
     * so a missing quiz and a failed read look the same to the caller.
     */
    public SelectQuiz getQuizDataDB(int testIdByUser, int languageId) {
        SelectQuiz selectQuizVO = new SelectQuiz();
        Cursor selectQuizCursor = null;
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            if (db != null) {
                String getQuizQuery = "SELECT * FROM QuizDates where quizId=" + testIdByUser;
                selectQuizCursor = db.rawQuery(getQuizQuery, null);
                // QuizDates is keyed by quizId together with qCId, so one quizId can match several
                // rows; the loop overwrites the same object each time and the last row's values
                // are the ones returned.
                if (selectQuizCursor.moveToFirst()) {
                    do {
                        // columns are read by position
                        selectQuizVO.setQuizId(selectQuizCursor.getInt(1));
                        selectQuizVO.setCategoryId(selectQuizCursor.getInt(2));
                        selectQuizVO.setMyscore(selectQuizCursor.getFloat(4));
                        if (languageId != 1) {
                            selectQuizVO.setTitle(selectQuizCursor.getString(5));
                        } else {
                            selectQuizVO.setTitle(selectQuizCursor.getString(3));
                        }

                        selectQuizVO.setqTaken(selectQuizCursor.getInt(6));
                        selectQuizVO.setTotalQuestion(selectQuizCursor.getInt(8));
                        selectQuizVO.setqPrice(selectQuizCursor.getInt(9));
                        selectQuizVO.setqMaxTime(selectQuizCursor.getInt(10));
                        selectQuizVO.setqIdealScore(selectQuizCursor.getInt(11));
                        selectQuizVO.setqIdealTime(selectQuizCursor.getInt(12));
                        selectQuizVO.setqAvgTime(selectQuizCursor.getFloat(13));
                        selectQuizVO.setqAvgScore(selectQuizCursor.getFloat(14));
                        selectQuizVO.setqTimeTaken(selectQuizCursor.getFloat(15));
                        selectQuizVO.setqBestScore(selectQuizCursor.getFloat(16));
                        selectQuizVO.setqBestTime(selectQuizCursor.getFloat(17));
                        selectQuizVO.setMyRank(selectQuizCursor.getInt(18));
                        selectQuizVO.setTestTakenCount(selectQuizCursor.getInt(19));
                        if (selectQuizVO.getqTaken() == 3) {
                            selectQuizVO.setIsExpand(1);
                        }

                        selectQuizVO.setReadCount(selectQuizCursor.getInt(21));

                    } while (selectQuizCursor.moveToNext());
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (selectQuizCursor != null) {
                selectQuizCursor.close();
            }
        }
        return selectQuizVO;
    }


    /**
     * Stores the questions of one quiz from the quizzes array, all under the quizId argument
     * rather than any id inside the JSON, upserting each into Quiz by quizQuesId. It returns true
     * when the input is non-null and parsing and writing finish, including when the quizzes key is
     * absent; a null input or any exception returns false, keeping the questions saved before the
     * failure.
     */
    public boolean saveCategoryQuizDataIntoDB(String responseData, Context mContext, int quizId) {
        boolean isQuizSave = false;
        if (responseData != null) {
            Cursor cursor1;
            JSONObject jsonObj;
            jsonObj = null;
            JSONArray quizzes;

            SQLiteDatabase db;
            try {
                jsonObj = new JSONObject(responseData);
                if (jsonObj.has("quizzes")) {
                    quizzes = new JSONArray(
                            jsonObj.getString("quizzes"));
                    for (int i = 0; i < quizzes.length(); i++) {
                        JSONObject question = new JSONObject(
                                quizzes.getString(i));
                        ContentValues values = new ContentValues();

                        // The quizId argument ties every stored question to the quiz the caller
                        // asked for, which is what getQuizDataFromDB later selects on.
                        values.put("quizId", quizId);
                        values.put("quizQuesId", question.getInt("quiz_question_id"));
                        // question_type_id is preferred and quiz_type_id is the fallback key; if
                        // neither exists getInt throws and the method returns false.
                        if (question.has("question_type_id")) {
                            values.put("quizQTypeId", question.getInt("question_type_id"));
                        } else {
                            values.put("quizQTypeId", question.getInt("quiz_type_id"));
                        }
                        values.put("languageId", question.getInt("language_id"));

                        // language_id 1 fills question, option1 to option5 and explanation; any
                        // other id fills the h-prefixed columns. Because update writes only the
                        // keys present, a language 1 copy and another-language copy of the same
                        // quizQuesId end up in one row with both column sets filled.
                        if (values.getAsInteger("languageId") == 1) {
                            values.put("question", question.getString("question"));
                            values.put("option1", question.getString("option1"));
                            values.put("option2", question.getString("option2"));
                            values.put("option3", question.getString("option3"));
                            values.put("option4", question.getString("option4"));
                            values.put("option5", question.getString("option5"));
                            values.put("explanation", question.getString("explanation"));

                        } else {
                            values.put("hQuestion", question.getString("question"));
                            values.put("hOption1", question.getString("option1"));
                            values.put("hOption2", question.getString("option2"));
                            values.put("hOption3", question.getString("option3"));
                            values.put("hOption4", question.getString("option4"));
                            values.put("hOption5", question.getString("option5"));
                            values.put("hExplanation", question.getString("explanation"));

                        }
                        // The server statistics attempted and correct are stored here and can be
                        // overwritten later by updateQuizData. The user's own answer is not part
                        // of this payload, so an update keeps the stored myAnswer and
                        // questionTakenTime.
                        values.put("answer", question.getInt("answer"));
                        values.put("comment", question.getString("comment"));


                        values.put("level", question.getInt("level"));
                        values.put("idealTime", question.getInt("ideal_time"));
                        values.put("qOptional", question.getInt("optional"));
                        values.put("attempted", question.getInt("attempted"));
                        values.put("correct", question.getInt("correct"));
                        values.put("qOrder", question.getInt("sort_order"));
                        values.put("image", question.getString("image"));
                        values.put("image1", question.getString("image1"));
                        values.put("image2", question.getString("image2"));
                        values.put("image3", question.getString("image3"));
                        values.put("image4", question.getString("image4"));
                        values.put("image5", question.getString("image5"));
                        values.put("imageExp", question.getString("image_exp"));


                        // A connection is opened and closed for every question rather than once
                        // for the whole array.
                        db = SQLiteDatabase.openDatabase(DB_PATH,
                                null, SQLiteDatabase.OPEN_READWRITE);
                        String query = "SELECT * FROM Quiz WHERE quizQuesId ='" + values.getAsInteger("quizQuesId") + "'";
                        cursor1 = db.rawQuery(query, null);


                        // A row count above 0 means the question is already stored and is updated
                        // in place; otherwise a new row is inserted.
                        if (cursor1.getCount() > 0) {
                            db.update("Quiz", values, "quizQuesId=?",
                                    new String[]{values.getAsInteger("quizQuesId") + ""});
                        } else {
                            db.insert("Quiz", null, values);
                        }

                        db.close();
                        cursor1.close();

                    }

                }
                isQuizSave = true;

            } catch (JSONException e) {

                e.printStackTrace();
            } catch (Exception e) {


                e.printStackTrace();
            }
        }
        return isQuizSave;

    }


    /**
     * Syncs QuizTypes with the categories array of a response: language 1 types are upserted by
     * quizTypeId, and stored types that no language 1 entry matched are deleted. It returns true
     * only after that full pass; a response without the categories key returns false with no
     * change, and any exception returns false.
     */
    public boolean saveQuestionTypeData(String responseData) {
        try {

            Cursor cursor;
            ArrayList<Integer> staleTypeIds = null;
            JSONObject jsonObj;
            jsonObj = new JSONObject(responseData);
            SQLiteDatabase db;
            JSONArray types;

            if (jsonObj.has("categories")) {
                types = new JSONArray(jsonObj.getString("categories"));

                db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                // Every stored type id is collected first; matched ids are taken out in the loop,
                // so the remainder are the types absent from this response.
                staleTypeIds = new ArrayList<Integer>();
                cursor = db.rawQuery("SELECT quizTypeId FROM QuizTypes", null);
                while (cursor.moveToNext()) {
                    staleTypeIds.add(cursor.getInt(0));
                }
                for (int i = 0; i < types.length(); i++) {
                    JSONObject type = new JSONObject(types.getString(i));
                    ContentValues values = new ContentValues();
                    values.put("quizTypeId", type.getInt("question_type_id"));
                    values.put("qtLanguageId", type.getInt("language_id"));
                    // question and section_id are optional: when absent they are not put, so an
                    // update keeps the stored question count and sectionId.
                    if (type.has("question")) {
                        values.put("question", type.getInt("question"));
                    }
                    if (type.has("section_id")) {
                        values.put("sectionId", type.getInt("section_id"));
                    }

                    // Entries in any other language are skipped entirely here: nothing is written
                    // for them and their ids stay on the stale list.
                    if (values.getAsInteger("qtLanguageId") == 1) {
                        values.put("qtName", type.getString("name"));
                        try {
                            // foundIndex is an int, so remove drops the element at that position rather
                            // than searching for a matching Integer value.
                            int foundIndex = staleTypeIds.indexOf(values.getAsInteger("quizTypeId"));
                            if (foundIndex != -1) {
                                staleTypeIds.remove(foundIndex);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String query = "SELECT question FROM QuizTypes WHERE quizTypeId ='" + values.getAsInteger("quizTypeId") + "'";
                        cursor = db.rawQuery(query, null);

                        if (cursor.getCount() > 0) {
                            int storedQuestionCount;
                            while (cursor.moveToNext()) {
                                storedQuestionCount = cursor.getInt(0);

                                // The stored question count is compared only when the response
                                // sent one. A change, for example 20 stored and 25 received, sets
                                // isNew 1, while an equal or missing count leaves the stored isNew
                                // as it is, which updateQuizTypeStatus can reset.
                                if (values.containsKey("question")) {
                                    if (values.getAsInteger("question") != storedQuestionCount) {
                                        values.put("isNew", 1);
                                    }
                                }
                            }
                            db.update("QuizTypes", values, "quizTypeId =?",
                                    new String[]{values.getAsInteger("quizTypeId") + ""});

                        } else {
                            // A newly seen type is always inserted with isNew 1.
                            values.put("isNew", 1);
                            db.insert("QuizTypes", null, values);
                        }

                    }
                }
                if (staleTypeIds != null && staleTypeIds.size() > 0) {
                    for (int j = 0; j < staleTypeIds.size(); j++) {
                        // Example: stored types 1, 2 and 4 with language 1 entries for 1 and 4
                        // leave 2 in the list, and its row is deleted here.
                        String arr2 = "delete FROM QuizTypes where quizTypeId = " + staleTypeIds.get(j);
                        db.execSQL(arr2);
                    }
                }
                db.close();

                return true;
            }
        } catch (JSONException e) {

            e.printStackTrace();
        } catch (Exception e) {


            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts the caller's values into Notification as they are, with no check for an existing
     * nId.
     */
    public void saveNotificationData(ContentValues values) {
        SQLiteDatabase db;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            db.insert("Notification", null, values);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates a notification only when a row with the nId held in values exists; nothing is
     * inserted otherwise. values must contain nId, and every key it holds is written, nId
     * included.
     */
    public void ChangeNotifStatus(ContentValues values) {
        SQLiteDatabase db;
        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String query = "SELECT * FROM Notification WHERE nId ='" + values.getAsInteger("nId") + "'";
            cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {

                db.update("Notification", values, "nId =?",
                        new String[]{values.getAsInteger("nId") + ""});

            }
            db.close();
            cursor.close();

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Same pattern as ChangeNotifStatus for News keyed by news_id: an unknown id changes nothing,
     * whereas ChangeNewsUpdate inserts in that case.
     */
    public void ChangeJobStatus(ContentValues values) {
        SQLiteDatabase db;
        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String query = "SELECT * FROM News WHERE news_id ='" + values.getAsInteger("news_id") + "'";
            cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                db.update("News", values, "news_id =?",
                        new String[]{values.getAsInteger("news_id") + ""});

            }
            db.close();
            cursor.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Updates the Quiz row whose quizQuesId is in values, writing every key the caller put;
     * nothing is inserted when the question is not stored.
     */
    public void saveQuizNewStatus(ContentValues values) {
        SQLiteDatabase db;
        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String query = "SELECT * FROM Quiz WHERE quizQuesId ='" + values.getAsInteger("quizQuesId") + "'";
            cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                db.update("Quiz", values, "quizQuesId =?", new String[]{values.getAsInteger("quizQuesId") + ""});
            }
            db.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Returns the stored qScore of a quiz, or -1 when no QuizDates row matches or the read fails,
     * so -1 tells a missing quiz apart from a score of 0.
     */
    public float getScoreForThisQuiz(int QuizId) {
        SQLiteDatabase db;
        float score = -1;
        Cursor cursor1;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String selectQuizQuery = "select qScore from QuizDates where quizId = "
                    + QuizId;
            cursor1 = db.rawQuery(selectQuizQuery, null);


            if (cursor1.getCount() > 0) {
                // When the quizId is stored under more than one category, the loop keeps the last
                // row's score.
                while (cursor1.moveToNext()) {

                    // getFloat keeps any fraction, so a stored 7.5 returns 7.5.
                    score = cursor1.getFloat(0);
                }
            }

            db.close();
            cursor1.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return score;
    }

	/**
	 * Loads the questions of one quiz in qOrder and scores them: a question whose stored answer
	 * equals myAnswer adds 1 and a wrong one subtracts 0.25. Columns 25 and 32 are not read. The
	 * list and score are returned even after an exception, holding whatever was read before it.
	 */
	public QuizData getQuizDataFromDB(int quizId, int quizTypeId) {
		QuizData data = new QuizData();
		ArrayList<QuestionList> questionArr = new ArrayList<QuestionList>();
		
		double totalScoredPoints = 0.0;
		try {
			SQLiteDatabase btdb = SQLiteDatabase.openDatabase(DB_PATH, null,
					SQLiteDatabase.OPEN_READWRITE);
			Cursor myCursor = btdb
					.rawQuery(
							"SELECT * FROM Quiz WHERE quizId ="
									+ quizId + " Order by qOrder ASC",
									null);
			while (myCursor.moveToNext()) {
				QuestionList q = new QuestionList();
				q.setQuizId(myCursor.getInt(1));
				q.setQuizQuesId(myCursor.getInt(2));
				q.setQuizTypeId(myCursor.getInt(3));
				q.setLanguageId(myCursor.getInt(4));
				q.setQuestion(myCursor.getString(5));
				q.setOption1(myCursor.getString(6));
				q.setOption2(myCursor.getString(7));
				q.setOption3(myCursor.getString(8));
				q.setOption4(myCursor.getString(9));
				q.setOption5(myCursor.getString(10));
				q.setExplanation(myCursor.getString(11));
				q.sethQuestion(myCursor.getString(12));
				q.sethOption1(myCursor.getString(13));
				q.sethOption2(myCursor.getString(14));
				q.sethOption3(myCursor.getString(15));
				q.sethOption4(myCursor.getString(16));
				q.sethOption5(myCursor.getString(17));
				q.sethExplanation(myCursor.getString(18));
				q.setComment(myCursor.getInt(19));
				q.setIsFavorite(myCursor.getInt(20));
				q.setIsMyDiscussion(myCursor.getInt(21));
				q.setIsNewComment(myCursor.getInt(22));
				q.setAnswer(myCursor.getInt(23));
				q.setMyAnswer(myCursor.getInt(24));
				q.setAttempted(myCursor.getInt(26));
				q.setLevel(myCursor.getString(27));
				q.setIdealTime(myCursor.getInt(28));
				q.setQuesTimeTaken(myCursor.getInt(29));
				q.setqTotalAttempt(myCursor.getInt(30));
				q.setqTotalCorrect(myCursor.getInt(31));

				q.setQuesImg(myCursor.getString(33));
				q.setQuesOptImg1(myCursor.getString(34));
				q.setQuesOptImg2(myCursor.getString(35));
				q.setQuesOptImg3(myCursor.getString(36));
				q.setQuesOptImg4(myCursor.getString(37));
				q.setQuesOptImg5(myCursor.getString(38));
				q.setQuesExpImg(myCursor.getString(39));

				// calculate result for this question
				if (q.getAnswer() == q.getMyAnswer()) {
					q.setYourAnswer(true);
					totalScoredPoints = totalScoredPoints + 1;
				} else {
					// For quizTypeId 3 only questions whose column 26 is 1 are penalised and
					// marked wrong; the others cost nothing and keep their yourAnswer default.
					// Example with 10 questions, 7 right, 2 wrong with column 26 at 1 and 1 with
					// it at 0: type 3 gives 7 - 0.5 = 6.5, any other type gives 7 - 0.75 = 6.25.
					if (quizTypeId == 3) {
						if (q.getAttempted() == 1) {
							totalScoredPoints = totalScoredPoints - 0.25;
							q.setYourAnswer(false);
						}
					} else {
						totalScoredPoints = totalScoredPoints - 0.25;
						q.setYourAnswer(false);
					}
				}
				questionArr.add(q);
			}
			btdb.close();
			myCursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// setmQuestionList and setScore run after the try, so on failure the caller still gets the
		// partial list and its running score.
		data.setmQuestionList(questionArr);
		data.setScore(totalScoredPoints);
		return data;
	}

	// update details for a quiz
	public void updateScoreForTodayQuiz(int quizId, double score, int taken,
			float time) {
		try {
			// Writes the user's score, taken state and time into every QuizDates row with this
			// quizId, whichever category it sits under, because the where clause does not include
			// qCId.
			ContentValues newValues = new ContentValues();
			newValues.put("qScore", score);
			newValues.put("qTaken", taken);
			newValues.put("qTakenTime", time);

			SQLiteDatabase sd = SQLiteDatabase
					.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			sd.update("QuizDates", newValues, "quizId =?",
					new String[] { "" + quizId });
			sd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// update details for a quiz
	public void updateMyRankQuiz(int quizId, int rank, int totalTakenCount,
			double score, float totalTime, int readQCount) {
		try {
			// The qTaken column receives readQCount, and qTakenTime is written only when totalTime
			// is not -1, so -1 keeps the stored time. As with the other QuizDates updates here,
			// all rows with this quizId change.
			ContentValues newValues = new ContentValues();
			newValues.put("your_rank", rank);
			newValues.put("total_quiz_taken_count", totalTakenCount);
			newValues.put("qScore", score);
			newValues.put("qTaken", readQCount);

			if (totalTime != -1) {
				newValues.put("qTakenTime", totalTime);
			}

			SQLiteDatabase sd = SQLiteDatabase
					.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			sd.update("QuizDates", newValues, "quizId =?",
					new String[] { "" + quizId });
			sd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// update pre training result for a quiz
	public void updatePreTrainingResult(int quizId, double score, float time) {
		try {
			ContentValues newValues = new ContentValues();
			// qAvgScore is always overwritten; a time of -1 leaves the stored qAvgTime as it is.
			newValues.put("qAvgScore", score);

			if (time != -1) {
				newValues.put("qAvgTime", time);
			}
			SQLiteDatabase sd = SQLiteDatabase
					.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			sd.update("QuizDates", newValues, "quizId =?",
					new String[] { "" + quizId });
			sd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// update best score for quiz
	public void updateBestScoreForQuiz(int quizId, float bestScore,
			float bestTime) {
		try {
			ContentValues newValues = new ContentValues();
			// Both values are written as given without comparing them with the stored best;
			// deciding whether the new result is better rests with the caller.
			newValues.put("qBestScore", bestScore);

			newValues.put("qBestTime", bestTime);
			SQLiteDatabase sd = SQLiteDatabase
					.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			sd.update("QuizDates", newValues, "quizId =?",
					new String[] { "" + quizId });
			sd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// update favourite status for a quiz
	public void updateFavQuizStatus(int isFavorite, int quizQId,
			String sFavDate) {
		try {
			ContentValues newValues = new ContentValues();
			// The favourite flag and its date string are written together; getMyDiscData and
			// getMyQuizFavoritesData order by favDateTime.
			newValues.put("isFavorite", isFavorite);
			newValues.put("favDateTime", sFavDate);
			SQLiteDatabase sd = SQLiteDatabase
					.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			sd.update("Quiz", newValues, "quizQuesId =?",
					new String[] { quizQId + "" });
			sd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * get my Discussion Data
	 */
	public ArrayList<MyDiscussion> getMyDiscData(int mode) {
		ArrayList<MyDiscussion> myDiscArr = new ArrayList<MyDiscussion>();		
		try {
			SQLiteDatabase btdb = SQLiteDatabase.openDatabase(DB_PATH, null,
					SQLiteDatabase.OPEN_READWRITE);			
			// mode 1 reads quiz questions, mode 2 articles and any other mode news items. All
			// three select an id, a text and a new flag in that order, so one positional mapping
			// serves them all.
			String query = "select quizQuesId, question, isNewComment from Quiz where isMyDiscussion= 1 ORDER BY favDateTime DESC";
			if(mode == 2)
				query ="select article_id, title, isNew from Articles where isMyDiscussion = 1 ORDER BY favDateTime DESC";
			else if(mode != 1)
				query ="select news_id, title, my_new_discussion from News where my_discussion = 1 ORDER BY nDateTime DESC";
			Cursor cursor = btdb.rawQuery(query, null);
			
			// The getCount check only guards the loop; an empty result gives an empty list either
			// way.
			if (cursor.getCount()>0) {
				while (cursor.moveToNext()) {
					MyDiscussion myDiscussion = new MyDiscussion();
					myDiscussion.setQuizQId(cursor.getInt(0));		
					myDiscussion.setQuizStatement(cursor.getString(1));		
					myDiscussion.setQuizNew(cursor.getInt(2));
					myDiscArr.add(myDiscussion);
				}
			}
			btdb.close();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return myDiscArr;
	}
	
	/**
	 * Counts by running the full select and taking its row count: mode 1 counts Quiz questions
	 * with isMyDiscussion 1, any other mode counts News rows with my_discussion 1.
	 */
	public int getMyDiscussionCount(int mode) {
		int count = 0;		
		try {
			SQLiteDatabase btdb = SQLiteDatabase.openDatabase(DB_PATH, null,
					SQLiteDatabase.OPEN_READWRITE);			
			String query = "select quizQuesId, question, isNewComment from Quiz where isMyDiscussion= 1 ORDER BY favDateTime DESC";
			if(mode != 1)
				query ="select news_id, title, my_new_discussion from News where my_discussion = 1 ORDER BY nDateTime DESC";
			Cursor cursor = btdb.rawQuery(query, null);
			count = cursor.getCount();
			btdb.close();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	// update my discussion status for a quiz question
	public void updateMyDiscussionQuizStatus(int isMyDiscussion, int quizQId) {
		try {
			ContentValues newValues = new ContentValues();
			// Only isMyDiscussion changes; a quizQuesId that is not stored changes nothing.
			newValues.put("isMyDiscussion", isMyDiscussion);

			SQLiteDatabase sd = SQLiteDatabase
					.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			sd.update("Quiz", newValues, "quizQuesId =?",
					new String[] { "" + quizQId });
			sd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// update My Discussion status for a news item
	public void updateMyDiscussionnNewStatus(int myDiscussion, int newsId) {
		try {
			ContentValues newValues = new ContentValues();
			// Only my_discussion of the matching News row changes; an unknown newsId changes
			// nothing.
			newValues.put("my_discussion", myDiscussion);

			SQLiteDatabase sd = SQLiteDatabase
					.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			sd.update("News", newValues, "news_id =?",
					new String[] { "" + newsId });
			sd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// update response of user for all of the question
	public void updateAnswerOfQuestionIntoDB(ArrayList<QuestionList> questionArr) {
		// Writes the user's answer and time for every question in the list, one UPDATE on Quiz per
		// quizQuesId. The chosen answer is stored only when myAnswerOptionSel is 1; any other
		// value stores myAnswer 0, which the scoring loops and the performance queries treat as
		// not answered. A failure stops the loop, leaving earlier questions written.
		SQLiteDatabase btdb = null;
		try {
			btdb = SQLiteDatabase.openDatabase(DB_PATH, null,
					SQLiteDatabase.OPEN_READWRITE);
			if (questionArr != null && questionArr.size() > 0) {
				for (int i = 0; i < questionArr.size(); i++) {
					QuestionList q = questionArr.get(i);
					if (q.getMyAnswerOptionSel() == 1) {
						String sMyAns = q.getMyAnswer() + "";
						if (sMyAns != null)
							sMyAns = sMyAns.replace("'", "''");
						if (btdb != null)
							btdb.execSQL("update Quiz set myAnswer ='"
									+ sMyAns + "', questionTakenTime='"
									+ q.getQuesTimeTaken()
									+ "' where quizQuesId = "
									+ q.getQuizQuesId());
					} else
					// not attempted the question
					{
						// An unselected question stores 0, so any answer previously stored for it
						// is cleared.
						if (btdb != null)
							btdb.execSQL("update Quiz set myAnswer ='0',"
									+ " questionTakenTime='"
									+ q.getQuesTimeTaken()
									+ "' where quizQuesId = "
									+ q.getQuizQuesId());
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			if (btdb != null)
				btdb.close();
		}
	}

	// update response of user for all of the question
	public void updateRecordWithMyAns(ArrayList<QuestionList> questionArr) {
		// Performs the same per-question writes as updateAnswerOfQuestionIntoDB: the chosen answer
		// when myAnswerOptionSel is 1, otherwise 0, each together with the time taken.
		SQLiteDatabase btdb = null;
		try {
			btdb = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			if (questionArr != null && questionArr.size() > 0) {
				for (int i = 0; i < questionArr.size(); i++) {
					QuestionList q = questionArr.get(i);
					if (q.getMyAnswerOptionSel() == 1) {
						String sMyAns = q.getMyAnswer() + "";
						if (sMyAns != null)
							sMyAns = sMyAns.replace("'", "''");
						
						 if (btdb != null)
						 btdb.execSQL("update Quiz set myAnswer ='" + sMyAns +
						 "', questionTakenTime='" + q.getQuesTimeTaken() +
						 "' where quizQuesId = " + q.getQuizQuesId());
						 
					} else // not attempted the question
					{
						 if (btdb != null)
						 btdb.execSQL("update Quiz set myAnswer ='0'," +
						 " questionTakenTime='" + q.getQuesTimeTaken() +"' where quizQuesId = " +q.getQuizQuesId());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (btdb != null)
				btdb.close();
		}
	}

	// update response of user for only one question
	public void updateQuizQWithMyAns(QuestionList q, int qReadCount, float score) {
		// Saves one answer and, in the same call, the quiz's readQCount and qScore in QuizDates,
		// so the question row and the quiz totals move together after each answer.
		SQLiteDatabase btdb = null;
		try {
			btdb = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			if (btdb != null){
				btdb.execSQL("update Quiz set myAnswer ='"+ q.getMyAnswer()+ "', questionTakenTime='"+ q.getQuesTimeTaken()+ "' where quizQuesId = "+ q.getQuizQuesId());
				// The QuizDates update uses the quizId carried by the question and changes every
				// row with that quizId, whichever category it belongs to.
				btdb.execSQL("update QuizDates set readQCount ='"+ qReadCount+ "', qScore='"+ score+ "' where quizId = "+ q.getQuizId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (btdb != null)
				btdb.close();
		}
	}
	
	/**
	 * Runs the type 1 query from getQuery for one quiz and returns one TopScore per result row,
	 * each holding a label and an integer percentage; for type 1 that is six rows in the order the
	 * UNION ALL lists them.
	 */
	public ArrayList<TopScore> getPerformanceRecord(int quizId){
		ArrayList<TopScore> scoreArr = new ArrayList<TopScore>();
		try{
			//Prepare the query 
			String query = getQuery(quizId,1,0);

			SQLiteDatabase btdb = SQLiteDatabase.openDatabase(DB_PATH, null,SQLiteDatabase.OPEN_READWRITE);
			Cursor cs = btdb.rawQuery(query, null);
			if(cs.getCount()>0){
				while(cs.moveToNext()){
					TopScore score = new TopScore();
					score.setName(cs.getString(0));
					score.setProgress(cs.getInt(1));
					scoreArr.add(score);
				}
			}
			btdb.close();
			cs.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return scoreArr;
	}
	
	

	// builds the performance query: 1 = quiz, 3 = competition section, 4 = test, otherwise test with speed
	private String getQuery(int id,int type,int section_id){
		// Every query is a UNION ALL of single-row aggregates, one per label, each yielding
		// TagName and value. The arithmetic is integer, so each percentage is truncated, for
		// example 2 correct out of 3 gives 200/3 = 66.
		String query;
		// Type 1 reads Quiz by quizId. The other types read TestQuestion: by one testId for type 4
		// and the default branch, or across all tests of one section of a competition for type 3,
		// where id holds the competition id.
		if (type == 1) {
			// Type 1 with 10 questions, 8 answered, 7 right: Selection Standard and Your Score are
			// 7*100/10 = 70; Your Accuracy counts only myanswer not 0, 7*100/8 = 87. Question
			// Selection is the answered-optional percent minus the answered-non-optional percent,
			// 4 and 2 of 10 giving 40 - 20 = 20; with no optional question answered the first term
			// becomes 100. Time Management is time spent on answered questions over total ideal
			// time, 300 of 400 giving 75.
			query = "SELECT 'Selection Standard' TagName,sum(case when answer=myanswer then 1 else 0 end)*100/COUNT(quizid)  value FROM Quiz where QuizId="
					+ id
					+ " union all SELECT 'Question Selection' TagName,case when sum(case when myanswer>0  and qOptional=1 then 1 else 0 end )=0 then count(qOptional) else sum(case when myanswer>0  and qOptional=1 then 1 else 0 end ) end *100/count(qOptional)-sum(case when myanswer>0  and qOptional=0 then 1 else 0 end )*100/count(qOptional)  value FROM Quiz where QuizId="
					+ id
					+ " union all select 'Time Management ' TagName,sum(case when myanswer>0 then questionTakenTime else 0 end)*100/(sum(idealtime)) value from Quiz where QuizId="
					+ id
					+ " UNION ALL SELECT 'Your Score' TagName,sum(case when answer=myanswer then 1 else 0 end)*100/COUNT(quizid)  value FROM Quiz\twhere QuizId= "
					+ id
					+ " union all\tSELECT 'Your Accuracy' TagName,sum(case when answer=myanswer then 1 else 0 end)*100/COUNT(quizid)  value\tFROM Quiz where myanswer <>0 and QuizId="
					+ id
					+ " union all SELECT 'Your Speed' TagName,case when sum(QuestionTakenTime)*100/sum(idealTime) >100 then 100-(sum(QuestionTakenTime)-sum(idealTime))*100/sum(idealTime) else  100  end value FROM Quiz where myanswer <>0 AND QuizId="
					+ id;
		}else if (type == 3) {
			// Type 3 joins each TestQuestion row to its CompetitionTests row by testId and keeps
			// tests with the given section_id and competition_id, so the labels aggregate every
			// question of that section over all its tests. It has no speed row and yields five
			// rows.
			query = "SELECT 'Selection Standard' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value FROM TestQuestion INNER JOIN CompetitionTests  ON TestQuestion .testId = CompetitionTests.test_id  where CompetitionTests.section_id = "
					+ section_id + " and CompetitionTests.competition_id = " + id
					+ " union all SELECT 'Question Selection' TagName,case when sum(case when myAnswer > 0  and qOptional = 1 then 1 else 0 end )=0 then count(qOptional) else sum(case when myAnswer > 0  and qOptional = 1 then 1 else 0 end ) end *100/count(qOptional)-sum(case when myAnswer > 0  and qOptional = 0 then 1 else 0 end )*100/count(qOptional)  value FROM TestQuestion INNER  JOIN CompetitionTests  ON TestQuestion .testId = CompetitionTests.test_id  where CompetitionTests.section_id = "
					+ section_id + " and CompetitionTests.competition_id =" + id
					+ " union all select 'Time Management' TagName,sum(case when myAnswer > 0 then questionTakenTime else 0 end)*100/(sum(idealTime)) value  from TestQuestion INNER  JOIN CompetitionTests  ON TestQuestion .testId = CompetitionTests.test_id where CompetitionTests.section_id = "
					+ section_id + " and CompetitionTests.competition_id =" + id
					+ " UNION ALL SELECT 'Score' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value FROM TestQuestion INNER  JOIN CompetitionTests  ON TestQuestion .testId = CompetitionTests.test_id  where CompetitionTests.section_id = "
					+ section_id + " and CompetitionTests.competition_id =" + id
					+ " union all SELECT 'Accuracy' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value FROM TestQuestion  INNER  JOIN CompetitionTests  ON TestQuestion .testId = CompetitionTests.test_id where CompetitionTests.section_id = "
					+ section_id + " and CompetitionTests.competition_id =" + id + " and myAnswer <>0 ";
		}else if (type == 4) {
			// Type 4 covers one test and yields the same five labels as type 3 without the speed
			// row; its label texts drop the Your prefix used by type 1 and the default branch.
			query = "SELECT 'Selection Standard' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value FROM TestQuestion where testId="
					+ id
					+ " union all SELECT 'Question Selection' TagName,case when sum(case when myAnswer > 0  and qOptional = 1 then 1 else 0 end )=0 then count(qOptional) else sum(case when myAnswer > 0  and qOptional = 1 then 1 else 0 end ) end *100/count(qOptional)-sum(case when myAnswer > 0  and qOptional = 0 then 1 else 0 end )*100/count(qOptional)  value FROM TestQuestion where testId="
					+ id
					+ " union all select 'Time Management' TagName,sum(case when myAnswer > 0 then questionTakenTime else 0 end)*100/(sum(idealTime)) value from TestQuestion where testId ="
					+ id
					+ " UNION ALL SELECT 'Score' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value FROM TestQuestion\twhere testId= "
					+ id
					+ " union all\tSELECT 'Accuracy' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value\tFROM TestQuestion where myAnswer <>0 and testId="
					+ id;
		} else {
			// The default branch, reached when getTestPerformanceRecord passes 2, builds the six
			// type 1 labels over one test in TestQuestion. Your Speed, here and in type 1, uses
			// answered questions only: when their time exceeds their ideal time the value is 100
			// minus the overrun as a percent of ideal, 500 spent against 400 ideal giving 100 - 25
			// = 75; otherwise it is 100.
			query = "SELECT 'Selection Standard' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value FROM TestQuestion where testId="
					+ id
					+ " union all SELECT 'Question Selection' TagName,case when sum(case when myAnswer > 0  and qOptional = 1 then 1 else 0 end )=0 then count(qOptional) else sum(case when myAnswer > 0  and qOptional = 1 then 1 else 0 end ) end *100/count(qOptional)-sum(case when myAnswer > 0  and qOptional = 0 then 1 else 0 end )*100/count(qOptional)  value FROM TestQuestion where testId="
					+ id
					+ " union all select 'Time Management ' TagName,sum(case when myAnswer > 0 then questionTakenTime else 0 end)*100/(sum(idealTime)) value from TestQuestion where testId ="
					+ id
					+ " UNION ALL SELECT 'Your Score' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value FROM TestQuestion\twhere testId= "
					+ id
					+ " union all\tSELECT 'Your Accuracy' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value\tFROM TestQuestion where myAnswer <>0 and testId="
					+ id
					+ " union all SELECT 'Your Speed' TagName,case when sum(questionTakenTime)*100/sum(idealTime) >100 then 100-(sum(questionTakenTime)-sum(idealTime))*100/sum(idealTime) else  100  end value FROM TestQuestion where myAnswer <>0 AND testId="
					+ id;
		}
		return query;
	}

    /**
     * For each distinct question type of a quiz, computes one percentage: questions answered
     * (MyAnswer not 0) and correct, times 100, divided by the count of rows whose MyAnswer is not
     * the empty string, labelled with the type's qtname from QuizTypes.
     */
    public ArrayList<TopScore> getStrengthData(int quizTestId){
        ArrayList<TopScore> topScoreArrayList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String TABLE_NAME = "Quiz";
            Cursor cursor = sqLiteDatabase.rawQuery("select distinct quizQTypeId from "+TABLE_NAME+" where  QuizId="+quizTestId, null);
            ArrayList<Integer> qTypeIds = new ArrayList<>();
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    qTypeIds.add(cursor.getInt(0));
                }
            }

            if(qTypeIds != null && qTypeIds.size() >0){
                // One aggregate query runs per type id, so a quiz with three question types yields
                // three TopScore entries in the order the distinct ids came back. Example: a type
                // with 5 counted rows of which 3 are answered correctly gives 300/5 = 60.
                for (int i=0;i< qTypeIds.size();i++){
                    // Percentage of correct answers per question type
                    cursor = sqLiteDatabase.rawQuery("SELECT qtname TagName,sum(case when MyAnswer <>"+0+" and  MyAnswer=Answer then 1 else 0 end )*100/"+
                            "sum(case when MyAnswer<>'' then 1 else 0 end)  value FROM "+TABLE_NAME+" JOIN QuizTypes  ON quizTypeId =quizQTypeId where QuizId="+quizTestId+" and quizQTypeId="+qTypeIds.get(i),null);
                    while (cursor.moveToNext()) {
                        TopScore topScore = new TopScore();
                        topScore.setName(cursor.getString(0));
                        topScore.setProgress(cursor.getInt(1));
                        topScoreArrayList.add(topScore);
                    }
                }
            }
            //  Closing the cursor and database connections
            sqLiteDatabase.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topScoreArrayList;
    }
    /**
     * Overwrites the server statistics attempted, correct and comment of one Quiz row, leaving the
     * user's answer and time alone.
     */
    public void updateQuizData(int quizQuesId,int attempted, int correct, int comment){
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String TABLE_NAME = "Quiz";
            StringBuilder rawUpdateSQL = new StringBuilder(
                    "update ").append(TABLE_NAME).append(" set ")
                    .append("attempted =").append("'").append(attempted).append("', ")
                    .append("correct=").append("'").append(correct).append("', ")
                    .append("comment=").append("'").append(comment).append("'")
                    .append(" where quizQuesId = ").append(quizQuesId);
            // execute the statement
            sqLiteDatabase.execSQL(rawUpdateSQL.toString());

            // Closing the database connection
            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Upserts each element of the news array into News by news_id. Only server fields are written,
     * so an existing row keeps its my_news, my_discussion and other local flags. A missing news
     * key does nothing; a parse or database error is printed and stops the loop, with earlier
     * items already saved.
     */
    public void saveAllJobsDataIntoDB(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("news")){
                JSONArray jsonArrayNews = new JSONArray(jsonObject.getString("news"));
                SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                String TABLE_NAME = "News";
                for (int i = 0; i < jsonArrayNews.length(); i++) {
                    JSONObject newsObj = new JSONObject(jsonArrayNews.getString(i));
                    ContentValues values = new ContentValues();
                    values.put("news_id", newsObj.getInt("news_id"));
                    values.put("comments", newsObj.getInt("comment"));
                    values.put("date_end", newsObj.getString("date_end"));
                    values.put("title", newsObj.getString("title"));
                    values.put("description", newsObj.getString("description"));
                    values.put("date_publish", newsObj.getString("date_published"));
                    // The server's date_added, read as an int, is stored in date_modified, which
                    // getnewsData sorts its types 2 and 3 by.
                    values.put("date_modified", newsObj.getInt("date_added"));
                    Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + "news_id" + " ='" + values.getAsInteger("news_id") + "'", null);

                    if (cursor.getCount() > 0) {
                        sqLiteDatabase.update(TABLE_NAME, values, "news_id =?", new String[]{"" + values.getAsInteger("news_id")});
                    } else {
                        sqLiteDatabase.insert(TABLE_NAME, null, values);
                    }
                    cursor.close();
                }
                sqLiteDatabase.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists News rows for one of four views and maps columns by position; columns 7 and 8 are not
     * read. Any type outside 1 to 4 leaves the query string empty.
     */
    public ArrayList<News> getnewsData(int type) {
        ArrayList<News> newsList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String TABLE_NAME = "News";
            String SQLiteQuery  = "";

            // Today's date is formatted as yyyy-MM-dd in the default time zone so it can be
            // compared as text against date_end.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            String currentTimeStamp = sdf.format(new Date());

            // Types 2 and 3 split the items that are not the user's own by comparing date_end with
            // today as text, which orders correctly for values in the same year-month-day layout.
            // An item whose date_end equals today's string exactly is neither greater nor smaller,
            // so it appears in neither list.
            if(type ==1){
                //myNews
                SQLiteQuery = "SELECT * FROM "+TABLE_NAME+" where "+"my_news"+" == 1 " +" order by "+"nDateTime"+" DESC";
            }else if(type == 2){
                //not yet ended
                SQLiteQuery = "SELECT * FROM "+TABLE_NAME+" where my_news != 1 and date_end > '"+currentTimeStamp+"'" +" order by "+"date_modified"+" DESC";
            }else if(type == 3){
                //already ended
                SQLiteQuery = "SELECT * FROM "+TABLE_NAME+" where my_news != 1 and date_end < '"+currentTimeStamp+"'" +" order by "+"date_modified"+" DESC";
            }else if(type == 4){
                // type 4 ignores my_news and returns items whose news_type is 3, newest first.
                SQLiteQuery = "SELECT * FROM "+TABLE_NAME+" where "+"news_type"+" == 3"+ " ORDER BY "+"nDateTime"+" DESC";
            }
            Cursor cursor = sqLiteDatabase.rawQuery(SQLiteQuery , null);
            while (cursor.moveToNext()) {
                News newsObject = new News();
                // Setting the retrieved data into News object
                newsObject.setNewsId(cursor.getInt(0));
                newsObject.setTitle(cursor.getString(1));
                newsObject.setShortDescription(cursor.getString(2));
                newsObject.setDescription(cursor.getString(3));
                newsObject.setEndDate(cursor.getString(4));
                newsObject.setComments(cursor.getInt(5));
                newsObject.setIsMyJobList(cursor.getInt(6));
                newsObject.setnDateTime(cursor.getString(9));
                newsObject.setNewsType(cursor.getInt(10));
                newsObject.setDatePublished(cursor.getString(11));
                newsList.add(newsObject);
            }
            // Closing the cursor and database connections
            sqLiteDatabase.close();
            cursor.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return newsList;
    }
    /**
     * Upserts a News row from caller values: update when the news_id exists, otherwise insert, so
     * values must hold news_id.
     */
    public void ChangeNewsUpdate(ContentValues values){

        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String TABLE_NAME = "News";
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + "news_id" + " ='" + values.getAsInteger("news_id") + "'", null);
            if (cursor.getCount() > 0) {
                sqLiteDatabase.update(TABLE_NAME, values, "news_id =?", new String[]{"" + values.getAsInteger("news_id")});
            } else {
                sqLiteDatabase.insert(TABLE_NAME, null, values);
            }

            // Closing the cursor and database connections
            sqLiteDatabase.close();
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the Articles row with the article_id held in values, writing every key given; an
     * unknown id changes nothing.
     */
    public void updateArticlesStatus(ContentValues values) {
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String TABLE_NAME = "Articles";
            sqLiteDatabase.update(TABLE_NAME, values, "article_id =?", new String[]{"" + values.getAsInteger("article_id")});
            // Closing the database connection
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Refreshes sections, features and syllabus of a competition and sets addedMyExam from
     * isChecked, all in one update keyed by competition_id.
     */
    public void changeStatusOfMyExam(int id, int isChecked,String sections,String features,String syllabus) {
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String TABLE_NAME = "ComptitionsList";
            ContentValues values = new ContentValues();
            values.put("sections", sections);
            values.put("features", features);
            values.put("syllabus", syllabus);
            values.put("addedMyExam", isChecked);
            sqLiteDatabase.update(TABLE_NAME, values, "competition_id =?", new String[]{""+id});
            // Closing the database connection
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * catType does not filter the query. It is only copied into each item via setCatType.
     */
    public ArrayList<CategoryList> getMyAddedExam(int catType) {
        // Lists competitions with addedMyExam 1 as CategoryList items in sortOrder; column 5
        // becomes the my-list flag and column 15 the image URL.
        ArrayList<CategoryList> myQListArrayList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String TABLE_NAME = "ComptitionsList";
            String SQLiteQuery = "SELECT * FROM "+TABLE_NAME+" where "+"addedMyExam"+" = 1" +" order by "+"sortOrder"+" ASC";
            Cursor cursor = sqLiteDatabase.rawQuery(SQLiteQuery, null);
            while (cursor.moveToNext()) {
                CategoryList categoryObject = new CategoryList();

                // Setting the retrieved data into CategoryList object
                categoryObject.setqCId(cursor.getInt(0));
                categoryObject.setqCTitle(cursor.getString(1));
                categoryObject.setIsMyList(cursor.getInt(5));
                categoryObject.setCatImgUrl(cursor.getString(15));
                categoryObject.setCatType(catType);
                myQListArrayList.add(categoryObject);
            }
            // Closing the cursor and database connections
            sqLiteDatabase.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myQListArrayList;
    }
    /**
     * Lists the user's competitions like getMyAddedExam but as Competition objects, and for each
     * one counts its CompetitionTests rows whose test_taken_status is not 3.
     */
    public ArrayList<Competition> getMyExam() {
        ArrayList<Competition> competitionArrayList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String TABLE_NAME = "ComptitionsList";
            String SQLiteQuery = "SELECT * FROM "+TABLE_NAME+" where "+"addedMyExam"+" = 1" +" order by "+"sortOrder"+" ASC";
            Cursor cursor = sqLiteDatabase.rawQuery(SQLiteQuery, null);
            while (cursor.moveToNext()) {
                Competition competition_item = new Competition();
                // Setting the retrieved data into Competition object
                competition_item.setCompetition_id(cursor.getInt(0));
                competition_item.setName(cursor.getString(1));
                competition_item.setsOrder(cursor.getInt(3));
                competition_item.setSections(cursor.getString(4));
                competition_item.setIsEnable(cursor.getInt(5));
                competition_item.setFeatures(cursor.getString(6));
                competition_item.setSyllabus(cursor.getString(7));
                competition_item.setImgUrl(cursor.getString(15));
                // updateScoreForTest writes test_taken_status and getTestListForPerformance lists
                // status 3 as taken, so this count is the number of the competition's tests in any
                // other state; one extra query runs per competition.
                String count_query = "Select * from CompetitionTests where  competition_id = "+competition_item.getCompetition_id()+" and "+"test_taken_status"+" != 3";
                Cursor cursor1 = sqLiteDatabase.rawQuery(count_query,null);
                competition_item.setUnreadCount(cursor1.getCount());
                competitionArrayList.add(competition_item);
            }
            // Closing the cursor and database connections
            sqLiteDatabase.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return competitionArrayList;
    }

    /**
     * Returns the competition with the given id, or an empty Competition when none matches or the
     * read fails; only id, name, sections, enable flag, features and syllabus are filled.
     */
    public Competition getMyCompetitionDetails(int id) {
        Competition competition_item = new Competition();
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String TABLE_NAME = "ComptitionsList";
            String SQLiteQuery = "SELECT * FROM "+TABLE_NAME+" where "+"competition_id"+" = " + id;
            Cursor cursor = sqLiteDatabase.rawQuery(SQLiteQuery, null);
            while (cursor.moveToNext()) {
                // Setting the retrieved data into Competition object
                competition_item.setCompetition_id(cursor.getInt(0));
                competition_item.setName(cursor.getString(1));
                competition_item.setSections(cursor.getString(4));
                competition_item.setIsEnable(cursor.getInt(5));
                competition_item.setFeatures(cursor.getString(6));
                competition_item.setSyllabus(cursor.getString(7));
            }
            // Closing the cursor and database connections
            sqLiteDatabase.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return competition_item;
    }
    /**
     * Upserts each element of the tests array into CompetitionTests by test_id. It returns true
     * when parsing and writing finish, also when the tests key is missing; an exception returns
     * false, keeping the tests saved before it.
     */
    public boolean saveCompetitionData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("tests")) {
                SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                String TABLE_NAME = "CompetitionTests";
                JSONArray jsonArrayTests = new JSONArray(jsonObject.getString("tests"));

                for (int i = 0; i < jsonArrayTests.length(); i++) {
                    JSONObject quiz = new JSONObject(jsonArrayTests.getString(i));
                    ContentValues values = new ContentValues();
                    values.put("test_id", quiz.getInt("test_id"));
                    values.put("competition_id", quiz.getInt("competition_id"));
                    values.put("section_id", quiz.getInt("section_id"));
                    values.put("questions", quiz.getInt("questions"));
                    values.put("ideal_score", quiz.getInt("ideal_score"));
                    values.put("ideal_time", quiz.getInt("ideal_time"));
                    values.put("max_time", quiz.getInt("max_time"));
                    values.put("average_time", quiz.getDouble("average_time"));
                    values.put("average_score", quiz.getDouble("average_score"));
                    // The server's date_modified goes into date_added, the column from which
                    // getMonthDateOfTest, getMonthOfTest and the subscription updates derive each
                    // test's month.
                    values.put("date_added", quiz.getString("date_modified"));
                    values.put("date_published", quiz.getString("date_published"));
                    values.put("title", quiz.getString("title"));
                    values.put("test_description", quiz.getString("description"));
                    values.put("test_instruction", quiz.getString("instruction"));
                    values.put("test_reason", quiz.getString("reason"));
                    values.put("test_sections", quiz.getString("sections"));
                    Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + "test_id" + " ='" + values.getAsInteger("test_id") + "'", null);
                    // price is set only on insert. An update keeps the stored price, so a test
                    // made free by a subscription (price 0) stays free when the test list is
                    // synced again.
                    if (cursor.getCount() > 0) {
                        sqLiteDatabase.update(TABLE_NAME, values, "test_id" + "=?", new String[]{"" + values.getAsInteger("test_id")});
                    } else {
                        values.put("price",quiz.getInt("price"));
                        sqLiteDatabase.insert(TABLE_NAME, null, values);
                    }
                    cursor.close();
                }
                sqLiteDatabase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Runs a caller-built query whose columns must follow the CompetitionTests layout, mapping
     * them by position; columns 1, 2, 10, 11 and 22 are not read.
     */
    public ArrayList<SelectQuiz>  getCompetitionTestList(String SQLiteQuery) {
        ArrayList<SelectQuiz> selectQuizArrayList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            Cursor cursor = sqLiteDatabase.rawQuery(SQLiteQuery, null);

            while (cursor.moveToNext()) {
                SelectQuiz selectQuizObject = new SelectQuiz();
                // Setting the retrieved data into SelectQuizObject
                selectQuizObject.setQuizId(cursor.getInt(0));
                selectQuizObject.setTotalQuestion(cursor.getInt(3));
                selectQuizObject.setqPrice(cursor.getInt(4));
                selectQuizObject.setqIdealScore(cursor.getInt(5));
                selectQuizObject.setqIdealTime(cursor.getInt(6));
                selectQuizObject.setqMaxTime(cursor.getInt(7));
                selectQuizObject.setqAvgTime(cursor.getFloat(8));
                selectQuizObject.setqAvgScore(cursor.getFloat(9));
                selectQuizObject.setTitle(cursor.getString(12));
                selectQuizObject.setTestDescription(cursor.getString(13));
                selectQuizObject.setqTaken(cursor.getInt(14));
                selectQuizObject.setMyscore(cursor.getFloat(15));
                selectQuizObject.setqTimeTaken(cursor.getFloat(16));
                selectQuizObject.setqBestScore(cursor.getFloat(17));
                selectQuizObject.setqBestTime(cursor.getFloat(18));
                selectQuizObject.setTestInstruction(cursor.getString(19));
                selectQuizObject.setTestReason(cursor.getString(20));
                selectQuizObject.setTestSections(cursor.getString(21));
                selectQuizObject.setMyRank(cursor.getInt(23));
                selectQuizObject.setTestTakenCount(cursor.getInt(24));
                selectQuizArrayList.add(selectQuizObject);
            }
            // Closing the cursor and database connections
            sqLiteDatabase.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectQuizArrayList;
    }

    /**
     * Loads one test by test_id with the getCompetitionTestList mapping minus description,
     * instruction, reason, sections, rank and taken count. No match returns a fresh SelectQuiz.
     */
    public SelectQuiz getTestQuestionDataDB(int test_id) {
        SelectQuiz selectQuizObject = new SelectQuiz();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            if (sqLiteDatabase != null) {
                String TABLE_NAME = "CompetitionTests";
                cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + "test_id" + "=" + test_id, null);
                if (cursor.moveToFirst()) {
                    do {
                        // Setting the retrieved data into SelectQuizObject
                        selectQuizObject.setQuizId(cursor.getInt(0));
                        selectQuizObject.setTotalQuestion(cursor.getInt(3));
                        selectQuizObject.setqPrice(cursor.getInt(4));
                        selectQuizObject.setqIdealScore(cursor.getInt(5));
                        selectQuizObject.setqIdealTime(cursor.getInt(6));
                        selectQuizObject.setqMaxTime(cursor.getInt(7));
                        selectQuizObject.setqAvgTime(cursor.getFloat(8));
                        selectQuizObject.setqAvgScore(cursor.getFloat(9));
                        selectQuizObject.setTitle(cursor.getString(12));
                        selectQuizObject.setqTaken(cursor.getInt(14));
                        selectQuizObject.setMyscore(cursor.getFloat(15));
                        selectQuizObject.setqTimeTaken(cursor.getFloat(16));
                        selectQuizObject.setqBestScore(cursor.getFloat(17));
                        selectQuizObject.setqBestTime(cursor.getFloat(18));

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //  Closing the cursor and database connections
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return selectQuizObject;
    }
    /**
     * Upserts each element of test_questions into TestQuestion by quizQuesId, tagging every row
     * with the testId argument, over a single connection closed in finally. A null result returns
     * false, a missing test_questions key returns true, and an exception returns false with
     * earlier questions saved.
     */
    public boolean saveTestQuestionsIntoDB(String result, int testId) {
        boolean isTestQuestionSaved=false;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("test_questions")) {
                    String TABLE_NAME = "TestQuestion";
                    JSONArray jsonArrayQuestions = new JSONArray(jsonObject.getString("test_questions"));
                    for (int j = 0; j < jsonArrayQuestions.length(); j++) {
                        JSONObject question = new JSONObject(jsonArrayQuestions.getString(j));
                        ContentValues values = new ContentValues();
                        values.put("testId", testId);
                        values.put("quizQuesId", question.getInt("question_id"));
                        // Same type-id fallback and language split as saveCategoryQuizDataIntoDB:
                        // language 1 fills the plain columns, other languages the h-prefixed ones,
                        // and successive updates can fill both sets in one row.
                        if(question.has("question_type_id")){
                            values.put("quizQTypeId", question.getInt("question_type_id"));
                        }else{
                            values.put("quizQTypeId", question.getInt("quiz_type_id"));
                        }
                        values.put("languageId", question.getInt("language_id"));
                        if (values.getAsInteger("languageId") == 1) {
                            values.put("question", question.getString("question"));
                            values.put("option1", question.getString("option1"));
                            values.put("option2", question.getString("option2"));
                            values.put("option3", question.getString("option3"));
                            values.put("option4", question.getString("option4"));
                            values.put("option5", question.getString("option5"));
                            values.put("explanation", question.getString("explanation"));
                        } else {
                            values.put("hQuestion", question.getString("question"));
                            values.put("hOption1", question.getString("option1"));
                            values.put("hOption2", question.getString("option2"));
                            values.put("hOption3", question.getString("option3"));
                            values.put("hOption4", question.getString("option4"));
                            values.put("hOption5", question.getString("option5"));
                            values.put("hExplanation", question.getString("explanation"));
                        }
                        values.put("answer", question.getInt("answer"));
                        values.put("comment", question.getString("comment"));
                        values.put("level", question.getInt("level"));
                        values.put("idealTime", question.getInt("ideal_time"));
                        values.put("qOptional", question.getInt("optional"));
                        values.put("attempted", question.getInt("attempted"));
                        values.put("correct", question.getInt("correct"));
                        values.put("qOrder", question.getInt("sort_order"));
                        values.put("image", question.getString("image"));
                        values.put("image1", question.getString("image1"));
                        values.put("image2", question.getString("image2"));
                        values.put("image3", question.getString("image3"));
                        values.put("image4", question.getString("image4"));
                        values.put("image5", question.getString("image5"));
                        values.put("imageExp", question.getString("image_exp"));
                        // sectionId is put only when the server sends section_id, so an absent key
                        // leaves the stored sectionId unchanged on update; the section loaders
                        // below select by this column.
                        if (question.has("section_id")) {
                            values.put("sectionId", question.getInt("section_id"));
                        }
                        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + "quizQuesId" + " ='" + values.getAsInteger("quizQuesId") + "'", null);
                        if (cursor.getCount() > 0) {
                            sqLiteDatabase.update(TABLE_NAME, values, "quizQuesId" + "=?", new String[]{"" + values.getAsInteger("quizQuesId")});
                        } else {
                            sqLiteDatabase.insert(TABLE_NAME, null, values);
                        }
                        cursor.close();
                    }
                }
                isTestQuestionSaved = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return isTestQuestionSaved;
    }

	/**
	 * This method gets the questions of a test from the db section by section and computes the score.
	 * @param testId
	 * @param mList sections of the test
	 * @return question list and score
	 */
	public QuizData getSectionTestQuestionsDataFromDB(int testId, ArrayList<SectionData> mList)
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		QuizData quizData = new QuizData();
		ArrayList<QuestionList> mQuestionList = new ArrayList<QuestionList>();
		double score = 0;
		try
		{
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			// One query runs per section in list order, and each section's questions, in qOrder,
			// are appended to the overall list, so the combined list is grouped section by
			// section.
			for(int j=0;j<mList.size();j++)
			{
			String query = "SELECT * FROM TestQuestion WHERE testId =" + testId + " and sectionId ="
					+ mList.get(j).getSectionId() + " Order by qOrder ASC";
			cursor = db.rawQuery(query, null);
			ArrayList<QuestionList> sectionQuest = new ArrayList<QuestionList>();
			while(cursor.moveToNext())
			{
				QuestionList data = new QuestionList();
				data.setQuizId(cursor.getInt(1));
				data.setQuizQuesId(cursor.getInt(2));
				data.setQuizTypeId(cursor.getInt(3));
				data.setLanguageId(cursor.getInt(4));
				data.setQuestion(cursor.getString(5));
				data.setOption1(cursor.getString(6));
				data.setOption2(cursor.getString(7));
				data.setOption3(cursor.getString(8));
				data.setOption4(cursor.getString(9));
				data.setOption5(cursor.getString(10));
				data.setExplanation(cursor.getString(11));

				data.sethQuestion(cursor.getString(12));
				data.sethOption1(cursor.getString(13));
				data.sethOption2(cursor.getString(14));
				data.sethOption3(cursor.getString(15));
				data.sethOption4(cursor.getString(16));
				data.sethOption5(cursor.getString(17));
				data.sethExplanation(cursor.getString(18));

				data.setComment(cursor.getInt(19));
				data.setIsFavorite(cursor.getInt(20));
				data.setIsMyDiscussion(cursor.getInt(21));
				data.setIsNewComment(cursor.getInt(22));
				data.setAnswer(cursor.getInt(23));
				data.setMyAnswer(cursor.getInt(24));
				// Column 26 is read as the attempted flag; columns 25 and 32 are skipped.
				data.setAttempted(cursor.getInt(26));
				data.setLevel(cursor.getString(27));
				data.setIdealTime(cursor.getInt(28));
				data.setQuesTimeTaken(cursor.getInt(29));
				data.setqTotalAttempt(cursor.getInt(30));
				data.setqTotalCorrect(cursor.getInt(31));

				data.setQuesImg(cursor.getString(33));
				data.setQuesOptImg1(cursor.getString(34));
				data.setQuesOptImg2(cursor.getString(35));
				data.setQuesOptImg3(cursor.getString(36));
				data.setQuesOptImg4(cursor.getString(37));
				data.setQuesOptImg5(cursor.getString(38));
				data.setQuesExpImg(cursor.getString(39));
				
				// Scoring is +1 for a match and -0.25 for a mismatch whose attempted flag is 1;
				// other mismatches cost nothing. Example: 7 right and 2 wrong attempted out of 10
				// gives 6.5.
				if(data.getAnswer() == data.getMyAnswer())
				{
					data.setYourAnswer(true);
					score++;
				}
				else if(data.getAttempted() == 1)
				{
					score = score - 0.25;
					data.setYourAnswer(false);
				}
				sectionQuest.add(data);
			 }
			if(mQuestionList != null)
			{
				// startQuesNumber is the size of the combined list before this section is added,
				// which is the overall index of its first question; sections of 10 and 15
				// questions get 0 and 10.
				mList.get(j).setStartQuesNumber(mQuestionList.size());
				// Each SectionData also receives its own question list, so the caller's objects
				// are changed in place.
				mList.get(j).setmQuestionList(sectionQuest);
				mQuestionList.addAll(sectionQuest);	
			}
			}
			db.close();
			cursor.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		quizData.setmQuestionList(mQuestionList);
		quizData.setScore(score);
		return quizData;
	}

	/**
	 * This method gets the questions of a test from the db and computes the score.
	 * @param testId
	 * @param callingActivity with 4 only attempted wrong answers are penalised
	 * @return question list and score
	 */
	public QuizData getTestQuestionsFromDB(int testId, int callingActivity)
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		QuizData quizData = new QuizData();
		ArrayList<QuestionList> mQuestionList = new ArrayList<QuestionList>();
		double score = 0;
		try
		{
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

			// Loads every question of a test in qOrder, reading the same column positions as the
			// section loader.
			String query = "SELECT * FROM TestQuestion WHERE testId =" + testId + " Order by qOrder ASC";
			cursor = db.rawQuery(query, null);
			while(cursor.moveToNext())
			{
				QuestionList data = new QuestionList();
				data.setQuizId(cursor.getInt(1));
				data.setQuizQuesId(cursor.getInt(2));
				data.setQuizTypeId(cursor.getInt(3));
				data.setLanguageId(cursor.getInt(4));
				data.setQuestion(cursor.getString(5));
				data.setOption1(cursor.getString(6));
				data.setOption2(cursor.getString(7));
				data.setOption3(cursor.getString(8));
				data.setOption4(cursor.getString(9));
				data.setOption5(cursor.getString(10));
				data.setExplanation(cursor.getString(11));

				data.sethQuestion(cursor.getString(12));
				data.sethOption1(cursor.getString(13));
				data.sethOption2(cursor.getString(14));
				data.sethOption3(cursor.getString(15));
				data.sethOption4(cursor.getString(16));
				data.sethOption5(cursor.getString(17));
				data.sethExplanation(cursor.getString(18));

				data.setComment(cursor.getInt(19));
				data.setIsFavorite(cursor.getInt(20));
				data.setIsMyDiscussion(cursor.getInt(21));
				data.setIsNewComment(cursor.getInt(22));
				data.setAnswer(cursor.getInt(23));
				data.setMyAnswer(cursor.getInt(24));
				data.setAttempted(cursor.getInt(26));
				data.setLevel(cursor.getString(27));
				data.setIdealTime(cursor.getInt(28));
				data.setQuesTimeTaken(cursor.getInt(29));
				data.setqTotalAttempt(cursor.getInt(30));
				data.setqTotalCorrect(cursor.getInt(31));

				data.setQuesImg(cursor.getString(33));
				data.setQuesOptImg1(cursor.getString(34));
				data.setQuesOptImg2(cursor.getString(35));
				data.setQuesOptImg3(cursor.getString(36));
				data.setQuesOptImg4(cursor.getString(37));
				data.setQuesOptImg5(cursor.getString(38));
				data.setQuesExpImg(cursor.getString(39));

				// Any callingActivity other than 4 penalises every mismatch, including skipped
				// questions stored with myAnswer 0. For 7 right, 2 wrong attempted and 1 skipped
				// out of 10, callingActivity 4 gives 6.5 and any other value 6.25.
				if(data.getAnswer() == data.getMyAnswer())
				{
					data.setYourAnswer(true);
					score++;
				}
				else if(callingActivity == 4)
				{
					if(data.getAttempted() == 1)
					{
						score = score - 0.25;
						data.setYourAnswer(false);
					}
				}
				else
				{
					score = score - 0.25;
					data.setYourAnswer(false);
				}
				mQuestionList.add(data);
			}

			db.close();
			cursor.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		quizData.setmQuestionList(mQuestionList);
		quizData.setScore(score);
		return quizData;
	}

	/**
	 * This method get distinct month, year from date_added column of CompetitionTests table of specific competitionId
	 * @param competitionId and section flag (1 for sectional tests)
	 * @return arraylist of date
	 */
	public ArrayList<String> getMonthDateOfTest(int competitionId, int sectionFlag)
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<String> quizTestDate = new ArrayList<String>();
		try
		{
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			// sectionFlag 1 selects sectional tests (section_id above 0); any other value selects
			// full tests with section_id 0. Months come back as MM-YYYY strings, newest first.
			if(sectionFlag != 1)
			{
				String query = "SELECT distinct strftime('%m-%Y', date_added) from CompetitionTests where competition_id= '"+competitionId+"' and section_id = 0 order by date_added DESC";
				cursor = db.rawQuery(query, null);
			}
			else
			{
				String query = "SELECT distinct strftime('%m-%Y', date_added) from CompetitionTests where competition_id= '"+competitionId+"' and section_id > 0 order by date_added DESC";
				cursor = db.rawQuery(query, null);
			}
			while(cursor.moveToNext())
			{
				String month = cursor.getString(0);
				// A date_added that strftime cannot parse yields NULL, which is skipped here
				// instead of added.
				if(month != null)
					quizTestDate.add(month);
			}

			db.close();
			cursor.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return quizTestDate;
	}

	/**
	 * This method is used to update score, taken status, time, rank and taken count for the test in CompetitionTests table.
	 * @param testId, score, taken status, taken time (-1 keeps the stored one), rank and total taken count
	 */
	public void updateScoreForTest(int testId, double testScore, int testStatus, float testTakenTime, int yourRank, int totalTestTakenCount)
	{
		try
		{
			ContentValues cv = new ContentValues();
			cv.put("test_score", testScore);
			cv.put("test_taken_status", testStatus);
			// -1 keeps the stored test_taken_time; every other column is always written.
			if(testTakenTime != -1)
				cv.put("test_taken_time", testTakenTime);
			// The taken time is stored as milliseconds since the epoch, which
			// getTestListForPerformance sorts by to list the most recently taken tests first.
			cv.put("test_taken_date_time", new Date().getTime());
			cv.put("your_rank", yourRank);
			cv.put("total_test_taken_count", totalTestTakenCount);

			SQLiteDatabase db = null;
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

			db.update( "CompetitionTests", cv, "test_id =?", new String[] {testId+""});

			db.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * This method is used to update best score and best time for the test in db in CompetitionTests table.
	 * @param testId, best score and best time
	 */
	public void updateBestScoreForTest(int testId, float testBestScore, float testBestTime)
	{
		try
		{
			ContentValues cv = new ContentValues();
			// Both values overwrite the stored bests; whether they improve on them is decided by
			// the caller.
			cv.put("test_best_score", testBestScore);
			cv.put("test_best_time", testBestTime);

			SQLiteDatabase db = null;
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

			db.update( "CompetitionTests", cv, "test_id =?", new String[] {testId+""});

			db.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * This method updates test record with My answer status in TestQuestion table.
	 * @param questionList
	 */
	public void updateTestRecordWithMyAns(ArrayList<QuestionList> questionList)
	{
		try
		{
			SQLiteDatabase db;
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			// Rows are matched by quizQuesId alone. As in the quiz version, a selected option
			// stores its number and anything else stores 0, each together with the time taken.
			if(questionList != null && questionList.size() > 0)
			{
				for(int i = 0; i < questionList.size(); i++)
				{
					QuestionList data = questionList.get(i);
					if(data.getMyAnswerOptionSel() == 1)
					{
						String selectedOption = data.getMyAnswer()+"";
						if(selectedOption != null)
							selectedOption = selectedOption.replace("'", "''");
						String query = "update TestQuestion set myAnswer ='" + selectedOption+"',"
								+ " questionTakenTime ='"+data.getQuesTimeTaken()+"'"
								+ " where quizQuesId = "+data.getQuizQuesId();
						if(db != null)
							db.execSQL(query);
					}
					else
					{
						String query = "update TestQuestion set myAnswer ='0',"
								+ " questionTakenTime ='"+data.getQuesTimeTaken()+"'"
								+ " where quizQuesId = "+data.getQuizQuesId();

						if(db != null)
							db.execSQL(query);
					}
				}
			}
			if(db != null)
				db.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * This method updates favorite test questions status in db in TestQuestion table.
	 * @param isFavorite status, questionID and date
	 */
	public void updateFavTestQuestionsStatus(int isFavorite, int quesId, String date)
	{
		try
		{
			ContentValues cv = new ContentValues();
			// Writes the favourite flag and its date onto the TestQuestion row with this
			// quizQuesId.
			cv.put("isFavorite", isFavorite);
			cv.put("favDateTime", date);

			SQLiteDatabase db = null;
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

			db.update( "TestQuestion", cv, "quizQuesId =?", new String[] {quesId+""});

			db.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * This method will update the attempted, correct and comment values of a test question
	 * @param quesId
	 * @param isAttempted
	 * @param isCorrect
	 * @param comment
	 */
	public void updateTestQuestionData(int quesId, int isAttempted, int isCorrect, int comment)
	{
		SQLiteDatabase db;
		try
		{
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			// Overwrites the server counters attempted, correct and comment on one test question;
			// the user's myAnswer is left alone.
			String query = "update TestQuestion set attempted ='" + isAttempted+"',"
					+ " correct='" + isCorrect+"',"
					+ " comment='" + comment+"' "
					+ "where quizQuesId = "+quesId;
			db.execSQL(query);
			db.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * THis method updates My Discussion question status in TestQuestion table in db
	 * @param isMyDiscussion and questionID
	 */
	public void updateMyDiscussionTestQStatus(int isMyDiscussion, int quesId)
	{
		try
		{
			ContentValues cv = new ContentValues();
			// Only isMyDiscussion of the TestQuestion row changes.
			cv.put("isMyDiscussion", isMyDiscussion);

			SQLiteDatabase db = null;
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

			db.update( "TestQuestion", cv, "quizQuesId = ?", new String[] {quesId+""});

			db.close();

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * This method will get the data from the TestQuestion Table and store the data 
	 * in the TopScore arraylists for showing the performance.
	 * @param testId, calling activity and sectionId
	 * @return list of name and progress
	 */
	public ArrayList<TopScore> getTestPerformanceRecord(int testId, int callingActivity, int sectionId)
	{
		ArrayList<TopScore> list = new ArrayList<TopScore>();
		try
		{
			String query = "";
			// callingActivity picks the getQuery variant: 5 asks for the section-wide query across
			// a competition, where testId must hold the competition id; 4 for the five-label
			// single-test query; anything else for type 2, which getQuery handles in its six-label
			// default branch.
			if(callingActivity == 5)
				query = getQuery(testId, 3, sectionId);
			else if(callingActivity == 4)
				query = getQuery(testId, 4, sectionId);
			else
				query = getQuery(testId, 2, sectionId);

			SQLiteDatabase db = null;
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			Cursor c = db.rawQuery(query, null);
			// Each row carries a label and an integer value, and the list keeps the UNION ALL
			// order.
			if(c.getCount() > 0)
			{
				while ( c.moveToNext() ) 
				{
					TopScore data = new TopScore();
					data.setName(c.getString(0));
					data.setProgress(c.getInt(1));
					list.add(data);
				}
			}
			db.close();
			c.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * This method gets the record from the TestQuestion table for the test and show information
	 * in bar graph for the strength of the test.
	 * @param testId (competition id when callingActivity is 5), calling activity and sectionId
	 * @return list of name and progress
	 */
	public ArrayList<TopScore> getTestStrengthData(int testId, int callingActivity, int sectionId)
	{
		ArrayList<TopScore> list = new ArrayList<TopScore>();
		try
		{
			Cursor cursor;
			SQLiteDatabase db = null;
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			// With callingActivity 5, testId is used as the competition id and the question types
			// come from every test in that competition section; otherwise they come from the
			// single test.
			if(callingActivity == 5)
			{
				String query1 = "select distinct quizQTypeId from TestQuestion INNER JOIN CompetitionTests " +
						" ON TestQuestion .testId = CompetitionTests.test_id " +
						" where CompetitionTests.section_id = "+sectionId+" and CompetitionTests.competition_id ="+testId;
				cursor = db.rawQuery(query1, null);
			}
			else
			{
				String query1 = "select distinct quizQTypeId from TestQuestion where testId="+testId;
				cursor = db.rawQuery(query1, null);
			}
			ArrayList<Integer> quesTypeID = new ArrayList<Integer>();
			if(cursor.getCount() > 0)
			{
				while ( cursor.moveToNext() ) 
				{
					quesTypeID.add(cursor.getInt(0));  
				}
			}
			if(quesTypeID != null && quesTypeID.size() > 0)
			{
				for(int k = 0; k < quesTypeID.size(); k++)
				{
					// In the section-wide case the section and competition ids are bound as
					// parameters while the type id is spliced in as an int. The percentage is
					// built as in getStrengthData: answered and correct times 100 over the rows
					// whose myAnswer is not the empty string.
					if(callingActivity == 5)
					{
						String query = "SELECT qtname TagName,sum(case when MyAnswer <>0 and " +
								" myAnswer = answer then 1 else 0 end )*100/sum(case when myAnswer<>'' then 1 else 0 end) " +
								" value FROM TestQuestion JOIN QuizTypes ON quizTypeId = quizQTypeId INNER JOIN CompetitionTests " +
								" ON TestQuestion .testId = CompetitionTests.test_id " +
								" where CompetitionTests.section_id = ? and CompetitionTests.competition_id = ? and quizQTypeId="+quesTypeID.get(k);

						cursor = db.rawQuery(query, new String[]{"" + sectionId, "" + testId});
					}
					else
					{
						String query = "SELECT qtname TagName,sum(case when MyAnswer <>0 and " +
								" myAnswer = answer then 1 else 0 end )*100/sum(case when myAnswer<>'' then 1 else 0 end) " +
								" value FROM TestQuestion JOIN QuizTypes ON quizTypeId = quizQTypeId where testId="+testId+" and quizQTypeId="+quesTypeID.get(k);

						cursor = db.rawQuery(query, null);
					}
					while ( cursor.moveToNext() ) 
					{
						TopScore data = new TopScore();
						data.setName(cursor.getString(0));
						data.setProgress(cursor.getInt(1));
						list.add(data);
					}
				}
			}
			db.close();
			cursor.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * This method is used to fetch cutoff or exam pattern data from competitionlist table a/c to competitionId and flag.
	 * @param flag(7 for cutoff, otherwise examPattern) and competition
	 * @return cutoff/examPattern data string
	 */
	public String getCompetitionCutOffAndPatternData(int cutOffPatternFlag, Competition selectedCompetition)
	{
		SQLiteDatabase db = null;
		Cursor cursor;
		String infoData = null;
		try
		{
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			// null is returned when the competition is not stored or the read fails; with several
			// matching rows the last one wins. Both columns are filled by saveCompetitionDetails
			// or saveCutOffAndPatternData.
			if(cutOffPatternFlag == 7)
			{
				String query1 = "select cutoffs from ComptitionsList where competition_id="+selectedCompetition.getCompetition_id();
				cursor = db.rawQuery(query1, null);
			}
			else 
			{
				String query1 = "select examPatterns from ComptitionsList where competition_id="+selectedCompetition.getCompetition_id();
				cursor = db.rawQuery(query1, null);
			}
			while ( cursor.moveToNext() ) 
			{
				infoData = cursor.getString(0);
			}
			db.close();
			cursor.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return infoData;
	}

	/**
	 * This method is used to save and update cutoff and pattern data in db.
	 * @param jsonData string and competitionId
	 * @return data string of cutoff/examPattern
	 */
	public String saveCutOffAndPatternData(String result, int competitionId)
	{
		// Takes the description of the first element of either cutoffs or exam_patterns, stores it
		// on the competition and returns it. cutoffs is checked first, so a response carrying both
		// keys updates only cutoffs; when neither yields a description the method returns null.
		SQLiteDatabase db = null;
		ContentValues cv = new ContentValues();
		JSONObject json = null;
		String cutOffOrPatternData = null;
		try
		{
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			json = new JSONObject(result);
			if(json.has("cutoffs"))
			{
				JSONArray jArr = new JSONArray(json.getString("cutoffs"));
				// Only the first array element is used; any later elements are ignored.
				if(jArr.length() > 0)
				{
					JSONObject json2 = new JSONObject(jArr.getString(0));
					if(json2.has("description"))
					{
						cutOffOrPatternData = json2.getString("description");
						cv.put("cutoffs", cutOffOrPatternData);
					}
				}
			}
			else if(json.has("exam_patterns"))
			{
				JSONArray jArr = new JSONArray(json.getString("exam_patterns"));
				if(jArr.length() > 0)
				{
					JSONObject jsonT = new JSONObject(jArr.getString(0));
					if(jsonT.has("description"))
					{
						cutOffOrPatternData = jsonT.getString("description");
						cv.put("examPatterns", cutOffOrPatternData);
					}
				}
			}

			// The update targets the competition by id and writes only the single column filled
			// above.
			db.update( "ComptitionsList", cv, "competition_id =?", new String[] {competitionId+""});
			db.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return cutOffOrPatternData;
	}

	/**
	 * This method is used to save must read article data in the given table.
	 * @param jsonData string and article table name
	 * @return boolean
	 */
	public boolean saveMustReadArticleDetails(String response, String article_table)
	{
		// Upserts each article of the articles array into the caller-named table by article_id. It
		// returns true when parsing and writing finish, including for a response without articles;
		// an exception returns false with earlier articles saved. The table name is spliced into
		// the SQL, so it must name a real table.
		SQLiteDatabase db = null;
		ContentValues cv;
		JSONObject json = null;
		boolean isSuccess = false;
		try
		{
			json = new JSONObject(response);
			if(json.has("articles"))
			{
				db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

				JSONArray jArr = new JSONArray(json.getString("articles"));
				for (int j = 0; j < jArr.length(); j++) 
				{
					JSONObject json2 = new JSONObject(jArr.getString(j));

					cv = new ContentValues();
					cv.put("article_id", json2.getInt("article_id"));

					// quizcategory_id wins over competition_id when both are present; either lands
					// in the competition_id column, and an article carrying neither is saved
					// without it.
					if(json2.has("quizcategory_id"))
						cv.put("competition_id", json2.getInt("quizcategory_id"));
					else if(json2.has("competition_id"))
						cv.put("competition_id", json2.getInt("competition_id"));

					cv.put("comment", json2.getInt("comment"));

					// language 1 fills the main columns, others the "h" columns
					int langId = json2.getInt("language_id");
					if(langId == 1)
					{
						cv.put("title", json2.getString("title"));
						cv.put("description", json2.getString("description"));
					}
					else
					{
						cv.put("hTitle", json2.getString("title"));
						cv.put("hDescription", json2.getString("description"));
					}
					// date_published is optional; when it is missing an update keeps the stored
					// date, which getMonthDataOfQuiz and getYearValues group articles by.
					if(json2.has("date_published"))
						cv.put("date_published", json2.getString("date_published"));

					// Because update writes only the keys present, a language 1 copy and
					// another-language copy of one article_id fill title and description plus
					// hTitle and hDescription of the same row.
					Cursor c = db.rawQuery( "SELECT * FROM " + article_table + " WHERE article_id ='" +cv.getAsInteger("article_id")+"'", null);
					if( c.getCount()>0 )
					{
						db.update(article_table, cv, "article_id=?", new String[] { cv.getAsInteger("article_id")+"" });
					}
					else
					{
						db.insert(article_table, null, cv);
					}
					c.close();
				}
				db.close();
			}
			isSuccess = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Upserts each element of old_papers into PreviousYearPapers by question_paper_id; returns
	 * true when the loop finishes or the key is missing, and false on any exception.
	 */
	public boolean savePreviousYearPapersDetails(String response)
	{
		SQLiteDatabase db = null;
		ContentValues cv;
		JSONObject json = null;
		boolean isSuccess = false;
		try
		{
			json = new JSONObject(response);
			if(json.has("old_papers"))
			{
				db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

				JSONArray jArr = new JSONArray(json.getString("old_papers"));
				for (int j = 0; j < jArr.length(); j++) 
				{
					JSONObject json2 = new JSONObject(jArr.getString(j));

					cv = new ContentValues();
					cv.put("question_paper_id", json2.getInt("question_paper_id"));
					cv.put("competition_id", json2.getInt("competition_id"));
					cv.put("title", json2.getString("title"));
					cv.put("filename", json2.getString("filename"));
					cv.put("date_added", json2.getString("date_added"));

					Cursor c = db.rawQuery( "SELECT * FROM PreviousYearPapers WHERE question_paper_id ='" +cv.getAsInteger("question_paper_id")+"'", null);
					if( c.getCount()>0 )
					{
						db.update("PreviousYearPapers", cv, "question_paper_id=?", new String[] { cv.getAsInteger("question_paper_id")+"" });
					}
					else
					{
						// New papers start bookmarked with isBookMarked 1; updates leave the
						// stored bookmark and page alone because those keys are not in cv.
						cv.put("isBookMarked", 1);
						db.insert("PreviousYearPapers", null, cv);
					}
					c.close();
				}
				db.close();
			}
			isSuccess = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isSuccess;
	}

    /**
     * Returns the months, as MM-YYYY, that have tests for the competition but no UserSubscription
     * row yet. Example: tests in three months, one of them purchased, returns the other two in the
     * order the distinct query produced them.
     */
    public ArrayList<SubMonthItem> getMonthOfTest(int compId) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        ArrayList<SubMonthItem> unpurchasedMonths = new ArrayList<SubMonthItem>();
        ArrayList<SubMonthItem> allMonths = new ArrayList<SubMonthItem>();
        try {
            database = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);

            // This query has neither an ORDER BY nor a section filter, so every test month of the
            // competition is included, in no guaranteed order.
            cursor = database.rawQuery("SELECT distinct strftime('%m-%Y', date_added) from CompetitionTests where competition_id= '" + compId + "'", null);

            while (cursor.moveToNext()) {
                SubMonthItem model = new SubMonthItem();
                model.setMonth(cursor.getString(0));
                allMonths.add(model);
            }
            // keep only the months that have not been purchased yet
            for (int i = 0; i < allMonths.size(); i++) {
                // purchaseMonth has to be stored in the MM-YYYY form strftime produces here for
                // the lookup to match; saveMyPreviousSubscription builds it in that form.
                cursor = database.rawQuery("Select *from  UserSubscription  where competitionId=" + compId + " and purchaseMonth=?", new String[]{String.valueOf(allMonths.get(i).getMonth())});
                if (cursor.getCount() == 0) {
                    unpurchasedMonths.add(allMonths.get(i));
                }
            }

            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return unpurchasedMonths;
    }

    /**
     * This method work is to get data for must read articles from database
     *
     * @param selectQuery must read articles query
     * @return articles
     */
    public ArrayList<MustRead> getExamMustReadDataFromDB(String selectQuery,
            int articleType) {

        // Runs a caller-built article query whose columns must follow the article table layout;
        // column 7 is not read. articleType is copied into every item unchanged.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<MustRead> articles = new ArrayList<MustRead>();
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);

            if (db != null) {
                cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        MustRead article = new MustRead();
                        article.setArticleId(cursor.getInt(0));
                        article.setCompetitionId(cursor.getInt(1));
                        article.setTitle(cursor.getString(2));
                        article.setComment(cursor.getInt(3));
                        article.setDescription(cursor.getString(4));
                        article.sethTitle(cursor.getString(5));
                        article.sethDescription(cursor.getString(6));
                        article.setPublishedDate(cursor.getString(8));
                        article.setIsMyDiscussion(cursor.getInt(9));
                        article.setIsMyFavorites(cursor.getInt(10));
                        article.setIsRead(cursor.getInt(11));
                        article.setArticleType(articleType);
                        articles.add(article);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }

        }
        return articles;
    }

    /**
     * * This method work is to update must read articles status from database
     *
     * @param articleId  article id
     * @param isRead
     * @param isFav   favorites status; above 2 the discussion status is updated instead
     * @param isDis   isMyDiscussion status
     * @param tableName
     */
    public void updateMustReadArticleStatus(int articleId, int isRead, int isFav,
            int isDis, String tableName) {

        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);
            // isRead is written in both branches. A value of 0 to 2 writes isMyFavorites and
            // ignores isDis, while anything above 2 writes isMyDiscussion and leaves favourites
            // unchanged. Example: isFav 3 with isDis 1 marks the article read and as my
            // discussion.
            if (isFav > 2 ) {
                String updateRecord = "update "+tableName+" set isRead ='" + isRead
                        + "', isMyDiscussion='" + isDis
                        + "' where article_id = " + articleId;
                db.execSQL(updateRecord);
            } else {
                String updateRecord = "update "+tableName+" set isRead ='" + isRead
                        + "', isMyFavorites ='" + isFav
                        + "' where article_id = " + articleId;
                db.execSQL(updateRecord);
            }

            if (db != null) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * * This method work is to update must read articles notification status
     * from database
     *
     * @param articleId article id
     * @param isDis   isMyDiscussion status
     * @param tableName
     */
    public void updateArticleNotificationStatus(int articleId, int isDis, String tableName) {

        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);

            // The discussion flag goes into the caller-named table, but isNew is always set to 1
            // in Articles, whichever table was passed; getUpdatesCommentsCount and bindTabData
            // count those isNew rows.
            String updateRecord = "update "+tableName+" set isMyDiscussion='" + isDis
                    + "' where article_id = " + articleId;
            db.execSQL(updateRecord);
            db.execSQL("update Articles set isNew='1' where article_id = " + articleId);

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     /**
     * This method work is to update the favorites status of an article and
     * store the time it was changed
     *
     * @param articleId article id
     * @param isFav favorites status
     * @param tableName
     */
    public void updateMustReadFavoritesStatus(int articleId, int isFav, String tableName) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);
            // favDateTime is set to the current time in milliseconds since the epoch whenever the
            // flag is written, also when it is cleared.
            String updateRecord = "update "+tableName+" set isMyFavorites ='" + isFav
                    + "', favDateTime ='" + new Date().getTime()
                    + "' where article_id = " + articleId;
            db.execSQL(updateRecord);

            if (db != null) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * This method work is to get data from PreviousYearPapers table
     * @param competitionId competition id
     * @return ArrayList<MustRead>
     */
    public ArrayList<MustRead> getPreviousYearPapersDataFromDB(int competitionId) {
        SQLiteDatabase db = null;
        Cursor c = null;
        ArrayList<MustRead> papers = new ArrayList<MustRead>();
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);
            if (db != null) {
                // Papers come back newest first by date_added and are mapped into MustRead: column
                // 0 becomes the article id, 6 the download status, 7 the bookmark flag and 8 the
                // bookmarked page.
                c = db.rawQuery("SELECT * FROM PreviousYearPapers where competition_id = "
                                + competitionId + " order by date_added DESC", null);
                if (c.moveToFirst()) {
                    do {
                        MustRead mustRead = new MustRead();

                        mustRead.setArticleId(c.getInt(0));
                        mustRead.setCompetitionId(c.getInt(1));
                        mustRead.setTitle(c.getString(2));
                        mustRead.setDescription(c.getString(3));
                        mustRead.setIsDownloaded(c.getInt(6));
                        mustRead.setIsBookMarked(c.getInt(7));
                        mustRead.setBookMarkedPage(c.getInt(8));
                        papers.add(mustRead);
                    } while (c.moveToNext());

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (c != null) {
                c.close();
            }
        }
        return papers;
    }

  

    /**
     * This method work is to update previous year papers to get download
     * information if papers are downloaded
     *
     * @param QuestionPaperId
     * @param download_status
     */
    public void updatePreviousYearPaperStatus(int QuestionPaperId,
            int download_status) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);
            // Writes download_status for one paper; nothing happens when the id is not stored.
            String updateRecord = "update PreviousYearPapers set download_status ='"
                    + download_status
                    + "' where question_paper_id = "
                    + QuestionPaperId;
            db.execSQL(updateRecord);

            if (db != null) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method work is to update the bookmark status and bookmarked page
     * of a previous year paper
     *
     * @param QuestionPaperId
     * @param bookMark
     * @param bookMarkPage
     */
    public void changeStatusOfPreviousPapers(int QuestionPaperId,
            int bookMark, int bookMarkPage) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);
            // The bookmark flag and page are written together, so clearing a bookmark also
            // overwrites the stored page with the value passed.
            String updateRecord = "update PreviousYearPapers set isBookMarked ='"
                    + bookMark
                    + "', bookMarkPage='" + bookMarkPage + "' where question_paper_id = "
                    + QuestionPaperId;
            db.execSQL(updateRecord);

            if (db != null) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method work is to get the tests already taken in a section of a
     * competition
     *
     * @param competitionId competitionId which user has enrolled to
     * @return list of taken tests
     */
    public ArrayList<TopScore> getTestListForPerformance(int competitionId, int testSectionId) {
        Cursor c = null;
        SQLiteDatabase db = null;
        ArrayList<TopScore> list = null;
        try {
            list = new ArrayList<TopScore>();
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);
            if (db != null) {
                // Only tests with test_taken_status 3 in the given competition section are listed,
                // most recently taken first by the millisecond time updateScoreForTest stores.
                c = db.rawQuery("Select test_id, title from CompetitionTests where  competition_id = '"
                        + competitionId
                        + "' and section_id ="+ testSectionId +"  and test_taken_status = '3' ORDER BY test_taken_date_time DESC", null);
                if (c.moveToFirst()) {
                    do {
                        TopScore test = new TopScore();
                        test.setTestId(c.getInt(0));
                        test.setName(c.getString(1));
                        list.add(test);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

 /**
  * Records each selected month of a subscription purchase and makes that month's tests free.
  * Months whose getSelected is not 1 are skipped, and a null item or month list does nothing.
  */
 public void updateSubscriptionStatus( SubscriptionItem item) {

        try {
            if(item!=null){
                ArrayList<SubMonthItem> months =item.getSubMonthItemArrayList();
                if(months!=null){
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null,
                            SQLiteDatabase.OPEN_READWRITE);

                    for(int i=0;i<months.size();i++){
                        if(months.get(i).getSelected() ==1){
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("competitionId", item.getCompetitionId());
                            contentValues.put("purchaseMonth", months.get(i).getMonth());
                            // The customer id is MyGkApplication.user_id parsed with
                            // Integer.valueOf, or 0 when it is null; a non-numeric id throws
                            // NumberFormatException, which ends the loop with the earlier months
                            // already recorded.
                            if(MyGkApplication.user_id !=null){
                                contentValues.put("customerId", Integer.valueOf(MyGkApplication.user_id));
                            }else {
                                contentValues.put("customerId", 0);

                            }
                            contentValues.put("subscriptionId", item.getSubscriptionId());
                            db.insert("UserSubscription", null, contentValues);
                            // tests of a purchased month become free
                            db.execSQL("update CompetitionTests set price=0 where strftime('%m-%Y',date_added)=? and competition_id = "+ item.getCompetitionId(), new Object[]{months.get(i).getMonth()});
                        }

                    }


                    db.close();
                }
            }



        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
 public void updateCompetitionSubscription(int competitionId) {
        SQLiteDatabase db = null;
    try {
        db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // Reapplies price 0 to the tests of every month recorded in UserSubscription for the
        // competition, taking the month from column 2 of each subscription row, so tests inserted
        // after the purchase become free as well.
        Cursor c = db.rawQuery("Select *from  UserSubscription  where competitionId=" + competitionId, null);
        while (c.moveToNext()) {
            db.execSQL("update CompetitionTests set price=0 where strftime('%m-%Y',date_added)=? and competition_id = "+ competitionId, new Object[]{c.getString(2)});
        }
        c.close();
        db.close();
    } catch (Exception ex) {
        ex.printStackTrace();
    }

}

  public boolean saveMyPreviousSubscription(String jsonResponse) {
        SQLiteDatabase db = null;
        Cursor c = null;
        boolean saved = false;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            // Imports the server's subscription history: for each entry whose month is not yet
            // stored for that competition, a UserSubscription row is inserted and the tests of
            // that month are made free. The method returns true whenever nothing throws, also when
            // success is false or the history key is absent.
            JSONObject jsonObj = new JSONObject(jsonResponse);
            if (jsonObj.has("success")) {
                boolean success = jsonObj.getBoolean("success");
                if (success && jsonObj.has("subscriptions_history")) {
                    JSONArray subscriptions = new JSONArray(jsonObj.getString("subscriptions_history"));
                    for (int i = 0; i < subscriptions.length(); i++) {
                        JSONObject jSubscription = new JSONObject(subscriptions.getString(i));
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("competitionId", jSubscription.getInt("competition_id"));
                        String date=jSubscription.getString("date_start");
                        // "YYYY-MM-..." becomes "MM-YYYY"
                        String[] splitStr =date.split("-");
                        if(splitStr !=null && splitStr.length>1){
                            contentValues.put("purchaseMonth",splitStr[1]+"-"+splitStr[0]);
                        }
                        contentValues.put("customerId", jSubscription.getInt("customer_id"));
                        contentValues.put("subscriptionId",jSubscription.getInt("subscription_id"));
                        String purchaseMonth = String.valueOf(contentValues.getAsString("purchaseMonth"));
                        c = db.rawQuery("Select *from  UserSubscription  where competitionId=" + contentValues.getAsInteger("competitionId") + " and purchaseMonth=?", new String[]{purchaseMonth});
                        // An existing row for the same competition and month skips both the insert
                        // and the price update.
                        if(c.getCount()<=0){
                            db.insert("UserSubscription", null,contentValues);
                            db.execSQL("update CompetitionTests set price=0 where strftime('%m-%Y',date_added)=? and competition_id = " +  contentValues.getAsInteger("competitionId"), new Object[]{purchaseMonth});

                        }
                    }
                }
            }
            db.close();
            if(c!=null){
                c.close();
            }
            saved = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return saved;
    }

  /**
   * Returns favourite questions from one of three tables, newest favourite first: 1 reads Quiz
   * joined to QuizDates for one category, 2 TestQuestion and 3 SectionQuestions. Any other
   * favSectionid leaves cursor null, so moveToNext throws, the error is printed and an empty list
   * is returned.
   */
  public ArrayList<QuestionList> getMyQuizFavoritesData(int favSectionid, int catId) {
        SQLiteDatabase db = null;

        ArrayList<QuestionList> questionListOBJ = new ArrayList<QuestionList>();

        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);

            Cursor cursor = null;

            if (favSectionid == 1) {
                // SELECT * over the join returns the Quiz columns before the QuizDates ones, so
                // positions 0 to 39 below still refer to Quiz; catId is checked against
                // QuizDates.qCId.
                String selectQuery = "SELECT * FROM Quiz INNER JOIN QuizDates ON QuizDates.quizId= Quiz .quizId  where QuizDates.qCId = "
                        + catId + " and isFavorite=1 ORDER BY favDateTime DESC ";
                cursor = db.rawQuery(selectQuery, null);
            } else if (favSectionid == 2) {
                String selectQuery = "SELECT * FROM TestQuestion WHERE isFavorite = 1 ORDER BY favDateTime DESC";
                cursor = db.rawQuery(selectQuery, null);
            } else if (favSectionid == 3) {
                String selectQuery = "SELECT * FROM SectionQuestions WHERE isFavorite = 1 ORDER BY favDateTime DESC";
                cursor = db.rawQuery(selectQuery, null);
            }

            while (cursor.moveToNext()) {

                QuestionList questionObj = new QuestionList();

                questionObj.setQuizId(cursor.getInt(1));
                questionObj.setQuizQuesId(cursor.getInt(2));
                questionObj.setQuizTypeId(cursor.getInt(3));
                questionObj.setLanguageId(cursor.getInt(4));
                questionObj.setQuestion(cursor.getString(5));
                questionObj.setOption1(cursor.getString(6));
                questionObj.setOption2(cursor.getString(7));
                questionObj.setOption3(cursor.getString(8));
                questionObj.setOption4(cursor.getString(9));
                questionObj.setOption5(cursor.getString(10));
                questionObj.setExplanation(cursor.getString(11));
                questionObj.sethQuestion(cursor.getString(12));
                questionObj.sethOption1(cursor.getString(13));
                questionObj.sethOption2(cursor.getString(14));
                questionObj.sethOption3(cursor.getString(15));
                questionObj.sethOption4(cursor.getString(16));
                questionObj.sethOption5(cursor.getString(17));
                questionObj.sethExplanation(cursor.getString(18));
                questionObj.setComment(cursor.getInt(19));
                questionObj.setIsFavorite(cursor.getInt(20));
                questionObj.setIsMyDiscussion(cursor.getInt(21));
                questionObj.setIsNewComment(cursor.getInt(22));
                questionObj.setAnswer(cursor.getInt(23));
                questionObj.setMyAnswer(cursor.getInt(24));

                questionObj.setQuesImg(cursor.getString(33));

                questionObj.setQuesOptImg1(cursor.getString(34));

                questionObj.setQuesOptImg2(cursor.getString(35));

                questionObj.setQuesOptImg3(cursor.getString(36));

                questionObj.setQuesOptImg4(cursor.getString(37));

                questionObj.setQuesOptImg5(cursor.getString(38));
                questionObj.setQuesExpImg(cursor.getString(39));
                
                // yourAnswer is set in both branches here, and no score or penalty is computed.
                if (questionObj.getAnswer() == questionObj.getMyAnswer()) {
                    questionObj.setYourAnswer(true);
                } else {
                    questionObj.setYourAnswer(false);
                }

                questionListOBJ.add(questionObj);
            }

            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) db.close();
        }

        return questionListOBJ;
    }

    /**
     * True when UserSubscription holds a row for this competition and month; purchaseMonth is
     * bound as a parameter and must match the stored MM-YYYY text exactly.
     */
    public boolean checkPurchase(int competitionId, String purchaseMonth) {
        boolean isPurchase = false;

        try {
            SQLiteDatabase   db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            Cursor c = db.rawQuery("Select *from  UserSubscription  where competitionId=" + competitionId + " and purchaseMonth=?", new String[]{purchaseMonth});
               if(c.getCount()>0){
                isPurchase = true;
            }
            db.close();
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isPurchase;
    }

    public int getFeatureCommentCounter(int competitionId, int featureType) {
        SQLiteDatabase db = null;
        Cursor c = null;
        int commentcounter = 0;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);

                // 6: cutoffs, 7: exam patterns, 8: syllabus
                if (db != null) {
                    // Only 6, 7 and 8 choose a column. Any other featureType leaves c null, the
                    // loop throws, and 0 is returned.
                    if(featureType==6){
                        c = db
                                .rawQuery(
                                        "SELECT comment_cutoffs FROM ComptitionsList WHERE competition_id ="
                                                + competitionId, null);
                    }else if(featureType==7){
                        c = db
                                .rawQuery(
                                        "SELECT comment_exam_patterns FROM ComptitionsList WHERE competition_id ="
                                                + competitionId, null);
                    }else if(featureType==8){
                        c = db
                                .rawQuery(
                                        "SELECT comment_syllabus FROM ComptitionsList WHERE competition_id ="
                                                + competitionId, null);
                    }
                }

            while (c.moveToNext()) {
         commentcounter = c.getInt(0);
            }
            if (c != null) {
                c.close();
            }
            if(db!=null){
            db.close();}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentcounter;
    }

    
     /**
      * Stores a comment count in the column picked by featureType: 5 writes
      * MustReadArticles.comment and 15 Articles.comment keyed by article id; 6, 7 and 8 write the
      * cutoff, exam-pattern and syllabus counters of ComptitionsList, using articleId as the
      * competition id. Any other featureType writes nothing.
      */
     public void updateCommentCounter(int articleId, int featureType, int commentCounter) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                if (db != null) {
                    if(featureType==5){
                        db.execSQL("update MustReadArticles set comment ='" + commentCounter + "' where article_id = " + articleId);
                    }else if(featureType==6){
                        db.execSQL("update ComptitionsList set comment_cutoffs ='" + commentCounter + "' where competition_id = " + articleId);
                    }else if(featureType==7){
                        db.execSQL("update ComptitionsList set comment_exam_patterns ='" + commentCounter + "' where competition_id = " + articleId);
                    }else if(featureType==8){
                        db.execSQL("update ComptitionsList set comment_syllabus ='" + commentCounter + "' where competition_id = " + articleId);
                    }else if(featureType==15){
                        db.execSQL("update Articles set comment ='" + commentCounter + "' where article_id = " + articleId);
                    }
                }

            if(db!=null){
            db.close();}
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills a SectionPerformData for every section of a test from its answer and myAnswer columns
     * and attaches it to the caller's SectionData objects in place. Each section runs in its own
     * try, so a failing section is skipped and the rest are still computed.
     */
    public void getTestPerformanceOfSections(int testId, ArrayList<SectionData> sections) {
        SQLiteDatabase db;
        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

            for (int i = 0; i < sections.size(); i++) {
                SectionPerformData sectionPerformData = new SectionPerformData();
                try {
                    String query = "SELECT answer,myAnswer FROM TestQuestion WHERE testId =" + testId + " and sectionId =" + sections.get(i).getSectionId() + " Order by qOrder ASC";
                    cursor = db.rawQuery(query, null);
                    // totalQs counts every question in the section, answered or not.
                    sectionPerformData.setTotalQs(cursor.getCount());
                    double score = 0.0;
                    int correctQ = 0;
                    int yourAttempts = 0;
                    while (cursor.moveToNext()) {
                        int answer = cursor.getInt(0);
                        int myAnswer = cursor.getInt(1);
                        // an answer of 0 means the question was skipped
                        if (myAnswer != 0) {
                            // Example: 10 questions, 8 answered, 6 of them right gives score 6 - 2
                            // * 0.25 = 5.5, correct 6, attempts 8 and success 6 / 8 * 100 = 75.0.
                            if (answer == myAnswer) {
                                correctQ = correctQ + 1;
                                score = score + 1;
                            } else {
                                score = score - 0.25;
                            }
                            yourAttempts = yourAttempts + 1;
                        }
                    }
                    sectionPerformData.setCorrect(correctQ);
                    sectionPerformData.setYourAttempt(yourAttempts);
                    sectionPerformData.setScore(score);
                    // The cast makes this a floating-point division; with no attempts it is 0.0 /
                    // 0 and yields NaN rather than throwing.
                    double successPer = ((double) correctQ / yourAttempts) * 100;
                    sectionPerformData.setSuccessPer(successPer);
                    sections.get(i).setSectionPerformData(sectionPerformData);
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the children of qCategory whose addedMyList equals isCustom, leaving out qCType 5, in
     * qCOrder, with columns read by position and a per-item count passed to setUnreadCount.
     */
    public ArrayList<CategoryList> getSubjectList(int qCategory, int isCustom) {
        ArrayList<CategoryList> boardList = new ArrayList<>();
        SQLiteDatabase db;

        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String query = "SELECT * FROM QuizCategories where parentId =" + qCategory + " and addedMyList = " + isCustom + " and qCType  != 5 order by qCOrder ASC";

            cursor = db.rawQuery(query, null);

            while (cursor.moveToNext()) {
                CategoryList categoryList = new CategoryList();
                categoryList.setqCId(cursor.getInt(0));
                categoryList.setqCTitle(cursor.getString(2));
                categoryList.setCatType(cursor.getInt(3));
                categoryList.setUpdatedDate(cursor.getString(4));
                categoryList.setCheckedDate(cursor.getString(5));
                categoryList.setNew(cursor.getInt(6) == 1);
                categoryList.setDiscription(cursor.getString(8));
                categoryList.setCatImgUrl(cursor.getString(9));
                categoryList.setSectionId(cursor.getInt(11));
                categoryList.setIsMyList(cursor.getInt(12));
                categoryList.setQuizCount(cursor.getInt(13));
                categoryList.setCatSections(cursor.getString(14));
                Cursor c;
                // Below the top level the count is the number of Articles with isRead 1 for a type
                // 4 category, or of QuizDates rows with qTaken 3 for any other type.
                if (qCategory != 0) {
                    if (categoryList.getCatType() == 4) {
                        c = db.rawQuery("SELECT article_id FROM  Articles where competition_id ='" + String.valueOf(categoryList.getqCId()) + "' and isRead = " + 1, null);
                    } else {
                        c = db.rawQuery("Select * from QuizDates where  qCId = " + categoryList.getqCId() + " and qTaken == 3", null);
                    }
                    categoryList.setUnreadCount(c.getCount());
                    if (c != null) {
                        c.close();
                    }
                } else {
                    // At the top level (qCategory 0) the count is the number of child categories,
                    // under the same addedMyList and qCType filters, whose qcNew is 1, which
                    // saveMainCategoriesData sets and updateMainQuizCategoryStatus clears.
                    c = db.rawQuery("SELECT qCId FROM QuizCategories where parentId =" + categoryList.getqCId() + " and addedMyList = " + isCustom + " and qCType  != 5 and qcNew  = 1", null);
                    categoryList.setUnreadCount(c.getCount());
                    if (c != null) {
                        c.close();
                    }
                }
                boardList.add(categoryList);
            }
            db.close();
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return boardList;
    }

    /**
     * The training entry (id 0, type 1) and the exams entry (id 2, type 2) are always present.
     * The survey entry (id 1, type 8) is added only when at least one survey exists, so the
     * result holds two or three items.
     */
    public ArrayList<MainCategories> fetchMainCategoriesData() {
        ArrayList<MainCategories> mainCategories = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            MainCategories mainCat = new MainCategories();
            mainCat.setCatId(i);
            if (mainCat.getCatId() == 0) {
                mainCat.setCatTitle("Training Name");
                // The first entry lists the top-level categories, those with parent 0 and
                // addedMyList 0.
                mainCat.setCatList(getSubjectList(0, 0));
                mainCat.setCatType(1);
            } else if (mainCat.getCatId() == 1) {
                mainCat.setCatTitle("Survey");
                mainCat.setCatList(getSurveyListFromDB());
                if (mainCat.getCatList() != null && mainCat.getCatList().size() > 0) {
                    mainCat.setCatType(8);
                } else {
                    // Setting mainCat to null drops the survey entry, so the null check below
                    // leaves id 1 out of the result.
                    mainCat = null;
                }
            } else if (mainCat.getCatId() == 2) {
                mainCat.setCatTitle("My Exams");
                // The exams entry is built from competitions the user added, each item tagged with
                // catType 6.
                mainCat.setCatList(getMyAddedExam(6));
                mainCat.setCatType(2);
            }
            if (mainCat != null)
                mainCategories.add(mainCat);
        }
        return mainCategories;
    }

    /**
     * Reads every stored survey, highest sort_order first, as CategoryList items of type 8;
     * columns 0 to 2, 4 and 5 are read by position.
     */
    private ArrayList<CategoryList> getSurveyListFromDB() {
        ArrayList<CategoryList> categoryLists = new ArrayList<>();
        SQLiteDatabase db;
        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String query = "SELECT * FROM Surveys order by sort_order DESC";
            cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                CategoryList categoryList = new CategoryList();
                categoryList.setqCId(cursor.getInt(0));
                categoryList.setqCTitle(cursor.getString(1));
                categoryList.setDiscription(cursor.getString(2));
                categoryList.setCatType(8);
                categoryList.setCatImgUrl(cursor.getString(4));
                categoryList.setCatSections(cursor.getString(5));
                categoryLists.add(categoryList);
            }
            db.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryLists;
    }

    /**
     * Starts from the qCType 3 categories, appends the first qCType 5 category if one exists, then
     * a fixed Exam Centre item with catType 6 and an empty image URL. The first step replaces the
     * initial list, so the result always ends with the Exam Centre item.
     */
    private ArrayList<CategoryList> bindTopData() {
        ArrayList<CategoryList> categoryLists = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                categoryLists = getFilterCategoryData(3, 0);
            } else if (i == 1) {
                ArrayList<CategoryList> allNews = getFilterCategoryData(5, 0);
                if (allNews != null && allNews.size() > 0) {
                    categoryLists.add(allNews.get(0));
                }
            } else if (i == 2) {
                CategoryList examCenter = new CategoryList();
                examCenter.setqCTitle("Exam Centre");
                examCenter.setCatType(6);
                examCenter.setCatImgUrl("");
                categoryLists.add(examCenter);
            }
        }
        return categoryLists;
    }

    public ArrayList<CategoryList> getFilterCategoryData(int catType, int addedMyList) {
        ArrayList<CategoryList> categories = new ArrayList<CategoryList>();
        SQLiteDatabase db;
        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            // Filters QuizCategories by exact qCType and addedMyList values; for each category the
            // count passed to setUnreadCount is its QuizDates rows whose qTaken is not 3.
            String query = "SELECT * FROM QuizCategories where qCType =" + catType + " and addedMyList = " + addedMyList + " order by qCOrder ASC";
            cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                CategoryList categoryList = new CategoryList();
                categoryList.setqCId(cursor.getInt(0));
                categoryList.setqCTitle(cursor.getString(2));
                categoryList.setCatType(cursor.getInt(3));
                categoryList.setUpdatedDate(cursor.getString(4));
                categoryList.setCheckedDate(cursor.getString(5));
                categoryList.setNew(cursor.getInt(6) == 1);
                categoryList.setDiscription(cursor.getString(8));
                categoryList.setCatImgUrl(cursor.getString(9));
                // One extra query runs per category to get that count.
                Cursor c = db.rawQuery("Select * from QuizDates where  qCId = " + categoryList.getqCId() + " and qTaken != 3", null);
                categoryList.setUnreadCount(c.getCount());
                categoryList.setIsMyList(cursor.getInt(12));
                categories.add(categoryList);
            }
            db.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }

    public ArrayList<Competition> getFilterCategory(int parentId) {
        ArrayList<Competition> filterList = new ArrayList<>();
        SQLiteDatabase db;
        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String query;

            // Only three columns are selected, so positions 0 to 2 are qCId, qCTitle and
            // addedMyList.
            query = "SELECT qCId, qCTitle, addedMyList FROM QuizCategories where parentId = " + parentId + " and qCType  != 5 order by qCOrder ASC";

            cursor = db.rawQuery(query, null);

            while (cursor.moveToNext()) {
                Competition filter = new Competition();
                filter.setCompetition_id(cursor.getInt(0));
                filter.setName(cursor.getString(1));
                // The enable flag is the inverse of addedMyList: 0 becomes 1 and any other value
                // becomes 0.
                filter.setIsEnable(cursor.getInt(2) == 0 ? 1 : 0);
                filterList.add(filter);
            }

            db.close();
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterList;
    }

    public void updateMyCategoryList(int catId, int isEnable) {
        SQLiteDatabase db;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            // isEnable is stored as the quoted addedMyList value; getSubjectList and
            // getFilterCategoryData filter on this column.
            String query = "update QuizCategories set addedMyList='" + isEnable + "' where qCId = " + catId;
            db.execSQL(query);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getYearValues(int catId, int catType) {
        ArrayList<String> yearList = new ArrayList<>();
        SQLiteDatabase db;
        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            // Type 4 reads years from Articles by competition id, other types from QuizDates by
            // category id; each year is four-digit text, newest first, the form getMonthDataOfQuiz
            // expects for its year argument.
            if (catType == 4) {
                cursor = db.rawQuery("SELECT distinct strftime('%Y',  date_published) from Articles where competition_id = " + catId + " order by date_published DESC", null);
            } else {
                cursor = db.rawQuery("SELECT distinct strftime('%Y',quizDateAvailable) from QuizDates where qCId = '" + catId + "' order by quizDateAvailable DESC", null);
            }
            while (cursor.moveToNext()) {
                yearList.add(cursor.getString(0));
            }
            db.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yearList;
    }

    public boolean checkMonthDataAvailable(String dateTime, int qCId) {
        SQLiteDatabase db;
        Cursor cursor;
        boolean isAvailable = false;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            // monthYear is bound as a parameter; the result is true when any matching QuizMonth
            // row holds 1 in column 3, and false for no row, another value or an error.
            cursor = db.rawQuery("SELECT * from QuizMonth where monthYear = ? and categoryId=" + qCId, new String[]{dateTime});
            while (cursor.moveToNext()) {
                if (cursor.getInt(3) == 1)
                    isAvailable = true;
            }
            db.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

    public void updateQuizDownloadStatus(String dateTime, int qCId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            cursor = db.rawQuery("SELECT * from QuizMonth where monthYear = ? and categoryId=" + qCId, new String[]{dateTime});

            // Upserts the download mark: an existing month row gets downloadStatus 1; otherwise a
            // row is inserted with status 1 and the current time in milliseconds as date_added.
            if (cursor.getCount() > 0) {
                String sql = "update QuizMonth set downloadStatus ='" + 1 + "' where monthYear = ? and categoryId=" + qCId;
                db.execSQL(sql, new Object[]{dateTime});
            } else {
                ContentValues initialValues = new ContentValues();
                initialValues.put("monthYear", dateTime);
                initialValues.put("categoryId", qCId);
                initialValues.put("downloadStatus", 1);
                initialValues.put("date_added", new Date().getTime());
                db.insert("QuizMonth", null, initialValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    public void deleteNotification(int nId) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            // Deletes by nId; an unknown id deletes nothing, and the connection is closed in
            // finally either way.
            String query = "delete FROM Notification where nId = " + nId;
            db.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
    }

    public void updateNotificationStatus(int nId, int isNew) {
        SQLiteDatabase db;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            // Writes isNew for one notification; getUpdatesCount and the type 10 view of
            // getNotificationData count rows whose isNew is 1.
            String query = "update Notification set isNew ='" + isNew + "' where nId = " + nId;
            db.execSQL(query);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ArrayList<String> getSearchHistory(int catId, int catType) {
        ArrayList<String> searchTitles = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            // Returns the search titles of one category and type, newest first by nDateTime; only
            // column 1, the title, is kept.
            cursor = db.rawQuery("SELECT sId, sTitle FROM SearchHistory where catId = " + catId + " and catType =" + catType + " order by nDateTime DESC", null);
            while (cursor.moveToNext()) {
                searchTitles.add((cursor.getString(1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
            if (cursor != null)
                cursor.close();
        }
        return searchTitles;
    }

    public void saveSearchData(int catId, int catType, String searchData) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            // A title is saved once per category and type: the bound sTitle lookup skips the
            // insert when it already exists, so repeating a search does not move it to the top.
            cursor = db.rawQuery("SELECT sTitle FROM SearchHistory where catId = " + catId + " and catType =" + catType + " and sTitle = ?", new String[]{searchData});
            if (cursor.getCount() <= 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("sTitle", searchData);
                contentValues.put("catId", catId);
                contentValues.put("catType", catType);
                contentValues.put("nDateTime", new Date().getTime());
                db.insert("SearchHistory", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    public void deleteSearchData(int catId, int catType) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            // Clears the whole search history of one category and type.
            String query = "delete FROM SearchHistory where catId = " + catId + " and catType =" + catType;
            db.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
    }

    public String getCategoriesDescription(int qCId) {
        SQLiteDatabase db;
        // Returns the empty string when no category matches or the read fails, otherwise the last
        // match's description.
        String categoryDsecription = "";
        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String query = "SELECT qCDescription FROM QuizCategories where qCId = " + qCId;
            cursor = db.rawQuery(query, null);

            while (cursor.moveToNext()) {
                categoryDsecription = cursor.getString(0);
            }
            db.close();
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryDsecription;
    }

    public int getUpdatesCount() {
        SQLiteDatabase db;
        Cursor cursor;
        int count = 0;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            // Counts notifications whose isNew is 1 by row count.
            String query = "SELECT nId FROM Notification where isNew = " + 1;
            cursor = db.rawQuery(query, null);
            count = cursor.getCount();
            db.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Loads one category by id; catSections is then replaced by the catSections of the category
     * whose qCId equals this row's sectionId from column 11, if such a row exists, otherwise the
     * category's own value stays.
     */
    public CategoryList getCategoryData(int id) {
        CategoryList category = new CategoryList();
        try {
            SQLiteDatabase localdb = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

            Cursor c = localdb.rawQuery("SELECT * FROM QuizCategories where qCId =" + id, null);
            while (c.moveToNext()) {
                category.setqCId(c.getInt(0));
                category.setqCTitle(c.getString(2));
                category.setCatType(c.getInt(3));
                category.setUpdatedDate(c.getString(4));
                category.setCheckedDate(c.getString(5));
                category.setNew(c.getInt(6) == 1);
                category.setDiscription(c.getString(8));
                category.setCatImgUrl(c.getString(9));
                category.setSectionId(c.getInt(11));
                category.setIsMyList(c.getInt(12));
                category.setQuizCount(c.getInt(13));
                category.setCatSections(c.getString(14));

                // Sections of the category this one belongs to
                Cursor secCursor = localdb.rawQuery("SELECT catSections FROM QuizCategories where qCId =" + category.getSectionId(), null);
                while (secCursor.moveToNext()) {
                    category.setCatSections(secCursor.getString(0));
                }
                secCursor.close();
            }
            localdb.close();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return category;
    }



    /**
     * Upserts a complete Quiz row from a QuestionList by quizQuesId, including the user's answer,
     * favourite and discussion state. Unlike the JSON savers every listed column is written, so
     * null fields in the object replace stored values with null.
     */
    public void updateQuizQuestionQ(QuestionList question) {
        SQLiteDatabase sdb;
        try {
            sdb = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

            ContentValues values = new ContentValues();
            values.put("quizId", question.getQuizId());
            values.put("quizQuesId", question.getQuizQuesId());
            values.put("quizQTypeId", question.getQuizTypeId());
            values.put("languageId", question.getLanguageId());
            values.put("question", question.getQuestion());
            values.put("option1", question.getOption1());
            values.put("option2", question.getOption2());
            values.put("option3", question.getOption3());
            values.put("option4", question.getOption4());
            values.put("option5", question.getOption5());
            values.put("explanation", question.getExplanation());
            values.put("hQuestion", question.gethQuestion());
            values.put("hOption1", question.gethOption1());
            values.put("hOption2", question.gethOption2());
            values.put("hOption3", question.gethOption3());
            values.put("hOption4", question.gethOption4());
            values.put("hOption5", question.gethOption5());
            values.put("hExplanation", question.gethExplanation());
            values.put("answer", question.getAnswer());
            values.put("myAnswer", question.getMyAnswer());
            values.put("comment", question.getComment());
            values.put("isFavorite", question.getIsFavorite());
            values.put("favDateTime", question.getFavDateTime());
            values.put("isMyDiscussion", question.getIsMyDiscussion());
            values.put("image", question.getQuesImg());
            values.put("image1", question.getQuesOptImg1());
            values.put("image2", question.getQuesOptImg2());
            values.put("image3", question.getQuesOptImg3());
            values.put("image4", question.getQuesOptImg4());
            values.put("image5", question.getQuesOptImg5());
            values.put("imageExp", question.getQuesExpImg());
            values.put("sectionId", question.getSectionId());

            Cursor cursorQuestion = sdb.rawQuery("SELECT * FROM Quiz WHERE quizQuesId ='" + values.getAsInteger("quizQuesId") + "'", null);
            if (cursorQuestion.getCount() > 0) {
                sdb.update("Quiz", values, "quizQuesId=?", new String[]{"" + values.getAsInteger("quizQuesId")});
            } else {
                sdb.insert("Quiz", null, values);
            }
            cursorQuestion.close();
            sdb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateQuizTypeStatus(int quizTypeId, int status) {
        try {
            SQLiteDatabase localdb = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            // Sets isNew of one question type to the given status; saveQuestionTypeData sets it to
            // 1 when a type is new or its question count changes.
            localdb.execSQL("update QuizTypes set isNew='" + status + "' where quizTypeId = " + quizTypeId);
            localdb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds three counts: Quiz questions with isNewComment 1, Articles with isNew 1 and News with
     * my_new_discussion 1; bindTabData runs the same three queries.
     */
    public int getUpdatesCommentsCount() {
        int updates_count = 0;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String QUERY = "SELECT quizId FROM Quiz where isNewComment = 1";
            Cursor cursor = db.rawQuery(QUERY, null);
            updates_count = cursor.getCount();

            QUERY = "SELECT article_id FROM Articles where isNew = 1";
            cursor = db.rawQuery(QUERY, null);
            updates_count = updates_count + cursor.getCount();

            QUERY = "SELECT news_id FROM News where my_new_discussion = 1";
            cursor = db.rawQuery(QUERY, null);
            updates_count = updates_count + cursor.getCount();

            db.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updates_count;
    }

    /**
     * Writes the same three counts into tabsData[0] to tabsData[2] as labelled strings and returns
     * the caller's array, which therefore needs at least three slots.
     */
    public String[] bindTabData(String[] tabsData) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String QUERY = "SELECT quizId FROM Quiz where isNewComment = 1";
            Cursor cursor = db.rawQuery(QUERY, null);
            tabsData[0] = "Quiz (" + cursor.getCount() + ")";

            QUERY = "SELECT article_id FROM Articles where isNew = 1";
            cursor = db.rawQuery(QUERY, null);
            tabsData[1] = "Notes (" + cursor.getCount() + ")";

            QUERY = "SELECT news_id FROM News where my_new_discussion = 1";
            cursor = db.rawQuery(QUERY, null);
            tabsData[2] = "Jobs (" + cursor.getCount() + ")";
            cursor.close();

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tabsData;
    }

    /**
     * Only isMyDiscussion of the SectionQuestions row changes.
     */
    public void updateSectionQCommentStatus(int isMydDcussion, int quizQuesId) {
        try {
            ContentValues values = new ContentValues();
            values.put("isMyDiscussion", isMydDcussion);

            SQLiteDatabase localdb = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            localdb.update("SectionQuestions", values, "quizQuesId =?", new String[]{"" + quizQuesId});
            localdb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the favourite flag and its date; getAttemptedQSectionWise orders favourites by
     * favDateTime.
     */
    public void updateFavSectionQStatus(int isFav, int quizQuesId, String favDateTime) {
        try {
            ContentValues values = new ContentValues();
            values.put("isFavorite", isFav);
            values.put("favDateTime", favDateTime);

            SQLiteDatabase localdb = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            localdb.update("SectionQuestions", values, "quizQuesId =?", new String[]{"" + quizQuesId});
            localdb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts a SectionQuestions row from a QuestionList by quizQuesId; the object's quizId is
     * stored in testId, and modifiedTime, which getAttemptedQSectionWise sorts by, is written as
     * well.
     */
    public void updateSectionsQ(QuestionList question) {
        SQLiteDatabase sdb;
        try {
            sdb = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

            ContentValues values = new ContentValues();
            values.put("testId", question.getQuizId());
            values.put("quizQuesId", question.getQuizQuesId());
            values.put("quizQTypeId", question.getQuizTypeId());
            values.put("languageId", question.getLanguageId());
            values.put("question", question.getQuestion());
            values.put("option1", question.getOption1());
            values.put("option2", question.getOption2());
            values.put("option3", question.getOption3());
            values.put("option4", question.getOption4());
            values.put("option5", question.getOption5());
            values.put("explanation", question.getExplanation());
            values.put("hQuestion", question.gethQuestion());
            values.put("hOption1", question.gethOption1());
            values.put("hOption2", question.gethOption2());
            values.put("hOption3", question.gethOption3());
            values.put("hOption4", question.gethOption4());
            values.put("hOption5", question.gethOption5());
            values.put("hExplanation", question.gethExplanation());
            values.put("answer", question.getAnswer());
            values.put("myAnswer", question.getMyAnswer());
            values.put("comment", question.getComment());
            values.put("isFavorite", question.getIsFavorite());
            values.put("favDateTime", question.getFavDateTime());
            values.put("isMyDiscussion", question.getIsMyDiscussion());
            values.put("image", question.getQuesImg());
            values.put("image1", question.getQuesOptImg1());
            values.put("image2", question.getQuesOptImg2());
            values.put("image3", question.getQuesOptImg3());
            values.put("image4", question.getQuesOptImg4());
            values.put("image5", question.getQuesOptImg5());
            values.put("imageExp", question.getQuesExpImg());
            values.put("sectionId", question.getSectionId());
            values.put("modifiedTime", question.getModifiedTime());

            Cursor cursorQuestion = sdb.rawQuery("SELECT * FROM SectionQuestions WHERE quizQuesId ='" + values.getAsInteger("quizQuesId") + "'", null);
            if (cursorQuestion.getCount() > 0) {
                sdb.update("SectionQuestions", values, "quizQuesId=?", new String[]{"" + values.getAsInteger("quizQuesId")});
            } else {
                sdb.insert("SectionQuestions", null, values);
            }
            cursorQuestion.close();
            sdb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the quizzes array into QuestionList objects without touching the database, dropping
     * any question whose id is already in quesIds. An exception returns the questions parsed
     * before it.
     */
    public ArrayList<QuestionList> parseSectionQuestions(String body, ArrayList<Integer> quesIds) {
        ArrayList<QuestionList> list = new ArrayList<QuestionList>();

        try {
            if (body != null) {
                JSONObject json = new JSONObject(body);

                if (json.has("quizzes")) {
                    JSONArray jsonArray = new JSONArray(json.getString("quizzes"));

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                        QuestionList result = new QuestionList();

                        result.setQuizQuesId(jsonObject.getInt("quiz_question_id"));
                        result.setQuizTypeId(jsonObject.getInt("question_type_id"));
                        result.setQuizId(jsonObject.getInt("quiz_id"));
                        result.setLanguageId(jsonObject.getInt("language_id"));

                        // language_id 1 fills the plain fields and other languages the h-prefixed
                        // ones, so updateSectionsQ later stores them in the matching columns.
                        if (jsonObject.getInt("language_id") == 1) {
                            result.setQuestion(jsonObject.getString("question"));
                            result.setOption1(jsonObject.getString("option1"));
                            result.setOption2(jsonObject.getString("option2"));
                            result.setOption3(jsonObject.getString("option3"));
                            result.setOption4(jsonObject.getString("option4"));
                            result.setOption5(jsonObject.getString("option5"));
                            result.setExplanation(jsonObject.getString("explanation"));
                        } else {
                            result.sethQuestion(jsonObject.getString("question"));
                            result.sethOption1(jsonObject.getString("option1"));
                            result.sethOption2(jsonObject.getString("option2"));
                            result.sethOption3(jsonObject.getString("option3"));
                            result.sethOption4(jsonObject.getString("option4"));
                            result.sethOption5(jsonObject.getString("option5"));
                            result.sethExplanation(jsonObject.getString("explanation"));
                        }

                        result.setAnswer(jsonObject.getInt("answer"));
                        // date_available, when present, becomes modifiedTime, the value
                        // getAttemptedQSectionWise orders by once updateSectionsQ has stored it.
                        if (jsonObject.has("date_available")) result.setModifiedTime(jsonObject.getString("date_available"));

                        result.setQuesImg(jsonObject.getString("image"));
                        result.setQuesOptImg1(jsonObject.getString("image1"));
                        result.setQuesOptImg2(jsonObject.getString("image2"));
                        result.setQuesOptImg3(jsonObject.getString("image3"));
                        result.setQuesOptImg4(jsonObject.getString("image4"));
                        result.setQuesOptImg5(jsonObject.getString("image5"));
                        result.setQuesExpImg(jsonObject.getString("image_exp"));

                        // indexOf boxes the int id and compares by value, so each question already
                        // in quesIds is left out.
                        if (quesIds.indexOf(result.getQuizQuesId()) == -1) list.add(result);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Lists the question types of one or more sections by name, each with the number of stored
     * SectionQuestions of that type and how many of them have answer equal to myAnswer.
     */
    public ArrayList<Sections> getQuestionTypeData(String sectionId) {
        ArrayList<Sections> questions = new ArrayList<Sections>();
        SQLiteDatabase localdb = null;
        Cursor c = null;
        try {
            localdb = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            if (localdb != null) {
                // sectionId holds one id or several joined by " and " (SectionWiseActivity); each is
                // bound as a parameter. No matching type gives an empty list, and an exception
                // returns the types built so far.
                String[] sectionIds = sectionId.split(" and ");
                c = localdb.rawQuery("SELECT distinct * FROM QuizTypes where sectionId IN (" + TextUtils.join(",", Collections.nCopies(sectionIds.length, "?")) + ") ORDER BY qtName ASC", sectionIds);
                if (c.moveToFirst()) {
                    do {
                        Sections section = new Sections();
                        section.setQueTypeId(c.getInt(0));
                        section.setName(c.getString(2));
                        section.setSectionId(c.getInt(3));
                        section.setQuestion(c.getInt(4));

                        // Two counting queries run per type: all SectionQuestions rows of the type
                        // go to setAttempted, and those whose answer equals myAnswer to
                        // setCorrectAtmpt.
                        Cursor cursor = localdb.rawQuery("SELECT quizQuesId FROM SectionQuestions WHERE quizQTypeId = " + section.getQueTypeId(), null);
                        section.setAttempted(cursor.getCount());
                        cursor.close();

                        cursor = localdb.rawQuery("SELECT quizQuesId FROM SectionQuestions WHERE quizQTypeId = " + section.getQueTypeId() + " and answer = myAnswer", null);
                        section.setCorrectAtmpt(cursor.getCount());
                        cursor.close();

                        section.setIsNew(c.getInt(6));
                        questions.add(section);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localdb != null) localdb.close();
            if (c != null) c.close();
        }
        return questions;
    }

    /**
     * Maps SectionQuestions rows by position, including sectionId from column 40 and modifiedTime
     * from column 41; quizType 3 ignores quizQTypeId. Any other quizType leaves c null and returns
     * an empty list.
     */
    public ArrayList<QuestionList> getAttemptedQSectionWise(int quizType, int quizQTypeId) {
        ArrayList<QuestionList> questions = new ArrayList<QuestionList>();
        SQLiteDatabase localdb = null;
        Cursor c = null;

        try {
            localdb = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

            // 1: all questions of the type, 2: favourites of the type, 3: questions with my discussions
            if (quizType == 1) {
                c = localdb.rawQuery("SELECT * FROM SectionQuestions WHERE quizQTypeId = " + quizQTypeId + " ORDER BY modifiedTime DESC", null);
            } else if (quizType == 2) {
                String Query = "SELECT * FROM SectionQuestions WHERE quizQTypeId = " + quizQTypeId + " and isFavorite = 1 ORDER BY favDateTime DESC";
                c = localdb.rawQuery(Query, null);
            } else if (quizType == 3) {
                c = localdb.rawQuery("SELECT * FROM SectionQuestions WHERE isMyDiscussion = 1 ORDER BY modifiedTime DESC", null);
            }

            while (c != null && c.moveToNext()) {
                QuestionList single = new QuestionList();
                single.setQuizId(c.getInt(1));
                single.setQuizQuesId(c.getInt(2));
                single.setQuizTypeId(c.getInt(3));
                single.setLanguageId(c.getInt(4));
                single.setQuestion(c.getString(5));
                single.setOption1(c.getString(6));
                single.setOption2(c.getString(7));
                single.setOption3(c.getString(8));
                single.setOption4(c.getString(9));
                single.setOption5(c.getString(10));
                single.setExplanation(c.getString(11));
                single.sethQuestion(c.getString(12));
                single.sethOption1(c.getString(13));
                single.sethOption2(c.getString(14));
                single.sethOption3(c.getString(15));
                single.sethOption4(c.getString(16));
                single.sethOption5(c.getString(17));
                single.sethExplanation(c.getString(18));
                single.setComment(c.getInt(19));
                single.setIsFavorite(c.getInt(20));
                single.setIsMyDiscussion(c.getInt(21));
                single.setIsNewComment(c.getInt(22));
                single.setAnswer(c.getInt(23));
                single.setMyAnswer(c.getInt(24));

                single.setQuesImg(c.getString(33));
                single.setQuesOptImg1(c.getString(34));
                single.setQuesOptImg2(c.getString(35));
                single.setQuesOptImg3(c.getString(36));
                single.setQuesOptImg4(c.getString(37));
                single.setQuesOptImg5(c.getString(38));
                single.setQuesExpImg(c.getString(39));
                single.setSectionId(c.getInt(40));
                single.setModifiedTime(c.getString(41));

                questions.add(single);
            }

            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localdb != null) localdb.close();
        }
        return questions;
    }

    /**
     * Returns the ids of every stored SectionQuestions row of one question type, in the order the
     * table returns them; an error returns the ids read so far.
     */
    public ArrayList<Integer> getAttemptQs(int quizQTypeId) {
        ArrayList<Integer> Ids = new ArrayList<Integer>();
        SQLiteDatabase localdb = null;
        try {
            localdb = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

            String QUERY = "SELECT quizQuesId FROM SectionQuestions WHERE quizQTypeId = " + quizQTypeId;
            Cursor cursor = localdb.rawQuery(QUERY, null);
            while (cursor != null && cursor.moveToNext()) {
                Ids.add(cursor.getInt(0));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localdb != null) localdb.close();
        }
        return Ids;
    }
}
