/*
 * Creates one MyPerformanceAnalysisFragment page for each SamplePagerItem. Each page uses its
 * item's section id and title together with the competitionId and mType shared by all pages. Page
 * count, titles and fragments all come from the same list, so the list's order is the tab order.
 */
package com.priritix.training.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priritix.training.competition.MyPerformanceAnalysisFragment;
import com.priritix.training.model.SamplePagerItem;

import java.util.ArrayList;

public class MyPerformanceAnalysisAdapter extends FragmentStatePagerAdapter{

	private ArrayList<SamplePagerItem> mTabs;
	private int competitionId;
	private int mType;
	
	public MyPerformanceAnalysisAdapter(FragmentManager fm,ArrayList<SamplePagerItem> mTabs, 
			int competitionId,
			int mType) {
		
		super(fm);
		this.mTabs = mTabs;
		this.competitionId = competitionId;
		this.mType = mType;
	}

	@Override
	public Fragment getItem(int arg0) {
		// The title is passed as a String from toString(), while getPageTitle returns the same
		// title as a CharSequence.
		return MyPerformanceAnalysisFragment.newInstance(mTabs.get(arg0).getSectionId(),
				competitionId,mTabs.get(arg0).getTitle().toString(),mType);
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs.get(position).getTitle();
	}

}
