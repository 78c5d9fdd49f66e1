/*
 * Manages the app's SQLite database file: on first run it copies a prebuilt database from the
 * app's assets into the database directory, and on later runs it opens the existing file and
 * changes its schema according to a version number the caller passes in. createDataBase is the
 * entry point. It uses checkDataBase to choose between copyDataBase and updateExistingDB.
 * updateExistingDB relies on checkTableExist, columnExistInTable and addNewColumnInTable to create
 * missing tables and add missing columns from paired name/definition arrays. The constructor
 * resets the static DB_PATH and DataBaseFunctions.DB_PATH from the context, so it has to run
 * before any file access. openDataBase keeps a read-write handle that close releases, and two
 * methods read a bundled competition list text asset into one string.
 */
package com.priritix.training.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * The schema comes from the copied asset plus updateExistingDB, so the SQLiteOpenHelper
 * create/upgrade callbacks are left empty.
 */
public class DataBaseHelper extends SQLiteOpenHelper
{
    //The Android's default system path of your application database.
    public static String DB_PATH = "/data/data/com.priritix.training/databases/";
    /**
     * Used both as the helper's database name and as the asset file name, so the copied asset and
     * the opened database are the same file.
     */
    private static String DB_NAME = "btdb.sqlite";
    /**
     * Set only by openDataBase and released in close; the other methods open and close their own
     * short-lived handles.
     */
    private SQLiteDatabase myDataBase;
    private final Context myContext;

    /**
     * Each CREATE_* string is run by updateExistingDB only when its table is missing
     * (ComptitionsList is the exception, being rebuilt outright in the oldest version block).
     */
    private String CREATE_COMPETITION_TABLE="CREATE TABLE ComptitionsList ( competition_id INTEGER PRIMARY KEY , name TEXT, status INTEGER NOT NULL  DEFAULT 0, sortOrder INTEGER NOT NULL  DEFAULT 0,sections TEXT, addedMyExam INTEGER NOT NULL  DEFAULT 0,features TEXT, syllabus TEXT, cutoffs TEXT, examPatterns TEXT, expireOn TEXT, updateAvailable INTEGER NOT NULL  DEFAULT 0, comment_syllabus INTEGER NOT NULL  DEFAULT 0, comment_cutoffs INTEGER NOT NULL  DEFAULT 0, comment_exam_patterns INTEGER NOT NULL  DEFAULT 0, image TEXT)";
    private  String CREATE_NEWS_TABLE="CREATE TABLE News ( news_id INTEGER PRIMARY KEY , title TEXT, short_description TEXT, description TEXT, date_end DATE, comments INTEGER NOT NULL  DEFAULT 0, my_news INTEGER NOT NULL  DEFAULT 0, my_discussion INTEGER NOT NULL  DEFAULT 0, my_new_discussion INTEGER NOT NULL  DEFAULT 0, nDateTime timestamp, news_type INTEGER NOT NULL  DEFAULT 0, date_publish DATE, date_modified INTEGER NOT NULL DEFAULT 0)";
    private String CREATE_TEST_TABLE="CREATE TABLE CompetitionTests ( test_id INTEGER PRIMARY KEY , competition_id INTEGER NOT NULL  DEFAULT 0, section_id INTEGER NOT NULL  DEFAULT 0, questions INTEGER NOT NULL  DEFAULT 0, price INTEGER NOT NULL  DEFAULT 0,ideal_score FLOAT NOT NULL  DEFAULT (0), ideal_time INTEGER NOT NULL  DEFAULT 0,max_time INTEGER NOT NULL  DEFAULT 0,average_time FLOAT NOT NULL  DEFAULT (0),average_score FLOAT NOT NULL  DEFAULT (0),date_added DATE,date_published FLOAT NOT NULL  DEFAULT (0),title TEXT, test_description TEXT, test_taken_status INTEGER NOT NULL  DEFAULT 0, test_score FLOAT NOT NULL  DEFAULT (0), test_taken_time FLOAT NOT NULL  DEFAULT (0), test_best_score FLOAT NOT NULL  DEFAULT (0), test_best_time FLOAT NOT NULL  DEFAULT (0), test_instruction TEXT, test_reason TEXT, test_sections TEXT, test_taken_date_time DATE, your_rank INTEGER NOT NULL  DEFAULT 0, total_test_taken_count INTEGER NOT NULL  DEFAULT 0)";
    private   String CREATE_TEST_QUESTION_TABLE="CREATE TABLE TestQuestion (testQIndexId integer PRIMARY KEY AUTOINCREMENT ,testId integer, quizQuesId integer, quizQTypeId integer DEFAULT (0) ,languageId integer, question varchar, option1 varchar, option2 varchar, option3 varchar, option4 varchar, option5 varchar, explanation varchar,hQuestion varchar, hOption1 varchar, hOption2 varchar, hOption3 varchar, hOption4 varchar, hOption5 varchar, hExplanation varchar, comment integer DEFAULT (0), isFavorite boolean DEFAULT (0), isMyDiscussion boolean DEFAULT (0), isNewComment boolean DEFAULT (0), answer integer DEFAULT (0) ,myAnswer integer DEFAULT (0), favDateTime TEXT, qOptional INTEGER DEFAULT (0), level INTEGER NOT NULL  DEFAULT (0), idealTime INTEGER NOT NULL  DEFAULT (0), questionTakenTime INTEGER NOT NULL  DEFAULT (0), attempted INTEGER NOT NULL  DEFAULT (0), correct integer NOT NULL  DEFAULT (0), qOrder INTEGER NOT NULL  DEFAULT (0), image TEXT, image1 TEXT, image2 TEXT, image3 TEXT, image4 TEXT, image5 TEXT, imageExp TEXT, sectionId INTEGER NOT NULL  DEFAULT (0))";
    private String CREATE_ARTICLE_TABLE="CREATE TABLE Articles ( article_id INTEGER PRIMARY KEY , competition_id INTEGER NOT NULL  DEFAULT 0, title TEXT, comment INTEGER NOT NULL  DEFAULT 0,description TEXT, hTitle TEXT, hDescription TEXT, date_added TEXT, date_published TEXT, isMyDiscussion INTEGER NOT NULL  DEFAULT 0,isMyFavorites INTEGER NOT NULL  DEFAULT 0,isRead INTEGER NOT NULL  DEFAULT 0, favDateTime TEXT, isNew INTEGER NOT NULL  DEFAULT 0)";
    private String CREATE_MUST_READ_TABLE="CREATE TABLE MustReadArticles ( article_id INTEGER PRIMARY KEY , competition_id INTEGER NOT NULL  DEFAULT 0, title TEXT, comment INTEGER NOT NULL  DEFAULT 0,description TEXT, hTitle TEXT, hDescription TEXT, date_added TEXT, date_published TEXT, isMyDiscussion INTEGER NOT NULL  DEFAULT 0,isMyFavorites INTEGER NOT NULL  DEFAULT 0,isRead INTEGER NOT NULL  DEFAULT 0, favDateTime TEXT)";
    private String CREATE_PREVIOUS_YEAR_PAPERS_TABLE="CREATE TABLE PreviousYearPapers ( question_paper_id INTEGER PRIMARY KEY , competition_id INTEGER NOT NULL  DEFAULT 0, title TEXT, filename TEXT, date_added TEXT, date_published TEXT, download_status INTEGER NOT NULL  DEFAULT 0, isBookMarked INTEGER NOT NULL  DEFAULT 0, bookMarkPage INTEGER NOT NULL  DEFAULT 0)";
    private String CREATE_USER_SUBSCRIPTION_TABLE="CREATE TABLE UserSubscription ( rowId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, competitionId INTEGER NOT NULL, purchaseMonth TEXT, customerId INTEGER NOT NULL, subscriptionId INTEGER NOT NULL )";
    private String CREATE_QUIZ_MONTH_TABLE="CREATE TABLE QuizMonth ( mId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, monthYear varchar, categoryId INTEGER NOT NULL DEFAULT 0, downloadStatus INTEGER NOT NULL DEFAULT 0, date_added TEXT )";
    private String CREATE_SEARCH_HISTORY_TABLE="CREATE TABLE SearchHistory ( sId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, sTitle varchar, catId INTEGER NOT NULL DEFAULT 0, catType INTEGER NOT NULL DEFAULT 0, nDateTime timestamp)";

    /**
     * Each name array is paired by index with the definition array after it, so entry i of
     * columnQuizName must be the column that entry i of updateColumnQuizTable adds.
     */
    private String[] columnQuizName={"image","image1","image2","image3","image4","image5","imageExp","sectionId"};
    private String[] updateColumnQuizTable={"image TEXT","image1 TEXT", "image2 TEXT", "image3 TEXT", "image4 TEXT", "image5 TEXT", "imageExp TEXT", "sectionId INTEGER NOT NULL DEFAULT 0"};
    private String[] columnNewsNames={"date_publish", "date_modified"};
    private String[] updateColumnNewsTables={"date_publish DATE","date_modified INTEGER NOT NULL DEFAULT 0"};
    /**
     * Holds unreadCount, which CREATE_COMPETITION_TABLE lacks. For versionCode 40 the first block
     * rebuilds ComptitionsList without it, then the versionCode < 49 block finds only unreadCount
     * missing and adds it, skipping the other twelve.
     */
    private String[] columnCompetitionsListNames={"sections","addedMyExam","features","syllabus","cutoffs","examPatterns","expireOn","updateAvailable","comment_syllabus","comment_cutoffs","comment_exam_patterns","image","unreadCount"};
    private String[] updateColumnCompetitionsListTables={"sections TEXT","addedMyExam INTEGER NOT NULL  DEFAULT 0", "features TEXT","syllabus TEXT","cutoffs TEXT","examPatterns TEXT","expireOn TEXT","updateAvailable INTEGER NOT NULL DEFAULT 0","comment_syllabus INTEGER NOT NULL DEFAULT 0","comment_cutoffs INTEGER NOT NULL DEFAULT 0","comment_exam_patterns INTEGER NOT NULL DEFAULT 0","image TEXT","unreadCount INTEGER NOT NULL DEFAULT 0"};

    private String[] columnNotificationNames={"nType", "catType","unreadCount", "catTitle"};
    private String[] updateColumnNotificationTables={"nType INTEGER NOT NULL DEFAULT 0","catType INTEGER NOT NULL DEFAULT 0", "unreadCount INTEGER NOT NULL DEFAULT 0", "catTitle TEXT"};
    private String[] columnQuizCategoriesNames={"image", "unreadCount","parentId","addedMyList","quizCount","catSections"};
    private String[] updateColumnQuizCategoriesTables={"image TEXT", "unreadCount INTEGER NOT NULL DEFAULT 0","parentId INTEGER NOT NULL DEFAULT 0","addedMyList INTEGER NOT NULL DEFAULT 0","quizCount INTEGER NOT NULL DEFAULT 0","catSections TEXT"};
    private String[] columnQuizDatesNames={"your_rank", "total_quiz_taken_count", "date_publish", "readQCount"};
    private String[] updateColumnQuizDatesTables={"your_rank INTEGER NOT NULL DEFAULT 0", "total_quiz_taken_count INTEGER NOT NULL DEFAULT 0", "date_publish DATE", "readQCount INTEGER NOT NULL DEFAULT 0"};

    private String[] columnQuizTypesNames={"sectionId", "question", "attempted", "isNew"};
    private String[] updateQuizTypesTables={"sectionId INTEGER NOT NULL DEFAULT 0", "question INTEGER NOT NULL DEFAULT 0", "attempted INTEGER NOT NULL DEFAULT 0", "isNew INTEGER NOT NULL DEFAULT 0"};

    /**
     * Same column layout as TestQuestion with one extra modifiedTime column.
     */
    private String CREATE_SECTION_QUESTIONS_TABLE="CREATE TABLE SectionQuestions (testQIndexId integer PRIMARY KEY AUTOINCREMENT ,testId integer, quizQuesId integer, quizQTypeId integer DEFAULT (0) ,languageId integer, question varchar, option1 varchar, option2 varchar, option3 varchar, option4 varchar, option5 varchar, explanation varchar,hQuestion varchar, hOption1 varchar, hOption2 varchar, hOption3 varchar, hOption4 varchar, hOption5 varchar, hExplanation varchar, comment integer DEFAULT (0), isFavorite boolean DEFAULT (0), isMyDiscussion boolean DEFAULT (0), isNewComment boolean DEFAULT (0), answer integer DEFAULT (0) ,myAnswer integer DEFAULT (0), favDateTime TEXT, qOptional INTEGER DEFAULT (0), level INTEGER NOT NULL  DEFAULT (0), idealTime INTEGER NOT NULL  DEFAULT (0), questionTakenTime INTEGER NOT NULL  DEFAULT (0), attempted INTEGER NOT NULL  DEFAULT (0), correct integer NOT NULL  DEFAULT (0), qOrder INTEGER NOT NULL  DEFAULT (0), image TEXT, image1 TEXT, image2 TEXT, image3 TEXT, image4 TEXT, image5 TEXT, imageExp TEXT, sectionId INTEGER NOT NULL  DEFAULT (0), modifiedTime TEXT)";
    private String[] columnArticlesNames={"isNew"};
    private String[] updateArticlesTables={"isNew INTEGER NOT NULL DEFAULT 0"};

    /*  constructor */
    public DataBaseHelper(Context context) {
        // Passes a fixed helper version of 1, so schema changes are driven by the versionCode
        // given to createDataBase rather than by onUpgrade.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        // getParent gives the directory without a trailing slash, so one is appended; every later
        // path is built as DB_PATH + DB_NAME.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        // Publishes the full file path to DataBaseFunctions through its static field, which is why
        // this constructor has to run before that class touches the file.
        DataBaseFunctions.DB_PATH = DB_PATH + DB_NAME;
    }

    /* This function creates an empty database and overwrites it with ours database */
    public boolean createDataBase(int versionCode) throws IOException
    {
        // An existing file is kept and brought up to date for versionCode by updateExistingDB.
        boolean dbExist = checkDataBase();
        // checkDataBase is true only when the file both exists and opens read-write, so a file
        // that fails to open is treated as absent and overwritten by the asset copy.
        if(dbExist){
            return updateExistingDB(versionCode);
        }
        else
        {
            // Besides creating an empty file, this call makes sure the databases directory exists,
            // so the FileOutputStream in copyDataBase can open its path.
            this.getReadableDatabase(); /* You must need to call this function. If you want rewrite a new database file which you overwrite at assests/databases */
            try {
                // The result is copyDataBase's own success flag, because copyDataBase catches its
                // own exceptions and returns false rather than throwing.
                return copyDataBase();
            }catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /* bring an existing database up to date for the given version:
    * create missing tables and add new columns */
    private boolean updateExistingDB(int versionCode)
    {
        SQLiteDatabase myDB = null;
        try
        {
                // Missing file means there is nothing to update, and it counts as success.
                String f_path = DB_PATH + DB_NAME;
                File dbFile = new File(f_path);
                if(!dbFile.exists()){
                        return true;
                    }
                myDB = SQLiteDatabase.openDatabase(f_path,null,SQLiteDatabase.OPEN_READWRITE);
            // The blocks are separate ifs whose ranges overlap, so several can run for one value:
            // versionCode 40 runs the <=44, <49, <52, <53 and <59 blocks in that order, 50 runs
            // the last three, and 59 or above changes nothing and returns true.
            if(versionCode<=44)
            {
                if(checkTableExist(myDB, "Quiz")){
                    /* Add new columns in Quiz Table */
                    addNewColumnInTable(myDB,"Quiz",updateColumnQuizTable,columnQuizName);
                }
                if(checkTableExist(myDB, "News"))
                {   /* Add new columns in News Table */
                    addNewColumnInTable(myDB,"News",updateColumnNewsTables,columnNewsNames);
                }else{ // create News Table
                    // The DROP lets CREATE TABLE go ahead without an already-exists error should a
                    // table by that name be present even though checkTableExist reported none.
                    myDB.execSQL("DROP TABLE IF EXISTS News");
                    myDB.execSQL(CREATE_NEWS_TABLE);
                }

                // Both branches do the same thing, so any existing ComptitionsList rows are
                // discarded and the table is rebuilt from CREATE_COMPETITION_TABLE.
                if(checkTableExist(myDB, "ComptitionsList"))
                {   /* Recreate ComptitionsList Table */
                    myDB.execSQL("DROP TABLE IF EXISTS ComptitionsList");
                    myDB.execSQL(CREATE_COMPETITION_TABLE);
                }else{
                    myDB.execSQL("DROP TABLE IF EXISTS ComptitionsList");
                    myDB.execSQL(CREATE_COMPETITION_TABLE);
                }

                // Tables created only when missing keep their existing rows; an existing table is
                // left as it is.
                if(!checkTableExist(myDB, "CompetitionTests")){
                    myDB.execSQL("DROP TABLE IF EXISTS CompetitionTests");
                    myDB.execSQL(CREATE_TEST_TABLE);
                }

                if(!checkTableExist(myDB, "TestQuestion")){
                    myDB.execSQL("DROP TABLE IF EXISTS TestQuestion");
                    myDB.execSQL(CREATE_TEST_QUESTION_TABLE);
                }
                if(!checkTableExist(myDB, "MustReadArticles"))
                {
                    myDB.execSQL("DROP TABLE IF EXISTS MustReadArticles");
                    myDB.execSQL(CREATE_MUST_READ_TABLE);
                }
                if(!checkTableExist(myDB, "PreviousYearPapers"))
                {
                    myDB.execSQL("DROP TABLE IF EXISTS PreviousYearPapers");
                    myDB.execSQL(CREATE_PREVIOUS_YEAR_PAPERS_TABLE);
                }
                if(!checkTableExist(myDB, "UserSubscription"))
                {
                    myDB.execSQL("DROP TABLE IF EXISTS UserSubscription");
                    myDB.execSQL(CREATE_USER_SUBSCRIPTION_TABLE);
                }
                // QuizDates is changed only when it already exists; this class holds no CREATE
                // statement for it.
                if(checkTableExist(myDB, "QuizDates"))
                {
                    /* Add new columns in QuizDates Table */
                    addNewColumnInTable(myDB,"QuizDates",updateColumnQuizDatesTables,columnQuizDatesNames);
                }

            }
            // Covers only versionCode 45 and 46, which the <=44 block above does not reach.
            if(versionCode> 44 && versionCode< 47){
                if(checkTableExist(myDB, "QuizDates"))
                {
                    /* Add new columns in QuizDates Table */
                    addNewColumnInTable(myDB,"QuizDates",updateColumnQuizDatesTables,columnQuizDatesNames);
                }
                // Passing a table that already has some of these columns is harmless, since
                // addNewColumnInTable skips every column it finds.
                if(checkTableExist(myDB, "ComptitionsList"))
                {
                    /* Add new columns in ComptitionsList Table */
                    addNewColumnInTable(myDB,"ComptitionsList",updateColumnCompetitionsListTables,columnCompetitionsListNames);
                }
                if(checkTableExist(myDB, "QuizCategories"))
                {
                    /* Add new columns in QuizCategories Table */
                    addNewColumnInTable(myDB,"QuizCategories",updateColumnQuizCategoriesTables,columnQuizCategoriesNames);
                }
            }

            // Also reached by versionCode 44 and below, after the first block, so the columns
            // added here build on the tables created there.
            if(versionCode< 49) {
                if(!checkTableExist(myDB, "Articles")){
                    myDB.execSQL("DROP TABLE IF EXISTS Articles");
                    myDB.execSQL(CREATE_ARTICLE_TABLE);
                }
                if(!checkTableExist(myDB, "QuizMonth")){
                    myDB.execSQL("DROP TABLE IF EXISTS QuizMonth");
                    myDB.execSQL(CREATE_QUIZ_MONTH_TABLE);
                }
                if(!checkTableExist(myDB, "SearchHistory")){
                    myDB.execSQL("DROP TABLE IF EXISTS SearchHistory");
                    myDB.execSQL(CREATE_SEARCH_HISTORY_TABLE);
                }

                if(checkTableExist(myDB, "ComptitionsList")){
                    /* Add new columns in ComptitionsList Table */
                    addNewColumnInTable(myDB,"ComptitionsList",updateColumnCompetitionsListTables,columnCompetitionsListNames);
                }
                if(checkTableExist(myDB, "QuizCategories")){
                    /* Add new columns in QuizCategories Table */
                    addNewColumnInTable(myDB,"QuizCategories",updateColumnQuizCategoriesTables,columnQuizCategoriesNames);
                }
                if(checkTableExist(myDB, "Notification")){
                    /* Add new columns in Notification Table */
                    addNewColumnInTable(myDB,"Notification",updateColumnNotificationTables,columnNotificationNames);
                }
                // Runs in its own try so that a missing Notification table, which makes this
                // delete throw, does not abort the remaining version blocks.
                try{
                    // Clears every Notification row after the new columns are added; the table and
                    // its columns stay.
                    myDB.execSQL("delete FROM Notification");
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            // QuizCategories gets the same column list here and in the <59 block; the second call
            // finds every column and adds nothing.
            if(versionCode< 52) {
                if(checkTableExist(myDB, "QuizCategories")){
                    /* Add new columns in QuizCategories Table */
                    addNewColumnInTable(myDB,"QuizCategories",updateColumnQuizCategoriesTables,columnQuizCategoriesNames);
                }
            }

            if(versionCode< 53) {
                if(checkTableExist(myDB, "QuizDates"))
                {
                    /* Add new columns in QuizDates Table */
                    addNewColumnInTable(myDB,"QuizDates",updateColumnQuizDatesTables,columnQuizDatesNames);
                }
            }
            // SectionQuestions is created here only when missing, and QuizTypes and Articles gain
            // their columns only when those tables exist.
            if(versionCode< 59) {
                if(checkTableExist(myDB, "QuizTypes")){
                    /* Add new columns in QuizTypes Table */
                    addNewColumnInTable(myDB,"QuizTypes",updateQuizTypesTables,columnQuizTypesNames);
                }

                if(!checkTableExist(myDB, "SectionQuestions")){
                    myDB.execSQL("DROP TABLE IF EXISTS SectionQuestions");
                    myDB.execSQL(CREATE_SECTION_QUESTIONS_TABLE);
                }

                if(checkTableExist(myDB, "QuizCategories")){
                    /* Add new columns in QuizCategories Table */
                    addNewColumnInTable(myDB,"QuizCategories",updateColumnQuizCategoriesTables,columnQuizCategoriesNames);
                }

                if(checkTableExist(myDB, "Articles"))
                {

                    /* Add new columns in Articles Table */
                    addNewColumnInTable(myDB,"Articles",updateArticlesTables,columnArticlesNames);
                }
            }

        }
        catch (Exception e) {
            // Statements run outside any transaction, so whatever ran before the failure stays
            // applied while the caller gets false.
            e.printStackTrace();
            return false;
        }
        finally
        {
            // Closing here covers success, early return and failure alike, so no handle from this
            // method stays open.
            if (null != myDB) myDB.close();
        }
        // Reached only when every executed statement succeeded or its failure was caught inside a
        // block, as with the Notification delete.
        return true;
    }

    /*
    this method add new columns in tables on update a new version
*/
    private void addNewColumnInTable(SQLiteDatabase db, String tableName, String[] columnDefinitions, String[] columnNames)
    {
        for (int i = 0; i < columnDefinitions.length; i++)
        {
            // Each column name is looked up in the table, and the matching full definition is
            // appended to ALTER TABLE. The two arrays are matched by index, so they must list the
            // same columns in the same order, and columnNames must be at least as long as
            // columnDefinitions. A column that already exists is skipped, which lets the same
            // table be passed in several version blocks without failing.
            if (columnExistInTable(db, tableName, columnNames[i]) == false){
                // SQLite only adds a NOT NULL column when it has a non-null default, which every
                // NOT NULL definition in these arrays supplies; existing rows take that default.
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnDefinitions[i]);
            }
        }
    }


    /*
         this method check columns is exists in specific table .. used to check column in table before adding new column
     */
    private boolean columnExistInTable(SQLiteDatabase database, String table, String columnToFind)
    {
        // A failure here returns false, so addNewColumnInTable then attempts the ALTER; callers
        // only pass tables checked to exist beforehand.
        Cursor c = null;
        try
        {
            /* Query no rows, only the column layout */
            c = database.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            /* getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1 */
            return c.getColumnIndex(columnToFind) != -1;
        }
        catch (Exception e)
        {
            /* Something went wrong. Missing the database? The table? */
            return false;
        }
        finally
        {
            // The cursor is closed on every path, including after the return value is computed.
            if (c != null) c.close();
        }
    }

    /*
     this method check table is exist or not ...
    */
    private boolean checkTableExist(SQLiteDatabase db, String name)
    {
        try
        {
            // sqlite_master lists each schema object; filtering on type 'table' and the exact name
            // gives one row when the table exists and none otherwise. The name is placed inside
            // quotes in the SQL text, and callers here pass fixed literals.
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = '" + name + "'", null);
            if (cursor != null)
            {
                // Any positive count means present; the cursor is closed on both branches before
                // returning.
                if (cursor.getCount() > 0)
                {
                    cursor.close();
                    return true;
                }
                else { cursor.close(); return false; }
            }
        }
        catch (Exception e)
        {
            // A failed query falls through to false, so the caller treats the table as missing.
            e.printStackTrace();
        }
        return false;
    }

    /*Checks if the existing database is already existed to prevent the
    re-copying of the database (each time the application launches, if the database
    in not in the app data folder then it will be copied).*/
    private boolean checkDataBase(){
        SQLiteDatabase checkDB = null;
        try{
            String myPath = DB_PATH + DB_NAME;
            File dbFile = new File(myPath);
            if(dbFile.exists())
            {
                // Opening the file proves it is a readable SQLite database, not just a file on
                // disk; a SQLiteException leaves checkDB null and yields false.
                checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
            }

        }catch(SQLiteException e){
            e.printStackTrace();
        }
        finally {
            if(checkDB != null){
                // The handle is only a probe and is closed at once; the result depends only on
                // whether it was ever assigned.
                checkDB.close();
            }
        }
        // Stays true after closing, because closing does not reset the local reference.
        return checkDB != null ? true : false;
    }

    /* copy the bundled database from assets to DB_PATH */
    private boolean copyDataBase() {
        try {
            /* Open your local db as the input stream */
            InputStream myInput = myContext.getAssets().open(DB_NAME);
            /* Path to the just copied empty db */
            String outFileName = DB_PATH + DB_NAME;
            /* Open the empty db as the output stream */
            OutputStream myOutput = new FileOutputStream(outFileName);
            /* transfer bytes from the inputfile to the outputfile */
            byte[] buffer = new byte[1024];
            int length;
            // The loop ends on a return of 0 or less, which covers the -1 end-of-stream value.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            /*Close the streams*/
            myOutput.flush();
            myOutput.close();
            myInput.close();
            // Success means the whole asset was written and both streams closed; any I/O failure
            // is reported as false instead of thrown.
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /* throw an SQLException if it can't handle it. */
    public void openDataBase() throws SQLException {
        String myPath = DB_PATH + DB_NAME;
        // The file has to exist already, normally after createDataBase; opening a missing file
        // read-write without the create flag throws.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /* method for close the existing database */
    @Override
    public synchronized void close() {
        // Closes the handle from openDataBase before letting the base class close any database it
        // opened itself, such as the one from getReadableDatabase.
        if(myDataBase != null){
            myDataBase.close();
        }
        super.close();
    }


    /* prepare method invoked only when database creates for the first time */
    @Override
    public void onCreate(SQLiteDatabase db) {    }

    /*
    prepare method invoked whenever database version changes; nothing is done here*/
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * get getCompetitionData from assets which is default
     */
    public String getCompetitionDataFromAssests(Context mContext)
    {
        // Returns null when the asset cannot be opened or read, so callers have to handle a null
        // result.
        String jsonString = null;
        try {
            StringBuilder buf=new StringBuilder();

            InputStream json=mContext.getAssets().open("comptitionlistdata.txt");

            BufferedReader in=
                    new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String str;

            // readLine drops line terminators, so the lines are joined with no newlines between
            // them; a file split over lines gives one continuous string.
            while ((str=in.readLine()) != null) {
                buf.append(str);
            }
            jsonString = buf.toString();
            in.close();
        } catch(Exception e)
        {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Reads the same asset the same way as getCompetitionDataFromAssests and returns an equal
     * result, null on failure.
     */
    public String getCompetitionDataFromAssets(Context mContext) {
        String jsonString = null;
        try
        {
            StringBuilder buf = new StringBuilder();

            InputStream json = mContext.getAssets().open("comptitionlistdata.txt");

            BufferedReader in =
                    new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String str;

            // As above, lines are appended without separators, so the returned text holds no line
            // breaks.
            while ((str = in.readLine()) != null)
            {
                buf.append(str);
            }
            jsonString = buf.toString();
            in.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return jsonString;
    }

}
