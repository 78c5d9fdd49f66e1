/*
 * Supplies pages for a ViewPager: position 0 is MyPerformanceFragment.newInstance(4), and 1 to 3
 * are FavoritesFragment instances given "Type" 4, 2 and 3. Titles and page count come from the
 * tabs array, so it should hold four entries. instantiateItem records each page's tag and instance
 * so getFragment can return the live fragment, and destroyItem drops the cached instance.
 */
package com.priritix.training.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.priritix.training.competition.MyPerformanceFragment;
import com.priritix.training.favorites.FavoritesFragment;

import java.util.HashMap;

/**
 * This class is used to work as a Adapter for FavoritesFragment
 *
 */
public class FavoritesFragmentAdapter extends FragmentStatePagerAdapter {

	private FragmentManager mFragmentManager;
	private String[] mTabs;
	/**
	 * Filled only in instantiateItem and never cleared, so a tag outlives its page.
	 */
	private HashMap<Integer, String> mFragmentTags = null;
	/**
	 * Holds each live page from instantiateItem until destroyItem removes it.
	 */
	private HashMap<Integer, Fragment> mFragments = new HashMap<Integer, Fragment>();

	public FavoritesFragmentAdapter(FragmentManager manager, String[] tabs) {
		super(manager);
		mTabs = tabs;
		mFragmentManager = manager;
		mFragmentTags = new HashMap<Integer, String>();
	}

	@Override
	public Fragment getItem(int position) {

		// Maps tab index to page; note that FavoritesFragment at position 1 gets Type 4, matching
		// the argument to MyPerformanceFragment.
		switch (position) {
		case 0:
			return MyPerformanceFragment.newInstance(4);
		case 1:
			FavoritesFragment fragment = new FavoritesFragment();
			Bundle dataBundle = new Bundle();
			dataBundle.putInt("Type", 4);
			fragment.setArguments(dataBundle);
			return fragment;
		case 2:
			FavoritesFragment fragment2 = new FavoritesFragment();
			Bundle dataBundle2 = new Bundle();
			dataBundle2.putInt("Type", 2);
			fragment2.setArguments(dataBundle2);
			return fragment2;
		case 3:
			FavoritesFragment fragment3 = new FavoritesFragment();
			Bundle dataBundle3 = new Bundle();
			dataBundle3.putInt("Type", 3);
			fragment3.setArguments(dataBundle3);
			return fragment3;

		default:
			break;
		}
		// Positions outside 0 to 3 get null, so the tabs array must not be longer than four.
		return null;
	}

	@Override
	public int getCount() {
		return mTabs.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Recording here captures both newly built pages and fragments the base class restores
		// from saved state without calling getItem.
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

	/**
	 * Prefers a FragmentManager lookup by tag; with no tag it falls back to the cached instance,
	 * which is null once the page has been destroyed.
	 */
	public Fragment getFragment(int position) {
		String tag = mFragmentTags.get(position);

		if (tag == null) {
			return mFragments.get(position);
		}

		return mFragmentManager.findFragmentByTag(tag);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Drops the cached instance before the base class removes the fragment, so getFragment
		// does not return a destroyed page through the fallback.
		mFragments.remove(position);
		super.destroyItem(container, position, object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs[position];
	}

}
