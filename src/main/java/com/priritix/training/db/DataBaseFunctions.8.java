package com.priritix.training.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.QuestionList;
import com.priritix.training.model.Sections;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method opens its own connection to DB_PATH and closes it before returning. Exceptions are
 * caught and printed, so callers get default or partially filled results rather than an error.
 */
public class DataBaseFunctions {
    public CategoryList getCategoryData(int id) {
        CategoryList category = new CategoryList();
        try {
            SQLiteDatabase localdb = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

            Cursor c = localdb.rawQuery("SELECT * FROM QuizCategories where qCId =" + id, null);
            // Each matching row overwrites every field, so the last row wins. With no match the
            // CategoryList comes back with its defaults, and an exception returns whatever was set
            // before it.
            while (c.moveToNext()) {
                // Column positions follow the table's column order because the query uses SELECT
                // *, so a schema change that shifts columns shifts these reads too.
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
     * Public and not final, so any class can change which database file every later call opens.
     */
    public static String DB_PATH = "/data/data/com.priritix.training/databases/btdb.sqlite";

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

            // Upsert keyed on quizQuesId: a count above zero updates every matching row, otherwise
            // a new row is inserted.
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

    /**
     * The id passed in is matched against quizTypeId.
     */
    public void updateQuizTypeStatus(int questionId, int status) {
        try {
            SQLiteDatabase localdb = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            localdb.execSQL("update QuizTypes set isNew='" + status + "' where quizTypeId = " + questionId);
            localdb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sum of the same three counts shown on the tabs by bindTabData, for example 2 new quiz
     * comments, 1 new article and 0 new discussions give 3. An exception returns the total reached
     * so far.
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
     * Writes the three tab labels into the caller's array in place and returns that same array, so
     * it must have at least three slots. Counts 2, 1 and 0 give "Quiz (2)", "Notes (1)" and "Jobs
     * (0)". On an exception the slots not yet reached keep their old text.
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
     * Update only: if no SectionQuestions row has this quizQuesId, nothing is written and no row
     * is added.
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
     * favDateTime is the sort key for the favourites list (quizType 2), so it is stored together
     * with the flag. Like the comment status, this only updates an existing row.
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

    public void updateSectionsQ(QuestionList question) {
        SQLiteDatabase sdb;
        try {
            sdb = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

            ContentValues values = new ContentValues();
            // The question's quizId is stored in the testId column of SectionQuestions, unlike
            // Quiz, which has a quizId column.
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
            // modifiedTime is written only here, not in updateQuizQuestionQ; it is the sort key
            // for quiz types 1 and 3 in getAttemptedQSectionWise.
            values.put("modifiedTime", question.getModifiedTime());

            // Upsert keyed on quizQuesId: an existing row is updated in place, otherwise a new row
            // is inserted.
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
     * Only entries whose quiz_question_id is not already in quesIds are returned, so ids already
     * stored can be passed in to skip them. A null body, or a body with no "quizzes" key, gives an
     * empty list. Every key except date_available is required: a missing one throws, the catch
     * sits outside the loop, and the list then holds only the entries before the failing one.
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

                        // language_id 1 fills the plain text fields and any other value fills the
                        // h-prefixed ones, so each parsed question carries only one of the two
                        // text sets.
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
                        if (jsonObject.has("date_available")) result.setModifiedTime(jsonObject.getString("date_available"));

                        result.setQuesImg(jsonObject.getString("image"));
                        result.setQuesOptImg1(jsonObject.getString("image1"));
                        result.setQuesOptImg2(jsonObject.getString("image2"));
                        result.setQuesOptImg3(jsonObject.getString("image3"));
                        result.setQuesOptImg4(jsonObject.getString("image4"));
                        result.setQuesOptImg5(jsonObject.getString("image5"));
                        result.setQuesExpImg(jsonObject.getString("image_exp"));

                        if (quesIds.indexOf(result.getQuizQuesId()) == -1) list.add(result);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    public ArrayList<Sections> getQuestionTypeData(String sectionId) {
        ArrayList<Sections> questions = new ArrayList<Sections>();
        SQLiteDatabase localdb = null;
        Cursor c = null;
        try {
            localdb = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            if (localdb != null) {
                // sectionId is bound as a parameter rather than concatenated. No matching type
                // gives an empty list, and an exception returns the types built so far.
                c = localdb.rawQuery("SELECT distinct * FROM QuizTypes where sectionId = ? ORDER BY qtName ASC", new String[]{sectionId});
                if (c.moveToFirst()) {
                    do {
                        Sections tuts = new Sections();
                        tuts.setQueTypeId(c.getInt(0));
                        tuts.setName(c.getString(2));
                        tuts.setSectionId(c.getInt(3));
                        tuts.setQuestion(c.getInt(4));

                        // Attempted is the number of stored SectionQuestions rows for this type,
                        // and correct is the subset where answer equals myAnswer; for example 10
                        // stored rows with 7 matches give attempted 10 and correct 7.
                        Cursor cursor = localdb.rawQuery("SELECT quizQuesId FROM SectionQuestions WHERE quizQTypeId = " + tuts.getQueTypeId(), null);
                        tuts.setAttempted(cursor.getCount());
                        cursor.close();

                        cursor = localdb.rawQuery("SELECT quizQuesId FROM SectionQuestions WHERE quizQTypeId = " + tuts.getQueTypeId() + " and answer = myAnswer", null);
                        tuts.setCorrectAtmpt(cursor.getCount());
                        cursor.close();

                        tuts.setIsNew(c.getInt(6));
                        questions.add(tuts);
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
                // Reads start at column 1 and skip columns 25 to 32; the indexes must match the
                // SectionQuestions column order.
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
     * Ids of every stored SectionQuestions row of the given type; on an exception the ids read so
     * far are returned.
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
