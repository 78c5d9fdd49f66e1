/*
 * Hosts a three-page tab view for one question section: all questions, attempted ones and
 * favourites. It is built from a Sections object passed in the intent. Tab titles show attempted
 * and total counts. Fragments report each new attempt through getTitleUpdate, which bumps the
 * stored attempted count and rebuilds the titles on the existing adapter. Selecting a page logs an
 * action through the application object and calls the page fragment's onResume, so that fragment
 * reloads its list.
 */
package com.priritix.training.sections;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.priritix.training.GKBackActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.SectionPagerAdapter;
import com.priritix.training.listeners.SectionsQsAttemptCountListeners;
import com.priritix.training.model.Sections;
import com.priritix.training.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SectionQuestionActivity extends GKBackActivity implements SectionsQsAttemptCountListeners {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Current tab titles, indexed like the pager pages. onPageSelected also reads them for the
     * analytics label of pages past index 1.
     */
    private ArrayList<String> tabs;
    private MyGkApplication application;
    private Sections sectionData;
    private SectionPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_question);
        initUi();
    }

    private void initUi() {
        sectionData = (Sections) this.getIntent().getSerializableExtra("SectionData");
        // A missing extra yields an empty Sections so later getter calls have an object to work
        // on.
        if(sectionData == null)
            sectionData = new Sections();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        application = (MyGkApplication)getApplication();
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            if(sectionData != null && sectionData.getName() != null)
                actionBar.setTitle(sectionData.getName());
        }
        viewPager = (ViewPager)findViewById(R.id.tab_pager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 1 log fixed labels and page 2 logs its tab title, "Fav.".
                if(position == 0)
                    application.updateAction(sectionData.getName(), "QsTab", "All Qs.");
                else if(position == 1)
                    application.updateAction(sectionData.getName(), "QsTab", "Attempted");
                else
                    application.updateAction(sectionData.getName(), "QsTab", tabs.get(position));

                // All pages stay alive (see setOffscreenPageLimit below), so they are not resumed
                // by the pager on swipe. onResume is called by hand so the attempted and favourite
                // lists pick up changes made in another tab.
                Fragment fragment = pagerAdapter.getFragment(position);
                if(fragment != null)
                    fragment.onResume();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        bindTabsData();
        // Must come after bindTabsData, since tabs is null before it. With three tabs, every page
        // stays in memory, which is why onPageSelected calls onResume manually.
        viewPager.setOffscreenPageLimit(tabs.size());
        setUpAds();
    }

    private void bindTabsData() {
        tabs = new ArrayList<>();
        // With 4 of 20 questions attempted, the titles are "Qs. 4/20", "Attempted (4)" and "Fav.".
        tabs.add("Qs. "+sectionData.getAttempted()+"/"+sectionData.getQuestion());
        tabs.add("Attempted ("+sectionData.getAttempted()+")");
        tabs.add("Fav.");
        refreshTabData();
    }

    private void refreshTabData(){
        pagerAdapter = new SectionPagerAdapter(getSupportFragmentManager(), tabs, sectionData);
        viewPager.setAdapter(pagerAdapter);
        // Fills the tab strip from the adapter's page titles, so it is rerun whenever the titles
        // change.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void getTitleUpdate(int attemptedQs, int totalQs) {
        tabs = new ArrayList<>();
        sectionData.setAttempted(sectionData.getAttempted()+1);
        tabs.add("Qs. "+sectionData.getAttempted()+"/"+sectionData.getQuestion());
        tabs.add("Attempted ("+sectionData.getAttempted()+")");
        tabs.add("Fav.");
        pagerAdapter.refreshTitles(tabs);
        // The adapter keeps its fragments. The tab strip is rebuilt only so it reads the refreshed
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setUpAds(){
        try {
            AdView adView = (AdView)findViewById(R.id.adView);
            if(Constants.isEnable){
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }else {
                adView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
