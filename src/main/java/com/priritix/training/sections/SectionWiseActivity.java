/*
 * Shows the sections of one category as a list, read from the local database and filtered by
 * section ids taken from the category passed in the intent. On each resume, if the device is
 * online and the "QuestionTypeUpdate" preference is still true, it first posts a question-type
 * request with request code 101. It saves the reply to the database and clears that flag, so later
 * resumes read straight from the database. Both response callbacks reload the list and hide the
 * progress dialog. Tapping a row clears its new mark, records the choice and opens
 * SectionQuestionActivity for that section.
 */
package com.priritix.training.sections;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priritix.training.GKBackActivity;
import com.priritix.training.GkMainActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.SectionWiseAdapter;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Sections;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionWiseActivity extends GKBackActivity implements APIResponseHandler {

    private ListView sectionList;
    /**
     * Replaced on every refreshData call; the click listener indexes it by row position, so it
     * must be the same list the adapter shows.
     */
    private ArrayList<Sections> sectionDetails;
    private DataBaseFunctions df;
    private ProgressDialog mProgress;
    private SharedPreferences myPref = null;
    /**
     * Filter string built by getSectionsData; it stays empty when the intent carries no category.
     */
    private String sections = "";
    private SectionWiseAdapter sAdapter = null;
    private CategoryList categoryData;
    private MyGkApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_wise);

        initUi();
    }

    private void initUi() {
        // May be null when the intent lacks the extra; each later use checks for that.
        categoryData = (CategoryList) getIntent().getSerializableExtra("CategoryData");
        if (categoryData != null)
            sections = getSectionsData(categoryData.getCatSections());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (categoryData != null && categoryData.getqCTitle() != null)
                actionBar.setTitle(categoryData.getqCTitle());
        }

        // This file holds the QuestionTypeUpdate flag that decides whether onResume downloads
        // first.
        myPref = getSharedPreferences("myPrefs", MODE_PRIVATE);
        application = (MyGkApplication) getApplication();

        mProgress = new ProgressDialog(this);
        mProgress.setMessage("1000s of Qs are downloading. Pl. Wait a while.");
        mProgress.setIndeterminate(true);
        // The back key can dismiss the dialog, but a touch outside it cannot.
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);
        df = new DataBaseFunctions();
        sectionList = (ListView) findViewById(R.id.section_list);
        sectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (categoryData != null)
                    application.updateAction(categoryData.getqCTitle(), "Select", sectionDetails.get(position).getName());

                // The row is marked seen both in memory and in the database, so the next
                // refreshData, which rereads the database, keeps it cleared.
                sectionDetails.get(position).setIsNew(0);
                df.updateQuizTypeStatus(sectionDetails.get(position).getQueTypeId(), 0);
                Intent intent = new Intent(SectionWiseActivity.this, SectionQuestionActivity.class);
                intent.putExtra("SectionData", sectionDetails.get(position));
                if (categoryData != null)
                    intent.putExtra("CatId", categoryData.getqCId());
                // Opens the questions screen and clears any activities above an existing copy of
                // it in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        setUpAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag defaults to true, so the first resume while online downloads. gettingQuesTypes
        // repeats this same check.
        if (Utility.isOnline(this) && myPref.getBoolean("QuestionTypeUpdate", true)) {
            gettingQuesTypes();
        } else {
            refreshData();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // When opened from a notification, back starts the main screen with isStart and closes
            // this one, instead of popping to whatever lies below.
            if (getIntent().getBooleanExtra("IsNotif", false)) {
                Intent intent = new Intent(SectionWiseActivity.this, GkMainActivity.class);
                intent.putExtra("isStart", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gettingQuesTypes() {
        if (Utility.isOnline(this) && myPref.getBoolean("QuestionTypeUpdate", true)) {
            showProgressDialog(true);
            MConnection mConnection = new MConnection();
            Map<String, String> params = new HashMap<>();
            // Language id 1 matches the language filter applied in getSectionsData.
            params.put("language_id", "1");
            // Request code 101 is the value getResponseData checks before saving.
            mConnection.postRequestWithHttpHeaders(this, "service/quiz.php?opt=question_type", this, params, 101);
        } else {
            refreshData();
        }
    }

    private void refreshData() {
        // Querying the database on every call picks up rows that getResponseData has just saved.
        sectionDetails = df.getQuestionTypeData(sections);
        // The adapter is created once; later refreshes pass new data into the same adapter.
        if (sAdapter == null) {
            sAdapter = new SectionWiseAdapter(this, sectionDetails);
            sectionList.setAdapter(sAdapter);
        } else {
            sAdapter.refreshData(sectionDetails);
        }
    }

    /**
     * Parses a JSON array of objects and keeps the section_id of each entry whose language_id is
     * 1, joined with " and ". For example, entries (1,"3"), (2,"4") and (1,"7") give "3 and 7". A
     * parse error ends the loop and returns whatever was built so far.
     */
    private String getSectionsData(String sections) {
        String sectionsId = "";
        try {
            JSONArray jsonArray = new JSONArray(sections);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                // The first match is stored without a separator, and each later match is appended
                // after " and ".
                if (sectionsId.length() == 0 && jsonObject.getInt("language_id") == 1)
                    sectionsId = jsonObject.getString("section_id");
                else if (jsonObject.getInt("language_id") == 1) {
                    sectionsId += " and " + jsonObject.getString("section_id");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sectionsId;
    }

    @Override
    public void startProgress() {

    }

    /**
     * Errors thrown by show or dismiss are caught and printed rather than passed to the caller.
     */
    public void showProgressDialog(boolean status) {
        try {
            if (status) {
                mProgress.show();
            } else {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getResponseData(String response, String url, int requestCode) {
        if (requestCode == 101) {
            // The flag is cleared only when the save succeeds, so a failed save leads to another
            // download on the next resume.
            if (df.saveQuestionTypeData(response)) {
                SharedPreferences.Editor editor = myPref.edit();
                editor.putBoolean("QuestionTypeUpdate", false);
                editor.apply();
            }
        }
        // The list is reloaded whatever the request code and whether or not the save succeeded.
        refreshData();
        showProgressDialog(false);
    }

    @Override
    public void getResponseError(String errorMessage, String url, int requestCode) {
        // On error the list falls back to what the database already holds. The flag stays true, so
        // the next online resume tries again.
        refreshData();
        showProgressDialog(false);
    }

    @Override
    public void dismissProgress() {
        showProgressDialog(false);
    }

    private void setUpAds() {
        try {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            // A single global switch decides whether the banner loads an ad or is hidden.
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
}
