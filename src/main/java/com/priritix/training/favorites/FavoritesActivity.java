/*
 * Hosts the tabbed favorites screen and turns events from its fragments into analytics calls and
 * new screens. The activity builds a ViewPager from FavoritesFragmentAdapter with the four tab
 * titles and opens on tab 1 when launched with CatType 4, otherwise on tab 0. It implements the
 * listener interfaces of FavoritesFragment and MyPerformanceFragment. As a result, share,
 * discussion, article and category taps from any page reach the methods here, which log the action
 * and start the matching activity. Ads load only when Constants.isEnable is set.
 */
package com.priritix.training.favorites;

import android.content.Intent;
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
import com.priritix.training.adapter.FavoritesFragmentAdapter;
import com.priritix.training.competition.AboutCompetitionActivity;
import com.priritix.training.competition.MyPerformanceFragment;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.MustRead;
import com.priritix.training.model.QuestionList;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FavoritesActivity extends GKBackActivity implements FavoritesFragment.OnFragmentInteractionListener, 
																 MyPerformanceFragment.OnListFragmentInteractionListener
{
	private TabLayout tabLayout;
	private FavoritesFragmentAdapter mFragmentAdapter;
	private ViewPager mViewPager=null;
	/**
	 * Page titles, also indexed by page position in onPageSelected for analytics, so there must be
	 * an entry for each page the adapter shows.
	 */
	private String[] tabs=new String[]{"Daily","Study Notes","Exam Centre","Must Read" };
	private ActionBar actionBar=null; 
	private MyGkApplication application;
	private int selIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_activity);
		setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
		actionBar=getSupportActionBar();
		application=(MyGkApplication) getApplication();
		// Example: CatType 4 selects index 1, the "Study Notes" tab. A missing extra defaults to 0
		// and selects "Daily".
		if (getIntent().getIntExtra("CatType",0) == 4)
		{
			selIndex=1;
		}
		else
		{
			selIndex=0;
		}
		setupView();
		setUpAds();
	}
	@Override
	protected void onResume() 
	{
		// Title and up button are reapplied on every resume.
		if (actionBar != null)
		{
			actionBar.setTitle("My Favorites");
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		super.onResume();
	}
	private void setupView()
	{
		tabLayout = (TabLayout) findViewById(R.id.tabs);
        mFragmentAdapter = new FavoritesFragmentAdapter(getSupportFragmentManager(),tabs);
        mViewPager=(ViewPager)findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}
			@Override
			public void onPageSelected(int position) 
			{
				// Logs the tab title as the action label before refreshing the page.
				application.updateAction("Favorites","FavCatTab",tabs[position]);				
				FavoritesFragmentAdapter pagerAdapter=(FavoritesFragmentAdapter)mViewPager.getAdapter();
				Fragment fragment = pagerAdapter.getFragment(position);
				if (fragment != null)
				{
					// Calls the page fragment's onResume again on each selection. For a
					// FavoritesFragment this reruns refreshData and reloads its list from the
					// database.
					fragment.onResume();
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) 
			{    		
			} 
        });
        // The listener is added before the adapter is set, and setCurrentItem runs last, so the
        // starting tab is selected after the tabs are bound.
        mViewPager.setAdapter(mFragmentAdapter); 
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(selIndex);
	} 
	@Override
	public void whatsAppShare(QuestionList quizQuesItem)
	{
		application.updateAction("Favorites","Share","Question Share");
		new Utility().whatsAppShare(quizQuesItem, this);
	}
	@Override
	public void startDiscussionActivity(QuestionList quizQuesItem,int type)
	{
		// Logged before the connectivity check, so taps made while offline are recorded too.
		application.updateAction("Favorites","Discussion",quizQuesItem.getQuestion());
		if (Utility.isOnline(getApplicationContext()))
		{
			Intent intent = new Intent(getApplicationContext(), QuizDiscussionActivity.class);
			intent.putExtra("QuizQStmt", quizQuesItem.getQuestion());
			intent.putExtra("QuizQId", quizQuesItem.getQuizQuesId());
			// Maps the caller's type to extras: 1 gives Type 1, 2 gives CatType 4 with no Type, 3
			// gives Type 5 and 6 gives Type 16. Any other value adds neither extra.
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
			else if (type == 6)
			{
				intent.putExtra("Type", 16);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else
		{
			// Offline, nothing is started and only a toast is shown.
			Utility.showToast(getApplicationContext(), "Network not available. Please try later..");	
		}
	}
	@Override
	public void launchMustReadActivity(MustRead mustReadItem)
	{
		application.updateAction("Favorites","ReadArticle",mustReadItem.getTitle());
		// Packs the article into a CategoryList so AboutCompetitionActivity can read it from the
		// FeatureData extra.
		CategoryList quizCItem=new CategoryList();
		quizCItem.setqCId(mustReadItem.getArticleId());
		// Title source depends on MyGkApplication.lSelIndex. Index 1 with a non-null title uses
		// title and description. Index 2 uses hTitle when it is non-blank after trimming, plus
		// hDescription if it is non-blank, else description. Example: index 2 with hTitle "  "
		// trims to length 0, so the final branch uses getTitle and getDescription.
		if(MyGkApplication.lSelIndex == 1 && mustReadItem.getTitle() != null)
		{
			quizCItem.setqCTitle(mustReadItem.getTitle());
			quizCItem.setDiscription(mustReadItem.getDescription());
		}
		else  if(MyGkApplication.lSelIndex == 2 && mustReadItem.gethTitle() != null && mustReadItem.gethTitle().trim().length()>0)
		{
			quizCItem.setqCTitle(mustReadItem.gethTitle());
			if (mustReadItem.gethDescription() != null && mustReadItem.gethDescription().trim().length()>0)
			{
				quizCItem.setDiscription(mustReadItem.gethDescription());
			}
			else
			{
				quizCItem.setDiscription(mustReadItem.getDescription());
			}
		}
		else
		{
			quizCItem.setqCTitle(mustReadItem.getTitle());
			quizCItem.setDiscription(mustReadItem.getDescription());
		}
		Intent intent = new Intent(getApplicationContext(), AboutCompetitionActivity.class);
		intent.putExtra("FromTest", true);
		intent.putExtra("isMyDis",mustReadItem.getIsMyDiscussion());
		intent.putExtra("FeatureData", quizCItem);
		intent.putExtra("Type",5);
		// Sent as a boolean that is true only when the article type equals 1.
		intent.putExtra("ArticleType",mustReadItem.getArticleType() == 1);
		intent.putExtra("isFav",mustReadItem.getIsMyFavorites());
		intent.putExtra("Comment",mustReadItem.getComment());    			
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	@Override
	public void onListFragmentInteraction(CategoryList item,int type)
	{
		// Title, CatId and CatType are what FavoritesCategoryActivity copies into its
		// FavoritesFragment arguments.
		Intent intent = new Intent(getApplicationContext(), FavoritesCategoryActivity.class);
		intent.putExtra("Title", item.getqCTitle());
		intent.putExtra("CatId",item.getqCId());
		intent.putExtra("CatType",item.getCatType());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	private void setUpAds()
	{
		try
		{
			AdView adView=(AdView) findViewById(R.id.adView);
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
}
