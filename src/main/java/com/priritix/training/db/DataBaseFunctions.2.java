package com.priritix.training.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.priritix.training.model.SelectQuiz;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method opens its own read-write connection to DB_PATH and closes it before returning.
 * Exceptions are printed and swallowed, so callers get a default value (0, -1, false, an empty
 * list or an empty object) instead of an error.
 */
public class DataBaseFunctions {
    /**
     * Read on every call, so assigning a new path redirects all later queries.
     */
    public static String DB_PATH = "/data/data/com.priritix.training/databases/btdb.sqlite";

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
            // An aggregate with no GROUP BY always yields one row. With no matching quiz the value
            // is NULL, which getInt reads as 0, matching the documented result.
            String getMaxQuizIDQuery = "SELECT max(quizId) from  QuizDates where qCId ="+catId;
            cursor = db.rawQuery(getMaxQuizIDQuery, null);
            // Returns on the single aggregate row.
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
        // Reached only when opening or querying fails.
        return 0;
    }

    public int getMyJobCount() {
        int scount = 0;
        // getCount runs the query and counts the matching rows.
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
     * Returns the largest value of the given column, or 0 when the table is empty or the query
     * fails.
     */
    public int getMaxModifiedTime(String tableName, String timeColoumnName) {
        int maxModifiedTime = 0;
        Cursor cursor;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            // Both names are spliced into the SQL text unquoted, so they must be plain table and
            // column identifiers.
            String getMaxModifiedTimeQuery = "SELECT max(" + timeColoumnName + ") from  " + tableName;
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
     * Same as getMaxModifiedTime, limited to rows whose competition_id matches.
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
     * quiz is a complete SQL statement. Its result columns must follow the QuizDates layout,
     * because fields are read by position from 1 to 21, with 7 and 20 skipped. Returns an empty
     * list when nothing matches or on error.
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

                        // Language 1 takes its title from column 3, any other language from column
                        // 5.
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
                        // A qTaken value of 3 makes the entry start expanded; otherwise isExpand
                        // keeps the SelectQuiz default.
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
     * Never returns null. With no matching row the fresh SelectQuiz comes back unfilled, and if
     * several rows match, the last one's values win.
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
     * Upserts each entry of "quizzes" into Quiz, keyed on quizQuesId, with every row stamped with
     * the given quizId. Returns false for null input or any parse or database error. Rows written
     * before a failure stay written, because each row opens, writes and closes the database on its
     * own. Returns true when "quizzes" is absent.
     */
    public boolean saveCategoryQuizDataIntoDB(String responseData, Context mContext, int quizId) {
        boolean isQuizSave = false;
        if (responseData != null) {
            Cursor cursor1;
            JSONObject jsonObj;
            jsonObj = null;
            JSONArray jsonObjRes;

            SQLiteDatabase db;
            try {
                jsonObj = new JSONObject(responseData);
                if (jsonObj.has("quizzes")) {
                    jsonObjRes = new JSONArray(
                            jsonObj.getString("quizzes"));
                    for (int i = 0; i < jsonObjRes.length(); i++) {
                        JSONObject m = new JSONObject(
                                jsonObjRes.getString(i));
                        ContentValues values = new ContentValues();

                        values.put("quizId", quizId);
                        values.put("quizQuesId", m.getInt("quiz_question_id"));
                        // question_type_id wins over quiz_type_id. If neither is present, getInt
                        // throws and the method returns false.
                        if (m.has("question_type_id")) {
                            values.put("quizQTypeId", m.getInt("question_type_id"));
                        } else {
                            values.put("quizQTypeId", m.getInt("quiz_type_id"));
                        }
                        values.put("languageId", m.getInt("language_id"));

                        // Language 1 fills the plain text columns and any other language the
                        // h-prefixed ones. An update therefore leaves the other language's text in
                        // place.
                        if (values.getAsInteger("languageId") == 1) {
                            values.put("question", m.getString("question"));
                            values.put("option1", m.getString("option1"));
                            values.put("option2", m.getString("option2"));
                            values.put("option3", m.getString("option3"));
                            values.put("option4", m.getString("option4"));
                            values.put("option5", m.getString("option5"));
                            values.put("explanation", m.getString("explanation"));

                        } else {
                            values.put("hQuestion", m.getString("question"));
                            values.put("hOption1", m.getString("option1"));
                            values.put("hOption2", m.getString("option2"));
                            values.put("hOption3", m.getString("option3"));
                            values.put("hOption4", m.getString("option4"));
                            values.put("hOption5", m.getString("option5"));
                            values.put("hExplanation", m.getString("explanation"));

                        }
                        values.put("answer", m.getInt("answer"));
                        values.put("comment", m.getString("comment"));


                        values.put("level", m.getInt("level"));
                        values.put("idealTime", m.getInt("ideal_time"));
                        values.put("qOptional", m.getInt("optional"));
                        values.put("attempted", m.getInt("attempted"));
                        values.put("correct", m.getInt("correct"));
                        values.put("qOrder", m.getInt("sort_order"));
                        values.put("image", m.getString("image"));
                        values.put("image1", m.getString("image1"));
                        values.put("image2", m.getString("image2"));
                        values.put("image3", m.getString("image3"));
                        values.put("image4", m.getString("image4"));
                        values.put("image5", m.getString("image5"));
                        values.put("imageExp", m.getString("image_exp"));


                        db = SQLiteDatabase.openDatabase(DB_PATH,
                                null, SQLiteDatabase.OPEN_READWRITE);
                        // Existence check decides update or insert; the update writes only the
                        // columns put above.
                        String nquizQuesQuery = "SELECT * FROM Quiz WHERE quizQuesId ='" + values.getAsInteger("quizQuesId") + "'";
                        cursor1 = db.rawQuery(nquizQuesQuery, null);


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
     * Syncs QuizTypes from the "categories" array. Existing type ids are collected first, and each
     * id that comes back in a language-1 entry is struck from that list. Entries in other
     * languages are never written. Returns false when "categories" is absent or on any error.
     */
    public boolean saveQuestionTypeData(String responseData) {
        try {

            Cursor cursor;
            ArrayList<Integer> arrNValue = null;
            JSONObject jsonObj;
            jsonObj = new JSONObject(responseData);
            SQLiteDatabase db;
            JSONArray jsonObjRes;

            if (jsonObj.has("categories")) {
                jsonObjRes = new JSONArray(jsonObj.getString("categories"));

                db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                arrNValue = new ArrayList<Integer>();
                cursor = db.rawQuery("SELECT quizTypeId FROM QuizTypes", null);
                while (cursor.moveToNext()) {
                    arrNValue.add(cursor.getInt(0));
                }
                for (int i = 0; i < jsonObjRes.length(); i++) {
                    JSONObject m = new JSONObject(jsonObjRes.getString(i));
                    ContentValues values = new ContentValues();
                    values.put("quizTypeId", m.getInt("question_type_id"));
                    values.put("qtLanguageId", m.getInt("language_id"));
                    if (m.has("question")) {
                        values.put("question", m.getInt("question"));
                    }
                    if (m.has("section_id")) {
                        values.put("sectionId", m.getInt("section_id"));
                    }

                    if (values.getAsInteger("qtLanguageId") == 1) {
                        values.put("qtName", m.getString("name"));
                        try {
                            // v is an int, so remove drops the element at that position rather
                            // than searching for a matching Integer value.
                            int v = arrNValue.indexOf(values.getAsInteger("quizTypeId"));
                            if (v != -1) {
                                arrNValue.remove(v);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String nquizQuesQuery = "SELECT question FROM QuizTypes WHERE quizTypeId ='" + values.getAsInteger("quizTypeId") + "'";
                        cursor = db.rawQuery(nquizQuesQuery, null);

                        if (cursor.getCount() > 0) {
                            int nValue;
                            while (cursor.moveToNext()) {
                                nValue = cursor.getInt(0);

                                // isNew is set only when the payload carries "question" and it
                                // differs from the stored value; Integer != int unboxes, so this
                                // compares values.
                                if (values.containsKey("question")) {
                                    if (values.getAsInteger("question") != nValue) {
                                        values.put("isNew", 1);
                                    }
                                }
                            }
                            db.update("QuizTypes", values, "quizTypeId =?",
                                    new String[]{values.getAsInteger("quizTypeId") + ""});

                        } else {
                            // A type not yet stored is always flagged new.
                            values.put("isNew", 1);
                            db.insert("QuizTypes", null, values);
                        }

                    }
                    if (arrNValue != null && arrNValue.size() > 0) {
                        for (int j = 0; j < arrNValue.size(); j++) {
                            String arr2 = "delete FROM QuizTypes where quizTypeId = " + arrNValue.get(j);
                            db.execSQL(arr2);
                        }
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
     * Inserts the values as given; a failed insert is only printed.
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
     * Updates only an existing Notification row whose nId matches; no row is inserted. values must
     * contain nId, which is also written back unchanged.
     */
    public void ChangeNotifStatus(ContentValues values) {
        SQLiteDatabase db;
        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String nquizQuesQuery = "SELECT * FROM Notification WHERE nId ='" + values.getAsInteger("nId") + "'";
            cursor = db.rawQuery(nquizQuesQuery, null);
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
     * Same pattern as ChangeNotifStatus, for News rows keyed by news_id.
     */
    public void ChangeJobStatus(ContentValues values) {
        SQLiteDatabase db;
        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String nquizQuesQuery = "SELECT * FROM News WHERE news_id ='" + values.getAsInteger("news_id") + "'";
            cursor = db.rawQuery(nquizQuesQuery, null);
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
     * Same pattern, for Quiz rows keyed by quizQuesId; unknown questions are left alone.
     */
    public void saveQuizNewStatus(ContentValues values) {
        SQLiteDatabase db;
        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String nquizQuesQuery = "SELECT * FROM Quiz WHERE quizQuesId ='" + values.getAsInteger("quizQuesId") + "'";
            cursor = db.rawQuery(nquizQuesQuery, null);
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
     * Returns -1 when the quiz has no row or the query fails. If several rows match, the last
     * one's score is returned.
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
                while (cursor1.moveToNext()) {

                    // getLong drops any fraction before widening to float, so a stored 7.5 returns
                    // 7.0.
                    score = cursor1.getLong(0);
                }
            }

            db.close();
            cursor1.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return score;
    }
}
