package com.priritix.training.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;
import com.priritix.training.model.MainCategories;
import com.priritix.training.model.SectionData;
import com.priritix.training.model.SectionPerformData;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every method opens its own read-write connection to DB_PATH and closes it before returning.
 * Errors are printed rather than thrown, so callers get an empty list, false, 0 or an empty string
 * instead of an exception.
 */
public class DataBaseFunctions {
    public static String DB_PATH = "/data/data/com.priritix.training/databases/btdb.sqlite";

    /**
     * Fills in performance data on each element of the passed list in place and returns nothing.
     * If one section's query fails, that section keeps whatever data it had before and the loop
     * moves on to the next section.
     */
    public void getTestPerformanceOfSections(int tId, ArrayList<SectionData> sections) {
        SQLiteDatabase db;
        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

            for (int i = 0; i < sections.size(); i++) {
                SectionPerformData sectionPerformData = new SectionPerformData();
                // The try block is per section, so a failure in one section does not stop the
                // sections after it.
                try {
                    String query = "SELECT answer,myAnswer FROM TestQuestion WHERE testId =" + tId + " and sectionId =" + sections.get(i).getSectionId() + " Order by qOrder ASC";
                    cursor = db.rawQuery(query, null);
                    // The total counts every question in the section, including skipped ones, so
                    // it can be larger than the number of attempts.
                    sectionPerformData.setTotalQs(cursor.getCount());
                    double score = 0.0;
                    int correctQ = 0;
                    int yourAttempts = 0;
                    while (cursor.moveToNext()) {
                        int answer = cursor.getInt(0);
                        int myAnswer = cursor.getInt(1);
                        // an answer of 0 means the question was skipped
                        if (myAnswer != 0) {
                            if (answer == myAnswer) {
                                correctQ = correctQ + 1;
                                score = score + 1;
                            } else {
                                // Each wrong attempt costs a quarter mark. Example: 7 right and 3
                                // wrong gives 7 - 0.75 = 6.25.
                                score = score - 0.25;
                            }
                            yourAttempts = yourAttempts + 1;
                        }
                    }
                    sectionPerformData.setCorrect(correctQ);
                    sectionPerformData.setYourAttempt(yourAttempts);
                    sectionPerformData.setScore(score);
                    // With no attempts this is 0.0 / 0 in double arithmetic, which gives NaN
                    // rather than throwing. Example: 7 correct out of 10 attempts gives 70.0.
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
     * Returns child categories of qCategory whose addedMyList equals isCustom, excluding type 5,
     * in qCOrder order.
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
                // Columns are read by position from SELECT *, so this depends on the column order
                // of QuizCategories. Indexes 1, 7 and 10 are not read.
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
                // A qCategory of 0 means top-level categories. Their badge counts child categories
                // flagged qcNew = 1 under the same addedMyList value. Below the top level, the
                // badge counts read articles for type 4 and QuizDates rows with qTaken 3 for every
                // other type.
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
     * The training entry (id 0, type 1) is always present. The survey entry (id 1, type 8) is
     * added only when at least one survey exists, so the result holds one or two items.
     */
    public ArrayList<MainCategories> fetchMainCategoriesData() {
        ArrayList<MainCategories> mainCategories = new ArrayList<>();

        for (int i = 0; i < 2; i++) {
            MainCategories mainCat = new MainCategories();
            mainCat.setCatId(i);
            if (mainCat.getCatId() == 0) {
                mainCat.setCatTitle("Training Name");
                mainCat.setCatList(getSubjectList(0, 0));
                mainCat.setCatType(1);
            } else if (mainCat.getCatId() == 1) {
                mainCat.setCatTitle("Survey");
                mainCat.setCatList(getSurveyListFromDB());
                if (mainCat.getCatList() != null && mainCat.getCatList().size() > 0) {
                    mainCat.setCatType(8);
                } else {
                    mainCat = null;
                }
            }
            if (mainCat != null)
                mainCategories.add(mainCat);
        }
        return mainCategories;
    }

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
     * Builds the list in order: all type 3 categories, then only the first type 5 category if
     * there is one, then a built-in type 6 entry with an empty image URL. Step 0 replaces the
     * initial list rather than appending to it.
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
                // Unlike getSubjectList, this counts QuizDates rows whose qTaken is not 3.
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

            query = "SELECT qCId, qCTitle, addedMyList FROM QuizCategories where parentId = " + parentId + " and qCType  != 5 order by qCOrder ASC";

            cursor = db.rawQuery(query, null);

            while (cursor.moveToNext()) {
                Competition filter = new Competition();
                filter.setCompetition_id(cursor.getInt(0));
                filter.setName(cursor.getString(1));
                // The flag is inverted: an addedMyList of 0 is reported as enabled (1), and any
                // other value as disabled (0).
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

    /**
     * Stores isEnable into addedMyList exactly as given. getFilterCategory reads this column back
     * inverted, so a caller passing its isEnable straight through flips the meaning.
     */
    public void updateMyCategoryList(int catId, int isEnable) {
        SQLiteDatabase db;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            String query = "update QuizCategories set addedMyList='" + isEnable + "' where qCId = " + catId;
            db.execSQL(query);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns each distinct four-digit year once, newest dates first. Type 4 reads from Articles
     * and every other type reads from QuizDates.
     */
    public ArrayList<String> getYearValues(int catId, int catType) {
        ArrayList<String> yearList = new ArrayList<>();
        SQLiteDatabase db;
        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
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

    /**
     * Returns true if any QuizMonth row for this month and category has column 3 equal to 1. It
     * returns false when no row exists or the query fails.
     */
    public boolean checkMonthDataAvailable(String dateTime, int qCId) {
        SQLiteDatabase db;
        Cursor cursor;
        boolean isAvailable = false;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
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

    /**
     * Works as an upsert: an existing month/category row gets downloadStatus 1, otherwise a new
     * row is inserted with the current time in epoch milliseconds. dateTime is bound as a
     * parameter in both the check and the update.
     */
    public void updateQuizDownloadStatus(String dateTime, int qCId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            cursor = db.rawQuery("SELECT * from QuizMonth where monthYear = ? and categoryId=" + qCId, new String[]{dateTime});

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
            String query = "update Notification set isNew ='" + isNew + "' where nId = " + nId;
            db.execSQL(query);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Titles come back newest first by nDateTime. sId is selected but not returned.
     */
    public ArrayList<String> getSearchHistory(int catId, int catType) {
        ArrayList<String> yearList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            cursor = db.rawQuery("SELECT sId, sTitle FROM SearchHistory where catId = " + catId + " and catType =" + catType + " order by nDateTime DESC", null);
            while (cursor.moveToNext()) {
                yearList.add((cursor.getString(1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
            if (cursor != null)
                cursor.close();
        }
        return yearList;
    }

    /**
     * A title already saved for this catId/catType pair is not inserted again. Its nDateTime is
     * not refreshed either, so it keeps its original place in getSearchHistory.
     */
    public void saveSearchData(int catId, int catType, String searchData) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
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
            String query = "delete FROM SearchHistory where catId = " + catId + " and catType =" + catType;
            db.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * Returns an empty string when no row matches. If several rows match, the last one read wins.
     * A NULL description comes back as null.
     */
    public String getCategoriesDescription(int qCId) {
        SQLiteDatabase db;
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

    /**
     * Counts notifications with isNew = 1. updateNotificationStatus is what changes that flag.
     */
    public int getUpdatesCount() {
        SQLiteDatabase db;
        Cursor cursor;
        int count = 0;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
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
}
