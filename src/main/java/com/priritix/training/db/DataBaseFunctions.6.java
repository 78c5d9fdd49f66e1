package com.priritix.training.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.priritix.training.MyGkApplication;
import com.priritix.training.model.MustRead;
import com.priritix.training.model.QuestionList;
import com.priritix.training.model.SubMonthItem;
import com.priritix.training.model.SubscriptionItem;
import com.priritix.training.model.TopScore;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class contains all database related methods
 * 
 **/

public class DataBaseFunctions {

    /**
     * Returns the months that have tests for the competition and no recorded purchase. With no
     * tests the list is empty. On an error, the months accepted so far are returned.
     */
    public ArrayList<SubMonthItem> getMonthOfTest(int compId) {
        SQLiteDatabase database = null;
        Cursor c9 = null;
        ArrayList<SubMonthItem> hs = new ArrayList<SubMonthItem>();
        ArrayList<SubMonthItem> hs1 = new ArrayList<SubMonthItem>();
        try {
            database = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);

            // Each distinct month of a test's date_added comes back as a two-digit month, a dash
            // and the four-digit year. This text is the key shared with
            // UserSubscription.purchaseMonth and with the price updates.
            c9 = database.rawQuery("SELECT distinct strftime('%m-%Y', date_added) from CompetitionTests where competition_id= '" + compId + "'", null);

            while (c9.moveToNext()) {
                SubMonthItem model = new SubMonthItem();
                model.setMonth(c9.getString(0));
                hs1.add(model);
            }
            // keep only the months that have not been purchased yet
            for (int i = 0; i < hs1.size(); i++) {
                // A month is kept only when UserSubscription has no row for this competition with
                // exactly that month text. So purchaseMonth must be stored in the same "MM-YYYY"
                // form that strftime produced above.
                c9 = database.rawQuery("Select *from  UserSubscription  where competitionId=" + compId + " and purchaseMonth=?", new String[]{String.valueOf(hs1.get(i).getMonth())});
                if (c9.getCount() == 0) {
                    hs.add(hs1.get(i));
                }
            }

            if (database != null) {
                database.close();
            }
            if (c9 != null) {
                c9.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hs;
    }

    /**
     * This method work is to get data for must read articles from database
     *
     * @param selectQuery must read articles query
     * @return hs_quizCat
     */
    public ArrayList<MustRead> getExamMustReadDataFromDB(String selectQuery,
            int articleType) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<MustRead> hs_quizCat = new ArrayList<MustRead>();
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);

            if (db != null) {
                cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        MustRead quiz = new MustRead();
                        quiz.setArticleId(cursor.getInt(0));
                        quiz.setCompetitionId(cursor.getInt(1));
                        quiz.setTitle(cursor.getString(2));
                        quiz.setComment(cursor.getInt(3));
                        quiz.setDescription(cursor.getString(4));
                        quiz.sethTitle(cursor.getString(5));
                        quiz.sethDescription(cursor.getString(6));
                        // Column 7 is not read. The caller's selectQuery must return at least 12
                        // columns in this order.
                        quiz.setPublishedDate(cursor.getString(8));
                        quiz.setIsMyDiscussion(cursor.getInt(9));
                        quiz.setIsMyFavorites(cursor.getInt(10));
                        quiz.setIsRead(cursor.getInt(11));
                        // articleType comes from the caller, not from the row.
                        quiz.setArticleType(articleType);
                        hs_quizCat.add(quiz);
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
        return hs_quizCat;
    }

    /**
     * * This method work is to update must read articles status from database
     *
     * @param quizId  article id
     * @param isRead
     * @param isFav   favorites status; above 2 the discussion status is updated instead
     * @param isDis   isMyDiscussion status
     * @param tableName
     */
    public void updateMustReadArticleStatus(int quizId, int isRead, int isFav,
            int isDis, String tableName) {

        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);
            // An isFav above 2 is a switch, not a favorites value. That branch writes isRead and
            // isMyDiscussion and leaves isMyFavorites alone. The other branch writes isRead and
            // isMyFavorites and ignores isDis.
            if (isFav > 2 ) {
                String updateRecord = "update "+tableName+" set isRead ='" + isRead
                        + "', isMyDiscussion='" + isDis
                        + "' where article_id = " + quizId;
                db.execSQL(updateRecord);
            } else {
                String updateRecord = "update "+tableName+" set isRead ='" + isRead
                        + "', isMyFavorites ='" + isFav
                        + "' where article_id = " + quizId;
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
     * @param quizId article id
     * @param isDis   isMyDiscussion status
     * @param tableName
     */
    public void updateArticleNotificationStatus(int quizId, int isDis, String tableName) {

        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);

            String updateRecord = "update "+tableName+" set isMyDiscussion='" + isDis
                    + "' where article_id = " + quizId;
            db.execSQL(updateRecord);
            // The Articles row with the same id is flagged isNew, whatever tableName is.
            db.execSQL("update Articles set isNew='1' where article_id = " + quizId);

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     /**
     * This method work is to update the favorites status of an article and
     * store the time it was changed
     *
     * @param quizId article id
     * @param isFav favorites status
     * @param tableName
     */
    public void updateMustReadFavoritesStatus(int quizId, int isFav, String tableName) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);
            String updateRecord = "update "+tableName+" set isMyFavorites ='" + isFav
                    + "', favDateTime ='" + new Date().toString()
                    + "' where article_id = " + quizId;
            db.execSQL(updateRecord);

            if (db != null) {
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

     /**
      * Each method call opens its own connection to the database at this path.
      */
     public static String DB_PATH = "/data/data/com.priritix.training/databases/btdb.sqlite";

    /**
     * This method work is to get data from PreviousYearPapers table
     * @param sectionId competition id
     * @return ArrayList<MustRead>
     */
    public ArrayList<MustRead> getPreviousYearPapersDataFromDB(int sectionId) {
        SQLiteDatabase db = null;
        Cursor c = null;
        ArrayList<MustRead> hs_previousQuestions = new ArrayList<MustRead>();
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);
            if (db != null) {
                // Papers are listed newest first by date_added.
                c = db.rawQuery("SELECT * FROM PreviousYearPapers where competition_id = "
                                + sectionId + " order by date_added DESC", null);
                if (c.moveToFirst()) {
                    do {
                        MustRead mustRead = new MustRead();

                        mustRead.setArticleId(c.getInt(0));
                        mustRead.setCompetitionId(c.getInt(1));
                        mustRead.setTitle(c.getString(2));
                        mustRead.setDescription(c.getString(3));
                        // Columns 4 and 5 are not read.
                        mustRead.setIsDownloaded(c.getInt(6));
                        mustRead.setIsBookMarked(c.getInt(7));
                        mustRead.setBookMarkedPage(c.getInt(8));
                        hs_previousQuestions.add(mustRead);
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
        return hs_previousQuestions;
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
                // Only tests in the given section with test_taken_status 3 are listed, most
                // recently taken first.
                c = db.rawQuery("Select test_id, title from CompetitionTests where  competition_id = '"
                        + competitionId
                        + "' and section_id ="+ testSectionId +"  and test_taken_status = '3' ORDER BY test_taken_date_time DESC", null);
                if (c.moveToFirst()) {
                    do {
                        TopScore questionCat = new TopScore();
                        questionCat.setTestId(c.getInt(0));
                        questionCat.setName(c.getString(1));
                        list.add(questionCat);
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
  * Inserts a UserSubscription row for each month whose getSelected() is 1 and sets that month's
  * test prices to 0. Months are written one at a time with no transaction, so an error partway
  * leaves the earlier months written. A null item or a null month list does nothing.
  */
 public void updateSubscriptionStatus( SubscriptionItem item) {

        try {
            if(item!=null){
                ArrayList<SubMonthItem> hs =item.getSubMonthItemArrayList();
                if(hs!=null){
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null,
                            SQLiteDatabase.OPEN_READWRITE);

                    for(int i=0;i<hs.size();i++){
                        if(hs.get(i).getSelected() ==1){
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("competitionId", item.getCompetitionId());
                            contentValues.put("purchaseMonth", hs.get(i).getMonth());
                            if(MyGkApplication.user_id !=null){
                                // customerId falls back to 0 when no user is set. A non-numeric
                                // user_id makes Integer.valueOf throw, which ends the loop.
                                contentValues.put("customerId", Integer.valueOf(MyGkApplication.user_id));
                            }else {
                                contentValues.put("customerId", 0);

                            }
                            contentValues.put("subscriptionId", item.getSubscriptionId());
                            db.insert("UserSubscription", null, contentValues);
                            // tests of a purchased month become free
                            db.execSQL("update CompetitionTests set price=0 where strftime('%m-%Y',date_added)=? and competition_id = "+ item.getCompetitionId(), new Object[]{hs.get(i).getMonth()});
                        }

                    }


                    db.close();
                }
            }



        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
 /**
  * Applies price 0 to the tests of every month already stored in UserSubscription for this
  * competition.
  */
 public void updateCompetitionSubscription(int competitionId) {
        SQLiteDatabase db = null;
    try {
        db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor c = db.rawQuery("Select *from  UserSubscription  where competitionId=" + competitionId, null);
        while (c.moveToNext()) {
            // Column 2 of UserSubscription is read as the purchase month, so this depends on that
            // table's column order. Running it again only sets the same prices to 0.
            db.execSQL("update CompetitionTests set price=0 where strftime('%m-%Y',date_added)=? and competition_id = "+ competitionId, new Object[]{c.getString(2)});
        }
        c.close();
        db.close();
    } catch (Exception ex) {
        ex.printStackTrace();
    }

}

  /**
   * Stores each subscription from the server history and makes the matching month's tests free.
   * Returns true once the whole loop has run, which includes the case where "success" is false or
   * absent and nothing is written. A parse or database error returns false, and rows from earlier
   * entries stay written.
   */
  public boolean saveMyPreviousSubscription(String jsonResponse) {
        SQLiteDatabase db = null;
        Cursor c = null;
        boolean saved = false;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            JSONObject jsonObj = new JSONObject(jsonResponse);
            if (jsonObj.has("success")) {
                boolean success = jsonObj.getBoolean("success");
                if (success && jsonObj.has("subscriptions_history")) {
                    JSONArray pagesPosts = new JSONArray(jsonObj.getString("subscriptions_history"));
                    for (int i = 0; i < pagesPosts.length(); i++) {
                        JSONObject jSubscription = new JSONObject(pagesPosts.getString(i));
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
                        // If date_start had no dash, no purchaseMonth was put. Then getAsString
                        // yields null and String.valueOf turns it into the text "null", which is
                        // used for the lookup and the price update.
                        String purchaseMonth = String.valueOf(contentValues.getAsString("purchaseMonth"));
                        c = db.rawQuery("Select *from  UserSubscription  where competitionId=" + contentValues.getAsInteger("competitionId") + " and purchaseMonth=?", new String[]{purchaseMonth});
                        // A competition and month pair already in UserSubscription is skipped, so
                        // saving the same history twice adds no rows.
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

  public ArrayList<QuestionList> getMyQuizFavoritesData(int favSectionid, int catId) {
        SQLiteDatabase db = null;

        ArrayList<QuestionList> questionListOBJ = new ArrayList<QuestionList>();

        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);

            Cursor cursor = null;

            // Only 1 (Quiz rows of category catId), 2 (TestQuestion) and 3 (SectionQuestions)
            // choose a query. Any other value leaves cursor null, so the loop throws, the
            // exception is caught and an empty list is returned.
            if (favSectionid == 1) {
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

                // Columns are read by fixed position. Column 0 and columns 25 to 32 are skipped.
                // Every table chosen above must hold the question fields at 1 to 24 and the images
                // at 33 to 39. For section 1, SELECT * places the QuizDates columns after the Quiz
                // ones.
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
                
                // yourAnswer is true only when the stored answer equals the user's stored answer.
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
        }

        return questionListOBJ;
    }

    /**
     * Returns true only when a UserSubscription row exists for the competition and month.
     * purchaseMonth must be in the "MM-YYYY" form used when storing. Any error gives false.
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

    public int getFeatureCommentCounter(int articleId, int featureType) {
        SQLiteDatabase db = null;
        Cursor c = null;
        int commentcounter = 0;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);

                // 6: cutoffs, 7: exam patterns, 8: syllabus
                if (db != null) {
                    // Only 6, 7 and 8 choose a column. Any other featureType leaves c null, the
                    // loop throws, and 0 is returned. Here articleId carries a competition id.
                    if(featureType==6){
                        c = db
                                .rawQuery(
                                        "SELECT comment_cutoffs FROM ComptitionsList WHERE competition_id ="
                                                + articleId, null);
                    }else if(featureType==7){
                        c = db
                                .rawQuery(
                                        "SELECT comment_exam_patterns FROM ComptitionsList WHERE competition_id ="
                                                + articleId, null);
                    }else if(featureType==8){
                        c = db
                                .rawQuery(
                                        "SELECT comment_syllabus FROM ComptitionsList WHERE competition_id ="
                                                + articleId, null);
                    }
                }

            // If more than one row matches, the last row's count is returned. With no row the
            // result stays 0.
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

    
     public void updateCommentCounter(int articleId, int featureType, int commentCounter) {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                if (db != null) {
                    // 5 and 15 update article tables by article_id, and 6 to 8 update a
                    // ComptitionsList column by competition_id. Any other featureType writes
                    // nothing. On success the connection is closed.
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

   
}
