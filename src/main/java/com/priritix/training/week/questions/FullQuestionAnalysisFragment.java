/*
 * Lists every question of a finished test with its analysis, reading the question list from the
 * hosting activity's intent. A private adapter draws one recycled row per question. Each row shows
 * the numbered statement, the correct option, the user's pick, the ideal and taken times in
 * seconds, the share of all attempts answered correctly, whether the question should have been
 * attempted, and its difficulty. Which statement text is shown depends on the application-wide
 * lSelIndex.
 */
package com.priritix.training.week.questions;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.model.QuestionList;

import java.util.ArrayList;

public class FullQuestionAnalysisFragment extends Fragment {	
	private ListView quesLView;
	private ArrayList<QuestionList> items = null;
	private QAAdapter mAdapter;
	/**
	 * Labels looked up directly by a question's attempted value: 0 gives Skipped, 1 gives
	 * Attempted.
	 */
	private String[] qAttempArray = {"Skipped", "Attempted"};
	/**
	 * Levels run from 1 to 4 and map to index level − 1; a level of 0 also shows Easy.
	 */
	private String[] qLevelArray = {"Easy", "Moderate", "Tough", "Very Difficult"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_question_analysis, container, false);
		// The activity must carry the list under QuizTestData; if it is absent the list is null
		// and the adapter reports no rows.
		items = (ArrayList<QuestionList>) getActivity().getIntent().getSerializableExtra("QuizTestData");
		
		quesLView = (ListView) view.findViewById(R.id.question_analysis_list);
		mAdapter = new QAAdapter();
		quesLView.setAdapter(mAdapter);

		((MyGkApplication)getActivity().getApplication()).showEventInGA("QUESTION ANALYSIS SCREEN");
		
		return view;
	}
	
	/**
	 * Reads the fragment's items field directly, so it draws whatever list onCreateView loaded.
	 */
	private class QAAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if(items == null)
				return 0;
			return items.size();
		}

		/**
		 * Returns no item and a constant id; getView looks up items by position on its own.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered; a reused row still holds
			// the previous question's text, so the fields below are set again for each position.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.qa_item, null);
			}
			QuestionList qData = items.get(position);
			
			TextView mQuesTV = (TextView) convertView.findViewById(R.id.qa_ques_statement);
			mQuesTV.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

			// Index 1 shows the question with &quot; turned into a quote; index 2 falls back to it
			// when getQuestion() has no hQuestion; every other case uses hQuestion.
			if(MyGkApplication.lSelIndex == 1 && qData.getQuestion() != null)
				mQuesTV.setText(Html.fromHtml((position+1) + ". " + qData.getQuestion().replace("&quot;", "\"")));
			else if(MyGkApplication.lSelIndex == 2 && qData.gethQuestion() == null)
				mQuesTV.setText(Html.fromHtml((position + 1) + ". " + qData.getQuestion().replace("&quot;", "\"")));
			else
				mQuesTV.setText(Html.fromHtml((position+1) + ". " + qData.gethQuestion()));
			
			TextView mYourAnsTV = (TextView) convertView.findViewById(R.id.qa_your_ans);
			mYourAnsTV.setTypeface(MyGkApplication.ROBOTO_REGULAR);

			TextView mCorrectAnsTV = (TextView) convertView.findViewById(R.id.qa_correct_ans);
			mCorrectAnsTV.setTypeface(MyGkApplication.ROBOTO_REGULAR);
			// Answer codes 1 to 5 pick the matching option text for the correct answer.
			if(qData.getAnswer() == 1)
				mCorrectAnsTV.setText(Html.fromHtml("Correct Answer: " + qData.getOption1()));
			else if(qData.getAnswer() == 2)
				mCorrectAnsTV.setText(Html.fromHtml("Correct Answer: " + qData.getOption2()));
			else if(qData.getAnswer() == 3)
				mCorrectAnsTV.setText(Html.fromHtml("Correct Answer: " + qData.getOption3()));
			else if(qData.getAnswer() == 4)
				mCorrectAnsTV.setText(Html.fromHtml("Correct Answer: " + qData.getOption4()));
			else if(qData.getAnswer() == 5)
				mCorrectAnsTV.setText(Html.fromHtml("Correct Answer: " + qData.getOption5()));

			// A stored answer of 0 means the question was left unanswered; 1 to 5 name the chosen
			// option.
			if(qData.getMyAnswer() != 0) {
				if (qData.getMyAnswer() == 1)
					mYourAnsTV.setText(Html.fromHtml("Your Answer: " + qData.getOption1()));
				else if (qData.getMyAnswer() == 2)
					mYourAnsTV.setText(Html.fromHtml("Your Answer: " + qData.getOption2()));
				else if (qData.getMyAnswer() == 3)
					mYourAnsTV.setText(Html.fromHtml("Your Answer: " + qData.getOption3()));
				else if (qData.getMyAnswer() == 4)
					mYourAnsTV.setText(Html.fromHtml("Your Answer: " + qData.getOption4()));
				else if (qData.getMyAnswer() == 5)
					mYourAnsTV.setText(Html.fromHtml("Your Answer: " + qData.getOption5()));
			} else {
				mYourAnsTV.setText(Html.fromHtml("Your Answer: Not attempted"));
			}
			// When isYourAnswer is true the user's answer line is hidden; otherwise it is shown.
			if (qData.isYourAnswer())
				mYourAnsTV.setVisibility(View.GONE);
			else
				mYourAnsTV.setVisibility(View.VISIBLE);
			
			TextView mIdealTimeTV = (TextView) convertView.findViewById(R.id.ques_ideal_time);
			mIdealTimeTV.setTypeface(MyGkApplication.ROBOTO_REGULAR);
			mIdealTimeTV.setText(Html.fromHtml("IDEAL TIME<br/><b>" + qData.getIdealTime() + " SEC</b>"));
			
			TextView mTakenTimeTV = (TextView) convertView.findViewById(R.id.ques_taken_time);
			mTakenTimeTV.setTypeface(MyGkApplication.ROBOTO_REGULAR);
			mTakenTimeTV.setText(Html.fromHtml("YOUR TIME <br/><b>" + qData.getQuesTimeTaken() + " SEC</b>"));
			
			TextView mTakenPerTV = (TextView) convertView.findViewById(R.id.ques_attempt_per);
			mTakenPerTV.setTypeface(MyGkApplication.ROBOTO_REGULAR);

			// The percentage stays 0 when no attempts are recorded, which avoids dividing by zero;
			// e.g. 45 correct out of 60 attempts gives 75.00 %.
			float percentage = 0;
			if (qData.getqTotalAttempt() != 0) {
				percentage = qData.getqTotalCorrect() * 100.0f / qData.getqTotalAttempt();
			}

			mTakenPerTV.setText(Html.fromHtml("CORRECTLY ANSWER <br/><b>" + String.format("%.2f", percentage) + " %</b>"));

			TextView mAttemtOptTV = (TextView) convertView.findViewById(R.id.qa_attempt_opt);
			mAttemtOptTV.setTypeface(MyGkApplication.ROBOTO_REGULAR);
			// The attempted value is used directly as an index into qAttempArray, so only 0 and 1
			// are valid here.
			mAttemtOptTV.setText(Html.fromHtml("Q. SHOULD BE <br/><b>" + qAttempArray[Integer.valueOf(qData.getAttempted())] + "</b>"));
			
			TextView mLevelTV = (TextView) convertView.findViewById(R.id.ques_level);
			mLevelTV.setTypeface(MyGkApplication.ROBOTO_REGULAR);

			// Level 3 picks index 2, Tough; level 0 is mapped to index 0 instead of -1.
			int lVal = Integer.valueOf(qData.getLevel());
			mLevelTV.setText(Html.fromHtml("Q. LEVEL <br/><b>" + qLevelArray[(lVal != 0) ? lVal - 1 : 0] + "</b>"));

			return convertView;
		}
	}
}
