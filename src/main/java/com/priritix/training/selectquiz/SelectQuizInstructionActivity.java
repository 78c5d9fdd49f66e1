/*
 * Shows a full-screen instruction page for one category, with the title from the intent rendered
 * as HTML, a fixed heading, and the description rendered as HTML in a WebView. The take-quiz and
 * close buttons both just finish, which returns to the caller. Opening the page records an
 * "InfoCategory" action with the title.
 */
package com.priritix.training.selectquiz;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;

public class SelectQuizInstructionActivity extends AppCompatActivity {

    private String title = "", description = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insttruction);
        title = getIntent().getStringExtra("Title");
        // The title defaults to empty because it goes straight to updateAction and Html.fromHtml.
        // The description may stay null and is checked before loading.
        if (title == null) title = "";

        description = getIntent().getStringExtra("Description");
        ((MyGkApplication) getApplication()).updateAction("InfoCategory", "InfoType", title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The action bar is hidden so the layout's own title and close button fill the top.
            actionBar.hide();
        }
        initUI();
    }

    private void initUI() {

        //Take quiz button click
        TextView takeQuizButton = (TextView) findViewById(R.id.take_quiz_btn);
        takeQuizButton.setTextColor(Color.WHITE);
        takeQuizButton.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        takeQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //Close  button click
        ((ImageView) findViewById(R.id.close_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Title
        TextView instTitle = (TextView) findViewById(R.id.inst_title);
        instTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        instTitle.setText(Html.fromHtml(title));

        //Why title
        TextView whyTestTitle = (TextView) findViewById(R.id.why_test_title);
        whyTestTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        whyTestTitle.setText("What do we cover in it?");


        WebView contentWebView = (WebView) findViewById(R.id.content_web_view);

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
                return true;
            }
        });

        WebSettings settings = contentWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // The minimum font size is 40 on Lollipop and later, and 30 on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMinimumFontSize(40);
        } else {
            settings.setMinimumFontSize(30);
        }
        settings.setJavaScriptEnabled(true);
        // The page starts at 90 percent scale; built-in pinch zoom stays on with the on-screen
        // buttons hidden.
        contentWebView.setInitialScale(90);
        // Consuming long clicks stops text selection and context menus on the content.
        contentWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        contentWebView.setLongClickable(false);
        // A description of five characters or fewer is not loaded, and the view stays blank. A
        // null base URL loads the HTML with no origin.
        if (description != null && description.length() > 5) {
            contentWebView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
        }
    }
}
