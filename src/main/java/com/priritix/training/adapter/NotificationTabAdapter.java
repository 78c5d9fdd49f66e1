/*
 * Builds the notification tabs from two parallel arrays: mTabs supplies the titles and the page
 * count, mTypes the type handed to each page's fragment.
 */
package com.priritix.training.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.priritix.training.favorites.GeneralNotificationFragment;

/**
 * The five tabs of MyNotificationActivity, each a GeneralNotificationFragment of one notification
 * type (1 quiz, 5 competition, 2 AIR, 3 vacancy, 4 more); the order matches the activity's
 * Type extra to page mapping.
 */
public class NotificationTabAdapter extends FragmentPagerAdapter {

	private String[] mTabs = { "NEW QUESTIONS", "MY EXAM", "AIR", "NEW VACANCIES", "MORE" };
	/**
	 * Must keep the same length and order as mTabs; tab index and type number differ, e.g.
	 * position 1 gives type 5 and position 4 gives type 4.
	 */
	private int[] mTypes = { 1, 5, 2, 3, 4 };

	public NotificationTabAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it holds no fragment for the position yet,
		// e.g. position 2 yields a page for type 2.
		return new GeneralNotificationFragment().newInstance(mTypes[position]);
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
