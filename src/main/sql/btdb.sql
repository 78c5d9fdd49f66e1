-- Schema of the bundled database src/main/assets/btdb.sqlite.
-- Build: rm -f src/main/assets/btdb.sqlite && sqlite3 src/main/assets/btdb.sqlite < src/main/sql/btdb.sql
--
-- DataBaseHelper.createDataBase copies the asset once; nothing runs its CREATE/ALTER code
-- (updateExistingDB has no caller), so this file holds the final schema. Most reads use
-- SELECT * with positional getters (cursor.getString(3) ...), so the column order matters.
-- Tables 1-11: DataBaseHelper's CREATE texts, plus the columns of its ALTER lists.
-- Tables 12-17 have no CREATE text; they are rebuilt from the reads and writes in
-- DataBaseFunctions (ALTER-list columns keep DataBaseHelper's definitions).
-- No seed rows: every table is filled from the server replies.

-- DataBaseHelper extends SQLiteOpenHelper with version 1.
PRAGMA user_version = 1;

-- Created by Android for databases opened without NO_LOCALIZED_COLLATORS.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- ComptitionsList (DataBaseHelper.CREATE_COMPETITION_TABLE) + ALTER column(s) unreadCount
CREATE TABLE ComptitionsList (
    competition_id INTEGER PRIMARY KEY,
    name TEXT,
    status INTEGER NOT NULL  DEFAULT 0,
    sortOrder INTEGER NOT NULL  DEFAULT 0,
    sections TEXT,
    addedMyExam INTEGER NOT NULL  DEFAULT 0,
    features TEXT,
    syllabus TEXT,
    cutoffs TEXT,
    examPatterns TEXT,
    expireOn TEXT,
    updateAvailable INTEGER NOT NULL  DEFAULT 0,
    comment_syllabus INTEGER NOT NULL  DEFAULT 0,
    comment_cutoffs INTEGER NOT NULL  DEFAULT 0,
    comment_exam_patterns INTEGER NOT NULL  DEFAULT 0,
    image TEXT,
    unreadCount INTEGER NOT NULL DEFAULT 0
);

-- News (DataBaseHelper.CREATE_NEWS_TABLE)
CREATE TABLE News (
    news_id INTEGER PRIMARY KEY,
    title TEXT,
    short_description TEXT,
    description TEXT,
    date_end DATE,
    comments INTEGER NOT NULL  DEFAULT 0,
    my_news INTEGER NOT NULL  DEFAULT 0,
    my_discussion INTEGER NOT NULL  DEFAULT 0,
    my_new_discussion INTEGER NOT NULL  DEFAULT 0,
    nDateTime timestamp,
    news_type INTEGER NOT NULL  DEFAULT 0,
    date_publish DATE,
    date_modified INTEGER NOT NULL DEFAULT 0
);

-- CompetitionTests (DataBaseHelper.CREATE_TEST_TABLE)
CREATE TABLE CompetitionTests (
    test_id INTEGER PRIMARY KEY,
    competition_id INTEGER NOT NULL  DEFAULT 0,
    section_id INTEGER NOT NULL  DEFAULT 0,
    questions INTEGER NOT NULL  DEFAULT 0,
    price INTEGER NOT NULL  DEFAULT 0,
    ideal_score FLOAT NOT NULL  DEFAULT (0),
    ideal_time INTEGER NOT NULL  DEFAULT 0,
    max_time INTEGER NOT NULL  DEFAULT 0,
    average_time FLOAT NOT NULL  DEFAULT (0),
    average_score FLOAT NOT NULL  DEFAULT (0),
    date_added DATE,
    date_published FLOAT NOT NULL  DEFAULT (0),
    title TEXT,
    test_description TEXT,
    test_taken_status INTEGER NOT NULL  DEFAULT 0,
    test_score FLOAT NOT NULL  DEFAULT (0),
    test_taken_time FLOAT NOT NULL  DEFAULT (0),
    test_best_score FLOAT NOT NULL  DEFAULT (0),
    test_best_time FLOAT NOT NULL  DEFAULT (0),
    test_instruction TEXT,
    test_reason TEXT,
    test_sections TEXT,
    test_taken_date_time DATE,
    your_rank INTEGER NOT NULL  DEFAULT 0,
    total_test_taken_count INTEGER NOT NULL  DEFAULT 0
);

-- TestQuestion (DataBaseHelper.CREATE_TEST_QUESTION_TABLE)
CREATE TABLE TestQuestion (
    testQIndexId integer PRIMARY KEY AUTOINCREMENT,
    testId integer,
    quizQuesId integer,
    quizQTypeId integer DEFAULT (0),
    languageId integer,
    question varchar,
    option1 varchar,
    option2 varchar,
    option3 varchar,
    option4 varchar,
    option5 varchar,
    explanation varchar,
    hQuestion varchar,
    hOption1 varchar,
    hOption2 varchar,
    hOption3 varchar,
    hOption4 varchar,
    hOption5 varchar,
    hExplanation varchar,
    comment integer DEFAULT (0),
    isFavorite boolean DEFAULT (0),
    isMyDiscussion boolean DEFAULT (0),
    isNewComment boolean DEFAULT (0),
    answer integer DEFAULT (0),
    myAnswer integer DEFAULT (0),
    favDateTime TEXT,
    qOptional INTEGER DEFAULT (0),
    level INTEGER NOT NULL  DEFAULT (0),
    idealTime INTEGER NOT NULL  DEFAULT (0),
    questionTakenTime INTEGER NOT NULL  DEFAULT (0),
    attempted INTEGER NOT NULL  DEFAULT (0),
    correct integer NOT NULL  DEFAULT (0),
    qOrder INTEGER NOT NULL  DEFAULT (0),
    image TEXT,
    image1 TEXT,
    image2 TEXT,
    image3 TEXT,
    image4 TEXT,
    image5 TEXT,
    imageExp TEXT,
    sectionId INTEGER NOT NULL  DEFAULT (0)
);

-- Articles (DataBaseHelper.CREATE_ARTICLE_TABLE)
CREATE TABLE Articles (
    article_id INTEGER PRIMARY KEY,
    competition_id INTEGER NOT NULL  DEFAULT 0,
    title TEXT,
    comment INTEGER NOT NULL  DEFAULT 0,
    description TEXT,
    hTitle TEXT,
    hDescription TEXT,
    date_added TEXT,
    date_published TEXT,
    isMyDiscussion INTEGER NOT NULL  DEFAULT 0,
    isMyFavorites INTEGER NOT NULL  DEFAULT 0,
    isRead INTEGER NOT NULL  DEFAULT 0,
    favDateTime TEXT,
    isNew INTEGER NOT NULL  DEFAULT 0
);

-- MustReadArticles (DataBaseHelper.CREATE_MUST_READ_TABLE)
CREATE TABLE MustReadArticles (
    article_id INTEGER PRIMARY KEY,
    competition_id INTEGER NOT NULL  DEFAULT 0,
    title TEXT,
    comment INTEGER NOT NULL  DEFAULT 0,
    description TEXT,
    hTitle TEXT,
    hDescription TEXT,
    date_added TEXT,
    date_published TEXT,
    isMyDiscussion INTEGER NOT NULL  DEFAULT 0,
    isMyFavorites INTEGER NOT NULL  DEFAULT 0,
    isRead INTEGER NOT NULL  DEFAULT 0,
    favDateTime TEXT
);

-- PreviousYearPapers (DataBaseHelper.CREATE_PREVIOUS_YEAR_PAPERS_TABLE)
CREATE TABLE PreviousYearPapers (
    question_paper_id INTEGER PRIMARY KEY,
    competition_id INTEGER NOT NULL  DEFAULT 0,
    title TEXT,
    filename TEXT,
    date_added TEXT,
    date_published TEXT,
    download_status INTEGER NOT NULL  DEFAULT 0,
    isBookMarked INTEGER NOT NULL  DEFAULT 0,
    bookMarkPage INTEGER NOT NULL  DEFAULT 0
);

-- UserSubscription (DataBaseHelper.CREATE_USER_SUBSCRIPTION_TABLE)
CREATE TABLE UserSubscription (
    rowId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
    competitionId INTEGER NOT NULL,
    purchaseMonth TEXT,
    customerId INTEGER NOT NULL,
    subscriptionId INTEGER NOT NULL
);

-- QuizMonth (DataBaseHelper.CREATE_QUIZ_MONTH_TABLE)
CREATE TABLE QuizMonth (
    mId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
    monthYear varchar,
    categoryId INTEGER NOT NULL DEFAULT 0,
    downloadStatus INTEGER NOT NULL DEFAULT 0,
    date_added TEXT
);

-- SearchHistory (DataBaseHelper.CREATE_SEARCH_HISTORY_TABLE)
CREATE TABLE SearchHistory (
    sId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
    sTitle varchar,
    catId INTEGER NOT NULL DEFAULT 0,
    catType INTEGER NOT NULL DEFAULT 0,
    nDateTime timestamp
);

-- SectionQuestions (DataBaseHelper.CREATE_SECTION_QUESTIONS_TABLE)
CREATE TABLE SectionQuestions (
    testQIndexId integer PRIMARY KEY AUTOINCREMENT,
    testId integer,
    quizQuesId integer,
    quizQTypeId integer DEFAULT (0),
    languageId integer,
    question varchar,
    option1 varchar,
    option2 varchar,
    option3 varchar,
    option4 varchar,
    option5 varchar,
    explanation varchar,
    hQuestion varchar,
    hOption1 varchar,
    hOption2 varchar,
    hOption3 varchar,
    hOption4 varchar,
    hOption5 varchar,
    hExplanation varchar,
    comment integer DEFAULT (0),
    isFavorite boolean DEFAULT (0),
    isMyDiscussion boolean DEFAULT (0),
    isNewComment boolean DEFAULT (0),
    answer integer DEFAULT (0),
    myAnswer integer DEFAULT (0),
    favDateTime TEXT,
    qOptional INTEGER DEFAULT (0),
    level INTEGER NOT NULL  DEFAULT (0),
    idealTime INTEGER NOT NULL  DEFAULT (0),
    questionTakenTime INTEGER NOT NULL  DEFAULT (0),
    attempted INTEGER NOT NULL  DEFAULT (0),
    correct integer NOT NULL  DEFAULT (0),
    qOrder INTEGER NOT NULL  DEFAULT (0),
    image TEXT,
    image1 TEXT,
    image2 TEXT,
    image3 TEXT,
    image4 TEXT,
    image5 TEXT,
    imageExp TEXT,
    sectionId INTEGER NOT NULL  DEFAULT (0),
    modifiedTime TEXT
);


-- ---------------------------------------------------------------------------------------------
-- Tables with no CREATE text, rebuilt from DataBaseFunctions.
-- ---------------------------------------------------------------------------------------------

-- QuizCategories: positions read in getMainCategoryData, getSubjectList, getCategoryData,
-- getFilterCategoryData; 9..14 are DataBaseHelper's ALTER list. Positions 1 and 7 are never
-- read by position; they are the two remaining written columns (qCLangId, qCOrder), placed
-- id / language / title as in QuizTypes.
CREATE TABLE QuizCategories (
    qCId INTEGER PRIMARY KEY,
    qCLangId INTEGER,
    qCTitle TEXT,
    qCType INTEGER DEFAULT 0,
    qCDateUpdated TEXT,
    qCDateChecked TEXT,
    qcNew INTEGER DEFAULT 0,
    qCOrder INTEGER DEFAULT 0,
    qCDescription TEXT,
    image TEXT,
    unreadCount INTEGER NOT NULL DEFAULT 0,
    parentId INTEGER NOT NULL DEFAULT 0,          -- parent category (0 = top level)
    addedMyList INTEGER NOT NULL DEFAULT 0,
    quizCount INTEGER NOT NULL DEFAULT 0,         -- quizzes, or articles for qCType 4
    catSections TEXT
);

-- QuizDates: positions read in getSelectQuizData / getQuizDataDB (1..21, 7 and 20 skipped);
-- 18..21 are DataBaseHelper's ALTER list. Position 3 is shown as a date (Utility.getDayMonth)
-- for category type 1 and position 5 as HTML text for the other types, so 3 is
-- quizDateAvailable and 5 is qTitle.
CREATE TABLE QuizDates (
    quizDateIndexId INTEGER PRIMARY KEY AUTOINCREMENT,
    quizId INTEGER,
    qCId INTEGER,
    quizDateAvailable TEXT,                       -- yyyy-MM-dd
    qScore REAL DEFAULT 0,
    qTitle TEXT,
    qTaken INTEGER DEFAULT 0,                     -- 3 = taken
    qReserved TEXT,                               -- position 7: never read or written by the app
    quizQuestions INTEGER DEFAULT 0,
    qPrice INTEGER DEFAULT 0,
    qMaxTime INTEGER DEFAULT 0,
    qIdealScore INTEGER DEFAULT 0,
    qIdealTime INTEGER DEFAULT 0,
    qAvgTime REAL DEFAULT 0,
    qAvgScore REAL DEFAULT 0,
    qTakenTime REAL DEFAULT 0,
    qBestScore REAL DEFAULT 0,
    qBestTime REAL DEFAULT 0,
    your_rank INTEGER NOT NULL DEFAULT 0,
    total_quiz_taken_count INTEGER NOT NULL DEFAULT 0,
    date_publish DATE,
    readQCount INTEGER NOT NULL DEFAULT 0
);

-- Quiz: TestQuestion's columns with quizId in place of testId (getQuizDataFromDB,
-- getMyQuizFavoritesData read the same positions); 33..40 are DataBaseHelper's ALTER list.
CREATE TABLE Quiz (
    quizQIndexId integer PRIMARY KEY AUTOINCREMENT,
    quizId integer,
    quizQuesId integer,
    quizQTypeId integer DEFAULT (0),
    languageId integer,
    question varchar,
    option1 varchar,
    option2 varchar,
    option3 varchar,
    option4 varchar,
    option5 varchar,
    explanation varchar,
    hQuestion varchar,
    hOption1 varchar,
    hOption2 varchar,
    hOption3 varchar,
    hOption4 varchar,
    hOption5 varchar,
    hExplanation varchar,
    comment integer DEFAULT (0),
    isFavorite boolean DEFAULT (0),
    isMyDiscussion boolean DEFAULT (0),
    isNewComment boolean DEFAULT (0),
    answer integer DEFAULT (0),
    myAnswer integer DEFAULT (0),
    favDateTime TEXT,
    qOptional INTEGER DEFAULT (0),
    level INTEGER NOT NULL  DEFAULT (0),
    idealTime INTEGER NOT NULL  DEFAULT (0),
    questionTakenTime INTEGER NOT NULL  DEFAULT (0),
    attempted INTEGER NOT NULL  DEFAULT (0),
    correct integer NOT NULL  DEFAULT (0),
    qOrder INTEGER NOT NULL  DEFAULT (0),
    image TEXT,
    image1 TEXT,
    image2 TEXT,
    image3 TEXT,
    image4 TEXT,
    image5 TEXT,
    imageExp TEXT,
    sectionId INTEGER NOT NULL DEFAULT 0
);

-- QuizTypes: positions read in getQuestionTypeData; 3..6 are DataBaseHelper's ALTER list.
CREATE TABLE QuizTypes (
    quizTypeId INTEGER PRIMARY KEY,
    qtLanguageId INTEGER,
    qtName TEXT,
    sectionId INTEGER NOT NULL DEFAULT 0,
    question INTEGER NOT NULL DEFAULT 0,          -- question count sent by the server
    attempted INTEGER NOT NULL DEFAULT 0,
    isNew INTEGER NOT NULL DEFAULT 0
);

-- Notification: positions read in getNotificationData; 6..9 are DataBaseHelper's ALTER list.
CREATE TABLE Notification (
    nId INTEGER PRIMARY KEY,
    nTitle TEXT,
    nStmt TEXT,                                   -- message text
    nDateTime timestamp,
    isNew INTEGER DEFAULT 0,                      -- 1 new, 2 added to My Jobs
    catId INTEGER DEFAULT 0,
    nType INTEGER NOT NULL DEFAULT 0,
    catType INTEGER NOT NULL DEFAULT 0,
    unreadCount INTEGER NOT NULL DEFAULT 0,
    catTitle TEXT
);

-- Surveys: written by saveSurveyData, read by position in getSurveyListFromDB
-- (4 = image, 5 = the URL GkMainActivity opens).
CREATE TABLE Surveys (
    survey_id INTEGER,
    title TEXT,
    description TEXT,
    sort_order INTEGER DEFAULT 0,
    image TEXT,
    url TEXT
);
