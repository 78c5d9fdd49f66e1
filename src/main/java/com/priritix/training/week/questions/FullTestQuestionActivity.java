/*
 * Runs a timed multiple-choice test screen. Questions are loaded from the local database and shown
 * one at a time with up to five radio options, in either the primary or the h-prefixed text. The
 * user moves through them with submit, review-later, skip or a jump from the drawer. Each move off
 * a question stores its status code (1 submit, 2 review later, 3 skip) and its accumulated seconds
 * into the shared mQuestionList, while count holds the index shown on screen. Submitting from the
 * toolbar or at time-up stores the answers, scores every question with status 1, posts the result
 * unless qTaken is 3, and opens the result summary.
 */
package com.priritix.training.week.questions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.SignUpActivity;
import com.priritix.training.competition.ImageLargeActivity;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.listeners.GeneralEventListeners;
import com.priritix.training.listeners.QuesEventListeners;
import com.priritix.training.model.QuestionList;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.questions.QuizResultSummaryActivity;
import com.priritix.training.selectquiz.SelectQuizInstructionActivity;
import com.priritix.training.ui.QuestionDrawerFragment;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.FlipAnimation;
import com.priritix.training.utils.Utility;
import com.priritix.training.view.TouchImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Serves as the click handler for the toolbar and bottom buttons and as the APIResponseHandler for
 * the score upload, so the server's reply to submitTestScore arrives in getResponseData or
 * getResponseError.
 */
public class FullTestQuestionActivity extends AppCompatActivity implements View.OnClickListener, APIResponseHandler {
    private QuestionDrawerFragment qDrawerBasket;
    private RadioGroup radioGroup;
    private TextView quesStmt, timer, quizCountTxt;
    private RadioButton radioBtnOpt1, radioBtnOpt2, radioBtnOpt3, radioBtnOpt4, radioBtnOpt5;
    private ImageButton langSel, qStatusBbtn;
    private LinearLayout engLangLL, main_lang_ll, questionLayout;
    private TouchImageView questionImg;
    private CountDownTimer mTimer;
    /**
     * Milliseconds left at the most recent tick. It stays 0 until the first tick, and it stays 0
     * for catType 1 because the timer is never started there.
     */
    private long millisRemaining = 0;
    private SelectQuiz quizDetail;
    public SharedPreferences myPrefs;
    /**
     * quesTimeTaken counts timer ticks spent on the current question and is reset whenever
     * moveToNext saves that question. count starts at -1 so the first ++count in initUI lands on
     * index 0. max is the question count. testTime is replaced by the TestTime extra before the
     * timer is built.
     */
    private int quesTimeTaken = 0, rightAnsCount = 0, quesAttemptCount = 0, quesAttemptWrongCount = 0, testTime = 15000, quizId, count = -1, max = 0, catType = 0, categoryId;
    public QuestionList mCurrentQuestion = null;
    private ArrayList<QuestionList> mQuestionList = null;
    private DataBaseFunctions dff = null;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;
    private AdView adView = null;
    private Utility utility;
    /**
     * Both values are computed in submitTestScore and then read by
     * updateUserPerformanceDetailsInDB and startResultScreen, so submitTestScore must run before
     * either of them.
     */
    private float score = 0, takenTime = 0;
    private String quizDate;
    /**
     * Set just before opening sign-up from the sign-in prompt, so that onResume knows whether to
     * resume the submission or close the screen.
     */
    private boolean pendingTask;
    private ProgressDialog mProgress;
    /**
     * Dialog callbacks keyed by the action id passed to Utility: 5 comes from the time-up dialog,
     * 1 from the submit confirmation, 4 from the sign-in prompt, and 2 from plain alerts that need
     * no action.
     */
    private GeneralEventListeners mListeners = new GeneralEventListeners() {

        @Override
        public void okListener(int actionId, Bundle b) {
            try {
                // When time runs out, a signed-out user (empty USER_ID) gets the sign-in prompt
                // instead of an immediate submission; a signed-in user is submitted straight away.
                if (actionId == 5) {
                    if (myPrefs.getString("USER_ID", "").equalsIgnoreCase("")) {
                        utility.showEditFieldDialog(FullTestQuestionActivity.this, "Score | Explanation", "To view details and discuss Sign In", getString(R.string.now_title), getString(R.string.later_title), mListeners, 4, false, null, false);
                    } else {
                        submitTestScore();
                    }
                } else if (actionId == 1) {
                    // The user confirmed the toolbar Submit dialog, which finalTestSubmitDialog
                    // only shows to signed-in users.
                    submitTestScore();
                } else if (actionId == 4) {
                    // The user chose to sign in now. FLAG_ACTIVITY_CLEAR_TOP is set on the sign-up
                    // intent, and the submission resumes in onResume once USER_ID is present.
                    pendingTask = true;
                    Intent i = new Intent(FullTestQuestionActivity.this, SignUpActivity.class);
                    i.putExtra("LoginType", 1);
                    i.putExtra("Skip", false);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void cancelListener(int requestCode) {
            // Declining the sign-in prompt closes the test without submitting anything.
            if (requestCode == 4) {
                finish();
            }
        }
    };
    /**
     * Jumps to the question picked in the drawer. It only redraws, so the radio selection on the
     * question being left is not written into its answer.
     */
    private QuesEventListeners mqEventListeners = new QuesEventListeners() {
        @Override
        public void viewSelectQuestionOpen(int quesIndex) {
            count = quesIndex;
            mCurrentQuestion = mQuestionList.get(count);
            // A question that has never been reached (status 0) is marked 3, the same status as
            // skipped, once it has been opened.
            if (mCurrentQuestion.getMyAnswerOptionSel() == 0) {
                mCurrentQuestion.setMyAnswerOptionSel(3);
            }
            // The group is cleared first because the buttons are shared across questions;
            // setOptionDataOnUI then re-checks only the answer saved for this question.
            radioGroup.clearCheck();
            setOptionDataOnUI();

            // The language toggle is shown in mode 1 when the question has h-prefixed option text.
            // In mode 2 it is shown only when both h-prefixed options and primary question text
            // exist; otherwise it is hidden.
            if (MyGkApplication.lSelIndex == 1) {
                if (mCurrentQuestion.gethOption1() != null && mCurrentQuestion.gethOption1().length() > 0) {
                    langSel.setVisibility(View.VISIBLE);
                } else {
                    langSel.setVisibility(View.GONE);
                }
            } else if (MyGkApplication.lSelIndex == 2 && mCurrentQuestion.gethOption1() != null && mCurrentQuestion.gethOption1().length() > 0) {
                if (mCurrentQuestion.getQuestion() != null && mCurrentQuestion.getQuestion().length() > 0) {
                    langSel.setVisibility(View.VISIBLE);
                } else {
                    langSel.setVisibility(View.GONE);
                }
            } else {
                langSel.setVisibility(View.GONE);
            }
            // Routes through onClick's q_status_btn case, which calls openAndCloseDrawer with the
            // current list so the drawer reacts after the jump.
            qStatusBbtn.performClick();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_test_question);
        initUI();
    }

    /**
     * Reads the intent extras, wires the views, builds the countdown, loads the questions, shows
     * the first one, and then starts the timer and ads. The first question must be drawn after
     * radioGroup and langSel are bound, because setOptionDataOnUI uses them.
     */
    private void initUI() {
        dff = new DataBaseFunctions();
        utility = new Utility();
        quizDetail = (SelectQuiz) getIntent().getSerializableExtra("QuizDetail");
        // A missing QuizDetail extra is replaced by an empty SelectQuiz, so later calls such as
        // getQuizId and getTitle have an object to read.
        if (quizDetail == null) {
            quizDetail = new SelectQuiz();
        }
        imageLoader = ImageLoader.getInstance();
        // Shared image settings for the question image and the option images. Both memory and disc
        // caching are on, and a placeholder drawable is shown while loading and on failure.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageForEmptyUri(null).showImageOnFail(R.drawable.loading_dummy_image).showImageOnLoading(R.drawable.loading_dummy_image).build();

        // set up the drawer
        qDrawerBasket = (QuestionDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.question_bucket_drawer);
        // The drawer receives mqEventListeners, so a tap on a question number calls
        // viewSelectQuestionOpen.
        qDrawerBasket.setUp(R.id.question_bucket_drawer, (DrawerLayout) findViewById(R.id.qus_drawer), mqEventListeners);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // This single dialog is shown by submitTestScore and dismissed by dismissProgress,
        // getResponseError or startResultScreen.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Loading. Please wait...");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);
        myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

        quizId = quizDetail.getQuizId();
        quizDate = quizDetail.getTitle();
        // The TestTime extra defaults to 0, which gives the CountDownTimer a zero length.
        testTime = getIntent().getIntExtra("TestTime", 0);
        catType = getIntent().getIntExtra("CatType", 0);//1:daily Quiz, 2:catDetail, 3:Rank Quiz 4:Self Test
        categoryId = getIntent().getIntExtra("CatId", 0);
        TextView titleTxt = (TextView) toolbar.findViewById(R.id.title_screen);
        titleTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        MyGkApplication myapp = (MyGkApplication) getApplication();
        // For catType 1 the title is formatted with Utility.getDateWithMMM; every other type shows
        // the raw quiz title.
        if (catType == 1) {
            titleTxt.setText(Utility.getDateWithMMM(quizDetail.getTitle()));
            myapp.showEventInGA("Daily Test Screen");
        } else {
            titleTxt.setText(quizDetail.getTitle());
            myapp.showEventInGA("AIR Test Screen");
        }

        TextView submitScoreBtn = (TextView) toolbar.findViewById(R.id.submit_score_click);
        submitScoreBtn.setOnClickListener(this);
        submitScoreBtn.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        ImageView infoBtn = (ImageView) toolbar.findViewById(R.id.info_btn);
        infoBtn.setVisibility(View.VISIBLE);
        infoBtn.setOnClickListener(this);

        LinearLayout timerLayout = (LinearLayout) findViewById(R.id.test_timer_layout);

        timer = (TextView) findViewById(R.id.test_timer);
        timer.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        engLangLL = (LinearLayout) findViewById(R.id.english_lang_ll);
        main_lang_ll = (LinearLayout) findViewById(R.id.main_lang_ll);
        LinearLayout ads_layout = (LinearLayout) findViewById(R.id.ads_layout);
        questionLayout = (LinearLayout) findViewById(R.id.question_img_layout);
        adView = (AdView) findViewById(R.id.adView);

        quesStmt = (TextView) findViewById(R.id.question_statement);
        langSel = (ImageButton) findViewById(R.id.lang_sel);
        // The toggle starts selected in language mode 2, which makes setOptionDataOnUI prefer the
        // h-prefixed text from the first question onward.
        if (MyGkApplication.lSelIndex == 2) {
            langSel.setSelected(true);
        } else {
            langSel.setSelected(false);
        }
        // Toggles between the primary text and the h-prefixed text and redraws the current
        // question in the other language.
        langSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's new selected state decides which text setOptionDataOnUI draws. The
                // flip animation plays on main_lang_ll in either direction.
                langSel.setSelected(!langSel.isSelected());
                if (langSel.isSelected()) {
                    flipCard(main_lang_ll, engLangLL, engLangLL);
                } else {
                    flipCard(main_lang_ll, engLangLL, engLangLL);
                }
                setOptionDataOnUI();
            }
        });
        quizCountTxt = (TextView) findViewById(R.id.q_count);
        quizCountTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        TextView submitTest = (TextView) findViewById(R.id.submit_btn);
        submitTest.setOnClickListener(this);
        submitTest.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        TextView clear = (TextView) findViewById(R.id.clear_btn);
        clear.setOnClickListener(this);
        clear.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        TextView reviewLater = (TextView) findViewById(R.id.review_later_btn);
        reviewLater.setOnClickListener(this);
        reviewLater.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        TextView skipBtn = (TextView) findViewById(R.id.skip_btn);
        skipBtn.setOnClickListener(this);
        skipBtn.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        qStatusBbtn = (ImageButton) findViewById(R.id.q_status_btn);
        qStatusBbtn.setOnClickListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.english_group);
        radioBtnOpt1 = (RadioButton) findViewById(R.id.eng1_q);
        radioBtnOpt2 = (RadioButton) findViewById(R.id.eng2_q);
        radioBtnOpt3 = (RadioButton) findViewById(R.id.eng3_q);
        radioBtnOpt4 = (RadioButton) findViewById(R.id.eng4_q);
        radioBtnOpt5 = (RadioButton) findViewById(R.id.eng5_q);
        radioBtnOpt1.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        radioBtnOpt2.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        radioBtnOpt3.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        radioBtnOpt4.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        radioBtnOpt5.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        questionImg = (TouchImageView) findViewById(R.id.question_img);

        ImageView largeImg = (ImageView) findViewById(R.id.large_img);
        largeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ImageLargeActivity.class);
                // Opens the current question's image in a separate screen; mCurrentQuestion is set
                // by then because the first question is drawn in initUI.
                i.putExtra("URL", mCurrentQuestion.getQuesImg());
                i.putExtra("Title", quizDetail.getTitle());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        quesStmt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        // Ticks once per second for testTime milliseconds. onFinish then shows the time-up dialog,
        // whose OK goes to the action 5 branch of mListeners.
        mTimer = new CountDownTimer(testTime, 1000) {
            public void onTick(long millisUntilFinished) {

                millisRemaining = millisUntilFinished;
                // One tick is roughly one second, so quesTimeTaken approximates the seconds spent
                // on the current question.
                quesTimeTaken = quesTimeTaken + 1;
                // The time is shown as minutes and remaining seconds with no zero padding, for
                // example 65000 ms gives 1 minute and 65 - 60 = 5 seconds, displayed as "1:5".
                timer.setText("" + String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                timer.setText("00: 00");
                try {
                    utility.showMessageDialog(FullTestQuestionActivity.this, "Time Up!", "Your score has been submitted for AIR.", mListeners, 5, true, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // catType 4 reads from the test tables and every other type reads from the quiz tables;
        // both results expose the list through getmQuestionList.
        mQuestionList = (catType == 4 ? dff.getTestQuestionsFromDB(quizId, catType) : dff.getQuizDataFromDB(quizId, catType)).getmQuestionList();
        if (mQuestionList != null && mQuestionList.size() > 0) {
            max = mQuestionList.size();
        }
        // A null or empty list ends the screen with a retry toast; only a non-empty list reaches
        // the first nextQuiz call.
        if (mQuestionList == null) {
            Utility.showToast(getApplicationContext(), "Your Internet is slow. Retry. ");
            finish();
        } else if (mQuestionList != null && mQuestionList.size() == 0) {
            Utility.showToast(getApplicationContext(), "Your Internet is slow. Retry. ");
            finish();
        } else {
            // When qTaken is 3, every stored answer is reset to 0 before the first question is
            // drawn, so no earlier answer is pre-checked.
            if (quizDetail.getqTaken() == 3) {
                refreshRevisionData();
            }
            // This advances count from -1 to 0. Destination 4 skips saving any previous question
            // and draws question 0.
            nextQuiz(++count, 4);
        }
        // catType 1 hides the timer and never starts it, so millisRemaining and takenTime stay 0
        // for that type.
        if (catType == 1) {
            timerLayout.setVisibility(View.INVISIBLE);
        } else if (mTimer != null) {
            mTimer.start();
        }

        // Ads are shown only for quizzes with qPrice 0 and only while Constants.isEnable is true.
        if (quizDetail.getqPrice() == 0) {
            if (Constants.isEnable) {
                ads_layout.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
                setUpAds();
            } else {
                ads_layout.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
            }
        } else {
            ads_layout.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Returning from sign-up with pendingTask set: if USER_ID is now present the submission
        // runs through the action 1 path; otherwise the screen closes.
        if (pendingTask && !myPrefs.getString("USER_ID", "").equalsIgnoreCase("")) {
            pendingTask = false;
            mListeners.okListener(1, null);
        } else if (pendingTask) {
            finish();
        }
        super.onResume();
    }

    private void refreshRevisionData() {
        // Sets every question's answer to 0 but leaves each status (myAnswerOptionSel) unchanged.
        for (int i = 0; i < mQuestionList.size(); i++) {
            mQuestionList.get(i).setMyAnswer(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_btn:
                Intent intent = new Intent(this, SelectQuizInstructionActivity.class);
                if (catType == 1) {
                    intent.putExtra("Title", Utility.getDateWithMMM(quizDetail.getTitle()));
                } else {
                    intent.putExtra("Title", quizDetail.getTitle());
                }
                intent.putExtra("Description", dff.getCategoriesDescription(categoryId));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.submit_btn:
                // Submit, review-later and skip each pre-increment the field count and pass it in
                // as the index to show next; nextQuiz saves the question at that index minus one.
                nextQuiz(++count, 1);
                break;
            case R.id.skip_btn:
                nextQuiz(++count, 3);
                break;
            case R.id.clear_btn:
                // Clearing erases the saved answer and sets the status to 3, the skip value, so
                // this question is left out of scoring unless it is answered again.
                mCurrentQuestion.setMyAnswer(0);
                mCurrentQuestion.setMyAnswerOptionSel(3);
                mQuestionList.set(count, mCurrentQuestion);
                radioGroup.clearCheck();
                break;
            case R.id.q_status_btn:
                qDrawerBasket.openAndCloseDrawer(mQuestionList);
                break;
            case R.id.review_later_btn:
                nextQuiz(++count, 2);
                break;
            case R.id.submit_score_click:
                // Opens the final confirmation, which goes to the sign-in prompt when USER_ID is
                // empty.
                finalTestSubmitDialog("Submit", "Do you really want to submit?");
                break;
        }
    }

    /**
     * The count parameter is the index to show next and shadows the field. A question is saved
     * only when it is not the very first draw (count - 1 >= 0). Destination 1 requires a checked
     * answer; destination 2 records the checked answer if there is one.
     */
    private void nextQuiz(int count, int destination) {
        if ((destination == 1 || destination == 2) && mCurrentQuestion != null && mQuestionList != null && count - 1 >= 0) {
            // Maps the checked button to answer numbers 1 to 5, matching the values that
            // checkSelRadioButton restores.
            if (radioGroup.getCheckedRadioButtonId() != View.NO_ID) {
                int selectedButton;
                selectedButton = radioGroup.getCheckedRadioButtonId();
                if (selectedButton == R.id.eng1_q) {
                    mCurrentQuestion.setMyAnswer(1);
                } else if (selectedButton == R.id.eng2_q) {
                    mCurrentQuestion.setMyAnswer(2);
                } else if (selectedButton == R.id.eng3_q) {
                    mCurrentQuestion.setMyAnswer(3);
                } else if (selectedButton == R.id.eng4_q) {
                    mCurrentQuestion.setMyAnswer(4);
                } else if (selectedButton == R.id.eng5_q) {
                    mCurrentQuestion.setMyAnswer(5);
                }
                moveToNext(count, destination);
            } else {
                if (destination == 1) {
                    // Submitting with nothing checked undoes the caller's ++count, so the field
                    // still points at the current question and the alert keeps the user on it.
                    this.count--;
                    utility.showMessageDialog(this, "Alert", "Please select your answer.", mListeners, 2, true, null);

                } else {
                    // Review later with no answer still moves on and marks the question with
                    // status 2.
                    moveToNext(count, destination);
                }
            }
        } else if (destination == 2) {
            moveToNext(count, destination);
        } else if (destination == 3) {
            moveToNext(count, destination);
        } else if (destination == 4) {
            moveToNext(count, destination);
        }
        // In free quizzes a fresh ad is requested whenever the target index is a multiple of 5,
        // for example 0, 5 and 10.
        if (quizDetail.getqPrice() == 0) {
            if (count % 5 == 0) {
                setUpAds();
            }
        }
    }

    private void showToastMsg(String msg) {
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * First writes the status and accumulated time back to the question at count - 1, then draws
     * the question at count. Past the last index it wraps to question 0.
     */
    private void moveToNext(int count, int destination) {
        if (count > 0 && mCurrentQuestion != null && mQuestionList != null && count - 1 < mQuestionList.size()) {
            mCurrentQuestion.setMyAnswerOptionSel(destination);
            // Time adds up over visits, for example 12 seconds saved earlier plus 8 new ticks
            // stores 20, and quesTimeTaken is then reset for the next question.
            int timeTaken = mCurrentQuestion.getQuesTimeTaken() + quesTimeTaken;
            mCurrentQuestion.setQuesTimeTaken(timeTaken);
            mQuestionList.set((count - 1), mCurrentQuestion);
            quesTimeTaken = 0;
        }
        // mCurrentQuestion is replaced with a fresh object before the branch below, and both paths
        // then load it from mQuestionList.
        mCurrentQuestion = new QuestionList();
        if (count < max) {
            mCurrentQuestion = mQuestionList.get(count);
            radioGroup.clearCheck();
            if (mCurrentQuestion.getMyAnswerOptionSel() == 0) {
                mCurrentQuestion.setMyAnswerOptionSel(3);
            }
            setOptionDataOnUI();

            if (MyGkApplication.lSelIndex == 1) {
                if (mCurrentQuestion.gethOption1() != null && mCurrentQuestion.gethOption1().length() > 0) {
                    langSel.setVisibility(View.VISIBLE);
                } else {
                    langSel.setVisibility(View.GONE);
                }
            } else if (MyGkApplication.lSelIndex == 2 && mCurrentQuestion.gethOption1() != null && mCurrentQuestion.gethOption1().length() > 0) {
                if (mCurrentQuestion.getQuestion() != null && mCurrentQuestion.getQuestion().length() > 0) {
                    langSel.setVisibility(View.VISIBLE);
                } else {
                    langSel.setVisibility(View.GONE);
                }
            } else {
                langSel.setVisibility(View.GONE);
            }

        } else {
            // Moving past the last question resets the field count to 0 and redraws the first
            // question, so navigation cycles through the list.
            this.count = 0;
            mCurrentQuestion = mQuestionList.get(this.count);
            radioGroup.clearCheck();
            setOptionDataOnUI();
        }
    }

    /**
     * Signed-out users see the sign-in prompt (action 4) instead of the confirmation (action 1).
     * Both results come back through mListeners.
     */
    private void finalTestSubmitDialog(String title, String msg) {

        if (myPrefs.getString("USER_ID", "").equalsIgnoreCase("")) {
            utility.showEditFieldDialog(FullTestQuestionActivity.this, "Rank | Score", "Sign in to view analysis", getString(R.string.now_title), getString(R.string.later_title), mListeners, 4, false, null, false);
        } else {
            utility.showMessageDialog(this, title, msg, mListeners, 1, false, null);
        }
    }

    /**
     * Converts an "m:s" string into total seconds, for example "2:30" gives 2 * 60 + 30 = 150. A
     * null, empty or colon-less input returns 0, and Integer.valueOf throws NumberFormatException
     * on non-numeric parts.
     */
    private int getTimeSpendPerQues(String time) {
        if (time != null && time.length() > 0) {
            String[] result = time.split(":");
            if (result != null && result.length > 1) {
                return Integer.valueOf(result[0]) * 60 + Integer.valueOf(result[1]);
            }
        }
        return 0;
    }

    /**
     * Redraws the counter, question text, five options, the saved answer and any images from
     * mCurrentQuestion and count. Callers clear the radio group beforehand.
     */
    private void setOptionDataOnUI() {
        // The counter is one-based, for example count 2 with max 20 shows "3/20".
        quizCountTxt.setText(((count + 1) + "/" + max));
        // The h-prefixed text is used only when the toggle is selected and both hQuestion and
        // hOption1 are non-null; otherwise the primary text is used.
        if (langSel.isSelected() && mCurrentQuestion.gethQuestion() != null && mCurrentQuestion.gethOption1() != null) {
            quesStmt.setText(Html.fromHtml(("Q" + (count + 1) + ". " + mCurrentQuestion.gethQuestion())));
            radioBtnOpt1.setText(Html.fromHtml(mCurrentQuestion.gethOption1()));
            radioBtnOpt2.setText(Html.fromHtml(mCurrentQuestion.gethOption2()));
            radioBtnOpt3.setText(Html.fromHtml(mCurrentQuestion.gethOption3()));
            radioBtnOpt4.setText(Html.fromHtml(mCurrentQuestion.gethOption4()));
            // The fifth button is hidden when there is no fifth option text, so four-option
            // questions show four choices.
            if (mCurrentQuestion.gethOption5() != null && mCurrentQuestion.gethOption5().length() > 0) {
                radioBtnOpt5.setVisibility(View.VISIBLE);
                radioBtnOpt5.setText(Html.fromHtml(mCurrentQuestion.gethOption5()));
            } else {
                radioBtnOpt5.setVisibility(View.GONE);
            }
            // This re-checks the stored answer; an answer of 0 checks nothing and leaves the
            // cleared group empty.
            checkSelRadioButton(mCurrentQuestion.getMyAnswer());
        } else {
            quesStmt.setText(Html.fromHtml(("Q" + (count + 1) + ". " + mCurrentQuestion.getQuestion())));
            // A null primary option is shown as an empty label instead of being passed to
            // Html.fromHtml.
            if (mCurrentQuestion.getOption1() != null) {
                radioBtnOpt1.setText(Html.fromHtml(mCurrentQuestion.getOption1()));
            } else {
                radioBtnOpt1.setText("");
            }
            if (mCurrentQuestion.getOption2() != null) {
                radioBtnOpt2.setText(Html.fromHtml(mCurrentQuestion.getOption2()));
            } else {
                radioBtnOpt2.setText("");
            }
            if (mCurrentQuestion.getOption3() != null) {
                radioBtnOpt3.setText(Html.fromHtml(mCurrentQuestion.getOption3()));
            } else {
                radioBtnOpt3.setText("");
            }
            if (mCurrentQuestion.getOption4() != null) {
                radioBtnOpt4.setText(Html.fromHtml(mCurrentQuestion.getOption4()));
            } else {
                radioBtnOpt4.setText("");
            }
            if (mCurrentQuestion.getOption5() != null && mCurrentQuestion.getOption5().length() > 0) {
                radioBtnOpt5.setVisibility(View.VISIBLE);
                radioBtnOpt5.setText(Html.fromHtml(mCurrentQuestion.getOption5()));
            } else {
                radioBtnOpt5.setVisibility(View.GONE);
            }
            checkSelRadioButton(mCurrentQuestion.getMyAnswer());
        }
        // A URL of 10 characters or fewer counts as no image, which hides both the image and its
        // layout.
        if (mCurrentQuestion.getQuesImg() != null && mCurrentQuestion.getQuesImg().length() > 10) {
            questionImg.setVisibility(View.VISIBLE);
            questionLayout.setVisibility(View.VISIBLE);
            imageLoader.displayImage(mCurrentQuestion.getQuesImg(), questionImg, options);
        } else {
            questionImg.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
        }
        if (mCurrentQuestion.getQuesOptImg1() != null && mCurrentQuestion.getQuesOptImg1().length() > 10) {
            // Option images load in the background and appear once each download completes.
            Utility.loadOptionImage(imageLoader, options, radioBtnOpt1, mCurrentQuestion.getQuesOptImg1());
        } else {
            // Every option button goes through loadOptionImage on each redraw, with null when its
            // image URL is missing or 10 characters or shorter.
            Utility.loadOptionImage(imageLoader, options, radioBtnOpt1, null);
        }
        if (mCurrentQuestion.getQuesOptImg2() != null && mCurrentQuestion.getQuesOptImg2().length() > 10) {
            Utility.loadOptionImage(imageLoader, options, radioBtnOpt2, mCurrentQuestion.getQuesOptImg2());
        } else {
            Utility.loadOptionImage(imageLoader, options, radioBtnOpt2, null);
        }
        if (mCurrentQuestion.getQuesOptImg3() != null && mCurrentQuestion.getQuesOptImg3().length() > 10) {
            Utility.loadOptionImage(imageLoader, options, radioBtnOpt3, mCurrentQuestion.getQuesOptImg3());
        } else {
            Utility.loadOptionImage(imageLoader, options, radioBtnOpt3, null);
        }
        if (mCurrentQuestion.getQuesOptImg4() != null && mCurrentQuestion.getQuesOptImg4().length() > 10) {
            Utility.loadOptionImage(imageLoader, options, radioBtnOpt4, mCurrentQuestion.getQuesOptImg4());
        } else {
            Utility.loadOptionImage(imageLoader, options, radioBtnOpt4, null);
        }
        if (mCurrentQuestion.getQuesOptImg5() != null && mCurrentQuestion.getQuesOptImg5().length() > 10) {
            Utility.loadOptionImage(imageLoader, options, radioBtnOpt5, mCurrentQuestion.getQuesOptImg5());
        } else {
            Utility.loadOptionImage(imageLoader, options, radioBtnOpt5, null);
        }
    }

    /**
     * Answer numbers 1 to 5 map to the five buttons; any other value checks nothing.
     */
    private void checkSelRadioButton(int index) {
        switch (index) {
            case 1:
                radioBtnOpt1.setChecked(true);
                break;
            case 2:
                radioBtnOpt2.setChecked(true);
                break;
            case 3:
                radioBtnOpt3.setChecked(true);
                break;
            case 4:
                radioBtnOpt4.setChecked(true);
                break;
            case 5:
                radioBtnOpt5.setChecked(true);
                break;
        }
    }

    /**
     * Builds a FlipAnimation between the two faces and plays it on cardFace; it is reversed when
     * the front face is currently GONE.
     */
    private void flipCard(View cardFace, View cardFront, View cardBack) {
        FlipAnimation flipAnimation = new FlipAnimation(cardFront, cardBack);

        if (cardFront.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }
        cardFace.startAnimation(flipAnimation);
    }

    @Override
    public void onBackPressed() {
        utility.showMessageDialog(this, "Alert", "Your test has started. You can't go back.", mListeners, 2, true, null);
    }

    @Override
    public void getResponseData(String result, String requestname, int requestCode) {
        try {
            // Self tests read the taken count from total_test_taken, while rank quizzes read it
            // from total_quiz_taken.
            if (catType == 4) {
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("success") && object.getBoolean("success")) {
                            if (object.has("total_test_taken")) {
                                quizDetail.setTestTakenCount(object.getInt("total_test_taken"));
                            }
                            if (object.has("my_rank")) {
                                quizDetail.setMyRank(object.getInt("my_rank"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (catType == 3) {//rank quiz
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("success") && object.getBoolean("success")) {
                            if (object.has("total_quiz_taken")) {
                                quizDetail.setTestTakenCount(object.getInt("total_quiz_taken"));
                            }
                            if (object.has("my_rank")) {
                                quizDetail.setMyRank(object.getInt("my_rank"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs whether or not parsing succeeded, so the result screen always opens after a
        // reply. The second database write stores any rank fields taken from the reply.
        updateUserPerformanceDetailsInDB();
        startResultScreen();
    }

    @Override
    public void getResponseError(String error, String requestname, int requestCode) {
        // A failed upload still stores the local score and opens the result screen, so the user is
        // not stuck.
        updateUserPerformanceDetailsInDB();
        startResultScreen();
        try {
            if (mProgress != null) {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startProgress() {

    }

    @Override
    public void dismissProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad is made visible and then hidden again when Constants.isEnable is false, so isEnable
     * has the final say.
     */
    private void setUpAds() {
        try {
            adView.setVisibility(View.VISIBLE);
            if (Constants.isEnable) {
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the timer, stores the answers, scores them, and then either uploads the score (with
     * the result screen opened from the response callbacks) or, when qTaken is 3, stores it
     * locally and opens the result screen directly.
     */
    private void submitTestScore() {
        try {
            // The message depends on qTaken: 3 shows "Updating score..." and any other value shows
            // "Submitting score...".
            if (mProgress != null) {
                if (quizDetail.getqTaken() == 3) {
                    mProgress.setMessage("Updating score...");
                } else {
                    mProgress.setMessage("Submitting score...");
                }
                mProgress.show();
            }
            // Cancelling the timer stops any further ticks, so onFinish cannot reopen the time-up
            // dialog during submission.
            if (mTimer != null) {
                mTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //1:daily Quiz, 2:catDetail, 3:Rank Quiz 4:Self Test
        if (catType == 7) { //7: pre test
            if (quizDetail.getqTaken() == 3) {
                dff.updatePreTrainingResult(quizId, quizDetail.getMyscore(), quizDetail.getqTimeTaken());
                quizDetail.setqAvgScore(quizDetail.getMyscore());
                quizDetail.setqAvgTime(quizDetail.getqTimeTaken());
            } else {
                dff.updatePreTrainingResult(quizId, 0.0, 0.0F);
                quizDetail.setqAvgScore(0);
                quizDetail.setqAvgTime(0);
            }
        }
        // The answers are written to the test tables for catType 4 and to the quiz tables for
        // every other type, before the scoring loop below runs.
        if (catType == 4) { //self test
            dff.updateTestRecordWithMyAns(mQuestionList);
        } else {
            dff.updateRecordWithMyAns(mQuestionList);
        }
        // Counters are reset so that a repeated submission cannot double count.
        score = 0;
        rightAnsCount = 0;
        quesAttemptCount = 0;
        quesAttemptWrongCount = 0;
        MConnection mConnection = new MConnection();
        Map<String, String> params = new HashMap<String, String>();
        // Only status 1 questions count. Each right answer adds 1 and each wrong one subtracts
        // 0.25, for example 3 right and 2 wrong gives 2.5. This branch sends no per-question
        // parameters.
        if (catType == 1) {//quiz case
            for (int i = 0; i < mQuestionList.size(); i++) {
                if (mQuestionList.get(i).getMyAnswerOptionSel() == 1) {
                    if (mQuestionList.get(i).getAnswer() == mQuestionList.get(i).getMyAnswer()) {
                        rightAnsCount++;
                        score = score + 1;
                        mQuestionList.get(i).setYourAnswer(true);
                    } else {
                        quesAttemptWrongCount++;
                        score = (float) (score - 0.25);
                        mQuestionList.get(i).setYourAnswer(false);
                    }
                    quesAttemptCount++;
                }
            }
        } else {
            for (int i = 0; i < mQuestionList.size(); i++) {
                if (mQuestionList.get(i).getMyAnswerOptionSel() == 1) {
                    if (mQuestionList.get(i).getAnswer() == mQuestionList.get(i).getMyAnswer()) {
                        rightAnsCount++;
                        score = score + 1;
                        // Each submitted question adds a "questions[id]" entry of the form
                        // "correct-type", for example id 42 with type 2 answered correctly gives
                        // "1-2".
                        params.put("questions[" + mQuestionList.get(i).getQuizQuesId() + "]", "1-" + (mQuestionList.get(i).getQuizTypeId()));
                        mQuestionList.get(i).setYourAnswer(true);
                    } else {
                        quesAttemptWrongCount++;
                        score = (float) (score - 0.25);
                        params.put("questions[" + mQuestionList.get(i).getQuizQuesId() + "]", "0-" + (mQuestionList.get(i).getQuizTypeId()));
                        mQuestionList.get(i).setYourAnswer(false);
                    }
                    quesAttemptCount++;
                } else {
                    // Questions that were not submitted get answer 0 in memory, so review-later
                    // selections are not counted or shown as answered on the result screen.
                    mQuestionList.get(i).setMyAnswer(0);
                }
            }
        }
        try {
            if (catType != 1) {
                // millisRemaining holds the milliseconds left at the last tick, not the time used.
                // Example: testTime 900000 with 300000 left gives 600000 / 60000 = 10.0 minutes.
                // For catType 1 the timer never runs, so takenTime stays 0.
                takenTime = (testTime - millisRemaining) / (60 * 1000F);
            }

            // When qTaken is not 3 the score is uploaded. catType 4 sends test_id and the other
            // types send quiz_id, along with counts, time, score, USER_ID and the user name.
            if (quizDetail.getqTaken() != 3) {
                if (catType == 4) {
                    params.put("test_id", quizId + "");//test set id
                } else {
                    params.put("quiz_id", quizId + "");
                }
                params.put("attempted", quesAttemptCount + "");
                params.put("wrong", quesAttemptWrongCount + "");
                params.put("time_taken", takenTime + "");
                params.put("score", String.valueOf(score));
                params.put("customer_id", myPrefs.getString("USER_ID", ""));
                params.put("name", MyGkApplication.username);
                // Rank quizzes and pre-tests share the insert endpoint with request code 101. Self
                // tests use insert_test_score with 102, and all other types use insert with 103.
                if (catType == 3/*rank*/ || catType == 7/*7: pre test*/) {
                    mConnection.postRequestWithHttpHeaders(this, "service/score.php?opt=insert", this, params, 101);
                } else if (catType == 4 /*4: self test*/) {
                    mConnection.postRequestWithHttpHeaders(this, "service/score.php?opt=insert_test_score", this, params, 102);
                } else {
                    mConnection.postRequestWithHttpHeaders(this, "service/score.php?opt=insert", this, params, 103);
                }
                // Stores the local score right away, without waiting for the reply. The callbacks
                // write again and then open the result screen.
                updateUserPerformanceDetailsInDB();
            } else {
                // When qTaken is 3 there is no upload: the score is stored and the result screen
                // opens immediately.
                updateUserPerformanceDetailsInDB();
                startResultScreen();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the score with status 3 in the table for the current catType, then keeps score and
     * takenTime on quizDetail for the result screen. It is called both before and after the server
     * reply.
     */
    private void updateUserPerformanceDetailsInDB() {
        try {
            //1:daily Quiz, 2:catDetail, 3:Rank Quiz 4:Self Test
            if (catType == 4) { //self test
                dff.updateScoreForTest(quizId, score, 3, takenTime, quizDetail.getMyRank(), quizDetail.getTestTakenCount());
            } else if (catType == 3 || catType == 7) {//rank quiz or pretest
                dff.updateMyRankQuiz(quizDetail.getQuizId(), quizDetail.getMyRank(), quizDetail.getTestTakenCount(), this.score, this.takenTime, 3);
            } else {
                dff.updateScoreForTodayQuiz(quizId, score, 3, takenTime);
            }
            // The best score and time are written only when both are still 0 or less, so only the
            // first finished attempt sets them; pre-tests are excluded.
            if (catType != 7 && (quizDetail.getqBestScore() <= 0 && quizDetail.getqBestTime() <= 0)) {
                if (catType == 4) { //self test
                    dff.updateBestScoreForTest(quizDetail.getQuizId(), this.score, this.takenTime);
                } else {
                    dff.updateBestScoreForQuiz(quizDetail.getQuizId(), this.score, this.takenTime);

                }
                quizDetail.setqBestScore(this.score);
                quizDetail.setqBestTime(this.takenTime);
            }
            quizDetail.setMyscore(this.score);
            quizDetail.setqTimeTaken(this.takenTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startResultScreen() {

        // A submission toast is shown only when an upload was made (qTaken not 3) and not for
        // pre-tests; the wording depends on catType.
        if (quizDetail.getqTaken() != 3 && catType != 7) {
            if (catType == 3/*rank*/ || catType == 4) {//self test
                Utility.showToast(this, "Your performance has been submitted for Rank and Analysis.");
            } else {
                Utility.showToast(this, "Your score has been submitted for Top Score list.");
            }
        }
        try {
            // The progress dialog is dismissed only if it is still showing, because
            // getResponseError may already have closed it.
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes the counters computed in submitTestScore, the updated quizDetail and the scored
        // question list, plus extras copied from the intent that started this screen.
        Intent resultIntent = new Intent(getApplicationContext(), QuizResultSummaryActivity.class);
        resultIntent.putExtra("Score", score);
        resultIntent.putExtra("WriteAns", rightAnsCount);
        resultIntent.putExtra("TotalQus", mQuestionList.size());
        resultIntent.putExtra("AttemptWrongCount", quesAttemptWrongCount);
        resultIntent.putExtra("TotalQusAttempt", quesAttemptCount);
        resultIntent.putExtra("CatType", catType);
        resultIntent.putExtra("QuizDetail", quizDetail);
        resultIntent.putExtra("QuizTestData", mQuestionList);
        resultIntent.putExtra("CatTitle", getIntent().getStringExtra("CatTitle"));
        resultIntent.putExtra("SelMonth", getIntent().getStringExtra("SelMonth"));
        resultIntent.putExtra("TotalAttemptQuiz", getIntent().getIntExtra("TotalAttemptQuiz", 0));
        resultIntent.putExtra("TotalQuizCount", getIntent().getIntExtra("TotalQuizCount", 0));
        resultIntent.putExtra("quizId", quizId);
        resultIntent.putExtra("quizDate", quizDate);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(resultIntent);
        // Finishing removes the test from the back stack, so going back from the result screen
        // does not reopen the test.
        finish();
    }
}
