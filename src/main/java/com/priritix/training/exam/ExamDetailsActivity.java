/*
 * Shows one exam's title and HTML description in a WebView. The values come from the News item
 * passed in the intent, or from the server when the item has no description and the device is
 * online. A server reply fills the title and body, and saves the description and comment count to
 * the local database under the same news id. A share button sends the title as plain text to one
 * fixed messaging app package, and a banner ad loads when Constants.isEnable is set.
 */
package com.priritix.training.exam;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritix.training.GKBaseActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.model.News;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamDetailsActivity extends GKBaseActivity implements APIResponseHandler{
    private WebView examWebView;
    private TextView examTxtTitle;
    private int examId;
    /**
     * Start empty, then are replaced from the intent item or the server reply. They are used both
     * for display and for the share text.
     */
    private String examDetail="",examTitle="";
    private MyGkApplication application=null;
    private ProgressDialog mProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_details);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Exam Details");
        }

        application =(MyGkApplication) getApplication();
        initUiSetup();
    }

    private void initUiSetup(){
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Getting exam details..");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);

        // The activity requires a News extra named "NewsData". Its id keys both the detail request
        // and the database update.
        News newsItem = (News) getIntent().getSerializableExtra("NewsData");
        examId= newsItem.getNewsId();

        examTxtTitle =(TextView)findViewById(R.id.exam_title);
        examWebView =(WebView)findViewById(R.id.exam_description);
        examWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

            }

            // Every link opens inside this WebView rather than being handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }
        });

        examWebView.getSettings().setBuiltInZoomControls(true);
        examWebView.getSettings().setJavaScriptEnabled(true);

        ImageView topShareButton=(ImageView)findViewById(R.id.whats_share);
        topShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                application.updateAction("Job Details", "Share", "Job Share");
                try {
                    // Uses whatever title is held at tap time. Before a server reply arrives, that
                    // is the empty initial value.
                    String shareBody=examTitle+"\r\nRead more details at...\r\n\r\nDownload the app now... download.example/app";
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
                    sharingIntent.setType("text/plain");
                    sharingIntent.setPackage("com.whatsapp");
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(sharingIntent);
                }catch (Exception e){
                    // startActivity throws ActivityNotFoundException when the target package is
                    // not installed, and that lands here.
                    Toast.makeText(ExamDetailsActivity.this, "Install WhatsApp First", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });


        // The network fetch happens only when the description is null and the device is online.
        // Offline, or with a description present, both fields come from the item, so the title may
        // stay empty and nothing is loaded into the page.
        if(newsItem.getDescription()==null && Utility.isOnline(this)){
            gettingExamDetails();
        }else {
            examDetail= newsItem.getDescription();
            examTitle = newsItem.getTitle();

            if(examTitle!=null) {
                examTxtTitle.setText(examTitle);
            }
            if(examDetail!=null) {
                loadContentOnWebView(examDetail);
            }
        }

        setUpAds();
    }

    private void setUpAds(){
        try {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            // The ad view must exist in the layout. When ads are off, it is set to GONE so it
            // takes no space.
            if (Constants.isEnable) {
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void loadContentOnWebView(String htmlString) {
        // With a null base URL the page has no origin of its own, so relative links and resources
        // in the HTML have nothing to resolve against.
        examWebView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);

    }

    @Override
    public void getResponseData(String responseData, String target,int requestCode) {
        try {
            // The length check skips short replies such as an empty array "[]". Otherwise the
            // first array element is parsed as the exam object.
            if (responseData != null && responseData.length()>4) {
                JSONArray jsonArray = new JSONArray(responseData);
                JSONObject jsonObj = new JSONObject(jsonArray.getString(0));
                boolean isValid = jsonObj.has("title");
                if (isValid) {
                    examTitle = jsonObj.getString("title");
                }

                boolean isValidDes = jsonObj.has("description");
                if (isValidDes) {
                    examDetail = jsonObj.getString("description");
                }

                // "comment" and "description" are read here without a has check. A missing key
                // throws into the catch, which skips both the database write and the display
                // below.
                ContentValues mVal=new ContentValues();
                mVal.put("news_id",examId);
                mVal.put("comments",jsonObj.getInt("comment"));
                mVal.put("description",jsonObj.getString("description"));

                DataBaseFunctions dtFn =new DataBaseFunctions();
                // Stores the fetched description and comment count against news_id.
                dtFn.ChangeJobStatus(mVal);
            }

            // Also runs when the reply was too short, redisplaying the current values.
            if(examTitle!=null) {
                examTxtTitle.setText(examTitle);
            }
            if(examDetail!=null) {
                loadContentOnWebView(examDetail);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Closes the dialog after both success and parse failure.
        showProgressDialog(false,null);
    }

    @Override
    public void getResponseError(String error, String target, int requestCode) {
        // A failed request only closes the dialog; the title and page stay as they were.
        showProgressDialog(false,null);
    }

    /**
     * Left empty; this activity manages its dialog through showProgressDialog.
     */
    @Override
    public void startProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    /**
     * Sends the news id to the detail endpoint with request code 101. MConnection answers through
     * getResponseData or getResponseError on this activity.
     */
    private void gettingExamDetails(){
        showProgressDialog(true,"Getting exam details..");
        MConnection connection = new MConnection();
        Map<String, String> params = new HashMap<String, String>();
        params.put("news_id", "" + examId);
        connection.postRequestWithHttpHeaders(this, "service/news.php?opt=detail", this, params, 101);
    }

    @Override
    public void showProgressDialog(boolean isShow,String message) {
        try {
            if (isShow) {
                if(message!=null) {
                    mProgress.setMessage(message);
                }else{
                    mProgress.setMessage("Please wait...");
                }
                mProgress.show();
            } else {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
