/*
 * Shows the result of a finished quiz from values passed in the launching Intent: a SelectQuiz
 * under "QuizDetail" plus integer counts such as total, attempted and correct questions. onCreate
 * installs the toolbar, starts an interstitial ad request and then calls initUISetup. initUISetup
 * fills the text views and uses the category number catType to choose which layouts appear: 7
 * gives a training view, 3 and 4 a rank view, and any other value a score and monthly goal view.
 * The click handler records each action through the application's updateAction, then opens an
 * explanation, scores, discussion or share screen, or shows one of two dialogs. The fields set in
 * initUISetup are shared state that onClick, shareScore, ViewDetailSolution and the summary dialog
 * read later.
 */
package com.priritix.training.questions;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritix.training.GKBaseActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.favorites.MyDiscussionActivity;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.score.Score;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.priritix.training.view.CircularProgressBar;
import com.priritix.training.week.questions.FullTestExplanationActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Implements View.OnClickListener so that one onClick method serves every clickable view
 * registered in initUISetup, dispatching on the view id.
 */
public class QuizResultSummaryActivity extends GKBaseActivity implements View.OnClickListener {
    private MyGkApplication application;
    private InterstitialAd mInterstitialAd;
    /**
     * Deserialized from the "QuizDetail" extra in onCreate. Every later method dereferences it, so
     * it must be set before initUISetup runs.
     */
    private SelectQuiz quizDetail;
    /**
     * score is this attempt's score and preScore is the quiz's average score from SelectQuiz. Both
     * are shown as they are, and they drive the percentage change in the category 7 view.
     */
    private double score=0, preScore=0;
    /**
     * catType starts at 0 here, but initUISetup overwrites it with the "CatType" extra, which
     * falls back to 1 when absent.
     */
    private int total, totalAttempt, catType=0;
    private int correctAns;
    /**
     * Correct answers as a percentage of all questions. It is set once in initUISetup and read by
     * the summary dialog.
     */
    private float correctPer=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception thrown during setup, including one from initUISetup, is printed and
        // swallowed, so the screen keeps whatever views were filled before the failure.
        try {
            setContentView(R.layout.activity_quiz_result);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("My Result");
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            setSupportActionBar(toolbar);
            this.application = (MyGkApplication) this.getApplication();

            // The interstitial is created and requested before the quiz data is read. Its listener
            // shows it as soon as it loads.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            requestNewInterstitial();

            // This must come before initUISetup, which reads the score, rank and times from this
            // object.
            quizDetail = (SelectQuiz) getIntent().getSerializableExtra("QuizDetail");
            initUISetup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUISetup() {
        score = quizDetail.getMyscore();
        preScore = quizDetail.getqAvgScore();
        // Missing extras default to 0, except CatType, which defaults to 1 and so falls into the
        // general score view.
        catType = getIntent().getIntExtra("CatType", 1);
        total = getIntent().getIntExtra("TotalQus", 0);
        totalAttempt = getIntent().getIntExtra("TotalQusAttempt", 0);
        correctAns = getIntent().getIntExtra("WriteAns", 0);
        // Example: 7 correct answers out of 10 questions gives 70.0, which the summary dialog
        // rates Very Good.
        correctPer = (((float) correctAns) / ((float) total)) * 100;

        TextView qResult = (TextView) findViewById(R.id.q_result);
        qResult.setTypeface(MyGkApplication.ROBOTO_BOLD);
        qResult.setText("Your Score: " + (this.score));

        TextView topScoresList = (TextView) findViewById(R.id.top_score_list);
        topScoresList.setOnClickListener(this);
        topScoresList.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        TextView airTitle = (TextView) findViewById(R.id.air_title);
        airTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        TextView scoreTitle = (TextView) findViewById(R.id.score_title);
        scoreTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        TextView airValue = (TextView) findViewById(R.id.air_value);
        airValue.setTypeface(MyGkApplication.ROBOTO_BOLD);
        // Shown as rank over the number of test takers, for example 12/340.
        airValue.setText("" + quizDetail.getMyRank() + "/" + quizDetail.getTestTakenCount());
        TextView topAirsList = (TextView) findViewById(R.id.top_air_list);
        topAirsList.setOnClickListener(this);
        topAirsList.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        TextView scoreValue = (TextView) findViewById(R.id.score_value);
        scoreValue.setTypeface(MyGkApplication.ROBOTO_BOLD);
        scoreValue.setText("" + score);
        TextView timeTaken = (TextView) findViewById(R.id.time_taken);
        timeTaken.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // getqTimeTaken is treated as minutes: it is scaled to milliseconds and then split.
        // Example: 2.5 gives 150000 ms, so 2 min 30 sec. The % 60 on minutes keeps only the
        // minutes within the hour, so 75.0 shows 15 min 0 sec.
        float mils = (quizDetail.getqTimeTaken() * 60000.0f);
        int min = (int) ((mils / (1000 * 60)) % 60);
        int sec = (int) ((mils / 1000) % 60);
        timeTaken.setText("Time: " + min + " min " + sec + " sec");

        TextView achieveTitle = (TextView) findViewById(R.id.q_accuracy_title);
        achieveTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        // Accuracy divides by attempted questions rather than by all questions as correctPer does.
        // Example: 6 correct of 8 attempted shows 75.00%, even if the quiz had 10 questions.
        float achievedPer = (((float) correctAns) / ((float) totalAttempt)) * 100;
        TextView achievedValue = (TextView) findViewById(R.id.q_accuracy_value);
        achievedValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        achievedValue.setText(String.format("%.02f", achievedPer) + "%");

        TextView correctTitle = (TextView) findViewById(R.id.q_correct_title);
        correctTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        TextView correctValue = (TextView) findViewById(R.id.q_correct_value);
        correctValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        correctValue.setText("" + correctAns);

        TextView attemptTitle = (TextView) findViewById(R.id.q_attempt_title);
        attemptTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        TextView attemptValue = (TextView) findViewById(R.id.q_attempt_value);
        attemptValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        attemptValue.setText(this.totalAttempt + "/" + this.total);

        TextView shareScore = (TextView) findViewById(R.id.share_your_score);
        shareScore.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        shareScore.setOnClickListener(this);

        TextView takeQuizBtn = (TextView) findViewById(R.id.take_quiz_btn);

        TextView youAchieveTitle = (TextView) findViewById(R.id.q_your_achieved);
        youAchieveTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        TextView detailQuesTitle = (TextView) findViewById(R.id.q_detail_answer);
        detailQuesTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        LinearLayout detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        LinearLayout pgTestGoalLayout = (LinearLayout) findViewById(R.id.goal_layout);
        LinearLayout pgTestResultLayout = (LinearLayout) findViewById(R.id.quiz_result_layout);
        LinearLayout fullTestResultLayout = (LinearLayout) findViewById(R.id.air_result_layout);

        // Category 7 hides the ranking, goal, detail, share and option views and relabels the
        // bottom button.
        if(catType == 7){
            topScoresList.setVisibility(View.GONE);
            pgTestResultLayout.setVisibility(View.VISIBLE);
            pgTestGoalLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            fullTestResultLayout.setVisibility(View.GONE);
            shareScore.setVisibility(View.GONE);
            LinearLayout optionLayout = (LinearLayout) findViewById(R.id.options_layout);
            optionLayout.setVisibility(View.GONE);
            takeQuizBtn.setText("Take More Training");


            // The pre/post comparison card appears only when getqAvgTime is positive, and the main
            // score label then reads Post Score.
            if(quizDetail.getqAvgTime() > 0) {
                qResult.setText("Post Score: " + (this.score));
                CardView preLayout = (CardView) findViewById(R.id.pre_layout);
                preLayout.setVisibility(View.VISIBLE);
                TextView pResult = (TextView) findViewById(R.id.p_result);
                pResult.setTypeface(MyGkApplication.ROBOTO_BOLD);
                pResult.setText("Pre Score: " + (this.preScore));
                TextView pEfficiencyTitle = (TextView) findViewById(R.id.p_efficiency_title);
                pEfficiencyTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
                CircularProgressBar circularProgressBar = (CircularProgressBar) findViewById(R.id.performance_progress);
                double progress;
                // With a zero pre score, the change is the raw difference times 100, because it
                // cannot be divided by zero. Otherwise it is the change relative to the size of
                // the pre score. Examples: pre 4 and post 6 give (6-4)/4*100 = 50; pre 0 and post
                // 3 give 300; pre -2 and post 1 give 150.
                if(Math.abs(this.preScore)==0.0){
                    progress = (this.score - this.preScore);
                    progress = progress * 100;
                } else {
                    progress = (this.score - this.preScore)/Math.abs(this.preScore);
                    progress = progress * 100;
                }
                // The bar takes the magnitude, so it always fills forward, while the title keeps
                // the sign and turns red for a drop. Example: pre 5 and post 4 give a fill of 20
                // and the title -20 %.
                int pProgress = (int) Math.round(progress);
                circularProgressBar.setProgress(Math.abs(pProgress));
                circularProgressBar.setTitle(pProgress + " %");
                if(pProgress <0) {
                    circularProgressBar.setTitleColor(getResources().getColor(R.color.red_color));
                }
            }
        } else if (catType == 3 || catType == 4) {
            // Categories 3 and 4 show the rank and detailed-answer layouts. The link under the
            // rank is underlined through HTML and reads Top Ranks.
            topAirsList.setText(Html.fromHtml("<u>Top Ranks</u>"));
            fullTestResultLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
            pgTestGoalLayout.setVisibility(View.GONE);
            pgTestResultLayout.setVisibility(View.GONE);
            detailQuesTitle.setText("Ans | Analysis");
        } else {
            // Every other category shows the score and monthly goal layouts and labels the link
            // Top Scores.
            topAirsList.setText(Html.fromHtml("<u>Top Scores</u>"));
            detailQuesTitle.setText("Detailed Answers");
            pgTestResultLayout.setVisibility(View.VISIBLE);
            pgTestGoalLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
            fullTestResultLayout.setVisibility(View.GONE);
        }

        CardView cvDetailAnswer = (CardView) findViewById(R.id.cv_detail_answer);
        cvDetailAnswer.setOnClickListener(this);

        TextView qYourAchievedVal = (TextView) findViewById(R.id.q_your_achieved_value);
        qYourAchievedVal.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        TextView qGoalTitle = (TextView) findViewById(R.id.q_goal_title);
        qGoalTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // Failures here are caught separately, so the listeners and ads set up after this block
        // are still attached.
        try {
            // The goal block runs only for categories up to 2. The attempt count from the Intent
            // is increased by one before it is displayed and divided. Example: TotalAttemptQuiz 1
            // and TotalQuizCount 3 give 2/3 and 66.6667, which the multiply-by-100, round,
            // divide-by-100 step turns into 66.67 %.
            if (catType <= 2) {
                String testAttempt = (getIntent().getIntExtra("TotalAttemptQuiz", 0) + 1) + "/" + getIntent().getIntExtra("TotalQuizCount", 0);
                qGoalTitle.setText(Utility.getMonthName(getIntent().getStringExtra("SelMonth")).replace("\n", " ") + " Goals: " + testAttempt);
                float goalPercent = (((float) (getIntent().getIntExtra("TotalAttemptQuiz", 0) + 1)) / ((float) getIntent().getIntExtra("TotalQuizCount", 0))) * 100.0f;
                double achieved = Math.round(goalPercent * 100.0f) / 100.0;
                qYourAchievedVal.setText(achieved + " %");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView qDisResultTitle = (TextView) findViewById(R.id.q_discussion_answer);
        qDisResultTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        CardView cvDisResult = (CardView) findViewById(R.id.cv_discussion_answer);
        cvDisResult.setOnClickListener(this);

        takeQuizBtn.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        takeQuizBtn.setOnClickListener(this);

        TextView cmpLayout = (TextView) findViewById(R.id.compare_layout);
        cmpLayout.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        CardView cvCmp = (CardView) findViewById(R.id.cv_compare_layout);
        cvCmp.setOnClickListener(this);

        TextView strengthLayout = (TextView) findViewById(R.id.strength_layout);
        strengthLayout.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        CardView cvStr = (CardView) findViewById(R.id.cv_strength_layout);
        cvStr.setOnClickListener(this);
        // Banner ads are set up last, after every view has been found.
        this.setUpAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        
        // Each branch logs the action with the quiz title through updateAction before navigating
        // or showing a dialog.
        if (v.getId() == R.id.cv_detail_answer) {
            ViewDetailSolution(1);
            this.application.updateAction("Result Screen", "SeeDetailedAnswers", this.quizDetail.getTitle());
        } else if (v.getId() == R.id.top_air_list || v.getId() == R.id.top_score_list) {
            // Both the rank link and the score link arrive here. Rank categories open the
            // explanation screen at index 3, and all other categories open the Score screen
            // limited to 100 entries.
            if (catType == 3 || catType == 4) {
                ViewDetailSolution(3);
                this.application.updateAction("Result Screen", "AIRExplanation", this.quizDetail.getTitle());
            } else {
                this.application.updateAction("Result Screen", "Score", this.quizDetail.getTitle());
                Intent scores = new Intent(this, Score.class);
                scores.putExtra("quizId", this.quizDetail.getQuizId());
                scores.putExtra("TopScoreLimit", 100);
                scores.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(scores);
            }
        } else if (v.getId() == R.id.take_quiz_btn) {
            // Finishing returns to whichever activity lies below this one on the back stack.
            this.application.updateAction("Result Screen", "MoreQuiz", this.quizDetail.getTitle());
            finish();
        } else if (v.getId() == R.id.cv_discussion_answer) {
            this.application.updateAction("Result Screen", "StartDiscussion", this.quizDetail.getTitle());
            // The local discussion count decides the target. Any saved discussions open
            // MyDiscussionActivity; none shows a prompt dialog whose start button opens the
            // detailed answers.
            int myDiscussionCount = new DataBaseFunctions().getMyDiscussionCount(1);
            if (myDiscussionCount > 0) {
                Intent myDis = new Intent(getApplicationContext(), MyDiscussionActivity.class);
                myDis.putExtra("BackEnable", true);
                myDis.putExtra("CatType", catType);
                myDis.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myDis);
            } else {
                discussionStartPopup();
            }


        } else if (v.getId() == R.id.cv_compare_layout) {
            this.application.updateAction("Result Screen", "My Performance | Compare", this.quizDetail.getTitle());
            ViewDetailSolution(4);
        } else if (v.getId() == R.id.share_your_score) {
            this.application.updateAction("Result Screen", "SharedScore", this.quizDetail.getTitle());
            shareScore();
        } else if (v.getId() == R.id.cv_strength_layout) {
            this.application.updateAction("Result Screen", "My Strong | Weak Areas ", this.quizDetail.getTitle());
            ViewDetailSolution(6);
        } else if (v.getId() == R.id.result_action) {
            this.application.updateAction("Result Screen", "View Result", this.quizDetail.getTitle());
            // Rank categories open the explanation screen at index 0, and others get the summary
            // dialog on this screen.
            if(catType == 3 || catType == 4) {
                ViewDetailSolution(0);
            } else {
                alertDialogResultSummary();
            }
        }
    }

    private void shareScore() {
        try {

            String shareBody;
            // Rank categories share the rank and the test count. Others share the score, the quiz
            // title passed through Utility.getDBToExpDisplay, and the CatTitle extra.
            if (catType == 3 || catType == 4) {
                shareBody = "I got " + quizDetail.getMyRank() + " All India rank out of " + quizDetail.getTestTakenCount() + " in " + this.quizDetail.getTitle() + "\r\n";
                shareBody = shareBody + "\r\nCheck your rank now, take these free All India tests, check your. (https://share.example/app)";
            } else {
                shareBody = "I have scored " + this.score + " marks in " + Utility.getDBToExpDisplay(this.quizDetail.getTitle()) + " of " + getIntent().getStringExtra("CatTitle") + "\r\n";
                shareBody = shareBody + "\r\nGet quality questions daily, check your. (https://share.example/app)";
            }

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setType("text/plain");
            // NEW_TASK starts the receiving app in its own task. Any exception from startActivity,
            // such as ActivityNotFoundException when no app accepts text/plain, is printed and
            // ignored.
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(sharingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Categories 3 and 4 open the full-test explanation screen, and all others open the question
     * explanation screen. selIndex picks the starting view: 0, 1, 3, 4 or 6 as used by the click
     * handlers.
     */
    private void ViewDetailSolution(int selIndex) {

        Intent intent;
        if (catType == 3 || catType == 4) {
            intent = new Intent(getApplicationContext(), FullTestExplanationActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), GKQuesExplanationActivity.class);
        }
        // Score is passed as a String, while TotalQus and QuizTestData are copied directly from
        // this screen's own Intent, so the target sees the same values this screen received.
        intent.putExtra("Score", "" + this.score);
        intent.putExtra("quizId", this.quizDetail.getQuizId());
        intent.putExtra("CatType", catType);
        intent.putExtra("SelIndex", selIndex);
        intent.putExtra("TotalQus", getIntent().getIntExtra("TotalQus", 0));
        intent.putExtra("quizDate", this.quizDetail.getTitle());
        intent.putExtra("QuizDetail", this.quizDetail);
        intent.putExtra("QuizTestData", getIntent().getSerializableExtra("QuizTestData"));
        // If an instance of the target activity is already in the task, CLEAR_TOP brings it back
        // and closes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void discussionStartPopup() {
        // The dialog offers cancel, which only dismisses it, or start, which dismisses it and
        // opens the detailed answers at index 1.
        final Dialog dialog = new Dialog(QuizResultSummaryActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.discussion_start_popup);
        TextView innerTitle = (TextView) dialog.findViewById(R.id.m_disc_quote);
        innerTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel_btn);
        cancelBtn.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView startBtn = (TextView) dialog.findViewById(R.id.start_btn);
        startBtn.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ViewDetailSolution(1);
            }
        });
        dialog.show();
    }

    private void alertDialogResultSummary() {

        // Shows the total, attempted and correct counts and the score in a dialog, followed by a
        // rating based on correctPer.
        final Dialog dialog = new Dialog(QuizResultSummaryActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.result_summary);
        TextView innerTitle = (TextView) dialog.findViewById(R.id.m_title);
        innerTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        TextView totalQsTitle = (TextView) dialog.findViewById(R.id.m_total_qs_title);
        totalQsTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        TextView attemptTitle = (TextView) dialog.findViewById(R.id.attempt_title);
        attemptTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        TextView correcttitle = (TextView) dialog.findViewById(R.id.correct_title);
        correcttitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        TextView scoreTitle = (TextView) dialog.findViewById(R.id.score_title);
        scoreTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        TextView performanceTitle = (TextView) dialog.findViewById(R.id.performance_title);
        performanceTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        TextView totalQsValue = (TextView) dialog.findViewById(R.id.m_total_qs_value);
        totalQsValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        totalQsValue.setText("" + total);
        TextView attemptValue = (TextView) dialog.findViewById(R.id.attempt_value);
        attemptValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        attemptValue.setText("" + totalAttempt);
        TextView correctValue = (TextView) dialog.findViewById(R.id.correct_value);
        correctValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        correctValue.setText("" + correctAns);
        TextView scoreValue = (TextView) dialog.findViewById(R.id.score_value);
        scoreValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        scoreValue.setText("" + score);
        TextView performanceValue = (TextView) dialog.findViewById(R.id.performance_value);
        performanceValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        // A value of exactly 50 matches none of the ranges and falls to the last
        // branch. Like the 50–70 range, that branch shows Good. correctPer was computed once in
        // initUISetup against total questions, not attempts.
        if (correctPer < 50) {
            performanceValue.setText(" Work Hard");
        } else if (correctPer > 50 && correctPer < 70) {
            performanceValue.setText(" Good ");
        } else if (correctPer >= 70 && correctPer < 90) {
            performanceValue.setText(" Very Good");
        } else if (correctPer >= 90) {
            performanceValue.setText(" Excellent");
        } else {
            performanceValue.setText(" Good ");
        }

        // OK only dismisses the dialog, and the result screen stays open.
        TextView okBtn = (TextView) dialog.findViewById(R.id.ok_btn);
        okBtn.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void requestNewInterstitial() {
        // A request is built on every call, but an ad is loaded only when Constants.isEnable is
        // true, the same flag that controls the banner in setUpAds.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .build();
        if ((Constants.isEnable)) {
            mInterstitialAd.loadAd(adRequest);
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {

                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                // The interstitial is shown as soon as it loads, over the result screen.
                mInterstitialAd.show();
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                // Closing the ad is logged through the same updateAction call that the button
                // clicks use.
                application.updateAction("Result Screen", "AdsClosed ", "Google Ads");
                super.onAdClosed();
            }
        });

    }

    private void setUpAds() {
        try {
            // The banner follows Constants.isEnable: it is visible and loaded when the flag is
            // true and hidden when it is false. A missing view or one of the wrong type is caught
            // and printed.
            AdView mAdView = (AdView) findViewById(R.id.adView);
            if ((Constants.isEnable)) {
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
