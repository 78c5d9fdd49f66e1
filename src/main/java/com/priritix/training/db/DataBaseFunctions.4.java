package com.priritix.training.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;
import com.priritix.training.model.News;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.model.TopScore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method opens its own read-write connection to the file at DB_PATH and closes it before
 * returning. Exceptions are printed and swallowed, so callers get empty lists, default objects or
 * false rather than an error.
 */
public class DataBaseFunctions {
    /**
     * Flag 0 passed to openDatabase is OPEN_READWRITE without CREATE_IF_NECESSARY, so the file
     * must already exist at this path or every method falls into its catch block.
     */
    public static String DB_PATH = "/data/data/com.priritix.training/databases/btdb.sqlite";
    /**
     * Builds one TopScore per question type in the quiz, holding the percentage of answered
     * questions of that type that were answered correctly.
     */
    public ArrayList<TopScore> getStrengthData(int quizTestId){
        ArrayList<TopScore> topScoreArrayList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
            String TABLE_NAME = "Quiz";
            // DISTINCT makes each question type appear once, so the loop below produces one entry
            // per type.
            Cursor cursor = sqLiteDatabase.rawQuery("select distinct quizQTypeId from "+TABLE_NAME+" where  QuizId="+quizTestId, null);
            ArrayList<Integer> qTypeIds = new ArrayList<>();
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    qTypeIds.add(cursor.getInt(0));
                }
            }

            if(qTypeIds != null && qTypeIds.size() >0){
                for (int i=0;i< qTypeIds.size();i++){
                    // Percentage of correct answers per question type
                    cursor = sqLiteDatabase.rawQuery("SELECT qtname TagName,sum(case when MyAnswer <>"+0+" and  MyAnswer=Answer then 1 else 0 end )*100/"+
                            "sum(case when MyAnswer<>'' then 1 else 0 end)  value FROM "+TABLE_NAME+" JOIN QuizTypes  ON quizTypeId =quizQTypeId where QuizId="+quizTestId+" and quizQTypeId="+qTypeIds.get(i),null);
                    // An aggregate without GROUP BY always returns exactly one row, so each type
                    // adds exactly one TopScore.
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
     * Writes attempted, correct and comment onto every Quiz row with this quizQuesId. If no row
     * matches, nothing changes and no row is inserted.
     */
    public void updateQuizData(int quizQuesId,int attempted, int correct, int comment){
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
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
     * Upserts each item of the "news" array into News, keyed on news_id. If the key is absent
     * nothing happens. A missing field in any item throws, which stops the remaining items, while
     * rows already written stay, since there is no transaction.
     */
    public void saveAllJobsDataIntoDB(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("news")){
                JSONArray jsonArrayNews = new JSONArray(jsonObject.getString("news"));
                SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
                String TABLE_NAME = "News";
                for (int i = 0; i < jsonArrayNews.length(); i++) {
                    JSONObject newsObj = new JSONObject(jsonArrayNews.getString(i));
                    ContentValues values = new ContentValues();
                    // Several JSON names differ from column names: "comment" goes to comments,
                    // "date_published" to date_publish, and the integer "date_added" to
                    // date_modified.
                    values.put("news_id", newsObj.getInt("news_id"));
                    values.put("comments", newsObj.getInt("comment"));
                    values.put("date_end", newsObj.getString("date_end"));
                    values.put("title", newsObj.getString("title"));
                    values.put("description", newsObj.getString("description"));
                    values.put("date_publish", newsObj.getString("date_published"));
                    values.put("date_modified", newsObj.getInt("date_added"));
                    Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + "news_id" + " ='" + values.getAsInteger("news_id") + "'", null);

                    // update only touches the columns present in values, so locally held columns
                    // such as my_news keep their value when the server copy is refreshed.
                    if (cursor.getCount() > 0) {
                        sqLiteDatabase.update(TABLE_NAME, values, "news_id =?", new String[]{"" + values.getAsInteger("news_id")});
                    } else {
                        sqLiteDatabase.insert(TABLE_NAME, null, values);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type 1 selects my_news rows, 2 other news whose date_end is after today, 3 other news whose
     * date_end is before today, and 4 rows with news_type 3.
     */
    public ArrayList<News> getnewsData(int type) {
        ArrayList<News> newsList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
            String TABLE_NAME = "News";
            String SQLiteQuery  = "";

            // yyyy-MM-dd strings sort lexically in date order, so the text comparison against
            // date_end works only while date_end uses the same format. A row ending today matches
            // neither type 2 nor type 3.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            String currentTimeStamp = sdf.format(new Date());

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
     * values must carry news_id. It updates the matching row, or inserts values as a new row when
     * none exists.
     */
    public void ChangeNewsUpdate(ContentValues values){

        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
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
     * Update only. An unknown article_id changes nothing and inserts nothing.
     */
    public void updateArticlesStatus(ContentValues values) {
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
            String TABLE_NAME = "Articles";
            sqLiteDatabase.update(TABLE_NAME, values, "article_id =?", new String[]{"" + values.getAsInteger("article_id")});
            // Closing the database connection
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * isChecked is stored as addedMyExam. getMyExam and getMyAddedExam list only rows where it
     * equals 1.
     */
    public void changeStatusOfMyExam(int id, int isChecked,String sections,String features,String syllabus) {
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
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
     * my_exam does not filter the query. It is only copied into each item's catType.
     */
    public ArrayList<CategoryList> getMyAddedExam(int my_exam) {
        ArrayList<CategoryList> myQListArrayList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
            String TABLE_NAME = "ComptitionsList";
            String SQLiteQuery = "SELECT * FROM "+TABLE_NAME+" where "+"addedMyExam"+" = 1" +" order by "+"sortOrder"+" ASC";
            Cursor cursor = sqLiteDatabase.rawQuery(SQLiteQuery, null);
            while (cursor.moveToNext()) {
                CategoryList categoryObject = new CategoryList();

                // Setting the retrieved data into CategoryList object
                categoryObject.setqCId(cursor.getInt(0));
                categoryObject.setqCTitle(cursor.getString(1));
                // Column 5 is read here as isMyList and, in getMyExam, as isEnable. Column 15 is
                // the image URL in both.
                categoryObject.setIsMyList(cursor.getInt(5));
                categoryObject.setCatImgUrl(cursor.getString(15));
                categoryObject.setCatType(my_exam);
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
    public ArrayList<Competition> getMyExam() {
        ArrayList<Competition> competitionArrayList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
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
                // The unread count is the number of this competition's tests whose
                // test_taken_status is not 3.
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
     * If no row matches, a Competition with default field values is returned. If several match,
     * the last one read wins.
     */
    public Competition getMyCompetitionDetails(int id) {
        Competition competition_item = new Competition();
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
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
     * Returns false only when an exception occurs. A missing "tests" key still returns true with
     * nothing written.
     */
    public boolean saveCompetitionData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("tests")) {
                SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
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
                    // The JSON "date_modified" is stored in the date_added column, and
                    // "description", "instruction", "reason" and "sections" go to test_-prefixed
                    // columns.
                    values.put("date_added", quiz.getString("date_modified"));
                    values.put("date_published", quiz.getString("date_published"));
                    values.put("title", quiz.getString("title"));
                    values.put("test_description", quiz.getString("description"));
                    values.put("test_instruction", quiz.getString("instruction"));
                    values.put("test_reason", quiz.getString("reason"));
                    values.put("test_sections", quiz.getString("sections"));
                    Cursor cursor7 = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + "test_id" + " ='" + values.getAsInteger("test_id") + "'", null);
                    if (cursor7.getCount() > 0) {
                        sqLiteDatabase.update(TABLE_NAME, values, "test_id" + "=?", new String[]{"" + values.getAsInteger("test_id")});
                    } else {
                        // price is set only on insert, so refreshing an existing test leaves its
                        // stored price unchanged.
                        values.put("price",quiz.getInt("price"));
                        sqLiteDatabase.insert(TABLE_NAME, null, values);
                    }
                    cursor7.close();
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
     * The caller's query must return CompetitionTests columns in table order, at least 25 of them,
     * because positions up to 24 are read.
     */
    public ArrayList<SelectQuiz>  getCompetitionTestList(String SQLiteQuery) {
        ArrayList<SelectQuiz> selectQuizArrayList = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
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
     * Returns a default SelectQuiz when test_id has no row. The finally block closes the cursor
     * and the connection even when a read throws.
     */
    public SelectQuiz getTestQuestionDataDB(int test_id) {
        SelectQuiz selectQuizObject = new SelectQuiz();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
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
     * Returns true once a non-null result parses, even if "test_questions" is absent. Returns
     * false for a null result or any exception. Rows written before a failure remain.
     */
    public boolean saveTestQuestionsIntoDB(String result, int quizIdComing) {
        boolean isTestQuestionSaved=false;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("test_questions")) {
                    String TABLE_NAME = "TestQuestion";
                    JSONArray jsonArrayQuestions = new JSONArray(jsonObject.getString("test_questions"));
                    for (int j = 0; j < jsonArrayQuestions.length(); j++) {
                        JSONObject question = new JSONObject(jsonArrayQuestions.getString(j));
                        ContentValues values3 = new ContentValues();
                        // testId comes from the caller, not from the JSON.
                        values3.put("testId", quizIdComing);
                        values3.put("quizQuesId", question.getInt("question_id"));
                        // question_type_id takes precedence, with quiz_type_id as the fallback. If
                        // neither is present, getInt throws and the loop stops.
                        if(question.has("question_type_id")){
                            values3.put("quizQTypeId", question.getInt("question_type_id"));
                        }else{
                            values3.put("quizQTypeId", question.getInt("quiz_type_id"));
                        }
                        values3.put("languageId", question.getInt("language_id"));
                        // Language 1 fills the plain text columns and any other language fills the
                        // h-prefixed ones. Because update leaves absent columns alone, a question
                        // saved once per language keeps both texts in one row.
                        if (values3.getAsInteger("languageId") == 1) {
                            values3.put("question", question.getString("question"));
                            values3.put("option1", question.getString("option1"));
                            values3.put("option2", question.getString("option2"));
                            values3.put("option3", question.getString("option3"));
                            values3.put("option4", question.getString("option4"));
                            values3.put("option5", question.getString("option5"));
                            values3.put("explanation", question.getString("explanation"));
                        } else {
                            values3.put("hQuestion", question.getString("question"));
                            values3.put("hOption1", question.getString("option1"));
                            values3.put("hOption2", question.getString("option2"));
                            values3.put("hOption3", question.getString("option3"));
                            values3.put("hOption4", question.getString("option4"));
                            values3.put("hOption5", question.getString("option5"));
                            values3.put("hExplanation", question.getString("explanation"));
                        }
                        values3.put("answer", question.getInt("answer"));
                        values3.put("comment", question.getString("comment"));
                        values3.put("level", question.getInt("level"));
                        values3.put("idealTime", question.getInt("ideal_time"));
                        values3.put("qOptional", question.getInt("optional"));
                        values3.put("attempted", question.getInt("attempted"));
                        values3.put("correct", question.getInt("correct"));
                        values3.put("qOrder", question.getInt("sort_order"));
                        values3.put("image", question.getString("image"));
                        values3.put("image1", question.getString("image1"));
                        values3.put("image2", question.getString("image2"));
                        values3.put("image3", question.getString("image3"));
                        values3.put("image4", question.getString("image4"));
                        values3.put("image5", question.getString("image5"));
                        values3.put("imageExp", question.getString("image_exp"));
                        // sectionId is written only when present, so an update without it keeps
                        // the stored section.
                        if (question.has("section_id")) {
                            values3.put("sectionId", question.getInt("section_id"));
                        }
                        // The upsert is keyed on quizQuesId alone. A question that appears in two
                        // tests shares one row, whose testId becomes that of the latest save.
                        Cursor cursor7 = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + "quizQuesId" + " ='" + values3.getAsInteger("quizQuesId") + "'", null);
                        if (cursor7.getCount() > 0) {
                            sqLiteDatabase.update(TABLE_NAME, values3, "quizQuesId" + "=?", new String[]{"" + values3.getAsInteger("quizQuesId")});
                        } else {
                            sqLiteDatabase.insert(TABLE_NAME, null, values3);
                        }
                        cursor7.close();
                    }
                }
                // Set only after every question has been written without an exception.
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
}
