/*
 * Shows the instruction screen before a test or quiz and displays the current top scorer fetched
 * from the server. onCreate reads the quiz from the intent, builds the static FAQ text and the
 * start button, and, when online, posts a top-score request whose endpoint depends on whether the
 * category is 4. getResponseData takes the rank-1 record, formats its time and attempts into a
 * scrolling line, and writes that best score to local storage and to the in-memory quiz. The start
 * button then forwards the quiz either to a payment screen or to the next instruction screen,
 * carrying the extras this activity received.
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
import android.widget.TextView;

import com.priritix.training.GKBaseActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.model.AIRFullScoreDetails;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.parser.JsonParserModel;
import com.priritix.training.payment.PaymentOptionsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FullTestInstructionActivity extends GKBaseActivity implements
		APIResponseHandler {

	private SelectQuiz quizDetail;
	/**
	 * Shows the rank-1 summary; it is hidden when the server returns no records.
	 */
	private TextView allIndiaTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_test_instruction);

		quizDetail = (SelectQuiz) getIntent().getSerializableExtra("QuizDetail");
		// An empty SelectQuiz replaces a missing extra so that later calls do not dereference
		// null.
		if (quizDetail == null) {
			quizDetail = new SelectQuiz();
		}

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (quizDetail != null && quizDetail.getTitle() != null) {
				actionBar.setTitle(quizDetail.getTitle());
			}
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		setSupportActionBar(toolbar);

		initUI();
		// getting ranker list
		loadAIRList();
	}

	private void initUI() {
		// setting typeface
		TextView dis = (TextView) findViewById(R.id.instru_txt);
		dis.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		TextView instr = (TextView) findViewById(R.id.take_exam_instruction);
		// The FAQ is HTML markup rendered through Html.fromHtml, with alternate items in bold and
		// blank lines between them.
		String desc = "&bull;  Can I see All India Rank  " +
				" -  Yes <br/><br/>" +
				"&bull; <b> Can I see my weak and strong areas? Yes </b><br/><br/>" +
				"&bull;  Can I see my accuracy level? Yes <br/><br/>" +
				"&bull; <b> Can I see my speed level? Yes </b><br/><br/>" +
				"&bull;  Can I compare my score with others? Yes <br/><br/>" +
				"&bull; <b> Can I compare my accuracy level? Yes </b><br/><br/>" +
				"&bull;  Can I see my Competitiveness Index? Yes <br/><br/>" +
				"&bull; <b> Can I set my own timer for the test? Yes </b><br/><br/>" +
				"&bull; Can I see toppers details as well?  Yes <br/><br/>" +
				"&bull; <b> Am I competing with thousands like real exam? Yes </b><br/><br/>" +
				"&bull; Will real exam have questions from this test?  Yes <br/><br/>" +
				"&bull; <b>Will I be able to take exam in real exam like situation? Yes</b>";
		instr.setText(Html.fromHtml(desc));
		instr.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
		// Lets the text view scroll its own content when the text is taller than the view.
		instr.setMovementMethod(new ScrollingMovementMethod());

		allIndiaTxt = (TextView) findViewById(R.id.all_india_rank_display);
		allIndiaTxt.setTypeface(MyGkApplication.Digital);
		allIndiaTxt.setTextColor(Color.YELLOW);

		TextView taskQuizBtn = (TextView) findViewById(R.id.take_quiz_btn);
		taskQuizBtn.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		taskQuizBtn.setTextColor(Color.WHITE);

		taskQuizBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A quiz already marked taken and having a price above 0 goes to payment.
				// Everything else goes straight to the next instruction screen.
				if (quizDetail.getqTaken() == 1 && quizDetail.getqPrice() > 0) {

					startProcessForIpayy();

				} else {

					// Forwards the quiz and the category, title, month and count extras unchanged.
					// CLEAR_TOP plus finish() keeps this screen out of the back stack.
					Intent iqm = new Intent(getApplicationContext(),
							FullInstForTestActivity.class);
					iqm.putExtra("QuizDetail", quizDetail);
					iqm.putExtra("CatType", getIntent().getIntExtra("CatType", 0));
					iqm.putExtra("CatTitle", getIntent().getStringExtra("CatTitle"));
					iqm.putExtra("SelMonth", getIntent().getStringExtra("SelMonth"));
					iqm.putExtra("TotalAttemptQuiz", getIntent().getIntExtra(
							"TotalAttemptQuiz", 0));
					iqm.putExtra("TotalQuizCount", getIntent().getIntExtra(
							"TotalQuizCount", 0));
					iqm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(iqm);
					finish();
				}

			}
		});
	 
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
            finish();

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Without a connection no request is made, no progress dialog appears, and the rank line keeps
	 * its layout text.
	 */
	private void loadAIRList() {
		if (isOnline(this)) {
			gettingAIRDetails();
		}
	}

	private void gettingAIRDetails() {

		// The dialog opened here is closed in both getResponseData and getResponseError.
		showProgressDialog(true, "Getting first rank details...");

		MConnection connection = new MConnection();
		Map<String, String> params = new HashMap<String, String>();

		int type = getIntent().getIntExtra("CatType", 0);
		// Category 4 queries test top scores with request code 102; others query quiz top scores
		// with 101. Both ask for the first page of 5 entries.
		if (type == 4) {
			params.put("test_id", "" + quizDetail.getQuizId());
			params.put("limit", "5");
			params.put("page", "1");
			connection.postRequestWithHttpHeaders(this,
					"service/score.php?opt=test_top_score",
					FullTestInstructionActivity.this, params, 101);
		} else {
			params.put("quiz_id", "" + quizDetail.getQuizId());
			params.put("limit", "5");
			params.put("page", "1");
			connection.postRequestWithHttpHeaders(this,
					"service/score.php?opt=top_score",
					FullTestInstructionActivity.this, params, 102);
		}

	}

	/**
	 * Passes the same extras as the direct start path, but targets the payment screen; it also
	 * clears the top and finishes this activity.
	 */
	protected void startProcessForIpayy() {
		Intent iqm = new Intent(getApplicationContext(), PaymentOptionsActivity.class);
		iqm.putExtra("QuizDetail", quizDetail);
		iqm.putExtra("CatType", getIntent().getIntExtra("CatType", 0));
		iqm.putExtra("CatTitle", getIntent().getStringExtra("CatTitle"));
		iqm.putExtra("SelMonth", getIntent().getStringExtra("SelMonth"));
		iqm.putExtra("TotalAttemptQuiz", getIntent().getIntExtra(
				"TotalAttemptQuiz", 0));
		iqm.putExtra("TotalQuizCount", getIntent().getIntExtra("TotalQuizCount",
				0));
		iqm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(iqm);
		finish();
	}

	@Override
	protected void onResume() {
		// Marks the rank line selected on every resume, the state a TextView needs for marquee
		// scrolling.
		allIndiaTxt.setSelected(true);
		super.onResume();
	}

	@Override
	public void startProgress() {

	}

	@Override
	public void dismissProgress() {

	}

	@Override
	public void getResponseData(String response, String url, int requestcode) {
		// A null response skips parsing but still closes the progress dialog below.
		if (response != null) {

			try {
				JsonParserModel parser = new JsonParserModel();
				ArrayList<AIRFullScoreDetails> records = parser.getAIRRecords(response);
				if (records != null && records.size() > 0) {
					for (int i = 0; i < records.size(); i++) {
						// Only the first record with rank 1 is used; the loop stops after handling
						// it.
						if (records.get(i).getRank() == 1) {

							// Time taken is in minutes, possibly fractional. For example, 2.5
							// becomes 150000 ms, giving 2 minutes and 150 − 120 = 30 seconds,
							// shown as "02:30".
							long millis = (long) (records.get(i).getTimeTaken() * 60000);

							allIndiaTxt.setText(""
									+ records.get(i).getName()
									+ " | Rank : 1 | Time Taken - "
									+ String.format(
											"%02d:%02d",
											TimeUnit.MILLISECONDS.toMinutes(millis),
											TimeUnit.MILLISECONDS
													.toSeconds(millis)
													- TimeUnit.MINUTES
															.toSeconds(TimeUnit.MILLISECONDS
																	.toMinutes(millis)))
									+ " | Question Attempt - "
									+ records.get(i).getAttempted());
							// Stores the top score and time locally in the test or quiz table,
							// following the same category-4 split as the request.
							DataBaseFunctions dff = new DataBaseFunctions();
							int type = getIntent().getIntExtra("CatType", 0);
							if (type == 4) {
								dff.updateBestScoreForTest(quizDetail
														.getQuizId(), records
														.get(i).getScore(), 
														records
														.get(i).getTimeTaken());
							} else {
								dff.updateBestScoreForQuiz(quizDetail
														.getQuizId(), records
														.get(i).getScore(),
														records
														.get(i).getTimeTaken());
							}
							// setting best score
							quizDetail.setqBestScore(records.get(i).getScore());
							// Updating the in-memory quiz means the best score and time travel
							// with the "QuizDetail" extra when the start button is pressed.
							quizDetail.setqBestTime(records.get(i).getTimeTaken());
							break;
						}
					}
				} else {
					// An empty or unparsable record list hides the rank line entirely.
					allIndiaTxt.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		showProgressDialog(false, "Getting first rank details...");
	}

	/**
	 * On a failed request only the progress dialog is closed; the rank line keeps whatever it
	 * showed.
	 */
	@Override
	public void getResponseError(String response, String url, int responseCode) {
		showProgressDialog(false, "Getting first rank details...");
	}

}
