/*
 * Adapts a list of Competition entries to the platform's simple_spinner_item layout, showing each
 * name in black Roboto text with vertical padding. A null list is replaced by an empty one, so the
 * adapter always reports a valid count.
 */
package com.priritix.training.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.model.Competition;

import java.util.ArrayList;

public class CompetitionAdapter extends BaseAdapter {

	private ArrayList<Competition> mList = null;
	private LayoutInflater mInflater = null;
    private Context mContext = null;
	public CompetitionAdapter(Context context, ArrayList<Competition> list) {
		mList = list;
		// Turns null into an empty list so getCount returns 0 instead of failing.
		if (mList == null) {
			mList = new ArrayList<Competition>();
		}
        mContext = context;
		mInflater = LayoutInflater.from(mContext);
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
		if (convertView == null) {
			// Inflated without a parent, which is why the InflateParams lint warning is
			// suppressed.
			convertView = mInflater.inflate(
					android.R.layout.simple_spinner_item, null);
		}

		TextView compTitle = (TextView) convertView
				.findViewById(android.R.id.text1);
		compTitle.setText(mList.get(position).getName());
		compTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		// Padding values are raw pixels, 15 at top and bottom, not density-scaled.
		compTitle.setPadding(0, 15, 0, 15);
		compTitle.setGravity(Gravity.CENTER_VERTICAL);
		// Set on every bind so recycled views stay black.
		compTitle.setTextColor(mContext.getResources().getColor(R.color.Black));
		return convertView;
	}

}
