/*
 * Shows each stored search string as one row of the platform simple_list_item_1 layout, drawn in
 * black Roboto Regular.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;

import java.util.ArrayList;

/**
 * Lists the saved search texts of SearchFragment (the list has a white background).
 */
public class SearchHistoryAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so changes to the caller's list appear after notifyDataSetChanged; a null
	 * list is treated as empty by getCount.
	 */
	private ArrayList<String> historyData;
	private LayoutInflater mInflater;

	public SearchHistoryAdapter(Context context, ArrayList<String> historyData) {
		this.historyData = historyData;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (historyData != null)
			return historyData.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return historyData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so an id follows the position, not the text, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// Only a null row is inflated; recycled rows come back already built and just get new text
		// and styling.
		if (v == null)
			v = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);

		TextView mTitle = (TextView) v.findViewById(android.R.id.text1);
		mTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		// Set explicitly because simple_list_item_1 takes its text colour from the theme, which
		// may be light against the white list.
		mTitle.setTextColor(Color.BLACK);
		mTitle.setText(historyData.get(position));
		return v;
	}
}
