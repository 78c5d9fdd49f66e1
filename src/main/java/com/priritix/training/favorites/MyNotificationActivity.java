/*
 * Shows the notification tabs in a ViewPager filled by NotificationTabAdapter and linked to a
 * TabLayout. The starting page comes from the "Type" extra, which defaults to 1 and is mapped to a
 * page index. Scrolling logs analytics using the names in the tabs array. As a
 * MyAllJobFragment.JobListeners, the activity handles share requests from its fragments and leaves
 * the other two callbacks empty. When it was started with the "IsNotif" extra, the back button
 * goes to the main screen instead of the previous one.
 */
package com.priritix.training.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Toast;

import com.priritix.training.GKBaseActivity;
import com.priritix.training.GkMainActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.NotificationTabAdapter;
import com.priritix.training.exam.MyAllJobFragment;
import com.priritix.training.model.News;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.NightModeHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MyNotificationActivity extends GKBaseActivity implements
		MyAllJobFragment.JobListeners {

	/**
	 * These names are used only for analytics labels, looked up by page position.
	 */
	private String[] tabs = { "NEW QUESTIONS", "MY EXAM", "AIR",
			"NEW VACANCIES", "MORE" };
	private int nType;

	private MyGkApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup is inside the try block, so an exception is printed and the remaining setup
		// steps are skipped.
		try {
			super.onCreate(savedInstanceState);
			NightModeHelper nightHelper = new NightModeHelper(this,
					R.style.AppTheme_Light);
			int selTheme = nightHelper.getThemeId();
			// A theme id of 0 leaves the current theme in place. setTheme runs before
			// setContentView so the layout is inflated with the chosen theme.
			if (selTheme != 0) {
				setTheme(selTheme);
			}
			setContentView(R.layout.notification_activity);

			ActionBar ab = getSupportActionBar();
			if (ab != null) {
				ab.setTitle("My Notifications");
			}
			application = (MyGkApplication) getApplication();
			// With no extra the value is 1, which opens the first page.
			nType = getIntent()
					.getIntExtra("Type", 1);

			setUpAds();

			initUi();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void initUi() {

		ViewPager viewPager = (ViewPager) findViewById(R.id.notif_explanation);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

		NotificationTabAdapter adapter = new NotificationTabAdapter(
				getSupportFragmentManager());

		viewPager.setAdapter(adapter);

		// types 1 and 5 map to the first two tabs, other types to their own index
		if (nType == 1) {
			viewPager.setCurrentItem(0);
		} else if (nType == 5) {
			viewPager.setCurrentItem(1);
		} else {
			// For example, an nType of 3 selects the page at index 3.
			viewPager.setCurrentItem(nType);
		}

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// This fires on every scroll frame, so the same tab can be logged many times
				// during a drag. The position is the leftmost page being shown.
				application.updateAction("Notification", "NTab",
						tabs[position]);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		tabLayout.setupWithViewPager(viewPager);

	}

	@Override
	public void WhatsAppShareClick(News mNews) {
		WhatsAppShare(mNews);

	}

	/**
	 * Both remaining listener callbacks take no action in this activity.
	 */
	@Override
	public void noJobMoved(int total_no_of_record) {
	}

	@Override
	public void countUpdateListenr(int count) {
	}

	private void WhatsAppShare(News mNews) {
		application.updateAction("My Notification", "JobShare",
				mNews.getTitle());
		try {

			String titlename = mNews.getTitle();
			String shareBody;
			// The short description is placed between the title and the trailer only when it is
			// present; otherwise the title is followed directly by the trailer.
			if (mNews.getShortDescription() != null) {

				shareBody = titlename
						+ "\r\n"
						+ mNews.getShortDescription()
						+ "\r\n\r\nRead more details at...\r\n\r\nDownload the app now... app.example/download";
			} else {

				shareBody = titlename
						+ "\r\nRead more details at...\r\n\r\nDownload the app now... app.example/download";
			}
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_TEXT, shareBody);
			share.setType("text/plain");
			share.setPackage("com.whatsapp");
			share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(share);

		} catch (Exception e) {
			Toast.makeText(this, "Install WhatsApp First", Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// A screen opened with IsNotif starts the main activity with CLEAR_TOP and finishes
		// itself, so back leads to the main screen.
		if (getIntent().getBooleanExtra("IsNotif", false)) {
			Intent main = new Intent(MyNotificationActivity.this,
					GkMainActivity.class);
			main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(main);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	private void setUpAds() {
		try {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			// Constants.isEnable switches the banner on or off; any failure is printed and
			// ignored.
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
