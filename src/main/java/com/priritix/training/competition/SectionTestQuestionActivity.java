/*
 * Runs a timed multiple-choice test screen. Questions come from the local database, either split
 * into sections or as one flat list, and are shown one at a time with up to five radio options, an
 * optional second-language text switched by a flip animation, and question and option images.
 * Navigation buttons call nextQuiz, which records the checked option on the question being left
 * through moveToNext and then shows the next one; the shared fields count, max, mCurrentQuestion
 * and mQuestionList hold the position and must move together. When every section has a time limit,
 * each section runs its own CountDownTimer and startTimedSectionTest walks the sections' progress
 * flags (0 pending, 1 running, 2 done); otherwise one timer covers the whole list. Submission
 * scores the answers, saves them and posts the score, and the server callbacks store performance
 * and open the result summary.
 */
package com.priritix.training.competition;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.SignUpActivity;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.listeners.GeneralEventListeners;
import com.priritix.training.listeners.QuesEventListeners;
import com.priritix.training.model.QuestionList;
import com.priritix.training.model.QuizData;
import com.priritix.training.model.SectionData;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.parser.JasonParser;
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

public class SectionTestQuestionActivity extends AppCompatActivity implements OnClickListener,APIResponseHandler {
    private ProgressDialog mProgress;
    /**
     * The question on screen; moveToNext writes it back into mQuestionList at the previous index
     * before replacing it.
     */
    public QuestionList mCurrentQuestion = null;
    /**
     * Questions of the running section in timed mode, or of the whole test otherwise;
     * submitScoreForTest rebuilds it from all sections before scoring in timed mode.
     */
    private ArrayList<QuestionList> mQuestionList = null;
    /**
     * Zero-based index of the shown question. It starts at -1 so the first pre-increment in
     * refreshTestQuestions shows index 0, and it is reset to -1 whenever a new timed section
     * begins.
     */
    private int count = -1;
    /**
     * Size of mQuestionList, set in refreshTestQuestions; moveToNext wraps to the first question
     * once the next index reaches it.
     */
    private int max = 0;
    /**
     * Index into sectionDetails of the tab that bindSectionsOnLayout highlights in blue.
     */
    private int showingSection = 0;
    private LinearLayout engLangLL,main_lang_ll;
    private ImageButton langSel = null;
    private TextView quesStmt = null, quizCountTxt;
    private RadioButton radioBtnOpt1, radioBtnOpt2, radioBtnOpt3, radioBtnOpt4, radioBtnOpt5;

    private RadioGroup radioGroup = null;
    private TextView timer = null;
    private CountDownTimer mTimer = null;
    /**
     * Milliseconds left on the running timer, updated every tick and used to compute elapsed
     * minutes at submission.
     */
    private long millisRemaining = 0;
    private DataBaseFunctions dff = null;
    /**
     * Selects DB calls, score endpoint and response fields: 4 uses the test variants, 3 the quiz
     * variants with rank, any other value the default quiz path.
     */
    private int catType = 0;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;
    private ArrayList<SectionData> sectionDetails=null;
    private Utility utility;
    private SelectQuiz quizDetail;
    public SharedPreferences myPrefs;
    private TouchImageView questionImg;
    private QuestionDrawerFragment qDrawerBasket;
    private ImageButton qStatusBbtn;
    private int quizId;
    private MyGkApplication application=null;
    /**
     * Plus 1 per correct submitted answer and minus 0.25 per wrong one, summed in
     * submitScoreForTest.
     */
    private float score = 0;
    /**
     * Minutes used: the sum of section limits in timed mode, otherwise elapsed timer time.
     */
    private float takenTime = 0;
    /**
     * quesTimeTaken counts one-second ticks since the last move and is added to the question being
     * left, then reset; the other three counters are filled while scoring.
     */
    private int rightAnsCount=0,quesAttemptCount=0,quesAttemptWrongCount=0,quesTimeTaken=0;
    /**
     * Countdown length in milliseconds; overwritten from the "TestTime" extra in initUI and, in
     * timed mode, from each section's minutes.
     */
    private int testTime=15*1000;
    /**
     * pendingTask is set when the sign-in screen is opened for submission, so onResume can submit
     * or close; isTimedBasedSections is true only when every section has a non-zero time.
     */
    private boolean pendingTask,isTimedBasedSections;
    /**
     * sectionMonthLayout holds one tab per section.
     */
    private LinearLayout sectionMonthLayout,questionLayout;
    
    /**
     * Dialog callbacks keyed by the request code passed to the Utility dialogs: 1 submits, 2
     * starts the section just announced, 4 opens sign-in, and 5 (time up) asks for sign-in when no
     * user id is stored, otherwise submits.
     */
    private GeneralEventListeners mListeners = new GeneralEventListeners() {

        @Override
        public void okListener(int requestCode, Bundle bundle) {
            try {
                if(requestCode == 1){
                    submitScoreForTest();
                }else if(requestCode == 2){
                    refreshTestQuestions();
                }else if(requestCode == 4){
                    // Read by onResume when the user comes back from the sign-in screen.
                    pendingTask=true;
                    Intent intent = new Intent(SectionTestQuestionActivity.this,SignUpActivity.class);
                    intent.putExtra("LoginType", 1);
                    intent.putExtra("Skip",false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if(requestCode == 5){
                    // An empty stored user id means nobody is signed in, so the sign-in dialog
                    // (code 4) is shown instead of submitting.
                    if(myPrefs.getString("USER_ID", "").equalsIgnoreCase("")){
                        utility.showEditFieldDialog(SectionTestQuestionActivity.this, "Rank | Score", "To view performance and analysis...", getString(R.string.now_title), getString(R.string.later_title), mListeners, 4, false, null, false);
                    }else{
                        submitScoreForTest();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void cancelListener(int requestCode) {
            // Declining sign-in closes the test without submitting.
            if(requestCode == 4){
                finish();
            }
        }
    };

    /**
     * Jumps to a question chosen in the drawer or through a section tab. An index at or beyond the
     * list size leaves count unchanged, so the current question is shown again. The radio
     * selection of the question being left is not read here; only moveToNext stores it.
     */
    private void switchToSelQuestion(int quesNumber){
        if(quesNumber < mQuestionList.size()){
            count = quesNumber;
        }
        // In timed mode the tabs show section progress colours; otherwise refreshSections
        // highlights the section that contains count.
        if(isTimedBasedSections){
        	refreshSectionsOnLayout();
        }else{
        	refreshSections(count);
        }
        mCurrentQuestion = mQuestionList.get(count);
        radioGroup.clearCheck();
        // An option state of 0 means never visited; setting 3 counts it as skipped.
        if(mCurrentQuestion.getMyAnswerOptionSel() == 0){
            mCurrentQuestion.setMyAnswerOptionSel(3);
        }
        setOptionDataOnUI();
        // The language toggle appears only when the question has alternate-language option text;
        // for index 2 it also needs a primary question text.
        if (MyGkApplication.lSelIndex == 1) {
            if (mCurrentQuestion.gethOption1() != null && mCurrentQuestion.gethOption1().length() > 0) {
                langSel.setVisibility(View.VISIBLE);
            } else {
                langSel.setVisibility(View.GONE);
            }
        } else if (MyGkApplication.lSelIndex == 2){
            if((mCurrentQuestion.gethOption1() != null && mCurrentQuestion.gethOption1().length() > 0)){
                if ((mCurrentQuestion.getQuestion() != null && mCurrentQuestion.getQuestion().length() > 0)) {
                    langSel.setVisibility(View.VISIBLE);
                } else {
                    langSel.setVisibility(View.GONE);
                }
            }else{
                langSel.setVisibility(View.GONE);
            }
        } else {
            langSel.setVisibility(View.GONE);
        }
    }

    private QuesEventListeners mqEventListeners = new QuesEventListeners() {
        @Override
        public void viewSelectQuestionOpen(int quesNo) {
            // Closes the drawer after the jump by toggling it through the status button.
            switchToSelQuestion(quesNo);
            qStatusBbtn.performClick();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_test_questions);
        initUI();
        
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void initUI() {
        dff = new DataBaseFunctions();
        utility = new Utility();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(null).showImageOnFail(R.drawable.loading_dummy_image)
                .showImageOnLoading(R.drawable.loading_dummy_image).build();

        // The question drawer reports taps through mqEventListeners and receives mQuestionList
        // when toggled from the status button.
        qDrawerBasket = (QuestionDrawerFragment)getSupportFragmentManager().findFragmentById(R.id.question_bucket_drawer);
        qDrawerBasket.setUp(R.id.question_bucket_drawer, (DrawerLayout) findViewById(R.id.qus_drawer), mqEventListeners);
        quizDetail = (SelectQuiz) getIntent().getSerializableExtra("QuizDetail");
        if(quizDetail==null){quizDetail = new SelectQuiz();}
        timer = (TextView) findViewById(R.id.test_timer);
        timer.setTypeface(MyGkApplication.ROBOTO_LIGHT);
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Loading. Please wait...");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);
        myPrefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        quizId = quizDetail.getQuizId();
        testTime=getIntent().getIntExtra("TestTime", 0);
        catType = getIntent().getIntExtra("CatType", 0);
        TextView titleTxt = (TextView) toolbar
                .findViewById(R.id.title_screen);
        titleTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        application = (MyGkApplication) getApplication();
        titleTxt.setText(quizDetail.getTitle());
        application.showEventInGA("Section Test Screen");

        TextView submitScoreTxt = (TextView) toolbar.findViewById(R.id.submit_score_click);
        submitScoreTxt.setOnClickListener(this);
        submitScoreTxt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        ImageView infoBtn = (ImageView) toolbar.findViewById(R.id.info_btn);
        infoBtn.setVisibility(View.VISIBLE);
        infoBtn.setOnClickListener(this);

        engLangLL = (LinearLayout) findViewById(R.id.english_lang_ll);
        main_lang_ll = (LinearLayout) findViewById(R.id.main_lang_ll);
        LinearLayout answerSheetLayout = (LinearLayout) findViewById(R.id.question_ans_sheet_layout);
        LinearLayout adsLayout = (LinearLayout)findViewById(R.id.ads_layout);
        questionLayout= (LinearLayout)findViewById(R.id.question_img_layout);
        quesStmt = (TextView) findViewById(R.id.question_statement);
        langSel = (ImageButton) findViewById(R.id.lang_sel);
        // Language index 2 starts with the alternate text selected.
        if (MyGkApplication.lSelIndex == 2) {
            langSel.setSelected(true);
        } else {
            langSel.setSelected(false);
        }
        langSel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Toggles the language, flips the card view and renders the current question again
                // in the chosen language.
                langSel.setSelected(!langSel.isSelected());
                if (langSel.isSelected()) {
                    application.updateAction("Section Test",
                            "SelLanguage", "Hindi");
                    flipCard(main_lang_ll,engLangLL,engLangLL);
                } else {
                    application.updateAction("Section Test",
                            "SelLanguage", "English");
                    flipCard(main_lang_ll,engLangLL,engLangLL);
                }
                setOptionDataOnUI();
            }
        });

        quizCountTxt = (TextView) findViewById(R.id.q_count);
        quizCountTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        TextView submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        submitBtn.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        submitBtn.setTextColor(Color.WHITE);
        TextView clearBtn = (TextView) findViewById(R.id.clear_btn);
        clearBtn.setOnClickListener(this);
        clearBtn.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        TextView reviewLaterBtn = (TextView) findViewById(R.id.review_later_btn);
        reviewLaterBtn.setOnClickListener(this);
        reviewLaterBtn.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        TextView skipBtn = (TextView) findViewById(R.id.skip_btn);
        skipBtn.setOnClickListener(this);
        skipBtn.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        qStatusBbtn = (ImageButton)findViewById(R.id.q_status_btn);
        qStatusBbtn.setOnClickListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.english_group);
        radioBtnOpt1 = (RadioButton) findViewById(R.id.eng1_q);
        radioBtnOpt2 = (RadioButton) findViewById(R.id.eng2_q);
        radioBtnOpt3 = (RadioButton) findViewById(R.id.eng3_q);
        radioBtnOpt4 = (RadioButton) findViewById(R.id.eng4_q);
        radioBtnOpt5 = (RadioButton) findViewById(R.id.eng5_q);

        radioBtnOpt1.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        radioBtnOpt2.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        radioBtnOpt3.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        radioBtnOpt4.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        radioBtnOpt5.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        questionImg = (TouchImageView) findViewById(R.id.question_img);
        sectionMonthLayout = (LinearLayout)findViewById(R.id.section_month_layout);

        ImageView largeImageView = (ImageView)findViewById(R.id.large_img);
        largeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ImageLargeActivity.class);
                // Opens the current question's image full screen; mCurrentQuestion is set once the
                // first question has been shown.
                intent.putExtra("URL", mCurrentQuestion.getQuesImg());
                intent.putExtra("Title", quizDetail.getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        quesStmt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        // Sections are parsed from the quiz's section string; a null result becomes an empty list,
        // so the checks below need no null test.
        sectionDetails=new JasonParser().getSectionsList(quizDetail.getTestSections());
        if(sectionDetails==null){
        	sectionDetails=new ArrayList<SectionData>();
        }
        
        // Section mode needs every section to declare a non-zero question count; otherwise the
        // whole test is loaded as one list.
        if(sectionDetails.size()>0 && checkValidSection()){
        	showingSection=0;
        	sectionMonthLayout.setVisibility(View.VISIBLE);
        	// bindSectionsOnLayout draws the tabs and reports whether all sections have a time
        	// limit.
        	isTimedBasedSections=bindSectionsOnLayout();
        	if(isTimedBasedSections){
        		sectionMonthLayout.setVisibility(View.VISIBLE);
        		// The returned QuizData is not used in timed mode; startTimedSectionTest reads
        		// each section's own question list.
        		dff.getSectionTestQuestionsDataFromDB(quizId,sectionDetails);
        		startTimedSectionTest();
        	}else{
        		
        		QuizData testData = dff.getSectionTestQuestionsDataFromDB(quizId,sectionDetails);
                if(testData != null){
                    mQuestionList = testData.getmQuestionList();
                }

                if(mQuestionList==null){
                	mQuestionList=new ArrayList<QuestionList>();
                }
                
                // If the section query returns nothing, the test falls back to the flat question
                // list and hides the tabs.
                if(mQuestionList.size()==0){
                	sectionMonthLayout.setVisibility(View.GONE);
                	
                	testData= dff.getTestQuestionsFromDB(quizId,catType);
	                if(testData != null){
	                    mQuestionList = testData.getmQuestionList();
	                }
                }else{
                	sectionMonthLayout.setVisibility(View.VISIBLE);
                }
                // refreshTestQuestions closes the screen if the list is still null or empty here.
                refreshTestQuestions();
        	}
        }else{
        	sectionMonthLayout.setVisibility(View.GONE);
        	QuizData testData= dff.getTestQuestionsFromDB(quizId,catType);
            if(testData != null){
                mQuestionList = testData.getmQuestionList();
            }
            refreshTestQuestions();
        }

    	// Ads appear only for free quizzes (price 0).
    	if(quizDetail.getqPrice() == 0){
            adsLayout.setVisibility(View.VISIBLE);
            setUpAds();
        }else{
            adsLayout.setVisibility(View.GONE);
        }
    }
    
    
    
    @Override
    protected void onResume() {
        // After returning from sign-in, a stored user id now submits through request code 1, and a
        // still-missing id closes the screen; the check runs before super.onResume.
        if(pendingTask && !myPrefs.getString("USER_ID", "").equalsIgnoreCase("")){
            pendingTask=false;
            mListeners.okListener(1, null);
        }else if(pendingTask){
            finish();
        }
    	super.onResume();
    }
    /**
     * Returns false as soon as one section reports zero questions; an empty list yields true,
     * though initUI only calls this when sections exist.
     */
    private boolean checkValidSection(){
    	boolean validSection=true;
    	for(int i=0;i<sectionDetails.size();i++){
    		if(sectionDetails.get(i).getQuestion()==0){
        		validSection=false;
        		break;
        	}	
    	}
    	return validSection;
    }
    /**
     * Starts the current question list. It sets max, finishes with a toast when there are no
     * questions, clears answers for a retake, shows the first question through nextQuiz(++count,
     * 4) and starts a fresh countdown of testTime. Callers must leave count at -1 so the
     * pre-increment lands on index 0.
     */
    private void refreshTestQuestions(){

        if (mQuestionList != null && mQuestionList.size() > 0) {
            max = mQuestionList.size();
        }
        if (mQuestionList == null) {
            Utility.showToast(getApplicationContext(),
                    "Your Internet is slow. Retry. ");
            finish();
        } else if (mQuestionList != null && mQuestionList.size() == 0) {
            Utility.showToast(getApplicationContext(),
                    "Your Internet is slow. Retry. ");
            finish();
        } else {
            // qTaken 3 marks a retake; earlier answers are cleared so none appear pre-checked.
            if (quizDetail.getqTaken() == 3) {
                refreshRevisionData();
            }
            nextQuiz(++count, 4);

            // test time start
            mTimer = new CountDownTimer(
                    testTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    millisRemaining = millisUntilFinished;
                    // Ticks are one second apart, so this counts seconds spent on the current
                    // question.
                    quesTimeTaken = quesTimeTaken + 1;
                    // Formats minutes and remaining seconds without zero padding: 125000 ms gives
                    // toMinutes 2 and 125 - 120 = 5 seconds, shown as "2:5".
                    timer.setText("" + String.format(
                            "%d:%d",
                            TimeUnit.MILLISECONDS
                                    .toMinutes(millisUntilFinished),
                            TimeUnit.MILLISECONDS
                                    .toSeconds(millisUntilFinished)
                                    - TimeUnit.MINUTES
                                    .toSeconds(TimeUnit.MILLISECONDS
                                            .toMinutes(millisUntilFinished))));
                }

                @Override
                public void onFinish() {
                    timer.setText("00: 00");
                    try {
                    	// In timed mode, expiry ends the section and moves on; otherwise the
                    	// time-up dialog (code 5) leads to submission.
                    	if(isTimedBasedSections){
                    		startTimedSectionTest();
                    	}else{
                    		utility.showMessageDialog(SectionTestQuestionActivity.this,"Time Up!",
                                    "Your score has been submitted for AIR.",mListeners,5,true,null);
                    	}
                    	
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };
            if (mTimer != null) {
                mTimer.start();
            }
        }
    }
    /**
     * Advances the timed test. The first pending section (progress 0) is marked running and its
     * questions and minute limit become current. The first section starts at once; any later one
     * starts after OK on the announcement dialog (code 2). A running section (progress 1) met on
     * the way is marked done, with the answered list stored back. Example with three sections
     * after the first expires: section 0 goes from 1 to 2 with completion false, then section 1
     * goes from 0 to 1 and the loop stops. Closing the last section brings up the submit or
     * sign-in dialog.
     */
    private void startTimedSectionTest(){
    	try {
    		if(sectionDetails!=null && sectionDetails.size()>0){
    			boolean timeTestCompleted=true;
    			for(int i=0;i<sectionDetails.size();i++){
    				
    				if(sectionDetails.get(i).getSectionProgress()==0){
    					sectionDetails.get(i).setSectionProgress(1);//in progress
    					mQuestionList=sectionDetails.get(i).getmQuestionList();
    		             // Section time is in minutes: 15 gives 15 * 60 * 1000 = 900000 ms.
    		             testTime=sectionDetails.get(i).getTime()*60*1000;
    		             // Reset so the pre-increment in refreshTestQuestions shows the section's
    		             // first question.
    		             count=-1;
    		             if(i != 0){
    		                 String message = sectionDetails.get(i-1).getSectionName()+" section completed!" +
    		                         "\n\nClick OK to start " + sectionDetails.get(i).getSectionName() + " section.\n\n" +
    		                         "QuestionsFragments : "+ sectionDetails.get(i).getQuestion()+"\n" +
    		                         "Time (In Minutes) : "+sectionDetails.get(i).getTime();
    		                 utility.showMessageDialog(SectionTestQuestionActivity.this,"Woohoo!",
    		                         message,mListeners,2,true,null);
    		             }else{
    		            	 refreshTestQuestions();
    		             }
    					
    					timeTestCompleted=false;
    					break;
    				}else if(sectionDetails.get(i).getSectionProgress()==1){
    					sectionDetails.get(i).setSectionProgress(2);//completed
    					sectionDetails.get(i).setmQuestionList(mQuestionList);
    					// True only when the section just closed is the last one; otherwise the
    					// next iteration finds a pending section and sets it back to false.
    					timeTestCompleted = i==sectionDetails.size()-1;
    				}
    				
    			}
    			if(timeTestCompleted){
					if(myPrefs.getString("USER_ID", "").equalsIgnoreCase("")){
						utility.showEditFieldDialog(SectionTestQuestionActivity.this,
								"Score | Explanation" , "To view details and discuss Sign In", getString(R.string.now_title), getString(R.string.later_title), mListeners,4, false, null, false);

					}else{
						utility.showMessageDialog(SectionTestQuestionActivity.this,
								"Test Completed!","Your score has been submitted for AIR.",mListeners,1,true,null);
					}
				}else{
					// Redraws the tabs with the new progress colours.
					refreshSectionsOnLayout();
				}
    			
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * True when there are no sections or every section has progress 2; in timed mode, submission
     * is allowed only when this is true.
     */
    private boolean isTestCompleted(){
    	boolean testCompleted=true;
    	if(sectionDetails!=null && sectionDetails.size()>0){
			boolean timeTestCompleted=true;
			for(int i=0;i<sectionDetails.size();i++){
				
				if(sectionDetails.get(i).getSectionProgress()!=2){
					timeTestCompleted=false;
					break;
				}
				
			}
			testCompleted=timeTestCompleted;
		}
    	return testCompleted;
    }
    
    /**
     * Rebuilds the section tab strip, highlighting showingSection in blue, and returns true only
     * when every section has a non-zero time. Each tab gets the id 100 + index so its click
     * handler can recover the section; for example, id 102 is section 2.
     */
    private boolean bindSectionsOnLayout(){
    	boolean allSectionsTimed=true;
    	if(sectionDetails!=null && sectionDetails.size()>0){
    		sectionMonthLayout.removeAllViews();
    		for(int i=0;i<sectionDetails.size();i++){
    			if(sectionDetails.get(i).getTime()==0){
    				allSectionsTimed=false;
    			}
    			View view=getLayoutInflater().inflate(R.layout.section_display_item, null);
    			final TextView mTxt=(TextView)view.findViewById(R.id.section_title);
    			mTxt.setText(sectionDetails.get(i).getSectionName().toUpperCase());
    			mTxt.setId(100+i);
    			if(showingSection==i){
    				mTxt.setBackgroundColor(Color.BLUE);
        			mTxt.setTextColor(Color.WHITE);
    			}else{
    				mTxt.setBackgroundColor(Color.GRAY);
        			mTxt.setTextColor(Color.WHITE);
    			}
    			mTxt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						displaySectionSelectedData(mTxt.getId());
					}
				});
    			mTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
    			view.setPadding(0, 5, 0, 5);
        		sectionMonthLayout.addView(view);    		
    		}
    		
    	}
    	return allSectionsTimed;
    }
    /**
     * Rebuilds the tabs coloured by progress: yellow for running, red for done, gray for pending.
     * These tabs get no click listener, so in timed mode the user cannot jump between sections.
     */
    private void refreshSectionsOnLayout(){
    	if(sectionDetails!=null && sectionDetails.size()>0){
    		sectionMonthLayout.removeAllViews();
    		for(int i=0;i<sectionDetails.size();i++){
    			View view=getLayoutInflater().inflate(R.layout.section_display_item, null);
    			TextView mTxt=(TextView)view.findViewById(R.id.section_title);
    			mTxt.setText(sectionDetails.get(i).getSectionName().toUpperCase());
    			if(sectionDetails.get(i).getSectionProgress()==1){
    				mTxt.setBackgroundColor(Color.YELLOW);
        			mTxt.setTextColor(Color.BLACK);
    			}else if(sectionDetails.get(i).getSectionProgress()==2){
    				mTxt.setBackgroundColor(Color.RED);
        			mTxt.setTextColor(Color.WHITE);
    			}else{
    				mTxt.setBackgroundColor(Color.GRAY);
        			mTxt.setTextColor(Color.WHITE);
    			}
    			mTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
    			view.setPadding(0, 5, 0, 5);
        		sectionMonthLayout.addView(view);    		
    		}
    	}
    }
    /**
     * Maps a tab id back to its section index, jumps to that section's first question and redraws
     * the tabs.
     */
    private void displaySectionSelectedData(int sectionID){
    	showingSection=sectionID-100;
    	if(showingSection<sectionDetails.size()){
    		switchToSelQuestion(sectionDetails.get(showingSection).getStartQuesNumber());
    	}
    	bindSectionsOnLayout();
    	
    }
    /**
     * Clears every stored answer for a retake; option states are left as they are.
     */
    private void refreshRevisionData() {
        for (int i = 0; i < mQuestionList.size(); i++) {
            mQuestionList.get(i).setMyAnswer(0);
        }
    }

    private void setUpAds() {
        try {
            AdView adView=(AdView)findViewById(R.id.adView);
            // Constants.isEnable switches the banner on or off; nextQuiz calls this again every
            // fifth question, loading a new ad request each time.
            if(Constants.isEnable){
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }else{
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Submit, review-later and skip all pre-increment count before nextQuiz; submit with
        // nothing checked undoes the increment inside nextQuiz.
        switch (v.getId()) {
            case R.id.submit_btn:
                nextQuiz(++count, 1);
                break;
            case R.id.review_later_btn:
                nextQuiz(++count, 2);
                break;
            case R.id.skip_btn:
                nextQuiz(++count, 3);
                break;
            case R.id.clear_btn:
                // Clearing marks the question skipped (3) with no answer and writes it back at the
                // current index.
                mCurrentQuestion.setMyAnswer(0);
                mCurrentQuestion.setMyAnswerOptionSel(3);
                mQuestionList.set(count, mCurrentQuestion);
                radioGroup.clearCheck();
                break;
            case R.id.q_status_btn:
                qDrawerBasket.openAndCloseDrawer(mQuestionList);
                break;
            case R.id.submit_score_click:
            	// Timed tests can only be submitted after every section is done; untimed tests ask
            	// for sign-in when no user id is stored, and otherwise ask for confirmation.
            	if(isTimedBasedSections){
            		if(isTestCompleted()){
            			if(myPrefs.getString("USER_ID", "").equalsIgnoreCase("")){
            				utility.showEditFieldDialog(SectionTestQuestionActivity.this,
            						"Score | Explanation" , "Sign in to view analysis", getString(R.string.now_title), getString(R.string.later_title), mListeners,4, false, null, false);

            			}else{
            				utility.showMessageDialog(SectionTestQuestionActivity.this,
            						"Test Completed!","Your score has been submitted for AIR.",mListeners,1,true,null);
            			}
            		}else{
            			utility.showMessageDialog(this, "Alert", "You can't submit until all section completed.", mListeners,3, true, null);
            		}
            	}else{
            		if(myPrefs.getString("USER_ID", "").equalsIgnoreCase("")){
            			utility.showEditFieldDialog(SectionTestQuestionActivity.this,
            					"Score | Explanation" , "Sign in to view analysis", getString(R.string.now_title), getString(R.string.later_title),mListeners,4, false, null, false);

            		}else{

            			utility.showMessageDialog(this, "Submit", "Do you really want to submit?", mListeners,1, false, null);
            		}
            	}
            	break;
            case R.id.info_btn:
                Intent intent = new Intent(this,SelectQuizInstructionActivity.class);
                intent.putExtra("Title", quizDetail.getTitle());
                intent.putExtra("Description", quizDetail.getTestInstruction());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                application.updateAction("Section Test", "Info", quizDetail.getTitle());
                break;

            default:
                break;
        }
    }

    /**
     * Records the answer of the question being left and moves on. The checked radio id is mapped
     * to option 1 to 5 and stored only for submit (1) and review-later (2), and only when a
     * previous question exists (nextQuesIndex - 1 >= 0). Submit with nothing checked stays put and
     * decrements count back; review-later with nothing checked still moves. Skip (3) and first
     * load (4) always move without reading the radio group.
     */
    private void nextQuiz(int nextQuesIndex, int action) {
        // action=1 answered ; action=2 review later ; action=3 skipped ;
        // action=4 first load
        if ((action == 1 || action == 2) && mCurrentQuestion != null && mQuestionList != null && nextQuesIndex - 1 >= 0) {
            if (radioGroup.getCheckedRadioButtonId() != View.NO_ID) {
                // selected
                int selID = radioGroup.getCheckedRadioButtonId();
                if (selID == R.id.eng1_q) {
                    mCurrentQuestion.setMyAnswer(1);
                } else if (selID == R.id.eng2_q) {
                    mCurrentQuestion.setMyAnswer(2);
                } else if (selID == R.id.eng3_q) {
                    mCurrentQuestion.setMyAnswer(3);
                } else if (selID == R.id.eng4_q) {
                    mCurrentQuestion.setMyAnswer(4);
                } else if (selID == R.id.eng5_q) {
                    mCurrentQuestion.setMyAnswer(5);
                }
                moveToNext(nextQuesIndex, action);
            } else {
                if (action == 1) {
                    count--;
                    Utility.showToast(getApplicationContext(),
                            "Please select your answer.");
                } else {
                    moveToNext(nextQuesIndex, action);
                }
            }
        } else {
            if (action == 2) {
                // force move to next, not check selected answer
                moveToNext(nextQuesIndex, action);
            } else if (action == 3) {
                // force move to next, not check selected answer
                moveToNext(nextQuesIndex, action);
            } else if (action == 4) {
                // force move to next, not check selected answer
                moveToNext(nextQuesIndex, action);
            }

        }
        // For free quizzes the banner reloads at indices 0, 5, 10 and so on.
        if(quizDetail.getqPrice() == 0 && nextQuesIndex%5 == 0){
            setUpAds();
        }
    }

    /**
     * Writes the action as the option state of the question at nextQuesIndex - 1 and adds the
     * seconds spent on it, then shows the question at nextQuesIndex. Past the last index it wraps
     * to index 0: with max 20, submitting on index 19 gives nextQuesIndex 20 and count becomes 0.
     */
    private void moveToNext(int nextQuesIndex, int action) {
        // Skipped on the first load, where nextQuesIndex is 0 and there is no previous question.
        if (nextQuesIndex > 0 && mCurrentQuestion != null && mQuestionList != null) {
            if(nextQuesIndex-1<mQuestionList.size()){
                mCurrentQuestion.setMyAnswerOptionSel(action);
                mCurrentQuestion.setQuesTimeTaken(quesTimeTaken
                        + mCurrentQuestion.getQuesTimeTaken());
                mQuestionList.set(nextQuesIndex - 1, mCurrentQuestion);
                // Per-question time restarts for the next question.
                quesTimeTaken = 0;
            }
        }
        //temp reset
        mCurrentQuestion = new QuestionList();
        if (nextQuesIndex < max) {
            mCurrentQuestion = mQuestionList.get(nextQuesIndex);
            radioGroup.clearCheck();
            // Same never-visited handling as switchToSelQuestion: 0 becomes 3 (skipped).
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
            } else if (MyGkApplication.lSelIndex == 2){
                if((mCurrentQuestion.gethOption1() != null && mCurrentQuestion.gethOption1().length() > 0)){
                    if ((mCurrentQuestion.getQuestion() != null && mCurrentQuestion.getQuestion().length() > 0)) {
                        langSel.setVisibility(View.VISIBLE);
                    } else {
                        langSel.setVisibility(View.GONE);
                    }
                }else{
                    langSel.setVisibility(View.GONE);
                }
            } else {
                langSel.setVisibility(View.GONE);
            }
            
          if (isTimedBasedSections) {
        	  refreshSectionsOnLayout();
          } else {
        	  refreshSections(nextQuesIndex);  
          }
        } else {
            // past the last question: wrap around to the first one
            count = 0;
            if (isTimedBasedSections) {
          	  refreshSectionsOnLayout();
            } else {
          	  // refreshSections gets max here rather than 0, so the last section whose start
          	  // number is at or below it stays highlighted.
          	  refreshSections(nextQuesIndex);  
            }
            mCurrentQuestion = mQuestionList.get(count);
            radioGroup.clearCheck();
            setOptionDataOnUI();
        }
    }

    /**
     * Method is used to refresh the Section data on UI based on question number
     */
    private void refreshSections(int queNumber){
    	// Picks the last section whose start number is at or below queNumber, so the list must be
    	// ordered by start number. With starts 0, 10 and 25, question 12 highlights section 1.
    	if(sectionDetails!=null && sectionDetails.size()>0){
    		for(int i=0;i<sectionDetails.size();i++){
    			
    			if(sectionDetails.get(i).getStartQuesNumber()<=queNumber){
    				showingSection=i;
    			}
    			
    		}
    		bindSectionsOnLayout();
    	}
    }
    
    /**
     * Converts "minutes:seconds" text to seconds, so "2:30" gives 150; null, empty or colon-free
     * text gives 0, and non-numeric parts throw NumberFormatException.
     */
    private int getTimeSpendPerQues(String timeString) {
        if (timeString != null && timeString.length() > 0) {
            String[] pieces = timeString.split(":");
            if(pieces!=null && pieces.length>1){
                return (Integer.valueOf(pieces[0]) * 60)
                        + Integer.valueOf(pieces[1]);
            }
        }
        return 0;
    }

    /**
     * Renders mCurrentQuestion: counter, statement, options, images and the stored answer.
     * Alternate-language texts are used only when the toggle is on and both the alternate question
     * and the first alternate option exist; otherwise the primary texts are shown. Any exception
     * is printed and rendering stops at that point.
     */
    private void setOptionDataOnUI() {
        try {
            // The counter is one-based: count 4 with max 20 reads "5/20".
            quizCountTxt.setText((count + 1) + "/" + max);
            if (langSel.isSelected()) {
                if (mCurrentQuestion.gethQuestion() != null
                        && mCurrentQuestion.gethOption1() != null) {
                    quesStmt.setText(Html.fromHtml("Q" + (count + 1) + ". "
                            + mCurrentQuestion.gethQuestion()));
                    radioBtnOpt1.setText(Html.fromHtml(mCurrentQuestion
                            .gethOption1()));
                    radioBtnOpt2.setText(Html.fromHtml(mCurrentQuestion
                            .gethOption2()));
                    radioBtnOpt3.setText(Html.fromHtml(mCurrentQuestion
                            .gethOption3()));
                    radioBtnOpt4.setText(Html.fromHtml(mCurrentQuestion
                            .gethOption4()));
                    // Option 5 is hidden when empty, which gives four-option questions.
                    if(mCurrentQuestion
                            .gethOption5()!=null && mCurrentQuestion
                            .gethOption5().length()>0){
                        radioBtnOpt5.setVisibility(View.VISIBLE);
                        radioBtnOpt5.setText(Html.fromHtml(mCurrentQuestion
                                .gethOption5()));
                    }else{
                        radioBtnOpt5.setVisibility(View.GONE);
                    }
                    // Re-checks the stored answer; 0 leaves the group as cleared by the caller.
                    checkSelRadioButton(mCurrentQuestion.getMyAnswer());
                } else {
                    quesStmt.setText(Html.fromHtml("Q" + (count + 1) + ". "
                            + mCurrentQuestion.getQuestion()));
                    radioBtnOpt1.setText(Html.fromHtml(mCurrentQuestion
                            .getOption1()));
                    radioBtnOpt2.setText(Html.fromHtml(mCurrentQuestion
                            .getOption2()));
                    radioBtnOpt3.setText(Html.fromHtml(mCurrentQuestion
                            .getOption3()));
                    radioBtnOpt4.setText(Html.fromHtml(mCurrentQuestion
                            .getOption4()));
                    if(mCurrentQuestion
                            .getOption5()!=null && mCurrentQuestion
                            .getOption5().length()>0){
                        radioBtnOpt5.setVisibility(View.VISIBLE);
                        radioBtnOpt5.setText(Html.fromHtml(mCurrentQuestion
                                .getOption5()));
                    }else{
                        radioBtnOpt5.setVisibility(View.GONE);
                    }
                    checkSelRadioButton(mCurrentQuestion.getMyAnswer());
                }
            } else {
                quesStmt.setText(Html.fromHtml("Q" + (count + 1) + ". "
                        + mCurrentQuestion.getQuestion()));
                radioBtnOpt1.setText(Html.fromHtml(mCurrentQuestion.getOption1()));
                radioBtnOpt2.setText(Html.fromHtml(mCurrentQuestion.getOption2()));
                radioBtnOpt3.setText(Html.fromHtml(mCurrentQuestion.getOption3()));
                radioBtnOpt4.setText(Html.fromHtml(mCurrentQuestion.getOption4()));
                if(mCurrentQuestion
                        .getOption5()!=null && mCurrentQuestion
                        .getOption5().length()>0){
                    radioBtnOpt5.setVisibility(View.VISIBLE);
                    radioBtnOpt5.setText(Html.fromHtml(mCurrentQuestion
                            .getOption5()));
                }else{
                    radioBtnOpt5.setVisibility(View.GONE);
                }
                checkSelRadioButton(mCurrentQuestion.getMyAnswer());
            }

            // Only URLs longer than 10 characters count as present; shorter strings hide the image
            // area.
            if (mCurrentQuestion.getQuesImg() != null
                    && mCurrentQuestion.getQuesImg().length() > 10) {
                questionImg.setVisibility(View.VISIBLE);
                questionLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(mCurrentQuestion.getQuesImg(),
                        questionImg, options);
            }else{
                questionImg.setVisibility(View.GONE);
                questionLayout.setVisibility(View.GONE);
            }

            // Each option is passed to loadOptionImage on every render, with null when its URL has
            // 10 characters or fewer.
            if(mCurrentQuestion.getQuesOptImg1()!=null && mCurrentQuestion.getQuesOptImg1().length()>10){
                Utility.loadOptionImage(imageLoader, options, radioBtnOpt1, mCurrentQuestion.getQuesOptImg1());
            }else{
                Utility.loadOptionImage(imageLoader, options, radioBtnOpt1, null);
            }
            if(mCurrentQuestion.getQuesOptImg2()!=null && mCurrentQuestion.getQuesOptImg2().length()>10){
                Utility.loadOptionImage(imageLoader, options, radioBtnOpt2, mCurrentQuestion.getQuesOptImg2());
            }else{
                Utility.loadOptionImage(imageLoader, options, radioBtnOpt2, null);
            }
            if(mCurrentQuestion
                    .getQuesOptImg3()!=null && mCurrentQuestion
                    .getQuesOptImg3().length()>10){
                Utility.loadOptionImage(imageLoader, options, radioBtnOpt3, mCurrentQuestion.getQuesOptImg3());
            }else{
                Utility.loadOptionImage(imageLoader, options, radioBtnOpt3, null);
            }
            if(mCurrentQuestion
                    .getQuesOptImg4()!=null && mCurrentQuestion
                    .getQuesOptImg4().length()>10){
                Utility.loadOptionImage(imageLoader, options, radioBtnOpt4, mCurrentQuestion.getQuesOptImg4());
            }else{
                Utility.loadOptionImage(imageLoader, options, radioBtnOpt4, null);
            }
            if(mCurrentQuestion
                    .getQuesOptImg5()!=null && mCurrentQuestion
                    .getQuesOptImg5().length()>10){
                Utility.loadOptionImage(imageLoader, options, radioBtnOpt5, mCurrentQuestion.getQuesOptImg5());
            }else{
                Utility.loadOptionImage(imageLoader, options, radioBtnOpt5, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the radio button of the given option number (1-5).
     */
    private void checkSelRadioButton(int key) {
        // Values outside 1 to 5, including 0 for no answer, check nothing.
        switch (key) {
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
            default:
                break;
        }
    }

    /**
     * Animates from hideView to visView; the animation runs in reverse when visView is currently
     * gone.
     */
    private void flipCard(View hideView, View visView,View stackView) {
        FlipAnimation rotation = new FlipAnimation(hideView, visView);

        if (visView.getVisibility() == View.GONE) {
            rotation.reverse();
        }
        hideView.startAnimation(rotation);

    }

    @Override
    public void onBackPressed() {
    	utility.showMessageDialog(SectionTestQuestionActivity.this, "Alert", 
    			"Your test has started. You can't go back.", mListeners,3, true, null);
    	
    }

    @Override
    public void getResponseData(String response, String url, int type) {
        try {

            if(catType == 4 ){
                if(response != null ){
                    try {
                        JSONObject obj = new JSONObject(response);
                        if(obj.has("success") && obj.getBoolean("success")){
                            if(obj.has("total_test_taken")){
                                quizDetail.setTestTakenCount(obj.getInt("total_test_taken"));
                            }
                            if(obj.has("my_rank")){
                                quizDetail.setMyRank(obj.getInt("my_rank"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if(catType == 3 ){
                if(response != null ){
                    try {
                        JSONObject obj = new JSONObject(response);
                        if(obj.has("success") && obj.getBoolean("success")){
                            if(obj.has("total_quiz_taken")){
                                quizDetail.setTestTakenCount(obj.getInt("total_quiz_taken"));
                            }
                            if(obj.has("my_rank")){
                                quizDetail.setMyRank(obj.getInt("my_rank"));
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
        // Second DB save after the one in submitScoreForTest, so the rank and count parsed above
        // are stored.
        updateUserPerformanceDetailsInDB();
        startResultScreen();
    }

    @Override
    public void getResponseError(String errorData, String url, int type) {
        // A failed post still stores the score locally and shows the results.
        updateUserPerformanceDetailsInDB();
        startResultScreen();
        try {
            if(mProgress!=null){
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty; submitScoreForTest and startResultScreen show and dismiss the progress dialog
     * themselves.
     */
    @Override
    public void startProgress() {
    	
    }

    @Override
    public void dismissProgress() {
    	
    }
    /**
     * Scores and submits the test. It shows the progress dialog, stops the timer, gathers all
     * section lists in timed mode, saves the answers to the DB and scores only submitted
     * questions. A first attempt is then posted, and the reply continues in getResponseData or
     * getResponseError; a retake stores performance and opens the results directly.
     */
    private void submitScoreForTest() {
        try {
            if (mProgress != null) {
                if (quizDetail.getqTaken() == 3) {
                    mProgress.setMessage("Updating score...");
                } else {
                    mProgress.setMessage("Submitting score...");
                }
                mProgress.show();
            }
            // Stopping the timer keeps onFinish from firing during submission.
            if(mTimer != null){
                mTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		if(isTimedBasedSections){
			// All sections' lists are joined in section order, so scoring and the result screen
			// cover the whole test.
			mQuestionList = new ArrayList<QuestionList>();
			int timeTaken=0;

	        for (int j = 0; j < sectionDetails.size(); j++) {
	        	timeTaken+=sectionDetails.get(j).getTime();
	        	mQuestionList.addAll(sectionDetails.get(j).getmQuestionList());
			}
			// Timed tests record the full allotted minutes, e.g. sections of 20 and 30 give 50.
			this.takenTime = timeTaken;
        } 
        if(this.takenTime == 0){
            // Untimed elapsed minutes: testTime 900000 with 300000 left gives 600000 / 60000 =
            // 10.0.
            this.takenTime = ((testTime - millisRemaining) / 60000.0F);
        }

        // Saved before the loop below, so questions marked review-later or skipped are stored with
        // the option they had.
        if (catType == 4){
            dff.updateTestRecordWithMyAns(mQuestionList);
        }else{
            dff.updateRecordWithMyAns(mQuestionList);
        }

        MConnection connection = new MConnection();
        Map<String, String> params = new HashMap<String, String>();

            // Only option state 1 (submitted) is scored. For example, 8 right and 4 wrong give 8 -
            // 4 * 0.25 = 7.0. Each scored question is sent as "questions[id]" with "1-" or "0-"
            // followed by its type id.
            for (int i = 0; i < mQuestionList.size(); i++) {
                if (mQuestionList.get(i).getMyAnswerOptionSel() == 1) {
                    if (mQuestionList.get(i).getAnswer() == mQuestionList.get(i)
                            .getMyAnswer()) {
                        rightAnsCount = rightAnsCount + 1;
                        score += 1;
                        params.put(
                                "questions["
                                        + mQuestionList.get(i).getQuizQuesId()
                                        + "]", "1-" + mQuestionList.get(i).getQuizTypeId()
                        );
                        mQuestionList.get(i).setYourAnswer(true);
                    } else {
                        quesAttemptWrongCount++;
                        score = (float) (score - 0.25);
                        params.put(
                                "questions["
                                        + mQuestionList.get(i).getQuizQuesId()
                                        + "]", "0-" + mQuestionList.get(i).getQuizTypeId()
                        );
                        mQuestionList.get(i).setYourAnswer(false);
                    }
                    quesAttemptCount++;
                } else {
                    // Answers on review-later and skipped questions are cleared, so they reach the
                    // result screen without an answer.
                    mQuestionList.get(i).setMyAnswer(0);
                }
            }
            // A retake (qTaken 3) is never posted.
            if (quizDetail.getqTaken() != 3) {

                // Submit my score on server
                if (catType == 4){
                    params.put("test_id", "" + quizId);
                }else{
                    params.put("quiz_id", "" + quizId);
                }
                params.put("attempted", "" + quesAttemptCount);
                params.put("wrong", ""+quesAttemptWrongCount);
                params.put("time_taken", "" +takenTime);
                params.put("score", String.valueOf(score));
                params.put("customer_id", myPrefs.getString("USER_ID",""));
                params.put("name", MyGkApplication.username);

                // Quizzes (3) and the default use the insert endpoint and tests (4) the test
                // endpoint; request codes 101 to 103 identify the call in the callback.
                if(catType == 3){
                    connection.postRequestWithHttpHeaders(SectionTestQuestionActivity.this,"service/score.php?opt=insert",SectionTestQuestionActivity.this,params,101);
                }else if(catType == 4){
                    connection.postRequestWithHttpHeaders(SectionTestQuestionActivity.this,"service/score.php?opt=insert_test_score",SectionTestQuestionActivity.this,params,102);
                }else{
                    connection.postRequestWithHttpHeaders(SectionTestQuestionActivity.this,"service/score.php?opt=insert",SectionTestQuestionActivity.this,params,103);
                }
                // Saves before the reply arrives; getResponseData or getResponseError saves again
                // afterwards.
                updateUserPerformanceDetailsInDB();
            } else {
                updateUserPerformanceDetailsInDB();
                startResultScreen();
            }
    }

    /**
     * Stores score, time, rank and taken count through the DB call matching catType, always with
     * status 3. It then copies score and time onto quizDetail for the result screen.
     */
    private void updateUserPerformanceDetailsInDB(){
        try {
            if(catType == 4){
                dff.updateScoreForTest(quizId, score, 3,takenTime,quizDetail.getMyRank(),quizDetail.getTestTakenCount());
            }else if(catType == 3){
                dff.updateMyRankQuiz(quizDetail.getQuizId(), quizDetail.getMyRank(),quizDetail.getTestTakenCount(),score,takenTime,3);
            }else{
                dff.updateScoreForTodayQuiz(quizId, score, 3,takenTime);
            }
            // Best score and time are written only when none is recorded yet, i.e. both are at or
            // below zero.
            if(quizDetail.getqBestScore() <= 0 && quizDetail.getqBestTime()<= 0){
                if(catType == 4) {
                    dff.updateBestScoreForTest(quizDetail.getQuizId(), score, takenTime);
                }else{
                    dff.updateBestScoreForQuiz(quizDetail.getQuizId(), score, takenTime);
                }
                quizDetail.setqBestScore(score);
                quizDetail.setqBestTime(takenTime);
            }

            quizDetail.setMyscore(score);
            quizDetail.setqTimeTaken(takenTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the result summary with the score, counts, quizDetail, the scored question list and
     * the category extras this screen received, then finishes this screen.
     */
    private void startResultScreen() {
        if(catType == 3 || catType == 4) {
            Utility.showToast(this, "Your performance has been submitted for Rank and Analysis.");
        }else{
            Utility.showToast(this, "Your score has been submitted for Top Score list.");
        }
        Intent intent = new Intent(getApplicationContext(), QuizResultSummaryActivity.class);
        // Start new screen
        intent.putExtra("Score", score);
        intent.putExtra("WriteAns", rightAnsCount);
        // In timed mode this covers all sections together, since submitScoreForTest rebuilt the
        // list.
        intent.putExtra("TotalQus", mQuestionList.size());
        intent.putExtra("AttemptWrongCount", quesAttemptWrongCount);
        intent.putExtra("TotalQusAttempt", quesAttemptCount);
        intent.putExtra("CatType", catType);
        intent.putExtra("QuizDetail", quizDetail);
        intent.putExtra("QuizTestData",mQuestionList);
        intent.putExtra("CatTitle", getIntent().getStringExtra("CatTitle"));
        intent.putExtra("SelMonth",getIntent().getStringExtra("SelMonth"));
        intent.putExtra("TotalAttemptQuiz",getIntent().getIntExtra("TotalAttemptQuiz",0));
        intent.putExtra("TotalQuizCount",getIntent().getIntExtra("TotalQuizCount",0));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        try {
            // Dismisses the progress dialog shown by submitScoreForTest if it is still up.
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
