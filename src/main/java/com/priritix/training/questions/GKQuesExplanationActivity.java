/*
 * Shows detailed answers for a quiz from the local database and counts how many times the screen
 * is opened, which decides whether a rating prompt appears on exit. onCreate increments
 * "CountIndex" in SharedPreferences, then setupView binds a QuizExAdapter and, when online,
 * requests comment counts that getResponseData merges back into the same items list. Pressing back
 * always goes through showRatingPopup and showDialogForRate, which show the prompt and reset the
 * counter only when it exceeds 5; otherwise they finish directly. Other helpers build a share
 * message, an alternative rating dialog and HTML for a WebView.
 */
package com.priritix.training.questions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritix.training.GKBaseActivity;
import com.priritix.training.GkMainActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.QuizExAdapter;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.model.QuestionList;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GKQuesExplanationActivity extends GKBaseActivity implements APIResponseHandler {

    /**
     * Holds the "CountIndex" counter, which onCreate writes and showDialogForRate reads and
     * resets.
     */
    public SharedPreferences myPrefs;
    private QuizExAdapter adapter = null;
    private DataBaseFunctions dff = null;
    private ArrayList<QuestionList> items = null;
    private MyGkApplication application = null;
    private int quizId;

    private SelectQuiz quizDetail = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_explanation);

        quizDetail = (SelectQuiz) getIntent().getSerializableExtra("QuizDetail");
        // A missing extra is replaced by an empty SelectQuiz, so getQuizId and getTitle can still
        // be called later.
        if (quizDetail == null) {
            quizDetail = new SelectQuiz();
        }

        myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        setUpAds();

        dff = new DataBaseFunctions();

        // The default 6 means the first ever open stores 7, so the first back press shows the
        // prompt. After a reset to 0, the opens store 1 through 6, and the sixth back press shows
        // it again.
        int counter = myPrefs.getInt("CountIndex", 6) + 1;
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putInt("CountIndex", counter);
        editor.apply();

        setupView();
    }

    /**
     * Listing view setup.
     */
    private void setupView() {
        application = (MyGkApplication) this.getApplication();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The action bar is read before setSupportActionBar(toolbar) runs below, so the title and
        // up arrow are applied to the action bar that existed before the toolbar was installed.
        final ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Detailed Answers");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.setSupportActionBar(toolbar);

        ListView lv = (ListView) this.findViewById(R.id.exp_list);
        quizId = quizDetail.getQuizId();
        items = dff.getQuizDataFromDB(quizId, 0).getmQuestionList();

        // When items is null, no adapter is created and no request is sent, so getResponseData
        // only runs with items and adapter set.
        if (items != null) {
            adapter = new QuizExAdapter(items, getApplicationContext(), 1);
            if (Utility.isOnline(getApplicationContext()))
                getQuizCommentsCounts();
            lv.setAdapter(adapter);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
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

    /**
     * Wraps an HTML fragment into a full page. When MyGkApplication.lSelIndex is 2, the body uses
     * a font loaded from the app's assets and justified text; otherwise the page only declares
     * UTF-8. JavaScript is turned on, and the page loads with a null base URL.
     */
    private void loadDataOnWebView(String data, WebView myWebView) {
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        String text;
        if (MyGkApplication.lSelIndex == 2) {
            text = "<html><head>"
                    + "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/font/KrutiDev010.ttf\")}body {font-family: MyFont;font-size: medium;text-align: justify;}</style>"
                    + "</head><body>"
                    + data
                    + "</body></html>";
        } else {
            text = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><body>" + data + "</body></html>";
        }
        myWebView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
    }

    /**
     * "Not Now" is set as the positive button and "Rate Us" as the negative one. With "Not Now",
     * dialogType 1 finishes, 2 goes to GkMainActivity with CLEAR_TOP, and any other type just
     * closes the dialog.
     */
    public void showCommentTextDialog(final int dialogType) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setIcon(R.drawable.play_store_icon);
        alertDialogBuilder.setTitle("Rate us now");
        alertDialogBuilder.setMessage("Like What we do?" + "\n\nRate Us at Play store " + "\n");
        Spanned snd, fnd;
        snd = Html.fromHtml("<b>Not Now</b>");
        fnd = Html.fromHtml("<b>Rate Us</b>");
        alertDialogBuilder.setPositiveButton(snd,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialogType == 1)
                            finish();
                        else if (dialogType == 2) {
                            Intent newIn = new Intent();
                            newIn.setClass(GKQuesExplanationActivity.this, GkMainActivity.class);
                            newIn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(newIn);
                        }

                    }
                });

        alertDialogBuilder.setNegativeButton(fnd,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            // Tries the store app's market: scheme first and falls back to the
                            // store web page when no activity can handle it. The activity then
                            // finishes in both cases.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                            + getPackageName())));
                        }
                        finish();

                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Builds the custom rating dialog but does not show it; showDialogForRate decides whether it
     * appears or whether the exit action runs at once.
     */
    private void showRatingPopup(final int dialogType) {
        final Dialog mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.rating_popup);

        TextView s1 = (TextView) mDialog.findViewById(R.id.m_rating_quote);
        s1.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        TextView quote = (TextView) mDialog.findViewById(R.id.rate_us_disc);
        quote.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        TextView later_btn = (TextView) mDialog.findViewById(R.id.later_btn);
        later_btn.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        later_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Type 1 needs no navigation, and type 2 first opens GkMainActivity. Both then
                // reach the dismiss and finish below.
                if (dialogType == 1) {
                    // Closing is handled below
                } else if (dialogType == 2) {
                    Intent newIn = new Intent();
                    newIn.setClass(GKQuesExplanationActivity.this, GkMainActivity.class);
                    newIn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(newIn);
                }
                mDialog.dismiss();
                finish();
            }
        });

        TextView rate_now = (TextView) mDialog.findViewById(R.id.rate_us_btn);
        rate_now.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        rate_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }
                // Records the rating tap for analytics after the store intent has started.
                application.updateAction("QuesExplanation", "Rate", "Rate Us");
                mDialog.dismiss();
                finish();
            }
        });

        showDialogForRate(mDialog, dialogType);
    }

    private void showDialogForRate(Dialog mDialog, int type) {
        int value = myPrefs.getInt("CountIndex", 6);
        // Showing the prompt resets the counter to 0 before the dialog appears, so it will not
        // appear again until six more opens. When the prompt is skipped, type 1 finishes, while
        // type 2 opens GkMainActivity without finishing this screen.
        if (value > 5) {
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putInt("CountIndex", 0);
            editor.apply();

            mDialog.show();

        } else {
            if (type == 1) {
                finish();
            } else if (type == 2) {
                Intent newIn = new Intent();
                newIn.setClass(this, GkMainActivity.class);
                newIn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIn);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so every exit goes through the counter check and ends
        // in a finish from this class.
        showRatingPopup(1);
    }

    protected void postMessage() {
        try {
            // A missing "Score" extra is joined into the text as "null".
            String score = getIntent().getStringExtra("Score");
            String message = "I have scored " + score + " in the 'Daily Current Affairs Quiz' dated " + quizDetail.getTitle() + ". Try your scores at this app - https://share.example/app";
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.setType("text/plain");
            // The intent is limited to a single fixed messaging app package. If that app is not
            // installed, startActivity throws, and the catch shows the toast instead.
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(this, "Install WhatsApp First", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private void getQuizCommentsCounts() {
        String subUrl = "service/quiz.php?opt=quiz_comment";
        MConnection mConnection = new MConnection();
        Map<String, String> params = new HashMap<>();
        params.put("quiz_id", "" + quizId);
        mConnection.postRequestWithHttpHeaders(this, subUrl, this, params, 101);
    }

    @Override
    public void getResponseData(String response, String url, int requestCode) {
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // Unlike the answer list screen, "quizzes" is read without checking that it
                // exists. A missing key throws a JSONException, which the catch below swallows,
                // and the counts stay unchanged.
                JSONArray array = new JSONArray(json.getString("quizzes"));

                // Same matching as the answer screen: for each item, the first entry with the same
                // quiz_question_id sets its comment count, and items with no match keep the value
                // from the database.
                for (int i = 0; i < items.size(); i++) {
                    int quesId = items.get(i).getQuizQuesId();

                    for (int j = 0; j < array.length(); j++) {
                        JSONObject jsonObject = new JSONObject(array.getString(j));
                        int newQuesId = jsonObject.getInt("quiz_question_id");
                        if (quesId == newQuesId) {

                            int commentCount = jsonObject.getInt("comment");
                            QuestionList qs1 = items.get(i);
                            qs1.setComment(commentCount);
                            items.set(i, qs1);

                            break;
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Refreshes the existing adapter rather than creating a new one, and does so even after a
        // null reply or a parse error.
        adapter.refreshAdapter(items);
    }

    @Override
    public void getResponseError(String error, String url, int requestCode) {

    }

    @Override
    public void startProgress() {

    }

    @Override
    public void dismissProgress() {

    }
}
