/*
 * Backs a grid of quiz categories. Each cell shows the category title parsed as HTML and a "new"
 * badge whose visibility comes from a per-category boolean in the given SharedPreferences. A null
 * list becomes empty, and null preferences hide every badge.
 */
package com.priritix.training.adapter;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.model.CategoryList;

import java.util.ArrayList;

public class QuizListAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private ArrayList<CategoryList> mList =  null;
	private SharedPreferences mSharedPreferences = null;

	public QuizListAdapter(ArrayList<CategoryList> mList, LayoutInflater mInflater, SharedPreferences mSharedPreferences) {
		this.mList = mList;
		// A null input is replaced by an empty list, so getCount and getView need no null check.
		if(this.mList == null)
			this.mList = new ArrayList<CategoryList>();
		this.mInflater = mInflater;
		this.mSharedPreferences = mSharedPreferences;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if(row == null) {
			row = mInflater.inflate(R.layout.category_grid_cell_view, null);
		}

		TextView catTitle = (TextView) row.findViewById(R.id.category_title);
		catTitle.setText(Html.fromHtml(mList.get(position).getqCTitle()));
		catTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		TextView mNewUpdate = (TextView) row.findViewById(R.id.category_new);
		// The key is "QuizUpdate_" plus the category id, so id 7 reads QuizUpdate_7; a missing key
		// defaults to true, so a category that was never marked shows the badge.
		if(mSharedPreferences != null && mSharedPreferences.getBoolean("QuizUpdate_" + mList.get(position).getqCId(), true)) {
			mNewUpdate.setTypeface(MyGkApplication.ROBOTO_REGULAR);
			mNewUpdate.setVisibility(View.VISIBLE);
		} else {
			mNewUpdate.setVisibility(View.GONE);
		}

		mNewUpdate.setTextColor(Color.WHITE);
		
		return row;
	}
}
