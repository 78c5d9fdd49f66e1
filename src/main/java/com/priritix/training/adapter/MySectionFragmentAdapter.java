/*
 * Maps pager positions to fragments. Positions 0 and 1 give a TestSelectionFragment whose
 * arguments carry "CatType" 1 or 2, position 2 gives a SubscriptionFragment, and any other
 * position gives null. The state pager may destroy and recreate pages. instantiateItem records
 * each page's tag and live instance, destroyItem drops only the instance, and getFragment uses
 * whichever record is still available.
 */
package com.priritix.training.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.priritix.training.competition.TestSelectionFragment;
import com.priritix.training.payment.SubscriptionFragment;

import java.util.HashMap;

/**
 * Section tabs: two test-selection pages and a subscription page. Their fragment tags and live
 * fragments are recorded for lookup.
 */
public class MySectionFragmentAdapter extends FragmentStatePagerAdapter{

	private String[] mTabs;
	private FragmentManager mFragmentManager;
	private HashMap<Integer, String> mFragmentTags = null;
	private HashMap<Integer, Fragment> mFragments = new HashMap<Integer, Fragment>();
	
	public MySectionFragmentAdapter(FragmentManager fm,String[] mTabs) {
		super(fm);
		
		this.mTabs = mTabs;
		this.mFragmentManager = fm;
		mFragmentTags = new HashMap<Integer, String>();
	}

	@Override
	public Fragment getItem(int arg0) {
		
		switch(arg0){
		case 0:
			// The value goes into the arguments Bundle before the fragment is returned, so it is
			// available when the fragment starts and is kept with the fragment's saved state.
			TestSelectionFragment _fragment = new TestSelectionFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("CatType", 1);
			_fragment.setArguments(bundle);
			return _fragment;
		case 1:
			TestSelectionFragment _fragment1 = new TestSelectionFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putInt("CatType", 2);
			_fragment1.setArguments(bundle1);
			return _fragment1;
		case 2:
			return new SubscriptionFragment();
		}
		return null;
	}

	@Override
	public int getCount() {
		return mTabs.length;
	}

	@Override
	  public Object instantiateItem(ViewGroup container, int position) {
	    Object obj = super.instantiateItem(container, position);
	    if (obj instanceof Fragment) {
	      // record the fragment tag here.
	      Fragment f = (Fragment) obj;
	      String tag = f.getTag();
	      // Tag entries are never removed, so a tag outlives its page and later lookups go through
	      // the FragmentManager.
	      mFragmentTags.put(position, tag);
	      mFragments.put(position, f);
	    }
	    return obj;
	  }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the live reference is dropped here, so getFragment cannot return a fragment the
		// pager has released through the map.
		mFragments.remove(position);
		super.destroyItem(container, position, object);
	}
	
	/**
	 * Returns null until the page at this position has been instantiated, or once it has been
	 * destroyed.
	 */
	public Fragment getFragment(int position) {
		String tag = mFragmentTags.get(position);
		// A null result means either the position was never instantiated or its fragment had no
		// tag. In both cases the live map decides, and it holds an entry only between
		// instantiateItem and destroyItem.
		if (tag == null)
			return mFragments.get(position);
		return mFragmentManager.findFragmentByTag(tag);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs[position];
	}

}
