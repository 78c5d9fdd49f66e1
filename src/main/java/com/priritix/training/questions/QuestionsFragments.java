/*
 * Runs one quiz screen. It loads the quiz's questions through DataBaseFunctions, shows them one at
 * a time with up to five options, and scores each first tap at plus one for a right option and
 * minus a quarter for a wrong one. Control goes from initUiSetup to setNewText, then from an
 * option click in onClick to showAlertDialog, whose dialog callbacks in mListeners call
 * showNextQuiz. After the last question, showNextQuiz either asks a signed-out user to sign in or
 * calls submitQuizScore, which may post the score before startResultScreen opens the summary. The
 * fields count, score, rightAnsCount and AnsCheck carry position and tally across these calls, and
 * a partly taken quiz resumes from its stored position.
 */
package com.priritix.training.questions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.SignUpActivity;
import com.priritix.training.competition.ImageLargeActivity;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.fragments.BaseFragment;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.listeners.GeneralEventListeners;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.QuestionList;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.utils.FlipAnimation;
import com.priritix.training.utils.Utility;
import com.priritix.training.view.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A support-library fragment that is its own click listener for the option buttons, language
 * toggle, pause and large-image controls, and the APIResponseHandler for the score request sent
 * with request code 101.
 */
public class QuestionsFragments extends BaseFragment implements
        View.OnClickListener, APIResponseHandler {

    private LinearLayout questionLayout, main_lang_ll;
    private TouchImageView questionImg;
    private TextView ques_statement;
    private RadioButton radioBtnOpt1;
    private RadioButton radioBtnOpt2;
    private RadioButton radioBtnOpt3;
    private RadioButton radioBtnOpt4;
    private RadioButton radioBtnOpt5;
    private TextView quizCountTxt;
    private TextView scoreTxt;
    private Utility uu;
    /**
     * quizId comes from the quiz detail and keys the question load and both score calls;
     * quizQuesId is the id of the question on screen, put in the feedback dialog's bundle so the
     * favourite button knows which question to save.
     */
    private int quizId, quizQuesId;
    public QuestionList mCurrentQuestion = null;
    /**
     * Running score: plus 1 per right option and minus 0.25 per wrong one, so 3 right and 2 wrong
     * give 2.5. It can go below zero, and showNextQuiz caps it at max before it is shown or
     * submitted.
     */
    private float score = 0;
    private CategoryList catData;
    /**
     * Zero-based index of the question on screen, -1 until initUiSetup sets it; showNextQuiz
     * advances it and compares it with max, the number of questions.
     */
    private int count = -1;
    private int max = 0;
    private String quizDate;
    /**
     * Option number of the right answer for the question on screen, copied in setNewText and
     * compared with the tapped option in onClick.
     */
    private int answer = 0;
    /**
     * Right answers so far, including those tallied from an earlier session on resume; sent to the
     * result screen as WriteAns.
     */
    private int rightAnsCount=0;
    private RadioGroup radioGroup = null;
    /**
     * Text of the right option, built into the feedback dialog's message.
     */
    private String correct_answer = "";

    private SelectQuiz quizDetail;
    private MyGkApplication application;
    private ArrayList<QuestionList> mQuestionList = null;
    /**
     * True while the question on screen awaits an answer: setNewText sets it and the first option
     * tap clears it, so more taps on the same question change nothing.
     */
    private boolean AnsCheck = false;
    private DataBaseFunctions df = null;
    private ImageButton langSel;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;
    private View convertView = null;
    private ProgressDialog mProgress;
    /**
     * Set when the sign-in screen is opened after the last question, so onResume knows to submit
     * the score or close once the user comes back.
     */
    private boolean pendingTask;


    private Activity mActivity;
    public SharedPreferences myPrefs;

    /**
     * Builds a fragment whose arguments carry the category, quiz detail, month and two counts;
     * onCreate reads the first two and startResultScreen forwards the rest to the summary screen.
     */
    public Fragment newInstance(CategoryList catData, SelectQuiz quizDetail,
                                String month, int totalAttempt, int totalQCount) {
        QuestionsFragments f = new QuestionsFragments();
        Bundle b = new Bundle();
        b.putSerializable("CatData", catData);
        b.putSerializable("QuizDetail", quizDetail);
        b.putString("Month", month);
        b.putInt("TotalAttempt", totalAttempt);
        b.putInt("TotalQuiz", totalQCount);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // initUiSetup reads the quiz id and title from quizDetail and the category type from
            // catData, so both arguments are expected here.
            quizDetail = (SelectQuiz) getArguments().getSerializable("QuizDetail");
            catData = (CategoryList) getArguments().getSerializable("CatData");
        }
        application = (MyGkApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Lets onCreateOptionsMenu run for this fragment, where the menu is emptied.
        setHasOptionsMenu(true);
        // Kept in convertView because setupView finds every child view from this root.
        convertView = inflater.inflate(R.layout.question, container, false);

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true).showImageForEmptyUri(null)
                .showImageOnFail(R.drawable.loading_dummy_image)
                .showImageOnLoading(R.drawable.loading_dummy_image).build();
        // Runs after inflation, since setupView and setNewText both need the views inside
        // convertView.
        initUiSetup();
        return convertView;
    }

    private void initUiSetup() {
        imageLoader = ImageLoader.getInstance();
        // These options replace those built in onCreateView before any question image loads, so
        // they are the ones setupImage passes to the loader.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true).showImageForEmptyUri(null)
                .showImageOnFail(null)
                .showImageOnLoading(R.drawable.loading_dummy_image).build();
        df = new DataBaseFunctions();
        uu = new Utility();
        // Read later for USER_ID: an empty value means no signed-in user, which chooses between
        // the sign-in prompt and a direct score submission.
        myPrefs=qActivity.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        quizId = quizDetail.getQuizId();
        quizDate = quizDetail.getTitle();
        // Closes on back but not on an outside touch; submitQuizScore sets its message and shows
        // it, and startResultScreen or the error callback dismisses it.
        mProgress = new ProgressDialog(qActivity);
        mProgress.setMessage("Please wait...");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);
        // The list order is the question order, and count indexes into it.
        mQuestionList = df.getQuizDataFromDB(quizId, catData.getCatType())
                .getmQuestionList();

        // An absent or empty list closes the screen with a toast, so everything below can assume
        // at least one question.
        if (mQuestionList == null
                || (mQuestionList != null && mQuestionList.size() == 0)) {
            Utility.showToast(qActivity, "Your Internet is slow. Retry. ");
            qActivity.finish();
        } else {
            max = mQuestionList.size();
            // Must come before the resume logic, because every path below ends in setNewText,
            // which writes into the views setupView finds.
            setupView();
            // A value of 1 marks a partly taken quiz; any other value starts at the first question
            // with the score at zero.
            if(quizDetail.getqTaken() == 1){
                // Resume a partly taken quiz from where it was left
                count = (quizDetail.getReadCount() - 1);
                // A read count of 0, or one above the list size, fails this test and restarts from
                // the first question with score zero.
                if (count != -1 && count < mQuestionList.size()) {
                    score = quizDetail.getMyscore();
                    // Marks the answered entries (indices 0 to count) and tallies their right
                    // answers, so rightAnsCount passed to the result screen covers the earlier
                    // session.
                    for (int i = 0; i <= count; i++) {
                        mQuestionList.get(i).setMyAnswerOptionSel(1);
                        if(mQuestionList.get(i).getMyAnswer() == mQuestionList.get(i).getAnswer())
                            rightAnsCount++;
                    }
                    // Moves past the last answered question. For example, a read count of 4 gives
                    // count 3, indices 0 to 3 are marked, and display resumes at index 4.
                    count++;
                } else {
                    count = 0;
                    score = 0;
                }
                // This is reached only when the increment above runs past the end. With 10
                // questions and a read count of 10, count becomes 9, then 10, and is clamped back
                // to 9; the stored score stays and the quiz goes straight to its end without
                // letting the last question be answered again.
                if (count >= mQuestionList.size()) {
                    count = mQuestionList.size() - 1;
                    setNewText(count);
                    // Cleared so the options take no answer while showNextQuiz moves past the end.
                    AnsCheck = false;
                    // showNextQuiz raises count to the list size and so takes its end-of-quiz
                    // path; the return skips the setNewText below.
                    showNextQuiz();
                    return;
                }
            }else{
                count = 0;
            }
            try {
                setNewText(count);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Finds each child view in convertView once, sets fonts, hides the timer row, shows the score
     * label, and registers this fragment as click listener for the five options, pause, large
     * image and language toggle.
     */
    public void setupView() {

        // ---progress bar for timer---
        LinearLayout timerLayout = (LinearLayout) convertView
                .findViewById(R.id.test_timer_layout);
        timerLayout.setVisibility(View.GONE);

        ques_statement = (TextView) convertView
                .findViewById(R.id.question_statement_tv);
        ques_statement.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        TextView pauseBtn = (TextView) convertView.findViewById(R.id.pause_btn);
        pauseBtn.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        pauseBtn.setOnClickListener(this);
        radioGroup = (RadioGroup) convertView.findViewById(R.id.question_group);
        radioBtnOpt1 = (RadioButton) convertView.findViewById(R.id.q_one);
        radioBtnOpt2 = (RadioButton) convertView.findViewById(R.id.q_two);
        radioBtnOpt3 = (RadioButton) convertView.findViewById(R.id.q_three);
        radioBtnOpt4 = (RadioButton) convertView.findViewById(R.id.q_four);
        radioBtnOpt5 = (RadioButton) convertView.findViewById(R.id.q_five);
        radioBtnOpt1.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        radioBtnOpt2.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        radioBtnOpt3.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        radioBtnOpt4.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        radioBtnOpt5.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        radioBtnOpt1.setOnClickListener(this);
        radioBtnOpt2.setOnClickListener(this);
        radioBtnOpt3.setOnClickListener(this);
        radioBtnOpt4.setOnClickListener(this);
        radioBtnOpt5.setOnClickListener(this);

        main_lang_ll = (LinearLayout) convertView
                .findViewById(R.id.main_lang_ll);
        questionLayout = (LinearLayout) convertView
                .findViewById(R.id.question_img_layout);
        questionImg = (TouchImageView) convertView
                .findViewById(R.id.question_img);
        ImageView mImgLargeQuestion = (ImageView) convertView
                .findViewById(R.id.large_img);
        mImgLargeQuestion.setOnClickListener(this);
        langSel = (ImageButton) convertView.findViewById(R.id.lang_sel);
        // The toggle starts selected when the app-wide language index is 2; setNewText reads its
        // selected state to choose which getters fill the screen.
        if(MyGkApplication.lSelIndex == 2)
            langSel.setSelected(true);
        else
            langSel.setSelected(false);
        langSel.setOnClickListener(this);

        quizCountTxt = (TextView) convertView.findViewById(R.id.q_count);
        quizCountTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        scoreTxt = (TextView) convertView.findViewById(R.id.score);
        scoreTxt.setVisibility(View.VISIBLE);
        scoreTxt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
    }

    /**
     * Fills the screen for the question at the given index and re-arms answering. The counter
     * label reads the field count, which every caller passes as the argument, so with count 4 and
     * max 10 it shows Q.5/10. Any exception is printed and the rest of the update is skipped.
     */
    public void setNewText(int count) {
        try {
            AnsCheck = true;
            quizCountTxt.setText("Q." + (this.count + 1) + "/" + max);
            // The list holds this same object, so what onClick records on mCurrentQuestion also
            // changes the list entry.
            if (mQuestionList != null)
                mCurrentQuestion = mQuestionList.get(count);
            scoreTxt.setText("Score : " + String.valueOf(score));

            // The gethQuestion and gethOption getters are used only when the toggle is selected
            // and the question has a non-null gethQuestion and a non-empty gethOption1; otherwise
            // the getQuestion and getOption getters fill the screen, so a question without that
            // text stays readable with the toggle on.
            if ((langSel.isSelected()
                    && mCurrentQuestion.gethQuestion() != null && mCurrentQuestion
                    .gethOption1() != null)
                    && mCurrentQuestion.gethOption1().length() > 0) {
                ques_statement.setText(Html.fromHtml(mCurrentQuestion
                        .gethQuestion()));
                radioBtnOpt1.setText(Html.fromHtml(mCurrentQuestion
                        .gethOption1()));
                radioBtnOpt2.setText(Html.fromHtml(mCurrentQuestion
                        .gethOption2()));
                radioBtnOpt3.setText(Html.fromHtml(mCurrentQuestion
                        .gethOption3()));
                radioBtnOpt4.setText(Html.fromHtml(mCurrentQuestion
                        .gethOption4()));

                // The fifth button is shown only when a fifth option has text, so a four-option
                // question shows four buttons.
                if ((mCurrentQuestion.gethOption5() != null && mCurrentQuestion
                        .gethOption5().length() > 0)) {
                    radioBtnOpt5.setText(Html.fromHtml(mCurrentQuestion
                            .gethOption5()));
                    radioBtnOpt5.setVisibility(View.VISIBLE);
                } else
                    radioBtnOpt5.setVisibility(View.GONE);
                setupImage(mCurrentQuestion, 2);
            } else {
                ques_statement.setText(Html.fromHtml(mCurrentQuestion
                        .getQuestion()));
                radioBtnOpt1.setText(Html.fromHtml(mCurrentQuestion.getOption1()));
                radioBtnOpt2.setText(Html.fromHtml(mCurrentQuestion.getOption2()));
                radioBtnOpt3.setText(Html.fromHtml(mCurrentQuestion.getOption3()));
                radioBtnOpt4.setText(Html.fromHtml(mCurrentQuestion.getOption4()));

                if ((mCurrentQuestion.getOption5() != null && mCurrentQuestion
                        .getOption5().length() > 0)) {
                    radioBtnOpt5.setText(Html.fromHtml(mCurrentQuestion.getOption5()));
                    radioBtnOpt5.setVisibility(View.VISIBLE);
                } else
                    radioBtnOpt5.setVisibility(View.GONE);
                setupImage(mCurrentQuestion, 1);
            }
            // The toggle appears only when the other language has text: index 1 needs a non-empty
            // gethOption1, index 2 also needs a non-empty getQuestion, and any other index hides
            // it.
            if (MyGkApplication.lSelIndex == 1) {
                // English
                if (mCurrentQuestion.gethOption1() != null
                        && mCurrentQuestion.gethOption1().length() > 0) {
                    langSel.setVisibility(View.VISIBLE);
                } else {
                    langSel.setVisibility(View.GONE);
                }
            } else if (MyGkApplication.lSelIndex == 2) {
                // Hindi
                if (mCurrentQuestion.gethOption1() != null
                        && mCurrentQuestion.gethOption1().length() > 0) {
                    if (mCurrentQuestion.getQuestion() != null
                            && mCurrentQuestion.getQuestion().length() > 0) {
                        langSel.setVisibility(View.VISIBLE);
                    } else {
                        langSel.setVisibility(View.GONE);
                    }
                } else {
                    langSel.setVisibility(View.GONE);
                }
            } else {
                langSel.setVisibility(View.GONE);
            }
            // correct_answer always comes from the getOption getters, whichever language is on
            // screen; a value outside 1 to 5 leaves it as set for the previous question.
            answer = mCurrentQuestion.getAnswer();
            quizQuesId = mCurrentQuestion.getQuizQuesId();
            if (answer == 1) {
                correct_answer = mCurrentQuestion.getOption1();
            } else if (answer == 2) {
                correct_answer = mCurrentQuestion.getOption2();
            } else if (answer == 3) {
                correct_answer = mCurrentQuestion.getOption3();
            } else if (answer == 4) {
                correct_answer = mCurrentQuestion.getOption4();
            } else if (answer == 5) {
                correct_answer = mCurrentQuestion.getOption5();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the question image only when its URL is longer than ten characters; a null or shorter
     * value hides both the image and its surrounding layout.
     */
    private void setupImage(QuestionList mQues, int opt) {
        if (mQues.getQuesImg() != null && mQues.getQuesImg().length() > 10) {
            questionImg.setVisibility(View.VISIBLE);
            questionLayout.setVisibility(View.VISIBLE);
            imageLoader.displayImage(mQues.getQuesImg(), questionImg,options);
        } else {
            questionImg.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Empties the menu, so this screen shows no option items.
        menu.clear();
    }

    /**
     * The five option cases differ only in their number: each checks the tap against answer,
     * updates score and rightAnsCount, records the pick on mCurrentQuestion and opens the feedback
     * dialog through showAlertDialog.
     */
    @Override
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.lang_sel:
                // The selected state flips before setNewText runs, so the redraw picks the other
                // set of getters; the flip animation plays on the whole language area either way.
                langSel.setSelected(!langSel.isSelected());
                if (langSel.isSelected()) {
                    application.updateAction("Quiz Screen", "SelLanguage", "Hindi");
                    flipCard(main_lang_ll, main_lang_ll, main_lang_ll);
                } else {
                    application.updateAction("Quiz Screen", "SelLanguage", "English");
                    flipCard(main_lang_ll, main_lang_ll, main_lang_ll);
                }
                setNewText(count);
                break;

            case R.id.large_img:
                // Hands the full-screen image view the current question's image URL, when there is
                // a current question, and the quiz title.
                Intent largeImgScreen = new Intent(qActivity, ImageLargeActivity.class);
                if (mCurrentQuestion != null)
                    largeImgScreen.putExtra("URL",
                            mCurrentQuestion.getQuesImg());
                largeImgScreen.putExtra("Title", quizDetail.getTitle());
                largeImgScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(largeImgScreen);
                break;
            case R.id.pause_btn:
            {
                // Dialog id 5: in mListeners its positive button closes the activity and its
                // negative one only logs the cancel.
                uu.showEditFieldDialog(qActivity, "Alert", "You can pause session and resume later.", "Pause", "Cancel", mListeners, 5, false, null, false);
                break;
            }
            case R.id.q_five:
                // Only the first tap on a question passes this check.
                if (AnsCheck) {
                    AnsCheck = false;
                    if (answer == 5) {
                        // A right pick adds a point, so 2.5 becomes 3.5, and counts toward
                        // rightAnsCount.
                        score += 1;
                        rightAnsCount++;
                        if (mCurrentQuestion != null) {
                            mCurrentQuestion.setYourAnswer(true);
                            mCurrentQuestion.setMyAnswer(5);
                            mCurrentQuestion.setMyAnswerOptionSel(1);
                            showAlertDialog(
                                    "Your Score is : " + String.valueOf(score),
                                    "Your answer "+"<font color=\"#39ac39\"><b>" +correct_answer+ "</b></font>"+ " is correct.", true, quizQuesId, mCurrentQuestion.getQuestion());
                        }
                    } else {
                        // A wrong pick costs a quarter point, so 3.0 becomes 2.75.
                        score -= 0.25;
                        if (mCurrentQuestion != null) {
                            mCurrentQuestion.setYourAnswer(false);
                            // setMyAnswer runs before the message is built, so getMyAns inside it
                            // returns the text of the option just tapped.
                            mCurrentQuestion.setMyAnswer(5);
                            mCurrentQuestion.setMyAnswerOptionSel(1);
                            showAlertDialog(
                                    "Your Score is : " + String.valueOf(score),
                                    "Your answer "+"<font color=\"#e03e3e\"><b>" + getMyAns() +"</b></font>" + " is incorrect. <br/><br/> Correct answer is "+"<font color=\"#39ac39\"><b>"+correct_answer+ "</b></font>", false, quizQuesId, mCurrentQuestion.getQuestion());
                        }
                    }
                }
                break;
            case R.id.q_four:
                // Same steps as the fifth-option case, for option 4.
                if (AnsCheck) {
                    AnsCheck = false;
                    if (answer == 4) {
                        score += 1;
                        rightAnsCount++;
                        if (mCurrentQuestion != null) {
                            mCurrentQuestion.setYourAnswer(true);
                            mCurrentQuestion.setMyAnswer(4);
                            mCurrentQuestion.setMyAnswerOptionSel(1);

                            showAlertDialog(
                                    "Your Score is : " + String.valueOf(score),
                                    "Your answer "+"<font color=\"#39ac39\"><b>" +correct_answer+ "</b></font>"+ " is correct.", true, quizQuesId, mCurrentQuestion.getQuestion());
                        }
                    } else {
                        score -= 0.25;
                        if (mCurrentQuestion != null) {
                            mCurrentQuestion.setYourAnswer(false);
                            mCurrentQuestion.setMyAnswer(4);
                            mCurrentQuestion.setMyAnswerOptionSel(1);
                            showAlertDialog(
                                    "Your Score is : " + String.valueOf(score),
                                    "Your answer "+"<font color=\"#e03e3e\"><b>" + getMyAns() +"</b></font>" + " is incorrect. <br/><br/> Correct answer is "+"<font color=\"#39ac39\"><b>"+correct_answer+ "</b></font>", false, quizQuesId, mCurrentQuestion.getQuestion());
                        }
                    }
                }
                break;
            case R.id.q_one:
                // Same steps as the fifth-option case, for option 1.
                if (AnsCheck) {
                    AnsCheck = false;
                    if (answer == 1) {
                        score += 1;
                        rightAnsCount++;
                        if (mCurrentQuestion != null) {
                            mCurrentQuestion.setYourAnswer(true);
                            mCurrentQuestion.setMyAnswer(1);
                            mCurrentQuestion.setMyAnswerOptionSel(1);
                            showAlertDialog(
                                    "Your Score is : " + String.valueOf(score),
                                    "Your answer " + "<font color=\"#39ac39\"><b>" + correct_answer + "</b></font>" + " is correct.", true, quizQuesId, mCurrentQuestion.getQuestion());
                        }
                    } else {
                        score -= 0.25;
                        if (mCurrentQuestion != null) {
                            mCurrentQuestion.setYourAnswer(false);
                            mCurrentQuestion.setMyAnswer(1);
                            mCurrentQuestion.setMyAnswerOptionSel(1);
                            showAlertDialog(
                                    "Your Score is : " + String.valueOf(score),
                                    "Your answer " + "<font color=\"#e03e3e\"><b>" + getMyAns() + "</b></font>" + " is incorrect. <br/><br/> Correct answer is " + "<font color=\"#39ac39\"><b>" + correct_answer + "</b></font>", false, quizQuesId, mCurrentQuestion.getQuestion());
                        }
                    }
                }
                break;
            case R.id.q_three:
                // Same steps as the fifth-option case, for option 3.
                if (AnsCheck) {
                    AnsCheck = false;
                    if (answer == 3) {
                        score += 1;
                        rightAnsCount++;
                        if (mCurrentQuestion != null) {
                            mCurrentQuestion.setYourAnswer(true);
                            mCurrentQuestion.setMyAnswer(3);
                            mCurrentQuestion.setMyAnswerOptionSel(1);
                            showAlertDialog(
                                    "Your Score is : " + String.valueOf(score),
                                    "Your answer "+"<font color=\"#39ac39\"><b>" +correct_answer+ "</b></font>"+ " is correct.", true, quizQuesId, mCurrentQuestion.getQuestion());

                        }
                    } else {
                        score -= 0.25;
                        if (mCurrentQuestion != null) {
                            mCurrentQuestion.setYourAnswer(false);
                            mCurrentQuestion.setMyAnswer(3);
                            mCurrentQuestion.setMyAnswerOptionSel(1);
                            showAlertDialog(
                                    "Your Score is : " + String.valueOf(score),
                                    "Your answer "+"<font color=\"#e03e3e\"><b>" + getMyAns()+"</b></font>" + " is incorrect. <br/><br/> Correct answer is "+"<font color=\"#39ac39\"><b>"+correct_answer+ "</b></font>", false, quizQuesId, mCurrentQuestion.getQuestion());

                        }
                    }
                }
                break;
            case R.id.q_two:
                // Same steps as the fifth-option case, for option 2.
                if (AnsCheck) {
                    AnsCheck = false;
                    if (answer == 2) {
                        score += 1;
                        rightAnsCount++;
                        if (mCurrentQuestion != null) {
                            mCurrentQuestion.setYourAnswer(true);
                            mCurrentQuestion.setMyAnswer(2);
                            mCurrentQuestion.setMyAnswerOptionSel(1);
                            showAlertDialog(
                                    "Your Score is : " + String.valueOf(score),
                                    "Your answer "+"<font color=\"#39ac39\"><b>" +correct_answer+ "</b></font>"+ " is correct.", true, quizQuesId, mCurrentQuestion.getQuestion());
                        }
                    } else {
                        score -= 0.25;
                        if (mCurrentQuestion != null) {
                            mCurrentQuestion.setYourAnswer(false);
                            mCurrentQuestion.setMyAnswer(2);
                            mCurrentQuestion.setMyAnswerOptionSel(1);
                            showAlertDialog(
                                    "Your Score is : " + String.valueOf(score),
                                    "Your answer "+"<font color=\"#e03e3e\"><b>" + getMyAns() +"</b></font>" + " is incorrect. <br/><br/> Correct answer is "+"<font color=\"#39ac39\"><b>"+correct_answer+ "</b></font>", false, quizQuesId, mCurrentQuestion.getQuestion());

                        }
                    }
                }
                break;
        }
    }

    /**
     * Maps the stored pick, 1 to 5, to its getOption text; any other value gives an empty string.
     */
    private String getMyAns() {
        String ans = "";
        int myAnswer = mCurrentQuestion.getMyAnswer();
        if (myAnswer == 1) {
            ans = mCurrentQuestion.getOption1();
        } else if (myAnswer == 2) {
            ans = mCurrentQuestion.getOption2();
        } else if (myAnswer == 3) {
            ans = mCurrentQuestion.getOption3();
        } else if (myAnswer == 4) {
            ans = mCurrentQuestion.getOption4();
        } else if (myAnswer == 5) {
            ans = mCurrentQuestion.getOption5();
        }
        return ans;
    }

    /**
     * Callbacks for this screen's dialogs, told apart by id: 1 is the answer feedback, 4 the
     * sign-in prompt and 5 the pause prompt, while 3 comes from onResume to submit the score.
     */
    private GeneralEventListeners mListeners = new GeneralEventListeners() {

        @Override
        public void okListener(int dialogId, Bundle bundle) {
            if (dialogId == 1) {
                // Clears the group so the tapped option does not show as checked on the next
                // question.
                radioGroup.clearCheck();
                if (bundle != null) {
                    int qId = bundle.getInt("QuesId");
                    // The feedback dialog's positive button saves the question as a favourite,
                    // stamped with the current time in milliseconds as a string, then moves on;
                    // the question id comes from the bundle built in showAlertDialog.
                    df.updateFavQuizStatus(1, qId, new Date().getTime() + "");
                    Utility.showToast(qActivity, "Q. saved in your favourites.");
                }


                try {
                    showNextQuiz();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (dialogId == 4) { // For Login
                // Marks the submission as pending so onResume can submit or close once the sign-in
                // screen returns.
                pendingTask = true;
                Intent iSignup = new Intent(qActivity, SignUpActivity.class);
                iSignup.putExtra("LoginType", 1);
                iSignup.putExtra("Skip", false);
                iSignup.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iSignup);
            } else if (dialogId == 3) {
                // Save score
                submitQuizScore();

            }else if(dialogId==5){
                application.updateAction("Quiz Screen", "Pause", "Pause Back");
                // Closing here keeps what showAlertDialog has already stored for each answered
                // question.
                getActivity().finish();
            }
        }

        @Override
        public void cancelListener(int dialogId) {
            if (dialogId == 1) {
                try {
                    // Continue also moves on, but saves no favourite.
                    radioGroup.clearCheck();
                    showNextQuiz();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(dialogId == 4){
                // Declining sign-in closes the screen without submitting the score or opening the
                // summary.
                getActivity().finish();
            }else if(dialogId==5){
                application.updateAction("Quiz Screen", "Pause", "Pause Cancel");
            }
        }
    };

    /**
     * Moves to the next question, first writing the current question back into its list slot. Past
     * the last one, for example count going from 9 to 10 with max 10, the score is capped, shown,
     * and followed by the sign-in prompt when USER_ID is empty or by submitQuizScore otherwise.
     */
    protected void showNextQuiz() {
        count = count + 1;
        if (count < max) {
            // count - 1 is the slot of the question just answered, since count was raised above.
            mQuestionList.set((count - 1), mCurrentQuestion);
            setNewText(count);
        } else {
            mQuestionList.set((count - 1), mCurrentQuestion);
            // Caps the score at the question count, so 11 with 10 questions becomes 10.
            if (score > max)
                score = max;
            scoreTxt.setText(String.valueOf(score));
            if (myPrefs.getString("USER_ID", "").equalsIgnoreCase("")) {
                uu.showEditFieldDialog(
                        qActivity,
                        "Score | Explanation",
                        "To view details and discuss Sign In",
                        getString(R.string.now_title),
                        getString(R.string.later_title), mListeners, 4, false,
                        null, false);
            } else {
                submitQuizScore();
            }

        }
    }

    /**
     * Opens the feedback dialog with id 1 and a bundle holding the question id, then stores the
     * answered question with its one-based position count + 1 and the running score, so answering
     * index 3 stores 4.
     */
    public void showAlertDialog(String title, String msg, Boolean isRight,
                                int quesId,String question) {
        try {
            Bundle b = new Bundle();
            b.putInt("QuesId", quesId);
            uu.showEditFieldDialog(qActivity, title, msg, "+ Favorite", "Continue", mListeners, 1, false, b, false);

            df.updateQuizQWithMyAns(mCurrentQuestion, count + 1, score);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Returning from sign in: submit the score if the user is now logged in
        if (pendingTask) {
            // A non-empty USER_ID means sign-in succeeded; the flag is cleared first so a later
            // resume does not submit again. Without it the screen closes.
            if (!myPrefs.getString("USER_ID", "").equalsIgnoreCase("")) {
                pendingTask=false;
                mListeners.okListener(3, null);
            } else {
                qActivity.finish();
            }
        }
        super.onResume();
    }

    /**
     * Plays a FlipAnimation on listItem, reversed when frontView is hidden; onClick passes the
     * same language area for all three views, so its visibility alone sets the direction.
     */
    private void flipCard(View listItem, View frontView, View backView) {
        FlipAnimation rotation = new FlipAnimation(frontView, backView);
        if (frontView.getVisibility() == View.GONE) {
            rotation.reverse();
        }
        listItem.startAnimation(rotation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Success and error both end on the summary screen, so the user sees results even when the
     * score post fails; the response body is not used.
     */
    @Override
    public void getResponseData(String response,String target,int requestCode) {
        startResultScreen();
    }

    @Override
    public void getResponseError(String error,String target,int requestCode) {
        startResultScreen();
        showProgressDialog(false);
    }

    /**
     * Request progress callbacks: dismissProgress hides the dialog and startProgress does nothing,
     * since submitQuizScore has already shown it.
     */
    @Override
    public void dismissProgress() {
        showProgressDialog(false);
    }

    @Override
    public void startProgress() {

    }

    /**
     * Stores the final score through DataBaseFunctions, then either posts it when getqTaken() is
     * not 3 and the device is online, or opens the summary at once. The post's outcome comes back
     * through getResponseData or getResponseError, and both call startResultScreen.
     */
    private void submitQuizScore(){
        if (quizDetail.getqTaken() == 3) {
            // With getqTaken() equal to 3 only the local store runs, so the message reads as an
            // update.
            mProgress.setMessage("Updating score...");
        } else {
            mProgress.setMessage("Submitting score...");
        }
        showProgressDialog(true);
        // Stored before either branch, so the result screen opened below gets this score.
        df.updateScoreForTodayQuiz(quizId, score, 3, 0.0F);
        // quizDetail is passed to the summary screen, so it carries the final score there.
        quizDetail.setMyscore(score);

        if(quizDetail.getqTaken() != 3 && Utility.isOnline(qActivity)) {
            MConnection mConnection = new MConnection();
            Map<String, String> map = new HashMap<String, String>();
            map.put("quiz_id", ""+quizId);
            map.put("attempted", "0");
            map.put("wrong", "0");
            map.put("time_taken", "0");
            // The score goes as its decimal text, for example 7.75.
            map.put("score", String.valueOf(score));
            map.put("customer_id", myPrefs.getString("USER_ID", ""));
            map.put("name", MyGkApplication.username);
            // This fragment handles the reply, and request code 101 is passed back to its
            // callbacks.
            mConnection.postRequestWithHttpHeaders(qActivity,
                    "service/score.php?opt=insert",
                    this, map, 101);
        }
        else {
            startResultScreen();
        }
    }

    /**
     * Opens the summary with the score, right-answer count and the arguments given to newInstance,
     * then closes the quiz activity and hides the progress dialog. TotalQus and TotalQusAttempt
     * both carry max. Any exception is printed and the screen stays open.
     */
    private void startResultScreen(){
        try{
            if (quizDetail.getqTaken() != 3) {
                // Skipped when getqTaken() is 3, the case where submitQuizScore sends no request.
                Utility.showToast(qActivity,
                        "Your score has been submitted for Top Score list.");
            }
            Intent mSummary = new Intent(qActivity,
                    QuizResultSummaryActivity.class);
            mSummary.putExtra("Score", score);
            mSummary.putExtra("WriteAns", rightAnsCount);
            mSummary.putExtra("TotalQus", max);
            mSummary.putExtra("TotalQusAttempt", max);
            mSummary.putExtra("quizId", quizId);
            mSummary.putExtra("quizDate", quizDate);
            mSummary.putExtra("QuizDetail", quizDetail);
            mSummary.putExtra("CatTitle", catData.getqCTitle());
            mSummary.putExtra("SelMonth", getArguments().getString("Month"));
            mSummary.putExtra("TotalAttemptQuiz",
                    getArguments().getInt("TotalAttempt", 0));
            mSummary.putExtra("TotalQuizCount",
                    getArguments().getInt("TotalQuiz", 0));
            mSummary.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mSummary);
            qActivity.finish();
            showProgressDialog(false);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Wraps show and dismiss so any exception they throw is printed rather than passed to the
     * caller.
     */
    private void showProgressDialog(boolean state){
        try {
            if(state){
                mProgress.show();
            }else {
                mProgress.dismiss();
            }
        }catch (Exception e){e.printStackTrace();}
    }
}
