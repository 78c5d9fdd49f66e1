/*
 * Shows one detail page for a competition, such as its syllabus, tips, cut-off marks or a custom
 * section, in a WebView. The page type comes from the intent's "Type" extra and the feature id in
 * the "FeatureData" extra. initUiSetup reads both extras and uses them to set up share, favourite
 * and comment actions. It then picks the HTML source: the feature description, cut-off or pattern
 * data from the local database, or the competition syllabus. fetchCutOffExamDetails posts a
 * request whose JSON reply reaches getResponseData, which saves it, clears a per-competition
 * preferences flag and reloads the page.
 */
package com.priritix.training.competition;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritix.training.GKBackActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.favorites.QuizDiscussionActivity;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

public class AboutCompetitionActivity extends GKBackActivity  implements APIResponseHandler {

    private DataBaseFunctions df = null;
    private WebView contentWebView;
    private TextView qShareAction , qFavAction , qaCommentTitle;
    private ProgressDialog mProgress;
    /**
     * Holds 1 while the page is a favourite and 0 otherwise; it starts from the "isFav" extra and
     * flips on each tap of the favourite action.
     */
    private int isMyFav = 0;
    private MyGkApplication application;
    private Competition mCompetition;
    private CategoryList featureData;
    /**
     * Holds the cut-off or pattern HTML most recently read from the database or built from a
     * network reply.
     */
    private String content;
    private SharedPreferences myPrefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_competition);

        myPrefs = getSharedPreferences("myPrefs",
                Context.MODE_PRIVATE);

        initUiSetup();
    }

    @Override
    protected void onResume() {
        try {
            // Feature ids 6, 7 and 8 read the count from the local database, keyed by competition
            // id and feature id. Any other page shows the "Comment" extra, which defaults to 0.
            if (featureData.getqCId() == 6 || featureData.getqCId() == 7 || featureData.getqCId() == 8){
                qaCommentTitle.setText("Comment (" + df.getFeatureCommentCounter(mCompetition.getCompetition_id(),featureData.getqCId()) + ")");
            }else{
                qaCommentTitle.setText("Comment (" + getIntent().getIntExtra("Comment",0) + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    private void initUiSetup() {
        application = (MyGkApplication) getApplication();

        mProgress = new ProgressDialog(AboutCompetitionActivity.this);
        mProgress.setMessage("Getting exam details. Please wait...");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);

        android.support.v7.app.ActionBar ab = getSupportActionBar();

        // Missing extras fall back to empty objects, so the getters used below run on a real
        // object instead of failing on null.
        mCompetition = (Competition) getIntent().getSerializableExtra("CompetitionData");
        if (mCompetition == null) {
            mCompetition = new Competition();
        }
        featureData = (CategoryList) getIntent().getSerializableExtra("FeatureData");
        if (featureData == null) {
            featureData = new CategoryList();
        }
        if(ab != null ) {
            // The up arrow and title are set only when the feature has a title; otherwise the
            // action bar keeps its default.
            if(featureData.getqCTitle() != null) {
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle(featureData.getqCTitle());
            }
        }

        if(mCompetition != null && featureData != null){
            application.showEventInGA(mCompetition.getName()+ "-" + featureData.getqCTitle());
        }

        contentWebView = (WebView) findViewById(R.id.content_web_view);
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this WebView instead of opening another app.
                view.loadUrl(url);
                return true;
            }
        });

        df = new DataBaseFunctions();

        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Lollipop and later use a larger minimum font size, 40 instead of 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMinimumFontSize(40);
        } else {
            webSettings.setMinimumFontSize(30);
        }
        webSettings.setJavaScriptEnabled(true);
        contentWebView.setInitialScale(90);

        contentWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, and setLongClickable(false) below
                // disables it, so no text-selection menu appears.
                return true;
            }
        });

        contentWebView.setLongClickable(false);

        // Type 5 marks a must-read article; it turns on the favourite action and makes the page
        // use the feature description.
        final int mustReadType = getIntent().getIntExtra("Type", 0);
        isMyFav = getIntent().getIntExtra("isFav", 0);

        qShareAction = (TextView) findViewById(R.id.q_share_action);
        qShareAction.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        qShareAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                if (mCompetition != null && mCompetition.getName() != null) {
                    share.putExtra(Intent.EXTRA_SUBJECT, mCompetition.getName());
                } else {
                    share.putExtra(Intent.EXTRA_SUBJECT, "Daily Current Affairs & GK");
                }
                share.putExtra(Intent.EXTRA_TEXT, shareMessage());
                share.setType("text/plain");
                startActivity(share);
                if (mCompetition != null && featureData != null) {
                    application.updateAction(mCompetition.getName(), "Share", featureData.getqCTitle());
                }
            }
        });

        qFavAction = (TextView) findViewById(R.id.q_fav_action);
        qFavAction.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        qFavAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored favourite state and the icon together. The "ArticleType" extra
                // picks the table to update: "Articles" when true, "MustReadArticles" when absent
                // or false.
                if (isMyFav == 0) {
                    isMyFav = 1;
                    if(getIntent().getBooleanExtra("ArticleType",false)) {
                        new DataBaseFunctions().updateMustReadFavoritesStatus(featureData.getqCId(), 1 , "Articles");
                    } else {
                        new DataBaseFunctions().updateMustReadFavoritesStatus(featureData.getqCId(), 1 , "MustReadArticles");
                    }
                    qFavAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_sel_img, 0, 0, 0);
                } else {
                    isMyFav = 0;
                    if(getIntent().getBooleanExtra("ArticleType",false)) {
                        new DataBaseFunctions().updateMustReadFavoritesStatus(featureData.getqCId(), 0 , "Articles");
                    } else {
                        new DataBaseFunctions().updateMustReadFavoritesStatus(featureData.getqCId(), 0 , "MustReadArticles");
                    }
                    qFavAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_icon, 0, 0, 0);
                }
                if (mCompetition != null && featureData != null) {
                    application.updateAction(mCompetition.getName(), "Favorites", featureData.getqCTitle());
                }
            }
        });

        LinearLayout commentsLayout = (LinearLayout) findViewById(R.id.comments_layout);

        qaCommentTitle = (TextView) findViewById(R.id.qa_comment_title);
        qaCommentTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        // The comment bar appears only for must-read articles (type 5) or feature ids 6, 7 and 8;
        // for all other pages the whole row is hidden.
        if (mustReadType == 5 || featureData.getqCId() == 6 || featureData.getqCId() == 7 || featureData.getqCId() == 8) {
            commentsLayout.setVisibility(View.VISIBLE);
            qaCommentTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a network the discussion screen is not opened and a toast is shown,
                    // but the tap is still logged below.
                    if (Utility.isOnline(getApplicationContext())) {
                        Intent feedback = new Intent(getApplicationContext(),QuizDiscussionActivity.class);
                        feedback.putExtra("QuizQStmt",featureData.getqCTitle());
                        // For ids 6, 7 and 8 the discussion is keyed by competition id, so each
                        // competition has its own thread; other pages use the feature id.
                        if (featureData.getqCId() == 8 || featureData.getqCId() == 7 || featureData.getqCId() == 6 ){
                            feedback.putExtra("QuizQId",mCompetition.getCompetition_id());
                        }else{
                            feedback.putExtra("QuizQId",featureData.getqCId());
                        }
                        feedback.putExtra("isMyDis",getIntent().getIntExtra("isMyDis",0));
                        // Must-read pages send discussion type 15 when "ArticleType" is set and 5
                        // when it is not; all other pages send their feature id as the type.
                        if(mustReadType == 5) {
                            if(getIntent().getBooleanExtra("ArticleType",false)) {
                                feedback.putExtra("Type",15);
                            } else {
                                feedback.putExtra("Type",5);
                            }
                        } else {
                            feedback.putExtra("Type",featureData.getqCId());
                        }
                        // CLEAR_TOP reuses a discussion screen already in the back stack instead
                        // of stacking a second one.
                        feedback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(feedback);
                    }else{
                        Utility.showToast(getApplicationContext(),"Network not available. Please try later..");
                    }
                    if (mCompetition != null && featureData != null) {
                        application.updateAction(mCompetition.getName(), "Discussion", featureData.getqCTitle());
                    }
                }
            });

            if(mustReadType == 5) {
                qFavAction.setVisibility(View.VISIBLE);
                if (isMyFav == 1) {
                    qFavAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_sel_img, 0, 0, 0);
                } else {
                    qFavAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_icon, 0, 0, 0);
                }
            }else{
                qFavAction.setVisibility(View.GONE);
            }
        } else {
            commentsLayout.setVisibility(View.GONE);
        }

        // Type 5 is checked first, so a must-read article shows its description whatever its
        // feature id. Ids 6 and 7 read cut-off or pattern HTML from the database, id 8 shows the
        // syllabus, and ids from 100 up show the description. Any other id loads nothing.
        if(mustReadType == 5){
            loadContentOnWebView(featureData.getDiscription());
        }else if (featureData.getqCId() == 6 || featureData.getqCId() == 7){
            content = df.getCompetitionCutOffAndPatternData(featureData.getqCId(), mCompetition);
            loadContentOnWebView(content);
        }else if (featureData.getqCId() == 8){
            loadContentOnWebView(mCompetition.getSyllabus());
        }else if (featureData.getqCId() >= 100) {
            loadContentOnWebView(featureData.getDiscription());
        }
        setUpAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_base_back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Builds the same plain-text share as the share action in the page, using the
            // competition name as the subject when it has one.
            case R.id.action_share:
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                if(mCompetition != null && mCompetition.getName() != null ) {
                    share.putExtra(Intent.EXTRA_SUBJECT, mCompetition.getName());
                } else {
                    share.putExtra(Intent.EXTRA_SUBJECT, "Daily Current Affairs & GK");
                }
                share.putExtra(Intent.EXTRA_TEXT, shareMessage());
                share.setType("text/plain");
                startActivity(share);
                if (mCompetition != null && featureData != null) {
                    application.updateAction(mCompetition.getName(), "Favorites", featureData.getqCTitle());
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Builds the share text for the current feature page (syllabus, tips, cut off or custom section).
    private String shareMessage() {
        String message = "I found this great app for Daily GK and current affairs. I am getting a very high score, check your" + ". (https://share.example/app)";
        // The generic message is the default. Ids 8, 6 and 7 each replace it with their own text.
        // An id of 100 or more replaces it only when the competition has a name, so a nameless
        // custom page keeps the default.
        if (featureData.getqCId() == 8) {
            message = "Hey, I found detailed syllabus and exam pattern with sample questions of " + (mCompetition != null? mCompetition.getName(): "") + ". Download this App now... https://share.example/app";
        }else if (featureData.getqCId() == 6) {
            message = "Nice tips to prepare for "  + (mCompetition != null? mCompetition.getName(): "") + ". Download this App now...  https://share.example/tips";
        }else if (featureData.getqCId() == 7) {
            message = "Check last year cut off marks of "  + (mCompetition != null? mCompetition.getName(): "") + " here and many more important things. Download this App now.... https://share.example/app" ;
        }else if (featureData.getqCId() >= 100) {
            if(mCompetition != null && mCompetition.getName() != null ) {
                message = "See " + mCompetition.getName() + " exam pattern, syllabus, previous year papers, mock tests at one place. Download this App now.... https://share.example/app" ;
            }
        }
        return message;
    }

    public void loadContentOnWebView(String content) {
        contentWebView.loadData(content, "text/html; charset=UTF-8", null);
        // The second load uses the asset folder as its base URL, so the HTML that
        // Utility.applyFontFile produces can refer to files bundled in assets.
        contentWebView.loadDataWithBaseURL("file:///android_asset/", Utility.applyFontFile(content), "text/html", "UTF-8", null);
    }

    @Override
    public void startProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    private void fetchCutOffExamDetails(int lType) {
        MConnection connection = new MConnection();
        Map<String, String> params = new HashMap<>();
        params.put("competition_id", "" + mCompetition.getCompetition_id());
        // Language 1 and page 0 are sent as fixed values; only the competition id depends on the
        // page.
        params.put("language_id", "1");
        params.put("page", "0");
        // Type 7 asks for cut-off marks with parse code 101; any other type asks for the exam
        // pattern with parse code 102. Both replies arrive in getResponseData.
        if(lType == 7) {
            connection.postRequestWithHttpHeaders(AboutCompetitionActivity.this,
                    "service/cutoff.php?opt=competition-cutoff-marks", this, params, 101);
        } else {
            connection.postRequestWithHttpHeaders(AboutCompetitionActivity.this,
                    "service/exam_pattern.php?opt=competition-exam-pattern", this, params, 102);
        }
    }

    private void setUpAds() {
        try {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            // Constants.isEnable decides whether the banner loads or is hidden. Errors here are
            // only logged, so the page still works without an ad.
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
    public void getResponseData(String jsonData, String target, int parseCode) {
        // A null reply is ignored. Otherwise the JSON is stored through DataBaseFunctions, which
        // returns the HTML to show.
        if (jsonData != null) {
            try {
                content = df.saveCutOffAndPatternData(jsonData,mCompetition.getCompetition_id());
                SharedPreferences.Editor editor = myPrefs.edit();
                // Id 6 clears the "ExamPattern_" flag and id 7 the "CutOff_" flag for this
                // competition id, e.g. "CutOff_42" for competition 42. Other ids write nothing,
                // though apply still runs.
                if (featureData.getqCId() == 6) {
                    editor.putBoolean("ExamPattern_" + mCompetition.getCompetition_id(), false);
                } else if (featureData.getqCId() == 7) {
                    editor.putBoolean("CutOff_" + mCompetition.getCompetition_id(), false);
                }
                editor.apply();
                // Content of 10 characters or fewer is not shown, so an empty or near-empty reply
                // leaves the current page in place.
                if(content != null && content.length() > 10) {
                    loadContentOnWebView(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getResponseError(String message, String serviceType, int parseCode) {

    }

}
