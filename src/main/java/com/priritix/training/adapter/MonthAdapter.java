/*
 * Lists month strings, one per row, using the quiz cell layout. Each row shows the value passed
 * through Utility.getMonth with mode 1, and the layout's price view is hidden. refreshData swaps
 * the list and redraws, and a null or empty list gives zero rows.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.utils.Utility;

import java.util.ArrayList;

public class MonthAdapter extends BaseAdapter {

	private ArrayList<String> monthData;
	private Context mContext;
	private LayoutInflater mInflater;

	public MonthAdapter(Context context, ArrayList<String> monthData) {
		this.monthData = monthData;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * The list is stored by reference, and notifyDataSetChanged makes the list view rebind every
	 * visible row.
	 */
	public void refreshData(ArrayList<String> monthData) {
		this.monthData = monthData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null and empty lists both count as zero rows, so getView is never called for them.
		if (monthData != null && monthData.size() > 0)
			return monthData.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		if (v == null)
			v = mInflater.inflate(R.layout.quiz_cell_item, null);

		TextView mTitle = (TextView) v.findViewById(R.id.q_title);
		mTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		// The raw string goes to Utility.getMonth with the fixed mode 1, and the result becomes
		// the row title.
		mTitle.setText(Utility.getMonth(monthData.get(position), 1));

		mTitle = (TextView) v.findViewById(R.id.q_price);
		mTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
		// The price view is hidden on every bind, including recycled rows, so it never appears in
		// this list.
		mTitle.setVisibility(View.GONE);
		return v;
	}
}
