/*
 * Hosts the result screens for a finished quiz or test as tabs in a pager and decides how leaving
 * the screen may prompt for a store rating. onCreate reads the quiz, category type and starting
 * tab from the launching intent, shows ads only for free items, and picks the section-aware pager
 * adapter when the category is 4 and every parsed section has questions. Each creation adds one to
 * the "CountIndex" preference. The back key then goes through showRatingPopup and
 * showDialogForRate, which read that same counter to decide whether the rating dialog appears or
 * the activity simply closes. A result fragment calls moveToRankPosition to jump to a tab.
 */
package com.priritix.training.week.questions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritix.training.GKBaseActivity;
import com.priritix.training.GkMainActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.SectionTabPagerAdapter;
import com.priritix.training.adapter.TabsPagerAdapter;
import com.priritix.training.model.SectionData;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.parser.JasonParser;
import com.priritix.training.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class FullTestExplanationActivity extends GKBaseActivity implements MyResultFragment.TopRankListeners{

	private ViewPager viewPager;
	private TabLayout tabLayout;
	private String[] tabs = { "MY RESULT", "SECTION PERFORMANCE", "ANSWERS","QUESTION ANALYSIS","ALL INDIA RANK","COMPARE", "MY PERFORMANCE", "STRENGTH/WEAKNESS" };
	private SelectQuiz quizDetail;
	private MyGkApplication application;
	private int selIndex = 0, catType;

	private LinearLayout adsLayout;
	private ArrayList<SectionData> sectionDetails = null;

	/**
	 * Holds the "CountIndex" visit counter that onCreate and showDialogForRate share.
	 */
	public SharedPreferences myPrefs ;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_full_test_explanation);

			
		  application = (MyGkApplication) getApplication();
		 
		// "QuizDetail" must be present: the title, price and section calls below dereference it
		// with no null check.
		quizDetail = (SelectQuiz) getIntent().getSerializableExtra("QuizDetail");
		catType = getIntent().getIntExtra("CatType", 0);
		
		selIndex = getIntent().getIntExtra("SelIndex", 0);

		myPrefs =  this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(quizDetail.getTitle());
			actionBar.setDisplayHomeAsUpEnabled(true);

		}
		setSupportActionBar(toolbar);
		viewPager = (ViewPager) findViewById(R.id.activity_pager_explanation);
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		adsLayout = (LinearLayout) findViewById(R.id.ads_layout);
		// A price of 0 marks a free item, the only case that shows the ad strip.
		if (quizDetail.getqPrice() == 0) {
			adsLayout.setVisibility(View.VISIBLE);
			setUpAds();
		} else {
			adsLayout.setVisibility(View.GONE);
		}
		
		// The counter starts at 6 when absent, so the first visit stores 7 and the first back
		// press shows the rating dialog. After it resets to 0, the dialog next shows on the sixth
		// visit (values 1 to 6).
		int countDial = myPrefs.getInt("CountIndex", 6);
			
		countDial=countDial+1;
		
		
		SharedPreferences.Editor editor = myPrefs.edit();
		editor.putInt("CountIndex", countDial);
		editor.apply();
		
		if (actionBar != null) {
			actionBar.setTitle(quizDetail.getTitle());
			actionBar.setHomeButtonEnabled(false);
		}
		// Category 4 is a sectioned test, but it gets the section adapter only when sections parse
		// and each has at least one question; otherwise it falls back to the plain adapter.
		if (catType == 4 && isValidSections()) {
			SectionTabPagerAdapter mAdapter = new SectionTabPagerAdapter(
					getSupportFragmentManager(), catType);
			viewPager.setAdapter(mAdapter);
		}else {
	 
		 	TabsPagerAdapter adapter = new TabsPagerAdapter(
				getSupportFragmentManager(),catType);
		viewPager.setAdapter(adapter);
		// The requested starting tab is applied only with the plain adapter; the section adapter
		// always opens on its first page.
		viewPager.setCurrentItem(selIndex);
		}
		// Called after the adapter is set so the tab strip takes its titles and count from that
		// adapter.
		tabLayout.setupWithViewPager(viewPager);
 	
	}

	/**
	 * Parses the test's section JSON into sectionDetails and turns a null result into an empty
	 * list, so an empty or unparsable section string returns false.
	 */
	private boolean isValidSections() {

		JasonParser parser = new JasonParser();
		sectionDetails = parser.getSectionsList(quizDetail.getTestSections());
		if (sectionDetails == null) {
			sectionDetails = new ArrayList<SectionData>();
		}

		return sectionDetails.size() > 0 && checkValidSection();
	}

	/**
	 * Returns true only if every section has a non-zero question count. It stops at the first
	 * section with 0, and an empty list yields false.
	 */
	private boolean checkValidSection() {
		boolean isValid = false;
		for (int i = 0; i < sectionDetails.size(); i++) {
			if (sectionDetails.get(i).getQuestion() == 0) {
				isValid = false;
				break;
			} else {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * The toolbar's up arrow closes the screen directly, skipping the rating logic that the back
	 * key uses.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
            finish();

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Ads load only when the global Constants.isEnable switch is on. Any exception from finding or
	 * loading the view is logged and ignored, leaving the screen usable.
	 */
	private void setUpAds() {
		try {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			if (Constants.isEnable) {
				mAdView.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest.Builder()
						.build();
				mAdView.loadAd(adRequest);
			} else {
				mAdView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
 	}



	/**
	 * Sends fixed promotional text as plain-text ACTION_SEND to one messaging app's package. When
	 * that app is missing, the resulting exception shows a toast asking the user to install it.
	 */
	protected void postMessage() {

		try {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			String message = "Hey, " +
					"try this all India test for your exam and see ur real rank, weak areas n detailed performance review. Just try it dost. Download - "
					+ "https://goo.gl/ujLnXz";
			sendIntent.putExtra(Intent.EXTRA_TEXT, message);
			sendIntent.setType("text/plain");
			sendIntent.setPackage("com.whatsapp");
			startActivity(sendIntent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Install WhatsApp First", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {

		// Back never calls the superclass. Either the rating dialog opens or showDialogForRate
		// finishes the activity.
		showRatingPopup(1);
	}
	
	/**
	 * The labels are swapped relative to the button roles: the positive button reads "Not Now" and
	 * only closes the screen, while the negative "Rate Us" opens the store page first. Both then
	 * finish the activity.
	 */
	public void showCommentTextDialog(int dialogType) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setCancelable(true);

		alertDialog.setIcon(R.drawable.play_store_icon);
		alertDialog.setTitle("Rate us now");
		alertDialog.setMessage("Like What we do?\n\nRate Us at Play store \n");

		Spanned sp = Html.fromHtml("<b>Not Now</b>");
		Spanned sp1 = Html.fromHtml("<b>Rate Us</b>");
		alertDialog.setPositiveButton(sp, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();

			}
		});
		// Tries the market: scheme first. If no app handles it, it falls back to the same package
		// page over https in a browser.
		alertDialog.setNegativeButton(sp1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=" + getPackageName()));
					startActivity(i);
				} catch (ActivityNotFoundException anfe) {

					Intent i1 = new Intent(Intent.ACTION_VIEW);
					i1.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
					startActivity(i1);
				}

			finish();
			}
		});
		alertDialog.show();
	}
	
	/**
	 * dialogType == 2 returns to the main screen with CLEAR_TOP before closing. Both buttons always
	 * finish this activity.
	 */
	private void showRatingPopup(final int dialogType) {

		// Builds the dialog fully but does not show it. showDialogForRate decides whether it
		// appears.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rating_popup);

		TextView popup_heading = (TextView) dialog.findViewById(R.id.m_rating_quote);
		popup_heading.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
		TextView popup_dis = (TextView) dialog.findViewById(R.id.rate_us_disc);
		popup_dis.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		TextView popup_later = (TextView) dialog.findViewById(R.id.later_btn);
		popup_later.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		popup_later.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With type 2, the main activity is brought forward and everything above it is
				// cleared. The back key passes 1, so that path only closes this screen.
				if (dialogType == 2) {
					
					Intent i = new Intent();
					i.setClass(FullTestExplanationActivity.this, GkMainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					
 					
				}


				dialog.dismiss();
				finish();
			}
		});
		TextView popup_rate_btn = (TextView) dialog.findViewById(R.id.rate_us_btn);
		popup_rate_btn.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		popup_rate_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same market-then-https fallback as in showCommentTextDialog, keyed on this app's
				// package name.
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=" + getPackageName()));
					startActivity(i);
				} catch (ActivityNotFoundException anfe) {

					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
					startActivity(i);
				}

				dialog.dismiss();
				finish();

			}
		});

		showDialogForRate(dialog,dialogType);
	}

	/**
	 * Reads the counter that onCreate incremented. Above 5 it resets it to 0 and shows the dialog;
	 * otherwise it closes the screen without prompting. For example, a stored 3 finishes at once,
	 * while a stored 6 shows the dialog and writes 0.
	 */
	private void showDialogForRate(Dialog dialogForRate, int dialogType) {

		int countDial = myPrefs.getInt("CountIndex", 6);
		
		if(countDial>5){
			
			SharedPreferences.Editor editor = myPrefs.edit();
			editor.putInt("CountIndex", 0);
			editor.apply();
			
			dialogForRate.show();
 			
			
		}else {
			
			finish();
		}
			
		

	}

	// function to move through tabs
	@Override
	public void moveToRankPosition(int index) {
		// With the section adapter, page numbers are shifted by one, so a request for index 4
		// lands on page 5. The plain adapter uses the index as given.
		if (viewPager != null)
			viewPager.setCurrentItem(viewPager.getAdapter() instanceof SectionTabPagerAdapter ? index + 1 : index);
	}
}
