/*
 * Shows one competition in a three-tab pager and routes taps from the list fragments inside it to
 * detail screens. The competition arrives as the serializable "CompetitionData" extra. It is
 * passed on, with the tapped CategoryList, to whichever activity a tap selects. Fragments in the
 * pager report taps through the OnListFragmentInteractionListener this class implements, and the
 * type they pass picks the branch in onListFragmentInteraction. Each tab change and each routed
 * tap is also reported through the application's updateAction, with an empty name when no
 * competition was passed.
 */
package com.priritix.training.competition;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.priritix.training.GKBackActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.MyCompetitionFragmentAdapter;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;
import com.priritix.training.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MyCompetitionActivity extends GKBackActivity implements MyPerformanceFragment.OnListFragmentInteractionListener {

    private ViewPager mViewPager = null;

    private Competition mCompetition;
    private MyGkApplication application;

    /**
     * Tab titles handed to the pager adapter; the second and third also serve as the analytics
     * labels in onListFragmentInteraction.
     */
    private String[] mTabs = {"Hall", "Performance Tracker", "Strength & Weakness"};

    public MyCompetitionActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_competition);
        initUiSetup();
    }

    private void initUiSetup() {
        // The competition may be absent from the intent, so every later getName() call in this
        // class is guarded and falls back to an empty string.
        mCompetition = (Competition) getIntent().getSerializableExtra("CompetitionData");
        application = (MyGkApplication) getApplication();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(mCompetition != null ? mCompetition.getName() : "");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // No listener is attached to this button, and it is hidden before the screen shows.
        FloatingActionButton mFab = (FloatingActionButton) findViewById(R.id.fab);
        mFab.setVisibility(View.GONE);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        MyCompetitionFragmentAdapter adapter = new MyCompetitionFragmentAdapter(getSupportFragmentManager(), mTabs);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mViewPager.setAdapter(adapter);

        // Linking must follow setAdapter, because the TabLayout builds its tabs from the adapter
        // the pager holds at that moment.
        tabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager keeps neighbouring pages resumed and does not resume them again when
                // they become selected, so onResume is called by hand to make the page reload. For
                // MyPerformanceFragment only type 2 reloads in onResume. The adapter may not have
                // built that page yet, hence the null check.
                MyCompetitionFragmentAdapter fragmentAdapter = (MyCompetitionFragmentAdapter) mViewPager.getAdapter();
                Fragment fragment = fragmentAdapter.getFragment(position);
                if (fragment != null)
                    fragment.onResume();
                application.updateAction("Competition", "CompTab", mCompetition != null ? mCompetition.getName() : "");
            }
        });

        setUpAds();
    }

    /**
     * Loads the banner only when Constants.isEnable is true and hides it otherwise. Any exception
     * while finding the view or loading the ad is printed and swallowed, so an ad problem does not
     * stop onCreate.
     */
    private void setUpAds() {
        try {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            if (Constants.isEnable) {
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest;
                adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a tap by type. For type 1 the item's qCId picks the screen: 1 or 2 opens
     * CompetitionSectionActivity, 3 or 4 MustReadActivity, 6 to 8 AboutCompetitionActivity, and
     * any other id opens nothing but is still logged. Every other type opens
     * MyPerformanceAnalysisActivity with the item's qCId as SectionId, so that screen starts on
     * the matching tab. Type 2 is logged as Performance Tracker, and all remaining types as
     * Strength & Weakness.
     */
    @Override
    public void onListFragmentInteraction(CategoryList fItem, int type) {

        if (type == 1) {

            if (fItem.getqCId() == 1 || fItem.getqCId() == 2) {
                Intent i = new Intent(getApplicationContext(), CompetitionSectionActivity.class);
                i.putExtra("CompetitionData", mCompetition);
                i.putExtra("FeatureData", fItem);
                // With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the task, the
                // activities above it are cleared instead of another copy being stacked on top.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else if (fItem.getqCId() == 3 || fItem.getqCId() == 4) {
                Intent i = new Intent(getApplicationContext(), MustReadActivity.class);
                i.putExtra("CompetitionData", mCompetition);
                i.putExtra("FeatureData", fItem);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else if (fItem.getqCId() == 6 || fItem.getqCId() == 7 || fItem.getqCId() == 8) {
                Intent i = new Intent(getApplicationContext(), AboutCompetitionActivity.class);
                i.putExtra("CompetitionData", mCompetition);
                i.putExtra("FeatureData", fItem);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

            application.updateAction(mCompetition != null ? mCompetition.getName() : "", "Hall", fItem.getqCTitle());
        } else {

            Intent i = new Intent(getApplicationContext(), MyPerformanceAnalysisActivity.class);
            i.putExtra("Title", fItem.getqCTitle());
            i.putExtra("SectionId", fItem.getqCId());
            i.putExtra("CompetitionData", mCompetition);
            i.putExtra("FeatureData", fItem);
            // The analysis screen uses this type to choose its data set and subtitle: 2 means
            // section-wise performance, and anything else means strength and weakness.
            i.putExtra("Type", type);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

            if (type == 2)
                application.updateAction(mCompetition != null ? mCompetition.getName() : "", "Performance Tracker", fItem.getqCTitle());
            else
                application.updateAction(mCompetition != null ? mCompetition.getName() : "", "Strength & Weakness", fItem.getqCTitle());
        }
    }

    /**
     * Builds a dialog that back presses and outside taps cannot close. "View" dismisses it and
     * opens HelpViewPagerActivity, while the negative button only dismisses.
     */
    private void finalTestSubmitDialog(String title, String message) {
        //set up dialog
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("View", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        Intent i = new Intent(getApplicationContext(), HelpViewPagerActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.mipmap.ic_launcher)
                .show();
    }

}
