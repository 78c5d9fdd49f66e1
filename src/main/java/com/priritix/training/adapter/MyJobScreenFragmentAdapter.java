/*
 * Supplies the pages of a tabbed pager backed by FragmentPagerAdapter. Positions 0 to 2 give
 * MyAllJobFragment instances built with newInstance(1) to newInstance(3), and titles come from
 * mTabs. instantiateItem records each fragment's tag by position, and getFragment later resolves
 * that tag through the FragmentManager.
 */
package com.priritix.training.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.priritix.training.exam.MyAllJobFragment;

import java.util.HashMap;

public class MyJobScreenFragmentAdapter extends FragmentPagerAdapter{


	private String[] mTabs;
	private FragmentManager mFragmentManager;
	private HashMap<Integer, String> mFragmentTags = null;

	public MyJobScreenFragmentAdapter(FragmentManager fm,String[] mTabs) {
		super(fm);
		this.mFragmentManager = fm;
		this.mTabs = mTabs;
		mFragmentTags = new HashMap<Integer, String>();
	}

	@Override
	public Fragment getItem(int arg0) {

		switch(arg0){
		case 0 :
			return new MyAllJobFragment().newInstance(1);
		case 1:
			return new MyAllJobFragment().newInstance(2);
		case 2:
			return new MyAllJobFragment().newInstance(3);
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
		// Tags are recorded on every instantiation, so a re-attached fragment overwrites its entry
		// with its current tag.
		if (obj instanceof Fragment) {
			Fragment f = (Fragment) obj;
			String tag = f.getTag();
			mFragmentTags.put(position, tag);
		}

		return obj;
	}

	/**
	 * Returns null until the position has been instantiated. After that, findFragmentByTag returns
	 * null if no fragment with that tag is currently in the manager.
	 */
	public Fragment getFragment(int position) {
		String tag = mFragmentTags.get(position);
		if (tag == null)
			return null;
		return mFragmentManager.findFragmentByTag(tag);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs[position];
	}
	
}
