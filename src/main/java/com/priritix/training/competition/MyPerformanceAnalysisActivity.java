/*
 * Shows one tab per section of a competition, either as section-wise performance (type 2) or as
 * strength and weakness (any other type), and opens on the section the caller chose. Sections come
 * from JsonParserModel.getFeatureData for the competition and type. They are copied into
 * SamplePagerItem tabs and passed, with the competition id and type, to
 * MyPerformanceAnalysisAdapter, which builds the pages. The type also picks the subtitle and the
 * analytics label sent while pages scroll.
 */
package com.priritix.training.competition;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.priritix.training.GKBackActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.MyPerformanceAnalysisAdapter;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;
import com.priritix.training.model.SamplePagerItem;
import com.priritix.training.parser.JsonParserModel;
import com.priritix.training.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MyPerformanceAnalysisActivity extends GKBackActivity {

	private CategoryList fItem;
	private Competition mCompetition = null;
	private ArrayList<SamplePagerItem> mTabs = null;
	private MyGkApplication application;

	/**
	 * Read from the "Type" extra and 0 when it is absent, so a missing type gets the strength
	 * subtitle and label.
	 */
	private int mType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_performance_analysis);
		initUiSetup();
	}

	private void initUiSetup() {

		application = (MyGkApplication) getApplication();
		mCompetition = (Competition) getIntent().getSerializableExtra("CompetitionData");

		// Missing extras are replaced by fresh objects, so the getName and getCompetition_id calls
		// below always have an object to act on.
		if (mCompetition == null)
			mCompetition = new Competition();

		fItem = (CategoryList) getIntent().getSerializableExtra("FeatureData");

		if (fItem == null)
			fItem = new CategoryList();

		int sectionId = getIntent().getIntExtra("SectionId", 0);
		mType = getIntent().getIntExtra("Type", 0);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		ActionBar mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setTitle(mCompetition.getName());
			if (mType == 2)
				mActionBar.setSubtitle("Performance Section Wise");
			else
				mActionBar.setSubtitle("Strength & Weakness");
		}
		setSupportActionBar(toolbar);

		JsonParserModel mJsonModel = new JsonParserModel();

		ArrayList<CategoryList> fItemList = mJsonModel.getFeatureData(mCompetition, mType);
		if (fItemList == null)
			fItemList = new ArrayList<>();

		mTabs = new ArrayList<>();
		// Index of the tab to open. It stays 0 when no section id equals SectionId, and when
		// several match, the last one wins. For ids [3, 5, 4] and SectionId 4, the loop leaves it
		// at 2.
		int position = 0;

		for (int i = 0; i < fItemList.size(); i++) {

			if (fItemList.get(i).getqCId() == sectionId)
				position = i;

			SamplePagerItem item = new SamplePagerItem();
			item.setSectionId(fItemList.get(i).getqCId());
			item.setTitle(fItemList.get(i).getqCTitle());
			mTabs.add(item);
		}

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

		MyPerformanceAnalysisAdapter adapter = new MyPerformanceAnalysisAdapter(getSupportFragmentManager(),
				mTabs, mCompetition.getCompetition_id(), mType);

		ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);

		mViewPager.setAdapter(adapter);

		tabLayout.setupWithViewPager(mViewPager);

		// Set after the adapter and TabLayout are attached, so the index refers to a real page and
		// the tab strip follows the selection.
		mViewPager.setCurrentItem(position);

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Called on every scroll callback, including many times during one drag. Position
				// is the leftmost page currently visible, and that page's title is reported.
				if (mType == 2)
					application.updateAction(mCompetition.getName(), "MySectionTab", mTabs.get(position).getTitle());
				else
					application.updateAction(mCompetition.getName(), "MyStrengthTab", mTabs.get(position).getTitle());
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		setUpAds();
	}

	/**
	 * Same banner logic as the competition screen: the ad loads only when Constants.isEnable is
	 * true, and exceptions are printed and swallowed.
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
}
