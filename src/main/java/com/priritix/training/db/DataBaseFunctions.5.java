package com.priritix.training.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.priritix.training.model.Competition;
import com.priritix.training.model.QuestionList;
import com.priritix.training.model.QuizData;
import com.priritix.training.model.SectionData;
import com.priritix.training.model.TopScore;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataBaseFunctions 
{
	/**
	 * Every method opens its own connection to this file and closes it before returning.
	 */
	public static String DB_PATH = "/data/data/com.priritix.training/databases/btdb.sqlite";
	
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
			// OPEN_READWRITE without CREATE_IF_NECESSARY fails if the database file is absent. In
			// that case the catch returns an empty list and a score of 0.
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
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
				// Columns are read by position from SELECT *, so TestQuestion's column order must
				// match these indexes. Columns 25 and 32 are not read.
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
				
				// A match scores +1 and an attempted mismatch scores -0.25; other mismatches score
				// nothing. For example, 10 right and 4 attempted wrong gives 10 - 1.0 = 9.0. The
				// match is checked before attempted is looked at.
				if(data.getAnswer() == data.getMyAnswer())
				{
					data.setYourAnswer(true);
					score++;
				}
				else if(data.getAttempted() == 1)
				{
					score = (double) (score - 0.25);
					data.setYourAnswer(false);
				}
				sectionQuest.add(data);
			 }
			if(mQuestionList != null)
			{
				// Records where this section's questions start in the combined list, counting from
				// zero. For example, with sections of 20 and 25 questions, the second section
				// starts at 20.
				mList.get(j).setStartQuesNumber(mQuestionList.size());
				mList.get(j).setmQuestionList(sectionQuest);
				mQuestionList.addAll(sectionQuest);	
			}
			}
			db.close();
			cursor.close();
		}
		catch(Exception e)
		{
			// On failure, the questions and score gathered before the exception are still
			// returned.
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

				// With callingActivity 4, only attempted mismatches lose 0.25. In every other
				// mode, any mismatch loses 0.25, including unattempted ones. For 20 right, 4 wrong
				// and 6 skipped, mode 4 gives 19.0 and other modes give 17.5.
				if(data.getAnswer() == data.getMyAnswer())
				{
					data.setYourAnswer(true);
					score++;
				}
				else if(callingActivity == 4)
				{
					if(data.getAttempted() == 1)
					{
						score = (double) (score - 0.25);
						data.setYourAnswer(false);
					}
				}
				else
				{
					score = (double) (score - 0.25);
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
			if(sectionFlag != 1)
			{
				// strftime('%m-%Y') yields values like "03-2015". section_id 0 marks full tests
				// and section_id > 0 marks sectional tests.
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
				String dateSplit = cursor.getString(0);
				// strftime returns null for a date_added it cannot parse, so those rows are
				// skipped.
				if(dateSplit != null)
					quizTestDate.add(dateSplit);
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
			// Passing -1 keeps the stored test_taken_time. test_taken_date_time is always reset to
			// the current epoch milliseconds.
			if(testTakenTime != -1)
				cv.put("test_taken_time", testTakenTime);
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
			// A null or empty list only opens and closes the database.
			if(questionList != null && questionList.size() > 0)
			{
				for(int i = 0; i < questionList.size(); i++)
				{
					QuestionList data = questionList.get(i);
					// An option selection flag other than 1 stores myAnswer as 0, which the
					// scoring and strength queries treat as not answered.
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
			// Activity 5 maps to query type 3, activity 4 to 4, and anything else to 2.
			if(callingActivity == 5)
				query = getQuery(testId, 3, sectionId);
			else if(callingActivity == 4)
				query = getQuery(testId, 4, sectionId);
			else
				query = getQuery(testId, 2, sectionId);

			SQLiteDatabase db = null;
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			// Each row must give the name at column 0 and an integer progress at column 1.
			Cursor c = db.rawQuery(query, null);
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
			if(callingActivity == 5)
			{
				// In mode 5 the testId argument is a competition id. The join collects question
				// types from every test in that competition and section.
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
					if(callingActivity == 5)
					{
						String query = "SELECT qtname TagName,sum(case when MyAnswer <>0 and " +
								" myAnswer = answer then 1 else 0 end )*100/sum(case when myAnswer<>'' then 1 else 0 end) " +
								" value FROM TestQuestion JOIN QuizTypes ON quizTypeId = quizQTypeId where quizQTypeId="+quesTypeID.get(k);

						cursor = db.rawQuery(query, null);
					}
					else
					{
						// Percent correct is sum(correct) * 100 / sum(answered), using integer
						// division. For example, 7 correct of 9 gives 700 / 9 = 77. A stored
						// myAnswer of 0 never counts as correct.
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
			// If several rows match, the last one wins. Null is returned when nothing matches or
			// on error.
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
		SQLiteDatabase db = null;
		ContentValues cv = new ContentValues();
		JSONObject json = null;
		String cutOffOrPatternData = null;
		try
		{
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			json = new JSONObject(result);
			// "cutoffs" is checked first, so a response that carries both keys only stores the
			// cutoff. Only the first array element's description is used.
			if(json.has("cutoffs"))
			{
				// getString followed by re-parsing accepts the array either nested directly or as
				// a JSON-encoded string.
				JSONArray jArr = new JSONArray(json.getString("cutoffs"));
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

			// If neither key, nor a description, is present, cv stays empty. SQLiteDatabase
			// rejects an update with empty values, so the catch runs and null is returned.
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

					// quizcategory_id takes precedence over competition_id when both are present.
					// If neither is present, competition_id is left out of the write.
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
					if(json2.has("date_published"))
						cv.put("date_published", json2.getString("date_published"));

					// Upsert by article_id: the row is updated if one exists, otherwise it is
					// inserted.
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
			// Reached even when "articles" is absent, so true means the response parsed, not that
			// anything was written.
			isSuccess = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Stores previous-year paper entries from the "old_papers" array, keyed by question_paper_id.
	 * Existing rows are updated and new ones are inserted. Returns true when parsing succeeds,
	 * including when the key is absent. Rows written before a failure stay written, and the method
	 * then returns false.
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
						// The bookmark flag is set only when a row is inserted. Updates leave an
						// existing row's isBookMarked unchanged.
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
}
