/*
 * Shows the favorite questions of a single category, as selected on the main favorites screen. It
 * reads Title, CatId and CatType from the launching intent, and puts the title on the toolbar with
 * "Favorites" as the subtitle. It then places a FavoritesFragment fixed to Type 1 into
 * content_frame with that category's arguments. As that fragment's required listener, it turns
 * share and discussion taps into analytics calls and a QuizDiscussionActivity launch.
 */
package com.priritix.training.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.priritix.training.GKBackActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.model.MustRead;
import com.priritix.training.model.QuestionList;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FavoritesCategoryActivity extends GKBackActivity implements FavoritesFragment.OnFragmentInteractionListener
{
	/**
	 * Set in intUiSetup and used by the callbacks below for analytics.
	 */
	private MyGkApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_viewer);
		intUiSetup();
	}
	private void intUiSetup()
	{
		application=(MyGkApplication) getApplication();
		setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
		ActionBar actionBar=getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getIntent().getStringExtra("Title"));	
			actionBar.setSubtitle("Favorites");	
		}
		// Type 1 makes the fragment load question favorites filtered by CatId. A CatType of 6
		// switches it to a different favorites group.
		FavoritesFragment mFragment=new FavoritesFragment();
		Bundle args = new Bundle();
		args.putInt("Type",1);
		// Missing extras default to 0 and pass through unchanged.
		args.putInt("CatId",getIntent().getIntExtra("CatId",0));
		args.putInt("CatType",getIntent().getIntExtra("CatType",0));
		mFragment.setArguments(args);
		// replace rather than add, so a repeat of this setup leaves only one favorites fragment in
		// the frame.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,mFragment).commit(); 
		setUpAds();
	}
	private void setUpAds()
	{
		try
		{
			AdView adView=(AdView) findViewById(R.id.adView);
			// Same rule as the main favorites screen: ads are shown only when Constants.isEnable
			// is set, else the view is hidden.
			if (Constants.isEnable)
			{
				adView.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest.Builder() .build();
				adView.loadAd(adRequest);
			}
			else
			{
				adView.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void whatsAppShare(QuestionList quizQuesItem)
	{
		application.updateAction("MyFavCategories","Share","What's app");
		new Utility().whatsAppShare(quizQuesItem, this);
	}
	@Override
	public void startDiscussionActivity(QuestionList quizQuesItem,int type)
	{
		application.updateAction("MyFavCategories","Discussion",quizQuesItem.getQuestion());
		// Analytics are logged even when offline. Only the launch is gated on connectivity.
		if (Utility.isOnline(getApplicationContext()))
		{
			Intent intent = new Intent(getApplicationContext(), QuizDiscussionActivity.class);
			intent.putExtra("QuizQStmt", quizQuesItem.getQuestion());
			intent.putExtra("QuizQId", quizQuesItem.getQuizQuesId());
			// Same extra mapping as FavoritesActivity for types 1 to 3. A type of 6 or any other
			// value adds no Type or CatType extra here.
			if (type == 1)
			{
				intent.putExtra("Type", 1);
			}
			else if (type == 2)
			{
				intent.putExtra("CatType", 4);

			}
			else if (type == 3)
			{
				intent.putExtra("Type", 5);
			}	
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else
		{
			Utility.showToast(getApplicationContext(), "Network not available. Please try later..");	
		}
	}
	@Override
	public void launchMustReadActivity(MustRead mustReadItem) 
	{
		
	}
}
