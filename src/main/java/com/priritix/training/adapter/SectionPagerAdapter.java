/*
 * Supplies SectionQuestionsFragment pages that all share one Sections object and differ only in
 * their Type argument. It records the tag FragmentManager gives each page so the activity can
 * later reach a live fragment through getFragment. refreshTitles swaps the title list and asks the
 * pager to redraw its tabs.
 */
package com.priritix.training.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.priritix.training.model.Sections;
import com.priritix.training.sections.SectionQuestionsFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The three tabs of SectionQuestionActivity: page i shows SectionQuestionsFragment of type i+1
 * (1 all questions, 2 attempted, 3 favourites).
 */
public class SectionPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<String> mTabs;
	private Sections sectionData;
	private FragmentManager mFragmentManager;
	/**
	 * Maps position to fragment tag, filled in instantiateItem; tags are kept instead of fragment
	 * references so a fragment FragmentManager recreated is still found.
	 */
	private HashMap<Integer, String> mFragmentTags = new HashMap<Integer, String>();

	public SectionPagerAdapter(FragmentManager fm, ArrayList<String> mTabs, Sections sectionData) {
		super(fm);
		this.mFragmentManager = fm;
		this.mTabs = mTabs;
		this.sectionData = sectionData;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new SectionQuestionsFragment();
		Bundle args = new Bundle();
		// Position 0 becomes Type 1, so e.g. the third tab (position 2) gets Type 3.
		args.putInt("Type", position + 1);
		// The same Sections instance goes into every page's arguments; putSerializable lets those
		// arguments survive saved state.
		args.putSerializable("SectionData", sectionData);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		// The page count follows the title list, so a list of three titles gives Types 1 to 3 and
		// a longer one would give higher Types.
		return mTabs.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super returns either the fragment FragmentManager already holds or a new one from
		// getItem; in both cases its tag is recorded.
		Object obj = super.instantiateItem(container, position);
		if (obj instanceof Fragment)
			mFragmentTags.put(position, ((Fragment) obj).getTag());
		return obj;
	}

	/**
	 * Returns null for a page that has not been instantiated yet.
	 */
	public Fragment getFragment(int position) {
		String tag = mFragmentTags.get(position);
		if (tag == null)
			return null;
		// findFragmentByTag still returns null if that fragment has since been removed.
		return mFragmentManager.findFragmentByTag(tag);
	}

	public void refreshTitles(ArrayList<String> mTabs) {
		this.mTabs = mTabs;
		// Only the titles change; FragmentPagerAdapter keeps the existing fragments.
		notifyDataSetChanged();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs.get(position);
	}
}
