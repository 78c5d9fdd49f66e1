/*
 * Shows the rules for a timed test built from the quiz in the launching intent, and lets the user
 * pick a test length before starting. The length is held in milliseconds and starts at the quiz's
 * ideal time. It moves in one-minute steps between one minute and the quiz maximum, and each
 * change is redrawn as mm:ss. Starting the test passes the quiz, the caller's category extras and
 * the chosen time to one of two question screens, then closes this one.
 */
package com.priritix.training.week.questions;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritix.training.GKBaseActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.competition.SectionTestQuestionActivity;
import com.priritix.training.model.SelectQuiz;

import java.util.concurrent.TimeUnit;

public class FullInstForTestActivity extends GKBaseActivity implements OnClickListener{
	/**
	 * Chosen test length in milliseconds; the 20-minute default (1,200,000 ms) is replaced by the
	 * quiz's ideal time once the views are set up.
	 */
	private int testTime = 20 * 60 * 1000;
	/**
	 * Upper bound for the timer, first read in minutes from the quiz and then kept in
	 * milliseconds.
	 */
	private int maxTextTime;
	private TextView testTimeTxt = null;
	private SelectQuiz quizDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instruction_for_test);

		// The quiz must arrive as a serializable extra under this key, because the title, the rule
		// text and both time limits all read from it.
		quizDetail = (SelectQuiz) getIntent().getSerializableExtra("QuizDetail");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		final ActionBar ab = getSupportActionBar();
		ab.setTitle(quizDetail.getTitle());
		ab.setDisplayHomeAsUpEnabled(true);
		setSupportActionBar(toolbar);

		initUiSetup();
	}

	private void initUiSetup(){
		TextView title = (TextView) findViewById(R.id.exam_instru_title);
		title.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		TextView instructionTxt = (TextView) findViewById(R.id.exam_instruction);
		String rulesStr = "1. There are " + quizDetail.getTotalQuestion() + " questions in the test.<br/><br/>"
				+ "2. You can set your own time in the timer slot.<br/><br/>"
				+ "3. The total time cannot be more than " + quizDetail.getqMaxTime() + " minutes. <br/><br/>"
				+ "4. You can navigate to any question of your choice from QuestionsFragments (Qs) basket.<br/><br/>"
				+ "5. During the test, you can mark questions for review and return to them at a convenient time. <br/><br/>"
				+ "6. An answer once marked can be changed before submitting the test.<br/><br/>"
				+ "7. There will be penalty for wrong answers marked in the objective test. One fourth of the marks assigned to the question will be deducted for the wrong answer. <br/><br/>"
				+ "8. You can not pause the test.  <br/><br/>"
				+ "9. Be honest to yourself for a fair analysis.  <br/>";

		instructionTxt.setText(Html.fromHtml(rulesStr));

		instructionTxt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
		instructionTxt.setMovementMethod(new ScrollingMovementMethod());

		maxTextTime = quizDetail.getqMaxTime();
		// Converts minutes to milliseconds, e.g. a 30-minute maximum becomes 1,800,000.
		maxTextTime = maxTextTime * (60 * 1000);

		testTimeTxt = (TextView) findViewById(R.id.test_time);
		testTimeTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		// Must come after the text view lookup above, because changeTestTime writes into that
		// view.
		testTime = quizDetail.getqIdealTime() * 60 * 1000;
		changeTestTime(testTime);

		ImageView plus = (ImageView) findViewById(R.id.test_time_plus);
		plus.setOnClickListener(this);

		ImageView minus = (ImageView) findViewById(R.id.test_time_minus);
		minus.setOnClickListener(this);

		TextView startTestBtn = (TextView) findViewById(R.id.start_test_btn);
		startTestBtn.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		startTestBtn.setOnClickListener(this);
		startTestBtn.setTextColor(Color.WHITE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.start_test_btn:
				Intent testIntent;

				// Category type 4 opens the section test screen; any other value, including a
				// missing extra read as 0, opens the full test screen.
				if(getIntent().getIntExtra("CatType",0) == 4) {
					testIntent = new Intent(getApplicationContext(), SectionTestQuestionActivity.class);
				} else {
					testIntent = new Intent(getApplicationContext(), FullTestQuestionActivity.class);
				}

				testIntent.putExtra("QuizDetail", quizDetail);
				testIntent.putExtra("CatType",getIntent().getIntExtra("CatType",0));
				testIntent.putExtra("TestTime",testTime);
				testIntent.putExtra("CatTitle",getIntent().getStringExtra("CatTitle"));
				testIntent.putExtra("CatId",getIntent().getIntExtra("CatId",0));
				testIntent.putExtra("SelMonth", getIntent().getStringExtra("SelMonth"));
				testIntent.putExtra("TotalAttemptQuiz",getIntent().getIntExtra("TotalAttemptQuiz",0));
				testIntent.putExtra("TotalQuizCount",getIntent().getIntExtra("TotalQuizCount",0));
				testIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(testIntent);
				// Closing this screen after the launch means going back from the test does not
				// return to the rules.
				finish();

				break;
			case R.id.test_time_plus:
				// Adds a minute only while the time is below the maximum, so a time already at or
				// over it stays where it is.
				if(testTime < maxTextTime)
					testTime = testTime + 60*1000;
				changeTestTime(testTime);
				break;
			case R.id.test_time_minus:
				// The floor is one minute: at 60,000 ms the time cannot be reduced further.
				if(testTime > 60*1000)
					testTime = testTime - 60*1000;
				changeTestTime(testTime);
				break;
		}
	}

	/**
	 * Formats the time as two-digit minutes and leftover seconds, e.g. 1,530,000 ms gives 25
	 * minutes and 1,530 − 1,500 = 30 seconds, shown as 25:30.
	 */
	private void changeTestTime(long milliseconds) {
		testTimeTxt.setText(""+String.format("%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(milliseconds),
				TimeUnit.MILLISECONDS.toSeconds(milliseconds) - 
				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))));
		testTimeTxt.setSelected(true);
	}
}
