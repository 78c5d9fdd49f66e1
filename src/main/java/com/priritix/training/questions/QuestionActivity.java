/*
 * Hosts a quiz session. It reads the quiz and category extras from the launching intent, sets a
 * toolbar title, adds an info button that opens the instructions, and places a QuestionsFragments
 * in content_frame with those extras passed on as arguments. Back and the up arrow both open a
 * pause confirmation through Utility.showEditFieldDialog. Its answers arrive in mListeners, where
 * Pause logs the action and finishes, and Cancel logs a resume and keeps the session open.
 */
package com.priritix.training.questions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritix.training.GKBackActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.listeners.GeneralEventListeners;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.selectquiz.SelectQuizInstructionActivity;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class QuestionActivity extends GKBackActivity {
    private Utility uu;
    private String catIns;
    private int catType;
    private SelectQuiz quizDetail = null;
    private TextView titleScreen = null;
    private MyGkApplication application = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        intUiSetup();
    }

    /**
     * Initialize view .
     */
    private void intUiSetup() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        application = (MyGkApplication) this.getApplication();

        final ActionBar actionBar = this.getSupportActionBar();
        quizDetail = (SelectQuiz) getIntent().getSerializableExtra("QuizDetail");
        // CatType defaults to 0. Only the value 1 changes behaviour: the title is then formatted
        // with Utility.getDateWithMMM.
        catType = getIntent().getIntExtra("CatType", 0);
        catIns = getIntent().getStringExtra("CatInstruction");
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

        uu = new Utility();
        titleScreen = (TextView) toolbar.findViewById(R.id.title_screen);
        titleScreen.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // With no quiz detail or no title, titleScreen keeps its layout text, and that text is
        // what gets logged on the next line.
        if (quizDetail != null && quizDetail.getTitle() != null) {
            if (catType == 1)
                titleScreen.setText(Utility.getDateWithMMM(quizDetail.getTitle()));
            else
                titleScreen.setText(quizDetail.getTitle());
        }
        // Sends the displayed title, not the raw quiz title, as the analytics event, so for
        // category type 1 the formatted date is logged.
        application.showEventInGA(titleScreen.getText().toString());

        TextView tv = (TextView) toolbar.findViewById(R.id.submit_score_click);
        tv.setVisibility(View.GONE);

        ImageView info = (ImageView) toolbar.findViewById(R.id.info_btn);
        info.setVisibility(View.VISIBLE);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent explain = new Intent(QuestionActivity.this, SelectQuizInstructionActivity.class);
                if (catType == 1)
                    explain.putExtra("Title", Utility.getDateWithMMM(quizDetail.getTitle()));
                else
                    explain.putExtra("Title", quizDetail.getTitle());
                explain.putExtra("Description", catIns);
                // CLEAR_TOP reuses an instructions screen that is already on the back stack
                // instead of stacking a second one.
                explain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(explain);

                application.updateAction(getIntent().getStringExtra("CatTitle"), "Info", quizDetail.getTitle());
            }
        });

        QuestionsFragments newFragment = new QuestionsFragments();
        Bundle bundle = new Bundle();
        // The intent extras are passed on under new keys: CategoryData becomes CatData, SelMonth
        // becomes Month, TotalAttemptQuiz becomes TotalAttempt and TotalQuizCount becomes
        // TotalQuiz. A missing count is sent as 0.
        bundle.putSerializable("CatData", getIntent().getSerializableExtra("CategoryData"));
        bundle.putSerializable("QuizDetail", quizDetail);
        bundle.putString("Month", getIntent().getStringExtra("SelMonth"));
        bundle.putInt("TotalAttempt", getIntent().getIntExtra("TotalAttemptQuiz", 0));
        bundle.putInt("TotalQuiz", getIntent().getIntExtra("TotalQuizCount", 0));
        newFragment.setArguments(bundle);
        // A fragment already restored into content_frame is kept, so recreating the activity keeps
        // the quiz progress and does not stack two question fragments.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newFragment).commit();

        setUpAds();
    }

    /**
     * Ads setup for application
     */
    private void setUpAds() {
        try {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            if (Constants.isEnable) {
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

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity closes only through okListener with
        // type 1. The type 1 passed here is the value both listener methods check.
        uu.showEditFieldDialog(QuestionActivity.this, "Alert", "You can pause session and resume later.", "Pause", "Cancel",
                mListeners, 1, false, null, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow opens the same type 1 pause dialog as the back button, so both exits
            // behave the same way.
            uu.showEditFieldDialog(QuestionActivity.this, "Alert", "You can pause session and resume later.", "Pause", "Cancel",
                    mListeners, 1, false, null, false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Alert Dialog listener set if user press back button or back arrow to finish current ongoing quiz.
     */
    private GeneralEventListeners mListeners = new GeneralEventListeners() {
        //Called when Dialog cancel button is pressed
        @Override
        public void cancelListener(int type) {
            // Only type 1 is handled; the dialog closes and the quiz stays open. The handler reads
            // application and quizDetail, which are set in intUiSetup, so it depends on that setup
            // having run.
            if (type == 1) {
                application.updateAction(getIntent().getStringExtra("CatTitle"), "Resume", quizDetail.getTitle());
            }
        }

        /**
         * Called when OK button is pressed
         *
         * @param type dialog type
         */
        @Override
        public void okListener(int type, Bundle params) {
            // Logs the pause before finishing. Quiz progress is not saved here, so any resume
            // relies on what the fragment stores itself.
            if (type == 1) {
                application.updateAction(getIntent().getStringExtra("CatTitle"), "Pause", quizDetail.getTitle());
                finish();
            }
        }
    };

}
