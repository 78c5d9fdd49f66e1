/*
 * Shows one of two help overlays, chosen by the "ViewType" intent extra (1 or 2), by setting two
 * texts and two images for that screen. A tap anywhere on the main layout records in "myPrefs"
 * that the matching screen was shown and closes the activity. The back key routes through the same
 * tap. Other ViewType values keep the layout's defaults and store no flag.
 */
package com.priritix.training.help;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;

/**
 * This is a HelpActivity class, used for show Initial help screen.
 *
 */

public class HelpActivity extends Activity {

    private TextView searchTxt, hNewTxt, hCalTxt;
    private ImageView searchImg, hNewImg;
    private RelativeLayout mainLayout;
    private SharedPreferences myPref = null;

    private int viewType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        intiUi();
    }

    private void intiUi() {

        myPref = getSharedPreferences("myPrefs", MODE_PRIVATE);
        // A missing extra defaults to 1, the quiz help screen.
        viewType = getIntent().getIntExtra("ViewType", 1);

        searchTxt = (TextView) findViewById(R.id.h_search_txt);
        searchTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        hNewTxt = (TextView) findViewById(R.id.h_new_txt);
        hNewTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        hCalTxt = (TextView) findViewById(R.id.h_cal_txt);
        hCalTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        searchImg = (ImageView) findViewById(R.id.h_search_img);
        hNewImg = (ImageView) findViewById(R.id.h_new_img);

        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = myPref.edit();
                // Only types 1 and 2 write a flag; any other type just closes.
                if (viewType == 1) {
                    editor.putBoolean("hQuizShown", true);
                }
                if (viewType == 2) {
                    editor.putBoolean("hArticleShown", true);
                }
                // apply writes in the background, so finish does not wait for the preference to be
                // saved.
                editor.apply();
                finish();
            }
        });
        if (viewType == 1) {
            searchTxt.setText(getString(R.string.h_fav));
            hNewTxt.setText(getString(R.string.h_revise));
            searchImg.setBackgroundResource(R.drawable.h_dot);
            hNewImg.setBackgroundResource(R.drawable.h_exam_take);
        } else if (viewType == 2) {
            searchTxt.setText(getString(R.string.h_search));
            hNewTxt.setText(getString(R.string.h_new_articles));
            searchImg.setBackgroundResource(R.drawable.h_search);
            hNewImg.setBackgroundResource(R.drawable.h_new_article);
        }
    }

    @Override
    public void onBackPressed() {
        // performClick runs the layout's listener, which stores the shown flag before the default
        // back handling runs.
        if (mainLayout != null) {
            mainLayout.performClick();
        }
        super.onBackPressed();
    }

}
