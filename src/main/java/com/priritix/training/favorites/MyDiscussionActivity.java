/*
 * Hosts discussion tabs in a ViewPager linked to a TabLayout. The tab titles are the result of
 * passing the default titles through bindTabData, and the page count comes from that result.
 * Positions 0, 1 and 2 create DiscussionFragment instances of types 1, 2 and 3. The "CatType"
 * extra chooses the starting page, and a banner ad is shown or hidden depending on
 * Constants.isEnable.
 */
package com.priritix.training.favorites;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.priritix.training.GKBaseActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MyDiscussionActivity extends GKBaseActivity {


	private TabLayout tabLayout = null;
	private int index;
	/**
	 * These are only defaults; initUiSetup replaces them with the array returned by bindTabData,
	 * which decides how many tabs exist.
	 */
	private String[] mTabs = { "Quiz", "Notes", "Jobs" };
	private MyGkApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gkmain);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setTitle("My Discussion");
			ab.setDisplayHomeAsUpEnabled(true);
		}
		setSupportActionBar(toolbar);
		application = (MyGkApplication) getApplication();

		// category type 4 opens on the notes tab
		if (getIntent().getIntExtra("CatType",0) == 4) {
			index = 1;
		} else {
			index = 0;
		}

		initUiSetup();
		setUpAds();
	}

	private void initUiSetup() {
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		mTabs = new DataBaseFunctions().bindTabData(mTabs);
		ScreenAdapter adapter = new ScreenAdapter(
				getSupportFragmentManager(), mTabs);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);
		// The pager's page is selected before setupWithViewPager, so the tabs start on that page;
		// an index of 1 opens the second page.
		viewPager.setCurrentItem(index);

		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow in the toolbar simply closes this screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	public class ScreenAdapter extends FragmentStatePagerAdapter {

		private String[] mTabs;

		public ScreenAdapter(FragmentManager fm, String[] mTabs) {
			super(fm);
			this.mTabs = mTabs;
		}

		@Override
		public Fragment getItem(int position) {
			// The pager calls this only when it creates a fragment, so the analytics event is
			// logged once per created page, not each time a page is viewed. Positions beyond 2
			// return null.
			switch (position) {
			case 0:
				application.updateAction("My Discussion", "DisTab", "Quiz");
				return DiscussionFragment.newInstance(1);
			case 1:
				application
						.updateAction("My Discussion", "DisTab", "Study Notes");
				return DiscussionFragment.newInstance(2);
			case 2:
				application.updateAction("My Discussion", "DisTab", "Exam");
				return DiscussionFragment.newInstance(3);
			}
			return null;
		}

		@Override
		public int getCount() {
			return mTabs.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTabs[position];
		}
	}

	private void setUpAds() {
		try {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			// Any failure, such as a missing ad view, is printed and the screen carries on without
			// ads.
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
