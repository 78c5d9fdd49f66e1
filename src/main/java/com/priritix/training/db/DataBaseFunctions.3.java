package com.priritix.training.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.priritix.training.model.MyDiscussion;
import com.priritix.training.model.QuestionList;
import com.priritix.training.model.QuizData;
import com.priritix.training.model.TopScore;
import java.util.ArrayList;

/**
 * Every method opens its own connection to the file at DB_PATH and closes it before returning.
 * Flags 0 mean read-write without create, so a missing file fails the open. Exceptions are printed
 * and swallowed, so a failure looks like an empty list, a zero count or a silent no-op to callers.
 */
public class DataBaseFunctions {

	/* The path of database */
	public static String DB_PATH = "/data/data/com.priritix.training/databases/btdb.sqlite";

	public QuizData getQuizDataFromDB(int quizId, int quizTypeId) {
		QuizData data = new QuizData();
		ArrayList<QuestionList> questionArr = new ArrayList<QuestionList>();
		
		double totalScoredPoints = 0.0;
		try {
			SQLiteDatabase btdb = SQLiteDatabase.openDatabase(DB_PATH, null,
					0);
			Cursor myCursor = btdb
					.rawQuery(
							"SELECT * FROM Quiz WHERE quizId ="
									+ quizId + " Order by qOrder ASC",
									null);
			while (myCursor.moveToNext()) {
				QuestionList q = new QuestionList();
				// Columns are read by position, so this mapping holds only while the Quiz table
				// keeps its column order; indexes 25 and 32 are skipped. Rows arrive sorted by
				// qOrder.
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
		// If reading fails partway, the questions and score gathered so far are still returned.
		data.setmQuestionList(questionArr);
		data.setScore(totalScoredPoints);
		return data;
	}

	// update details for a quiz
	public void updateScoreForTodayQuiz(int quizId, double score, int taken,
			float time) {
		try {
			ContentValues newValues = new ContentValues();
			newValues.put("qScore", score);
			newValues.put("qTaken", taken);
			newValues.put("qTakenTime", time);

			SQLiteDatabase sd = SQLiteDatabase
					.openDatabase(DB_PATH, null, 0);
			sd.update("QuizDates", newValues, "quizId =?",
					new String[] { "" + quizId });
			sd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// update details for a quiz
	public void updateMyRankQuiz(int quizId, int taken, int totalTakenCount,
			double score, float totalTime, int readQCount) {
		try {
			ContentValues newValues = new ContentValues();
			newValues.put("your_rank", taken);
			newValues.put("total_quiz_taken_count", totalTakenCount);
			newValues.put("qScore", score);
			newValues.put("qTaken", readQCount);

			// -1 means no time was recorded, so qTakenTime keeps its stored value.
			if (totalTime != -1) {
				newValues.put("qTakenTime", totalTime);
			}

			SQLiteDatabase sd = SQLiteDatabase
					.openDatabase(DB_PATH, null, 0);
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
			newValues.put("qAvgScore", score);

			// -1 leaves qAvgTime unchanged.
			if (time != -1) {
				newValues.put("qAvgTime", time);
			}
			SQLiteDatabase sd = SQLiteDatabase
					.openDatabase(DB_PATH, null, 0);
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
			newValues.put("qBestScore", bestScore);

			newValues.put("qBestTime", bestTime);
			SQLiteDatabase sd = SQLiteDatabase
					.openDatabase(DB_PATH, null, 0);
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
			newValues.put("isFavorite", isFavorite);
			newValues.put("favDateTime", sFavDate);
			SQLiteDatabase sd = SQLiteDatabase
					.openDatabase(DB_PATH, null, 0);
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
					0);			
			// Mode 1 reads Quiz, mode 2 reads Articles and any other mode reads News. All three
			// queries return id, title and new-flag in the same positions, so the one mapping
			// below serves every mode.
			String query = "select quizQuesId, question, isNewComment from Quiz where isMyDiscussion= 1 ORDER BY favDateTime DESC";
			if(mode == 2)
				query ="select article_id, title, isNew from Articles where isMyDiscussion = 1 ORDER BY favDateTime DESC";
			else if(mode != 1)
				query ="select news_id, title, my_new_discussion from News where my_discussion = 1 ORDER BY nDateTime DESC";
			Cursor cursor = btdb.rawQuery(query, null);
			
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
	
	public int getMyDiscussionCount(int mode) {
		int count = 0;		
		try {
			SQLiteDatabase btdb = SQLiteDatabase.openDatabase(DB_PATH, null,
					0);			
			String query = "select quizQuesId, question, isNewComment from Quiz where isMyDiscussion= 1 ORDER BY favDateTime DESC";
			// Only mode 1 counts Quiz rows; every other mode, 2 included, counts News rows.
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
			newValues.put("isMyDiscussion", isMyDiscussion);

			SQLiteDatabase sd = SQLiteDatabase
					.openDatabase(DB_PATH, null, 0);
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
			newValues.put("my_discussion", myDiscussion);

			SQLiteDatabase sd = SQLiteDatabase
					.openDatabase(DB_PATH, null, 0);
			sd.update("News", newValues, "news_id =?",
					new String[] { "" + newsId });
			sd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// update response of user for all of the question
	public void updateAnswerOfQuestionIntoDB(ArrayList<QuestionList> questionArr) {
		SQLiteDatabase btdb = null;
		try {
			btdb = SQLiteDatabase.openDatabase(DB_PATH, null,
					0);
			if (questionArr != null && questionArr.size() > 0) {
				// Each question is its own statement with no enclosing transaction, so a failure
				// partway leaves earlier questions updated.
				for (int i = 0; i < questionArr.size(); i++) {
					QuestionList q = questionArr.get(i);
					// A selection flag of 1 stores the chosen answer. Anything else stores 0,
					// which the performance queries treat as not attempted through myAnswer > 0
					// and myAnswer <> 0.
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
		SQLiteDatabase btdb = null;
		try {
			btdb = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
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
		SQLiteDatabase btdb = null;
		try {
			btdb = SQLiteDatabase.openDatabase(DB_PATH, null, 0);
			if (btdb != null){
				// The two updates are not in a transaction; if the second fails, the answer is
				// saved while readQCount and qScore keep their old values.
				btdb.execSQL("update Quiz set myAnswer ='"+ q.getMyAnswer()+ "', questionTakenTime='"+ q.getQuesTimeTaken()+ "' where quizQuesId = "+ q.getQuizQuesId());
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
	
	public ArrayList<TopScore> getPerformanceRecord(int quizId){
		ArrayList<TopScore> scoreArr = new ArrayList<TopScore>();
		try{
			//Prepare the query 
			String query = getQuery(quizId,1,0);

			SQLiteDatabase btdb = SQLiteDatabase.openDatabase(DB_PATH, null,0);
			Cursor cs = btdb.rawQuery(query, null);
			if(cs.getCount()>0){
				while(cs.moveToNext()){
					TopScore score = new TopScore();
					// Column 0 is the TagName label and column 1 the percentage, one row per union
					// branch in query order.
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
	private String getQuery(int type_id,int type,int section_id){
		String query;
		if (type == 1) {
			// Both sides are integers, so SQLite divides with truncation: 7 correct of 10 gives
			// 700/10 = 70. A zero divisor, such as no matching rows or a zero sum of ideal times,
			// yields NULL rather than an error.
			query = "SELECT 'Selection Standard' TagName,sum(case when answer=myanswer then 1 else 0 end)*100/COUNT(quizid)  value FROM Quiz where QuizId="
					+ type_id
					+ " union all SELECT 'Question Selection' TagName,case when sum(case when myanswer>0  and qOptional=1 then 1 else 0 end )=0 then count(qOptional) else sum(case when myanswer>0  and qOptional=1 then 1 else 0 end ) end *100/count(qOptional)-sum(case when myanswer>0  and qOptional=0 then 1 else 0 end )*100/count(qOptional)  value FROM Quiz where QuizId="
					+ type_id
					+ " union all select 'Time Management ' TagName,sum(case when myanswer>0 then questionTakenTime else 0 end)*100/(sum(idealtime)) value from Quiz where QuizId="
					+ type_id
					+ " UNION ALL SELECT 'Your Score' TagName,sum(case when answer=myanswer then 1 else 0 end)*100/COUNT(quizid)  value FROM Quiz\twhere QuizId= "
					+ type_id
					+ " union all\tSELECT 'Your Accuracy' TagName,sum(case when answer=myanswer then 1 else 0 end)*100/COUNT(quizid)  value\tFROM Quiz where myanswer <>0 and QuizId="
					+ type_id
					+ " union all SELECT 'Your Speed' TagName,case when sum(QuestionTakenTime)*100/sum(idealTime) >100 then 100-(sum(QuestionTakenTime)-sum(idealTime))*100/sum(idealTime) else  100  end value FROM Quiz where myanswer <>0 AND QuizId="
					+ type_id;
		}else if (type == 3) {
			query = "SELECT 'Selection Standard' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value FROM TestQuestion INNER JOIN CompetitionTests  ON TestQuestion .testId = CompetitionTests.test_id  where CompetitionTests.section_id = "
					+ section_id + " and CompetitionTests.competition_id = " + type_id
					+ " union all SELECT 'Question Selection' TagName,case when sum(case when myAnswer > 0  and qOptional = 1 then 1 else 0 end )=0 then count(qOptional) else sum(case when myAnswer > 0  and qOptional = 1 then 1 else 0 end ) end *100/count(qOptional)-sum(case when myAnswer > 0  and qOptional = 0 then 1 else 0 end )*100/count(qOptional)  value FROM TestQuestion INNER  JOIN CompetitionTests  ON TestQuestion .testId = CompetitionTests.test_id  where CompetitionTests.section_id = "
					+ section_id + " and CompetitionTests.competition_id =" + type_id
					+ " union all select 'Time Management' TagName,sum(case when myAnswer > 0 then questionTakenTime else 0 end)*100/(sum(idealTime)) value  from TestQuestion INNER  JOIN CompetitionTests  ON TestQuestion .testId = CompetitionTests.test_id where CompetitionTests.section_id = "
					+ section_id + " and CompetitionTests.competition_id =" + type_id
					+ " UNION ALL SELECT 'Score' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value FROM TestQuestion INNER  JOIN CompetitionTests  ON TestQuestion .testId = CompetitionTests.test_id  where CompetitionTests.section_id = "
					+ section_id + " and CompetitionTests.competition_id =" + type_id
					+ " union all SELECT 'Accuracy' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value FROM TestQuestion  INNER  JOIN CompetitionTests  ON TestQuestion .testId = CompetitionTests.test_id where CompetitionTests.section_id = "
					+ section_id + " and CompetitionTests.competition_id =" + type_id + " and myAnswer <>0 ";
		}else if (type == 4) {
			query = "SELECT 'Selection Standard' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value FROM TestQuestion where testId="
					+ type_id
					+ " union all SELECT 'Question Selection' TagName,case when sum(case when myAnswer > 0  and qOptional = 1 then 1 else 0 end )=0 then count(qOptional) else sum(case when myAnswer > 0  and qOptional = 1 then 1 else 0 end ) end *100/count(qOptional)-sum(case when myAnswer > 0  and qOptional = 0 then 1 else 0 end )*100/count(qOptional)  value FROM TestQuestion where testId="
					+ type_id
					+ " union all select 'Time Management' TagName,sum(case when myAnswer > 0 then questionTakenTime else 0 end)*100/(sum(idealTime)) value from TestQuestion where testId ="
					+ type_id
					+ " UNION ALL SELECT 'Score' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value FROM TestQuestion\twhere testId= "
					+ type_id
					+ " union all\tSELECT 'Accuracy' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value\tFROM TestQuestion where myAnswer <>0 and testId="
					+ type_id;
		} else {
			query = "SELECT 'Selection Standard' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value FROM TestQuestion where testId="
					+ type_id
					+ " union all SELECT 'Question Selection' TagName,case when sum(case when myAnswer > 0  and qOptional = 1 then 1 else 0 end )=0 then count(qOptional) else sum(case when myAnswer > 0  and qOptional = 1 then 1 else 0 end ) end *100/count(qOptional)-sum(case when myAnswer > 0  and qOptional = 0 then 1 else 0 end )*100/count(qOptional)  value FROM TestQuestion where testId="
					+ type_id
					+ " union all select 'Time Management ' TagName,sum(case when myAnswer > 0 then questionTakenTime else 0 end)*100/(sum(idealTime)) value from TestQuestion where testId ="
					+ type_id
					+ " UNION ALL SELECT 'Your Score' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value FROM TestQuestion\twhere testId= "
					+ type_id
					+ " union all\tSELECT 'Your Accuracy' TagName,sum(case when answer = myAnswer then 1 else 0 end)*100/COUNT(testId)  value\tFROM TestQuestion where myAnswer <>0 and testId="
					+ type_id
					+ " union all SELECT 'Your Speed' TagName,case when sum(questionTakenTime)*100/sum(idealTime) >100 then 100-(sum(questionTakenTime)-sum(idealTime))*100/sum(idealTime) else  100  end value FROM TestQuestion where myAnswer <>0 AND testId="
					+ type_id;
		}
		return query;
	}
	
}
