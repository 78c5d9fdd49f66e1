package com.priritix.training.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.priritix.training.competition.MyPerformanceFragment;

import java.util.HashMap;

/**
 * Three performance tabs. A state pager may destroy and later restore off-screen fragments, so
 * fragment tags and live fragments are recorded for lookup.
 */
public class MyCompetitionFragmentAdapter extends FragmentStatePagerAdapter{

	private String[] mTabs;
	private FragmentManager mFragmentManager;
	private HashMap<Integer, String> mFragmentTags = null;
	private HashMap<Integer, Fragment> mFragments = new HashMap<Integer, Fragment>();
	
	public MyCompetitionFragmentAdapter(FragmentManager fm,String[] mTabs) {
		super(fm);
		this.mTabs = mTabs;
		this.mFragmentManager = fm;
		mFragmentTags = new HashMap<Integer, String>();
	}

	@Override
	public Fragment getItem(int pos) {
		
		// Positions 0 to 2 map to newInstance(1) to newInstance(3). Any other position returns
		// null, so mTabs must have at most three entries.
		switch(pos){
		case 0:
			return MyPerformanceFragment.newInstance(1);
		case 1:
			return MyPerformanceFragment.newInstance(2);
		case 2:
			return MyPerformanceFragment.newInstance(3);
		}
		return null;
	}

	@Override
	  public Object instantiateItem(ViewGroup container, int position) {
	    // When a fragment is restored, super returns the existing instance, so its tag is recorded
	    // again on every call.
	    Object obj = super.instantiateItem(container, position);
	    if (obj instanceof Fragment) {
	      // record the fragment tag here.
	      Fragment f = (Fragment) obj;
	      String tag = f.getTag();
	      mFragmentTags.put(position, tag);
	      mFragments.put(position, f);
	    }
	    return obj;
	  }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		mFragments.remove(position);
		super.destroyItem(container, position, object);
	}
	
	/**
	 * Returns null until the page has been instantiated, or once the page has been destroyed.
	 */
	public Fragment getFragment(int position) {
		String tag = mFragmentTags.get(position);
		if (tag == null)
			return mFragments.get(position);
		return mFragmentManager.findFragmentByTag(tag);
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
