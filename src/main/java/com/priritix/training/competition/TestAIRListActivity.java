/*
 * Hosts a FullTestAIRFragment under a title from the "Title" extra, with an ad banner and a share
 * action. initUiSetup sets up the action bar, passes the "CatType" extra to the fragment through
 * its arguments, adds it to air_frame_layout and then loads ads. The up arrow simply finishes, and
 * share sends a plain-text message about the test series.
 */
package com.priritix.training.competition;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.priritix.training.GKBackActivity;
import com.priritix.training.R;
import com.priritix.training.utils.Constants;
import com.priritix.training.week.questions.FullTestAIRFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TestAIRListActivity extends GKBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_airlist);
        initUiSetup();
    }

    private void initUiSetup() {

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getIntent().getStringExtra("Title"));
            ab.setDisplayHomeAsUpEnabled(true);
        }


        FullTestAIRFragment f = new FullTestAIRFragment();
        Bundle b = new Bundle();
        // CatType defaults to 4 when the launching intent does not supply it.
        b.putInt("CatType", getIntent().getIntExtra("CatType", 4));
        f.setArguments(b);
        // Uses the support fragment manager and adds the fragment rather than replacing an
        // existing one.
        getSupportFragmentManager().beginTransaction().add(R.id.air_frame_layout, f).commit();

        setUpAds();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Unlike the PDF screen, the up arrow closes immediately without a rate prompt.
                finish();
                return true;
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Only the subject falls back to a fixed title when the "Title" extra is missing.
                if (getIntent().getStringExtra("Title") != null) {
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("Title"));
                } else {
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Daily Current Affairs & GK");
                }

                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Latest sections and All India Test series for " + getIntent().getStringExtra("Title") + ". Download this App now... https://app.example/download");
                // Plain text lets any sharing app receive the message.
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpAds() {

        // Failures, including a missing adView, are caught and printed so the fragment still
        // shows.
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
