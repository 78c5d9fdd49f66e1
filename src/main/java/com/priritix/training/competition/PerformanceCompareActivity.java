/*
 * Lists the user's tests for one competition section as progress rows under a chosen analysis
 * heading. The test list comes from the database by the "CompetitionId" and "SectionId" extras.
 * Only when "SelectionType" is 2 is each test's progress replaced by one entry from its
 * performance records, and an "Overall" row is appended from the "OverAllChances" extra. If that
 * path finds no tests, four sample rows and a sample overall row are shown instead. Any other
 * selection type shows the list as loaded.
 */
package com.priritix.training.competition;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priritix.training.GKBackActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.PerformanceAnalysisAdapter;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.model.TopScore;
import com.priritix.training.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class PerformanceCompareActivity extends GKBackActivity {
    private ArrayList<TopScore> performanceList = null;
    private ListView performanceListView = null;


    private DataBaseFunctions dff;
    private PerformanceAnalysisAdapter adapter;
    /**
     * recordIndex comes from the "Type" extra and picks which performance record supplies each
     * test's progress; selType comes from "SelectionType".
     */
    private int recordIndex, selType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_compare);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getIntent().getStringExtra("SectionName"));
            ab.setSubtitle(getIntent().getStringExtra("AnalysisBase") + " Test Analysis");
        }
        // Created before initUiSetup, which queries through it immediately.
        dff = new DataBaseFunctions();

        initUiSetup();

    }

    private void initUiSetup() {


        // Missing competition or section ids default to 0.
        performanceList = dff.getTestListForPerformance(getIntent().getIntExtra("CompetitionId", 0), getIntent().getIntExtra("SectionId", 0));
        recordIndex = getIntent().getIntExtra("Type", 0);
        selType = getIntent().getIntExtra("SelectionType", 0);


        TextView analysisTitle = (TextView) findViewById(R.id.analysis_title);
        // AnalysisBase is rendered as HTML here, and it also names the overall row below.
        analysisTitle.setText(Html.fromHtml(getIntent().getStringExtra("AnalysisBase")));
        analysisTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);


        // A null result becomes an empty list, so the size checks and the adapter never see null.
        if (performanceList == null) {
            performanceList = new ArrayList<>();
        }

        if (selType == 2) {
            // Issues one database query per test, each returning that test's list of records.
            for (int a = 0; a < performanceList.size(); a++) {
                // "recordIndex" indexes the list of records returned for each test. It must be below that
                // list's size, or get() throws.
                ArrayList<TopScore> performanceScore = dff.getTestPerformanceRecord(performanceList.get(a).getTestId(), 4, getIntent().getIntExtra("SectionId", 0));
                performanceList.get(a).setProgress(performanceScore.get(recordIndex).getProgress());
            }


            // A non-empty list gets the overall row appended last, so it appears at the bottom of
            // the chart.
            if (performanceList != null && performanceList.size() > 0) {
                TopScore obj = new TopScore();
                obj.setName("Overall " + getIntent().getStringExtra("AnalysisBase"));

                // The overall value is supplied by the caller and not computed from the rows
                // above.
                obj.setProgress(getIntent().getIntExtra("OverAllChances", 0));
                performanceList.add(obj);
            } else {
                analysisTitle.setText("It's Sample Data. Take tests to view your chart.");
                analysisTitle.setTextColor(getResources().getColor(R.color.blue_color));

                // Sample progress rises by 5 per row: a = 0..3 gives 70, 75, 80 and 85.
                for (int a = 0; a < 4; a++) {
                    TopScore obj = new TopScore();
                    obj.setName(getIntent().getStringExtra("SectionName") + " Test " + (a + 1));
                    obj.setProgress(70 + (a * 5));
                    performanceList.add(obj);
                }

                TopScore obj = new TopScore();
                obj.setName("Overall " + getIntent().getStringExtra("AnalysisBase"));
                obj.setProgress(70);
                performanceList.add(obj);


            }

        }


        performanceListView = (ListView) findViewById(R.id.test_performance_list);
        // For selection types other than 2 the rows keep the progress values returned by
        // getTestListForPerformance.
        adapter = new PerformanceAnalysisAdapter(performanceList, getApplicationContext(), false);
        performanceListView.setAdapter(adapter);

        setUpAds();


    }

    private void setUpAds() {

        // Failures, including a missing adView, are caught and printed so the list still shows.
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


}
