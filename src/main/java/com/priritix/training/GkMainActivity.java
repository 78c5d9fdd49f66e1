/*
 * Hosts the main screen: it loads GkDailyFragment into frame_layout, shows or hides a banner ad,
 * and turns subject, quiz, exam, job and survey selections into other activities. Opening an exam
 * while online runs a chain of up to three MConnection requests: competition list (101),
 * subscription history (102) and competition detail (103). Each request is skipped when its
 * "myPrefs" flag is already false, and each flag is cleared only after DataBaseFunctions saves
 * that reply. Successful chains end in startExamScreen, which reads the competition back from the
 * database by the stored compId; a request error only hides the progress dialog.
 */
package com.priritix.training;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.View;

import com.priritix.training.competition.MyCompetitionActivity;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.fragments.GkDailyFragment;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.listeners.GeneralEventListeners;
import com.priritix.training.listeners.SubjectActionListeners;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;
import com.priritix.training.selectquiz.SelectQuizActivity;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.NightModeHelper;
import com.priritix.training.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives subject choices through SubjectActionListeners and the server replies of the exam chain
 * through APIResponseHandler.
 */
public class GkMainActivity extends GKBaseActivity implements SubjectActionListeners,APIResponseHandler
{

    public ActionBar mActionBar = null;
    private MyGkApplication application;
    private DataBaseFunctions df = null;
    private ProgressDialog mProgress;
    /**
     * Holds the update flags CompetitionUpdate, SubscriptionUpdate and Competition_<id>; each
     * reads as true until a successful save sets it false.
     */
    private SharedPreferences myPref = null;

    /**
     * Set by fetchingCompetitionDetails before any request, so later callbacks know which
     * competition the chain is for.
     */
    private int compId;

    private MConnection mc = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mc = new MConnection();

        // A non-zero theme id must be applied before setContentView so the layout inflates with
        // it; 0 keeps the manifest theme.
        NightModeHelper nightModeHelper = new NightModeHelper(this, R.style.AppTheme_Light);
        int themeId = nightModeHelper.getThemeId();
        if (themeId != 0) {
            setTheme(themeId);
        }
        setContentView(R.layout.activity_gk_main);
        SetUpView();
    }

    private void SetUpView(){
        application = (MyGkApplication) getApplication();
        myPref = getSharedPreferences("myPrefs", MODE_PRIVATE);
        mActionBar = getSupportActionBar();
        if(mActionBar!=null)
            mActionBar.setTitle(" ");

        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please wait...");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);
        df=new DataBaseFunctions();

        bindViews();
        setUpAds();
    }

    @Override
    protected void onResume() {
        // Rebuilds the options menu on every return to this screen.
        invalidateOptionsMenu();
        super.onResume();
    }

    public void refreshActionBarTitle(String title,boolean isBack,boolean hideActionBar)
    {
        try {
            if (mActionBar != null) {
                mActionBar.setTitle(title);
                // isBack only turns the up arrow on; passing false never turns it off again.
                if (isBack)
                    mActionBar.setDisplayHomeAsUpEnabled(true);
                if (hideActionBar)
                    mActionBar.hide();
                else
                    mActionBar.show();

                // The shown title is also reported through application.showEventInGA.
                application.showEventInGA(title);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void bindViews(){
        replaceFragment(new GkDailyFragment(), false, false);
    }

    public void replaceFragment(Fragment newFragment,boolean isBack,boolean removeFront)
    {
        try{
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Only when isBack is true and removeFront is false is the change added to the back
            // stack, tagged with the fragment's simple class name. Every other case replaces
            // without history and allows state loss, so it does not throw after
            // onSaveInstanceState.
            if(isBack && !removeFront) {
                transaction.replace(R.id.frame_layout, newFragment).addToBackStack(newFragment.getClass().getSimpleName()).commit();
            }
            else
                transaction.replace(R.id.frame_layout, newFragment).commitAllowingStateLoss();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void myComptitionDrawerOpen(boolean isFisrt){
        // isFisrt true logs "Add Exam"; false logs "ManageExam". The flag is also forwarded as the
        // FirstTime extra.
        String action = "Add Exam";
        if(!isFisrt){
            action = "ManageExam";
        }
        application.updateAction("Exams",action,"CompetitionList");
        Intent oPenCompetition = new Intent(getApplicationContext(),ComptitionListActivity.class);
        oPenCompetition.putExtra("FromType",2);
        oPenCompetition.putExtra("FirstTime",isFisrt);
        oPenCompetition.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(oPenCompetition);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void openSubjectView(CategoryList category,int adPos){
        // The category's status is saved with its updated date before the subject screen opens.
        df.updateMainQuizCategoryStatus(category.getqCId(), category.getUpdatedDate());
        application.updateAction("Subject","SelectSubject",category.getqCTitle());
        Intent oPenSubject = new Intent(this,SubjectViewActivity.class);
        oPenSubject.putExtra("CategoryData",category);
        oPenSubject.putExtra("Position",adPos);
        oPenSubject.putExtra("CameFStart",true);
        oPenSubject.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(oPenSubject);
    }

    public void startMyExamAction(Competition competition){
        application.updateAction("Exams","SelectExam",competition.getName());
        // Online, the competition is refreshed from the server before it opens. Offline, the
        // Competition object passed in is handed over unchanged.
        if(Utility.isOnline(getApplicationContext())) {
            fetchingCompetitionDetails(competition.getCompetition_id());
        }
        else {
            Intent openMyComp = new Intent(getApplicationContext(), MyCompetitionActivity.class);
            openMyComp.putExtra("CompetitionData",competition);
            openMyComp.putExtra("CompetitionId",competition.getCompetition_id());
            openMyComp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(openMyComp);
        }
    }

    public void getQuizOpenAction(CategoryList category){
        // Category type 5 is a job link that opens in an external viewer. The link differs on
        // Lollipop and later versus older devices, and no quiz screen is opened.
        if(category.getCatType()==5){
            application.updateAction("Jobs","SeeJob",category.getqCTitle());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = "";
            if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP)
            {
                url = "https://www.jobsportal.example/launch";
            }
            else
            {
                url = "https://links.jobsportal.example/FGYB";
            }
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
        else {
            // Other types open quiz selection after the category status is stored, passing id,
            // type, title and the whole category.
            application.updateAction("SubSubject","ChildClick",category.getqCTitle());
            df.updateMainQuizCategoryStatus(category.getqCId(), category.getUpdatedDate());
            Intent oPenQuiz = new Intent(this, SelectQuizActivity.class);
            oPenQuiz.putExtra("categoryid", category.getqCId());
            oPenQuiz.putExtra("CatType", category.getCatType());
            oPenQuiz.putExtra("CatTitle", category.getqCTitle());
            oPenQuiz.putExtra("CategoryData", category);
            oPenQuiz.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(oPenQuiz);
        }
    }

    @Override
    public void showProgressDialog(boolean isShow,String msg){
        try{
            if(isShow){
                // A null msg falls back to the default "Please wait...", as dismissProgress relies
                // on.
                if(msg!=null){
                    mProgress.setMessage(msg);
                }else {
                    mProgress.setMessage("Please wait...");
                }
                mProgress.show();
            } else {
                mProgress.dismiss();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * To show large message with close option
     * @param message
     */
    public void showMessage(String message,final boolean isActivityClose){
        new AlertDialog.Builder(this)
                .setTitle("Alert!")
                .setMessage(Html.fromHtml(message))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When isActivityClose is true, pressing OK also closes this activity.
                        if (isActivityClose)
                            finish();
                        dialog.dismiss();
                    }
                })
                .setIcon(R.mipmap.ic_launcher).show();
    }

    @Override
    public void startProgress() {
        showProgressDialog(true,"Please wait...");
    }

    @Override
    public void dismissProgress() {
        showProgressDialog(false,null);
    }

    @Override
    public void getResponseData(String response, String URL, int requestId) {
        // Step 101 follows a competition-list save. It then asks for subscription history if that
        // flag is still set, or else the competition detail, or else opens the exam. Example:
        // compId 7 with SubscriptionUpdate false and Competition_7 true sends request 103.
        if(requestId == 101 ){
            if (response != null) {
                // The flag is cleared only when the save succeeds, so a null or unsaved reply is
                // fetched again next time.
                if(df.saveComptionListDataIntoDB(response)){
                    SharedPreferences.Editor edit = myPref.edit();
                    edit.putBoolean("CompetitionUpdate", false);
                    edit.apply();
                }
            }
            // Each next request also needs a connection; offline, the exam opens from whatever the
            // database already has.
            if(Utility.isOnline(this) && myPref.getBoolean("SubscriptionUpdate",true)){
                Map<String, String> params = new HashMap<String, String>();
                params.put("customer_id", MyGkApplication.user_id);
                mc.postRequestWithHttpHeaders(this, "service/subscription.php?opt=subscription_history"
                        ,this, params,102);
            }else if(Utility.isOnline(this) && myPref.getBoolean("Competition_"+compId,true)){
                Map<String, String> params = new HashMap<String, String>();
                params.put("competition_id", ""+compId);
                params.put("language_id","1");
                mc.postRequestWithHttpHeaders(this, "service/competition.php?opt=detail"
                        ,this, params,103);
            }else {
                startExamScreen();
            }
        }else if(requestId == 102 ){
            if (response != null) {
                if(df.saveMyPreviousSubscription(response)){
                    SharedPreferences.Editor edit = myPref.edit();
                    edit.putBoolean("SubscriptionUpdate", false);
                    edit.apply();
                }
            }
            // After step 102 only the detail request for this compId is left to try.
            if(Utility.isOnline(this) && myPref.getBoolean("Competition_"+compId,true)){
                Map<String, String> params = new HashMap<String, String>();
                params.put("competition_id", ""+compId);
                params.put("language_id","1");
                mc.postRequestWithHttpHeaders(this, "service/competition.php?opt=detail"
                        ,this, params,103);
            }else {
                startExamScreen();
            }
        }else if(requestId == 103){
            if (response != null) {
                if(df.saveCompetitionDetails(response)){
                    SharedPreferences.Editor edit = myPref.edit();
                    // The per-competition flag clears only for this compId; other competitions
                    // still fetch their own detail once.
                    edit.putBoolean("Competition_"+compId, false);
                    edit.apply();
                }
            }
            // Detail is the last step, so the exam screen opens whether or not the save worked.
            startExamScreen();
        }
    }

    @Override
    public void getResponseError(String errorMessage, String URL, int requestId) {
        // A failed request stops the chain here: the dialog is hidden and no exam screen opens.
        showProgressDialog(false,null);
    }

    @Override
    public void selectedSubject(CategoryList category, int adPos) {
        // Category type 6 stands for one of the user's exams. Its Competition is looked up in the
        // database by the category id and goes through the exam path instead of the subject
        // screen.
        if(category.getCatType() == 6){
            Competition competition = df.getMyCompetitionDetails(category.getqCId());
            startMyExamAction(competition);
        }else {
            openSubjectView(category, adPos);
        }
    }

    @Override
    public void selectedExam(Competition competition) {

    }

    @Override
    public void subjectExplore(CategoryList category) {

    }

    private void fetchingCompetitionDetails(int compId){
        this.compId = compId;
        showProgressDialog(true,"Getting data for you . Please wait...");
        Map<String, String> params = new HashMap<String, String>();
        // Starts the chain at the first flag that is still true, in the order list, subscription,
        // detail; if none are set, it opens the exam at once. getResponseData continues from the
        // step chosen here.
        if(myPref.getBoolean("CompetitionUpdate",true)){
            params.put("language_id","1");
            mc.postRequestWithHttpHeaders(this, "service/competition.php?opt=list"
                    ,this, params,101);
        }else if(myPref.getBoolean("SubscriptionUpdate",true)){
            params.put("customer_id", MyGkApplication.user_id);
            mc.postRequestWithHttpHeaders(this, "service/subscription.php?opt=subscription_history"
                    ,this, params,102);
        }else if(myPref.getBoolean("Competition_"+compId,true)){
            params.put("competition_id", ""+compId);
            params.put("language_id","1");
            mc.postRequestWithHttpHeaders(this, "service/competition.php?opt=detail"
                    ,this, params,103);
        }else {
            startExamScreen();
        }
    }

    private void startExamScreen(){
        // Also closes the dialog that fetchingCompetitionDetails opened, including the path where
        // no request was made.
        showProgressDialog(false,null);
        Intent openMyComp = new Intent(getApplicationContext(), MyCompetitionActivity.class);
        // The competition is re-read from the database, so data saved by the chain is what the
        // next screen receives.
        openMyComp.putExtra("CompetitionData",df.getMyCompetitionDetails(compId));
        openMyComp.putExtra("CompetitionId",compId);
        openMyComp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(openMyComp);
    }

    private void setUpAds() {
        try {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            // Constants.isEnable decides whether the banner loads or is removed from the layout.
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

    /**
     * Handles the language dialog, which is opened with fromType 1; other fromType values are
     * ignored.
     */
    private GeneralEventListeners mListeners = new GeneralEventListeners() {
        @Override
        public void okListener(int fromType, Bundle selectedValue) {
            if (fromType == 1) {
                try {
                    // Both OK and cancel set FirstLang to false; only OK goes on to open
                    // SettingsActivity.
                    SharedPreferences.Editor editor = myPref.edit();
                    editor.putBoolean("FirstLang", false);
                    editor.apply();
                    Intent openSettings = new Intent(GkMainActivity.this,SettingsActivity.class);
                    openSettings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    GkMainActivity.this.startActivity(openSettings);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void cancelListener(int fromType) {
            if (fromType == 1) {
                try {
                    SharedPreferences.Editor editor = myPref.edit();
                    editor.putBoolean("FirstLang", false);
                    editor.apply();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    public void showLanguageChangeSetting(){
        Utility myUtility = new Utility();
        // fromType 1 is passed so that mListeners can tell this dialog's buttons apart.
        myUtility.showEditFieldDialog(this,"Language Option", "Your default language is English. You can change to Hindi in settings."
               ,"Change","Later",mListeners,1,false,null,false);
    }

    public void startSurvey(CategoryList data){
        try{
            application.updateAction("Survey","Click",data.getqCTitle());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The category's sections text is used as the address to open; failures such as no app
            // able to view it are printed and swallowed.
            intent.setData(Uri.parse(data.getCatSections()));
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
