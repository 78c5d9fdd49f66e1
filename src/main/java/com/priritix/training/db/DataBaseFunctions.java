package com.priritix.training.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;
import com.priritix.training.model.NotificationData;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper function to get the data from local database
 */

public class DataBaseFunctions {

    /**
     * Every method opens this file with flags 0, which is SQLiteDatabase.OPEN_READWRITE without
     * CREATE_IF_NECESSARY, so the database must already exist here. If it does not, the open
     * throws and the method falls into its catch block.
     */
    public static String DB_PATH = "/data/data/com.priritix.training/databases/btdb.sqlite";

    public ArrayList<CategoryList> getMainCategoryData(int type){
        ArrayList<CategoryList> categoryLists = new ArrayList<>();
        try{
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
            String query;
            // Type 4 lists every category except type 4, type 5 lists only type 4, and any other
            // value lists all. Rows with parentId 0 are always left out.
            if (type == 4) {
                query = "SELECT * FROM QuizCategories where qCType != 4 and parentId !=0 order by qCOrder ASC";
            } else if (type == 5) {
                query = "SELECT * FROM QuizCategories where qCType = 4 and parentId !=0 order by qCOrder ASC";
            } else {
                query = "SELECT * FROM QuizCategories where parentId !=0 order by qCOrder ASC";
            }
            Cursor c = db.rawQuery(query, null);
            while (c.moveToNext()){
                CategoryList catList = new CategoryList();
                // Columns are read by position from SELECT *, so these indexes follow the table's
                // column order.
                catList.setqCId(c.getInt(0));
                catList.setqCTitle(c.getString(2));
                catList.setCatType(c.getInt(3));
                catList.setUpdatedDate(c.getString(4));
                catList.setCheckedDate(c.getString(5));
                // For type 4 the new flag is not read and keeps the model's default.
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

    public ArrayList<String> getMonthDataOfQuiz(String year, int qcId, int type){
        ArrayList<String> aList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor aDate = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
            String sqlStr;
            if (type == 4) {
                // Months come back as "MM-YYYY", newest first. For example, 2021-03-15 becomes
                // "03-2021". Type 4 reads article dates by competition, and the other types read
                // quiz dates by category.
                sqlStr = "SELECT distinct strftime('%m-%Y', date_published) from Articles  where competition_id = " + qcId + " and strftime('%Y',date_published) = ? order by date_published DESC";
            } else {
                sqlStr = "SELECT distinct strftime('%m-%Y',quizDateAvailable) from QuizDates where qCId = '" + qcId + "' and strftime('%Y',quizDateAvailable) = ? order by quizDateAvailable DESC";
            }
            // Only the year is bound as an argument. Both id filters are built into the SQL text.
            aDate = db.rawQuery(sqlStr, new String[]{year});
            while (aDate.moveToNext()) {
                aList.add(aDate.getString(0));
            }
            db.close();
            aDate.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return aList;
    }

    public ArrayList<Competition> getCompetitionData(boolean isEnable){
        ArrayList<Competition> competitionArrayList = new ArrayList<Competition>();
        try{
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
            Cursor c;
            // With isEnable only competitions whose status is 1 are listed, in sortOrder.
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
    public ArrayList<NotificationData> getNotificationData(int type, int newFlag){
        ArrayList<NotificationData> notificationDataArrayList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try{
            db = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
            String query;
            // Type 10 lists every notification with isNew = 1 regardless of nType, and newFlag is
            // ignored.
            if(type == 10){
                query = "SELECT * FROM Notification where isNew = 1 ORDER BY nDateTime DESC";
            } else {
                // newFlag 2 keeps only notifications whose isNew is 2 for this type. Any other
                // value returns all of them.
                if (newFlag == 2) {
                    query = "SELECT * FROM Notification where nType = " + type + " and isNew = 2 ORDER BY nDateTime DESC";
                } else {
                    query = "SELECT * FROM Notification where nType = " + type + " ORDER BY nDateTime DESC";
                }
            }
            c = db.rawQuery(query, null);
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
                    // Column 8 is skipped, and the category title is read from column 9.
                    data.setCatTitle(c.getString(9));
                    notificationDataArrayList.add(data);
                } while (c.moveToNext());
            }

        }catch (Exception e){
            // on failure the notifications read so far are returned
        }finally {
            // The cursor and database are closed whether or not reading failed.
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
     * Returns true only when the JSON has "categories" and every step succeeded. A null string or
     * a missing key gives false.
     */
    public boolean saveMainCategoriesData(String categorydata){
        boolean value = false;
        try{
            if (categorydata != null){
                JSONObject catObject = new JSONObject(categorydata);
                if(catObject.has("categories")){
                    JSONArray categories = new JSONArray(catObject.getString("categories"));
                    int len = categories.length();
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
                    // An empty categories array writes and deletes nothing and still returns true.
                    if (len > 0) {
                        ArrayList<Integer> indexList = null;
                        indexList = new ArrayList<Integer>();
                        Cursor c = db.rawQuery("SELECT qCId FROM QuizCategories", null);
                        while (c.moveToNext()){
                            indexList.add(c.getInt(0));
                        }
                        for (int i = 0; i < len; i++) {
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
                            if (cat.has("parent_id"))
                                values.put("parentId", cat.getInt("parent_id"));
                            if (cat.has("date_start"))
                                values.put("qCDateChecked", cat.getString("date_start"));
                            if (cat.has("sections"))
                                values.put("catSections", cat.getString("sections"));

                            // Categories of type 4 count articles, and all other types count
                            // quizzes. Both go into the same quizCount column.
                            if (values.getAsInteger("qCType") == 4) {
                                if (cat.has("article"))
                                    values.put("quizCount", cat.getInt("article"));
                            } else {
                                if (cat.has("quiz"))
                                    values.put("quizCount", cat.getInt("quiz"));
                            }
                            // Only entries with language_id 1 are written. Only they take their id
                            // off indexList, so an existing category sent only in another language
                            // is deleted below.
                            if (cat.getInt("language_id") == 1) {
                                try {
                                    // indexOf is given an Integer, so it searches by value. remove
                                    // is then given an int, so it removes by position. Passing the
                                    // boxed id to remove would call remove(Object) instead.
                                    int foundIndex = indexList.indexOf(values.getAsInteger("qCId"));
                                    if (foundIndex != -1) {
                                        indexList.remove(foundIndex);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Cursor cursor = db.rawQuery("SELECT quizCount FROM QuizCategories WHERE qCId ='" + values.getAsInteger("qCId") + "'", null);
                                if (cursor.getCount() > 0) {
                                    while (cursor.moveToNext()) {
                                        int newValue = cursor.getInt(0);
                                        // If the entry had no quiz or article count, quizCount is
                                        // null here. Unboxing it throws, and the whole save
                                        // returns false.
                                        if (values.getAsInteger("quizCount") != newValue) {
                                            // qcNew is only ever raised here when the stored count
                                            // changes; an update never sets it back to 0. Clearing
                                            // it is left to updateMainQuizCategoryStatus.
                                            values.put("qcNew", 1);
                                        }
                                    }
                                    db.update("QuizCategories", values, "qCId =?", new String[]{values.getAsInteger("qCId") + ""});
                                } else {
                                    values.put("qcNew", 1);
                                    // A new category starts flagged as new and not in the user's
                                    // list. On an update neither qcNew (unless the count changed)
                                    // nor addedMyList is touched.
                                    values.put("addedMyList ", 0);
                                    db.insert("QuizCategories", null, values);
                                }
                                cursor.close();
                            }

                        }

                        // categories no longer sent by the server are removed
                        if (indexList != null && indexList.size() > 0) {
                            for (int j = 0; j < indexList.size(); j++) {
                                db.execSQL("delete FROM QuizCategories where qCId = " + indexList.get(j));
                            }
                        }
                    }

                    if (db != null) {
                        db.close();
                    }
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
     * A null string returns true without touching the table. A missing "surveys" key returns
     * false.
     */
    public boolean saveSurveyData(String surveyData){
        boolean value = true;
        SQLiteDatabase db = null;
        try {
            if (surveyData != null) {
                JSONObject SurveyObject = new JSONObject(surveyData);
                if (SurveyObject.has("surveys")) {
                    JSONArray surveyData1 = new JSONArray(SurveyObject.getString("surveys"));
                    db = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
                    // All surveys are replaced on each save, with no transaction. A failure part
                    // way leaves only the surveys inserted before it.
                    db.execSQL("delete FROM Surveys");

                    for (int index = 0; index < surveyData1.length(); index++) {
                        JSONObject object = new JSONObject(surveyData1.getString(index));
                        ContentValues values = new ContentValues();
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
            if(db != null){
                db.close();
            }
        }
        return value;
    }

    /**
     * A null string returns true. A missing "competitions" key returns false.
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
                    ArrayList<Integer> updateidList = null;

                    db = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
                    // Existing ids are only collected when the server sent at least one
                    // competition. An empty array therefore deletes nothing.
                    if (listArray != null && listArray.length() > 0) {
                        updateidList = new ArrayList<Integer>();
                        c = db.rawQuery("SELECT competition_id FROM ComptitionsList", null);
                        while (c.moveToNext()) {
                            updateidList.add(c.getInt(0));
                        }
                    }

                    if (updateidList == null)
                        updateidList = new ArrayList<Integer>();

                    for (int index = 0; index < listArray.length(); index++) {
                        JSONObject object = new JSONObject(listArray.getString(index));
                        ContentValues values = new ContentValues();
                        values.put("competition_id", object.getInt("competition_id"));
                        values.put("name", object.getString("name"));
                        values.put("status", object.getInt("available"));
                        if (object.has("image"))
                            values.put("image", object.getString("image"));
                        if (object.has("sort_order"))
                            values.put("sortOrder", object.getInt("sort_order"));
                        try {
                            int foundIndex = updateidList.indexOf(values.getAsInteger("competition_id"));
                            if (foundIndex != -1) {
                                updateidList.remove(foundIndex);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        c = db.rawQuery("SELECT * FROM ComptitionsList WHERE competition_id ='" + values.getAsInteger("competition_id") + "'", null);
                        if (c.getCount() > 0) {
                            db.update("ComptitionsList", values, "competition_id =?", new String[]{values.getAsInteger("competition_id") + ""});
                        } else {
                            // addedMyExam is set only when a row is first inserted: available
                            // competitions start in the user's list. Updates keep whatever the
                            // user chose.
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
                    if (updateidList != null && updateidList.size() > 0) {
                        for (int i = 0; i < updateidList.size(); i++) {
                            db.execSQL("delete FROM ComptitionsList where competition_id = " + updateidList.get(i));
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
     * A null string or a missing "dates" key still returns true.
     */
    public boolean saveCategoryDatesIntoDB(String responseData, Context context) {
        boolean value = true;
        try {
            if (responseData != null) {
                JSONObject catObject = new JSONObject(responseData);
                if (catObject.has("dates")) {
                    JSONArray dates = new JSONArray(catObject.getString("dates"));
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
                    for (int index = 0; index < dates.length(); index++) {
                        JSONObject object = new JSONObject(dates.getString(index));
                        ContentValues values = new ContentValues();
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
                        // A quiz date row is identified by the pair quizId and qCId. Rows the
                        // server no longer sends are kept.
                        Cursor c = db.rawQuery("SELECT * FROM QuizDates WHERE quizId ='" + values.getAsInteger("quizId") + "'"
                                + " and qCId='" + values.getAsInteger("qCId") + "'", null);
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

    public boolean saveCompetitionDetails(String compationListData){
        boolean value = true;
        try {
            if (compationListData != null) {
                JSONObject catObject = new JSONObject(compationListData);
                // Nothing is written unless the response carries success true and a competition
                // array.
                if (catObject.has("success") && catObject.getBoolean("success") && catObject.has("competition")) {
                    JSONArray competition = new JSONArray(catObject.getString("competition"));
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
                    for (int index = 0; index < competition.length(); index++) {
                        JSONObject object = new JSONObject(competition.getString(index));
                        ContentValues values = new ContentValues();
                        values.put("competition_id", object.getInt("competition_id"));
                        values.put("name", object.getString("name"));
                        values.put("syllabus", object.getString("syllabus"));
                        values.put("features", object.getString("features"));
                        values.put("sections", object.getString("sections"));
                        values.put("cutoffs", object.getString("cutoff"));
                        values.put("examPatterns", object.getString("preparation"));
                        // Fetching details always puts the competition in the user's list, both on
                        // insert and on update.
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

    public void updateMainQuizCategoryStatus(int categoryID, String column){
        try{
            ContentValues values = new ContentValues();
           // qCId is written with the same id it is matched on, so only qcNew actually changes.
           values.put("qCId", categoryID);
            values.put("qcNew", 0);
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
            db.update("QuizCategories", values, "qCId =?", new String[]{categoryID+""});
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
