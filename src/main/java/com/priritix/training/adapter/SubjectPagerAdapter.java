/*
 * Supplies one SubjectChildFragment page per CategoryList entry, with tab titles that carry the
 * unread count.
 */
package com.priritix.training.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priritix.training.fragments.SubjectChildFragment;
import com.priritix.training.model.CategoryList;

import java.util.ArrayList;

public class SubjectPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<CategoryList> subjectList = null;

	public SubjectPagerAdapter(FragmentManager fm, ArrayList<CategoryList> list) {
		super(fm);
		this.subjectList = list;
	}

	@Override
	public Fragment getItem(int position) {
		// A fresh fragment is built on each call, carrying its entry under "SubjectData";
		// FragmentStatePagerAdapter may call this again after destroying a page, and the argument
		// bundle is how the page gets its data back.
		Fragment fragment = new SubjectChildFragment();
		Bundle data = new Bundle();
		data.putSerializable("SubjectData", subjectList.get(position));
		fragment.setArguments(data);
		return fragment;
	}

	@Override
	public int getCount() {
		return subjectList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// E.g. a title "History" with 3 unread reads "History (3)"; zero or fewer unread shows the
		// bare title.
		if (subjectList.get(position).getUnreadCount() > 0)
			return subjectList.get(position).getqCTitle() + " (" + subjectList.get(position).getUnreadCount() + ")";
		else
			return subjectList.get(position).getqCTitle();
	}
}
