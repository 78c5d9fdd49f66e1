/*
 * Shows a competition's tests in three tabs (speed tests, AIR mock tests, offers) and sends each
 * tap on a test to the matching screen: download, instructions, explanation, AIR list or
 * description. On creation it reads the competition and category passed in the intent. It then
 * either asks the server for the test list or binds the tabs straight from local data. Server
 * replies come back to getResponseData or getResponseError, keyed by request code: 101 stores the
 * list and binds the tabs, and 102 stores one test's questions and opens that test. selTestItem
 * carries the test chosen in startTestClick over to the 102 reply.
 */
package com.priritix.training.competition;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.priritix.training.GKBaseActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.MySectionFragmentAdapter;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;
import com.priritix.training.model.QuizData;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.payment.SubscriptionFragment;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.priritix.training.week.questions.FullTestExplanationActivity;
import com.priritix.training.week.questions.FullTestInstructionActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CompetitionSectionActivity extends GKBaseActivity implements TestSelectionFragment.TestEventClickListeners,
SubscriptionFragment.OffersListeners, APIResponseHandler {
  private MyGkApplication application;
  /**
   * Page indexes follow this order: index 2 is the offers page, which the banner click opens and
   * onPageSelected treats specially. The titles also go to the adapter and into the analytics
   * events.
   */
  private String[] mTabs = {"SPEED TESTS","AIR MOCK TESTS ", "OFFERS"};
  private MySectionFragmentAdapter mFragmentAdapter = null;
  private ViewPager mViewPager = null;
  private TabLayout tabLayout;
  /**
   * Set in startTestClick just before the question download, and read again when the 102 or
   * MyTestRank reply arrives. It stays null until a test is started online.
   */
  private SelectQuiz selTestItem = null;
  private ProgressDialog mProgress;
  private CategoryList mCategoryList;
  private Competition mCompetition;
  private DataBaseFunctions dff;
  private SharedPreferences myPref = null;
  private int competitionId;
  /**
   * Attaches the adapter and tab strip, then picks the opening page by category id: qCId 1 opens
   * index 0 (speed tests) and any other value opens index 1. It runs after a successful list
   * fetch, after a failed one, and when no fetch is needed, so the tabs appear on all three paths.
   */
  private void refreshCompetitionData(){
    mViewPager.setAdapter(mFragmentAdapter);
    tabLayout.setupWithViewPager(mViewPager);
    if(mCategoryList.getqCId() == 1)
      mViewPager.setCurrentItem(0);
    else
      mViewPager.setCurrentItem(1);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_competition_section);
    myPref = getSharedPreferences("myPrefs", MODE_PRIVATE);
    ActionBar mActBar = getSupportActionBar();
    if(mActBar != null){
      mActBar.setTitle("Tests");
    }
    initUiSetup();
  }

  /**
   * mc must exist before getCompetitionTestList runs further down. freeTxt is looked up before
   * refreshCompetitionData can be called, so page callbacks that touch it find it set.
   */
  private void initUiSetup() {
    mc = new MConnection();
    application=(MyGkApplication)getApplication();
    mProgress = new ProgressDialog(this);
    mProgress.setMessage("Getting test list. Please wait...");
    mProgress.setIndeterminate(false);
    mProgress.setCancelable(true);
    mProgress.setCanceledOnTouchOutside(false);
    // Missing extras are replaced with fresh instances, so the getters called on them below and in
    // the callbacks always have an object to work on.
    mCompetition = (Competition)getIntent().getSerializableExtra("CompetitionData");
    if(mCompetition == null)
      mCompetition = new Competition();

    mCategoryList = (CategoryList)getIntent().getSerializableExtra("FeatureData");
    if(mCategoryList == null)
      mCategoryList = new CategoryList();

    tabLayout = (TabLayout) findViewById(R.id.tabs);
    mFragmentAdapter  = new MySectionFragmentAdapter(getSupportFragmentManager(),mTabs);
    mViewPager = (ViewPager) findViewById(R.id.viewpager);
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }
      @Override
      public void onPageSelected(int i) {
        // The offers banner shows on every tab except the offers tab itself (index 2).
        if(i != 2) {
          freeTxt.setVisibility(View.VISIBLE);
        }else {
          freeTxt.setVisibility(View.GONE);
        }
        // Calls onResume directly on the page that just became selected, so its fragment reruns
        // its resume logic on each tab switch. If the adapter has no fragment for that index yet,
        // the call is skipped.
        MySectionFragmentAdapter adapter = (MySectionFragmentAdapter)mViewPager.getAdapter();
        Fragment fragment = adapter.getFragment(i);
        if(fragment != null){
          fragment.onResume();
        }
        application.updateAction(mCategoryList.getqCTitle(),"TestTab",mTabs[i]);
      }
      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });

    freeTxt = (TextView)findViewById(R.id.free_text);
    freeTxt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
    freeTxt.setTextColor(Color.parseColor("#FF4500")); // Orange Red
    // Shows the last offer text saved by offerMsg under "Offer_<competition id>". The literal
    // default is used until an offer has been saved.
    freeTxt.setText(myPref.getString("Offer_"+mCompetition.getCompetition_id(),"See Offers for free all test"));
    freeTxt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mViewPager.setCurrentItem(2);
        application.updateAction(mCategoryList.getqCTitle(),"OfferSel","Offers");
      }
    });

    dff = new DataBaseFunctions();
    competitionId = mCompetition.getCompetition_id();
    // The "TestUpdate_<id>" flag defaults to true, so the first visit online fetches the list. The
    // 101 reply clears the flag once the list is saved, and later visits then go to the else
    // branch and use stored data. The value sent is what getMaxModifiedTimeCompetition returns for
    // the date_published column of CompetitionTests for this competition.
    if(myPref.getBoolean("TestUpdate_"+competitionId, true) && Utility.isOnline(getApplicationContext())){
      int timeStam = dff.getMaxModifiedTimeCompetition("CompetitionTests", "date_published",competitionId);
      getCompetitionTestList(timeStam);
    }else{
      refreshCompetitionData();
    }
    setUpAds();
  }

  /**
   * This activity is passed as the response handler, so the reply reaches getResponseData or
   * getResponseError with request code 101. The progress dialog shown here is dismissed at the end
   * of both handlers.
   */
  private void getCompetitionTestList(int dateUpdated) {
    showProgressDialog(true);
    Map<String, String> postMap = new HashMap<>();
    postMap.put("competition_id", ""+competitionId);
    postMap.put("date_published",""+dateUpdated);
    mc.postRequestWithHttpHeaders(this, "service/test.php?opt=list", this, postMap, 101);
  }

  /**
   * Posts only the test id. The reply comes back with request code 102, and that branch reads
   * selTestItem to know which test the questions belong to.
   */
  private void fetchTestDetails(SelectQuiz selectQuiz){
    showProgressDialog(true);
    Map<String, String> postMap = new HashMap<>();
    postMap.put("test_id", ""+selectQuiz.getQuizId());
    mc.postRequestWithHttpHeaders(this, "service/test.php?opt=question",this,postMap,102);
  }

  /**
   * A qTaken of 3 opens the explanation screen with the score and question list read from the
   * database (category 4). Any other value opens the instruction screen. Both receive CatType 4
   * and the quiz. If an exception is thrown before startActivity, it is only printed and the user
   * stays here.
   */
  protected void startQuizExplanationActivity(SelectQuiz quizInfo) {
    try {
      Intent mIntent = null;
      if(quizInfo.getqTaken() == 3) {
        mIntent = new Intent(getApplicationContext(), FullTestExplanationActivity.class);
        DataBaseFunctions dataBaseFunctions = new DataBaseFunctions();
        QuizData mData = dataBaseFunctions.getTestQuestionsFromDB(quizInfo.getQuizId(), 4);
        mIntent.putExtra("Score", "" + mData.getScore());
        mIntent.putExtra("TotalQus", mData.getmQuestionList().size());
        mIntent.putExtra("QuizTestData", mData.getmQuestionList());
      }else {
        mIntent = new Intent(getApplicationContext(), FullTestInstructionActivity.class);
      }
      mIntent.putExtra("CatType", 4);
      mIntent.putExtra("QuizDetail", quizInfo);
      mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(mIntent);
      application.updateAction(mCategoryList.getqCTitle(),"SeeTestExplanation",quizInfo.getTitle());
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  //alert
  private void showAlert(String message) {
    try {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
      alertDialog.setTitle("You are offline now!");
      alertDialog.setMessage(message);
      alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
      alertDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private MConnection mc = null;
  /**
   * The banner ad loads only when Constants.isEnable is true; otherwise the view is hidden.
   * Exceptions are printed and ignored.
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
    } catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override
  public void aboutExamClick(SelectQuiz testItem,int type) {
    CategoryList mTestData = new CategoryList();
    if(type == 1){
      mTestData.setqCId(100);
      mTestData.setqCTitle("About Exam");
      mTestData.setDiscription(testItem.getTestDescription());
      application.updateAction(mCategoryList.getqCTitle(),"AboutExam",testItem.getTitle());
    }else if(type == 2){
      mTestData.setqCId(101);
      mTestData.setqCTitle("Reasons to take test");
      mTestData.setDiscription(testItem.getTestReason());
      application.updateAction(mCategoryList.getqCTitle(),"ReasonsTakeTest",testItem.getTitle());
    }else if(type == 3){
      mTestData.setqCId(102);
      mTestData.setqCTitle("Instruction");
      mTestData.setDiscription(testItem.getTestInstruction());
      application.updateAction(mCategoryList.getqCTitle(),"Instruction",testItem.getTitle());
    }else if(type == 4){
      mTestData.setqCTitle("More");
      mTestData.setDiscription("Coming soon");
    }
    if(type == 4){
      new AlertDialog.Builder(this)
          .setCancelable(false)
          .setTitle("Retake")
          .setMessage("In retake ur score will not be considered.")
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              Intent mIntent = new Intent(getApplicationContext(), FullTestInstructionActivity.class);
              mIntent.putExtra("CatType", 4);
              mIntent.putExtra("QuizDetail", testItem);
              mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              startActivity(mIntent);
            }
          })
          .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          })
          .setIcon(R.mipmap.ic_launcher)
          .show();
      // Logged when the dialog is shown, whether or not the user then confirms.
      application.updateAction(mCategoryList.getqCTitle(),"Retake",testItem.getTitle());
    }else{
      Intent mIntent = new Intent(getApplicationContext(), AboutCompetitionActivity.class);
      mIntent.putExtra("FeatureData",mTestData);
      mIntent.putExtra("CompetitionData",mCompetition);
      mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(mIntent);
    }
  }


  @Override
  public void airClick(SelectQuiz quizItem) {
    Intent mIntent = new Intent(getApplicationContext(), TestAIRListActivity.class);
    mIntent.putExtra("Title", quizItem.getTitle());
    mIntent.putExtra("CatType", 4);
    mIntent.putExtra("QuizDetail", quizItem);
    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(mIntent);
    application.updateAction(mCategoryList.getqCTitle(),"TopAIR",quizItem.getTitle());
  }

  @Override
  public void startTestClick(SelectQuiz quizItem) {
    if(quizItem.getqTaken() == 0) {
      if (Utility.isOnline(getApplicationContext())) {
        selTestItem = quizItem;
        fetchTestDetails(selTestItem);
      } else {
        showAlert("You can only revise and can not take new test");
      }
    }else{
      startQuizExplanationActivity(quizItem);
    }
    application.updateAction(mCategoryList.getqCTitle(),"SelectTest",quizItem.getTitle());
  }

  @Override
  public void startProgress() {

  }

  @Override
  public void seeOffer(boolean offerMsg) {
    freeTxt.setVisibility(View.VISIBLE);
  }

  @Override
  public void seeOfferNO(boolean offerMsg) {
  }

  /**
   * Declared here but assigned in initUiSetup; it stays null until then.
   */
  private TextView freeTxt = null;
  @Override
  public void offerMsg(String offer) {
    if(freeTxt != null && offer != null) {
      SharedPreferences.Editor editor = myPref.edit();
      editor.putString("Offer_"+competitionId, offer);
      editor.apply();
      freeTxt.setText(offer);
    }
  }

  @Override
  public void dismissProgress() {

  }

  @Override
  public void getResponseData(String responseData, String methodname, int requestCode) {
    if (requestCode == 101) { // All test list
      // The update flag is cleared only when the save succeeds, so a failed save fetches again on
      // the next visit. The subscription update and the tab binding happen either way.
      if(dff.saveCompetitionData(responseData)) {
        SharedPreferences.Editor editor = myPref.edit();
        editor.putBoolean("TestUpdate_"+competitionId, false);
        editor.apply();
      }
      dff.updateCompetitionSubscription(mCompetition.getCompetition_id());
      refreshCompetitionData();
    } else if (requestCode == 102) { //Test specific question
      // A null reply opens nothing; only the dialog is dismissed.
      if (responseData != null) {
        try {
          // After saving, the test's score row gets status 1 and selTestItem.qTaken becomes 1. For
          // example, 0 goes to 1, which is not 3, so startQuizExplanationActivity opens the
          // instruction screen.
          if (dff.saveTestQuestionsIntoDB(responseData, selTestItem.getQuizId())) {
            dff.updateScoreForTest(selTestItem.getQuizId(),0,1,0,0,0);
            selTestItem.setqTaken(1);
            startQuizExplanationActivity(selTestItem);
          } else {
            Utility.showToast(getApplicationContext(), "Something wrong. Please try later.");
          }
        } catch (Exception e){
          e.printStackTrace();
        }
      }
    }else if(methodname.equalsIgnoreCase("MyTestRank")){
      if(responseData != null) {
        try {
          JSONObject jsonObject = new JSONObject(responseData);
          if(jsonObject.has("success") && jsonObject.getBoolean("success")){
            int tot_test= jsonObject.getInt("total_test_taken");
            int air = jsonObject.getInt("my_rank");
            // Rank and count are stored only when both are non-zero and a test is selected. They
            // are saved with status 3 and the existing score. The adapter is refreshed whenever
            // success is true.
            if(air != 0 && tot_test != 0 && selTestItem != null) {
              selTestItem.setMyRank(air);
              selTestItem.setTestTakenCount(tot_test);
              DataBaseFunctions functions = new DataBaseFunctions();
              functions.updateScoreForTest(selTestItem.getQuizId(),selTestItem.getMyscore(),3,-1,selTestItem.getMyRank(),selTestItem.getTestTakenCount());
            }
            mFragmentAdapter.notifyDataSetChanged();
          }
        }catch (Exception e){
          e.printStackTrace();
        }
      }
    }
    showProgressDialog(false);
  }

  @Override
  public void getResponseError(String responseError, String methodname, int requestCode) {
    Utility.showToast(this, Constants.GENERAL_MESSAGE);
    if (requestCode == 101) {
      refreshCompetitionData();
    }
    showProgressDialog(false);
  }

  /**
   * Exceptions from showing or dismissing the dialog are printed and ignored.
   */
  private void showProgressDialog(boolean showProgress){
    try {
      if(showProgress){
        mProgress.show();
      }else {
        mProgress.dismiss();
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }
}
