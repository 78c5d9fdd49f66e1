/*
 * Builds one list row per Sections entry, showing its name, a new badge, accuracy, attempted and
 * remaining counts. The list is held in mSectionData and swapped by refreshData, which also tells
 * the list to redraw. getView reads the entry at the given position each time a row is shown,
 * reusing convertView when one is given, so every field and visibility is set again on each call.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.model.Sections;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SectionWiseAdapter extends BaseAdapter {
	private ArrayList<Sections> mSectionData = null;
	private LayoutInflater mInflater = null;

	public SectionWiseAdapter(Context context, ArrayList<Sections> sectionData) {
		this.mSectionData = sectionData;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference outright, then calls notifyDataSetChanged so the attached list
	 * asks getCount and getView again against the new data.
	 */
	public void refreshData(ArrayList<Sections> sectionData) {
		this.mSectionData = sectionData;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSectionData.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View currentView = null;
		if (convertView == null) {
			currentView = mInflater.inflate(R.layout.sw_question_type_item, null);
		} else {
			currentView = convertView;
		}

		TextView title = (TextView) currentView.findViewById(R.id.sq_q_type_title);
		title.setText(Html.fromHtml(mSectionData.get(position).getName()));
		title.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

		TextView newicon = (TextView) currentView.findViewById(R.id.sq_q_type_new);
		newicon.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
		// Both branches set visibility because a recycled row may still show the badge of the
		// entry it held before.
		if (mSectionData.get(position).getIsNew() == 1)
			newicon.setVisibility(View.VISIBLE);
		else
			newicon.setVisibility(View.GONE);

		TextView accuracy = (TextView) currentView.findViewById(R.id.sq_q_type_accuracy);
		accuracy.setTypeface(MyGkApplication.ROBOTO_BOLD);

		// A zero attempted count would divide by zero, so a fixed 0% is shown instead; e.g. 2
		// correct of 3 attempted gives 66.666..., which the "##.##" pattern prints as 66.67, and 3
		// of 3 prints as 100.
		if (mSectionData.get(position).getAttempted() != 0) {
			double acc = ((double) mSectionData.get(position).getCorrectAtmpt() / (double) mSectionData.get(position).getAttempted()) * 100;
			accuracy.setText("Accuracy: " + new DecimalFormat("##.##").format(acc) + "%");
		} else {
			accuracy.setText("Accuracy: 0%");
		}

		TextView attempt = (TextView) currentView.findViewById(R.id.sq_q_attempted);
		attempt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		attempt.setText("Attempted: " + mSectionData.get(position).getAttempted());

		TextView remain = (TextView) currentView.findViewById(R.id.sq_q_remain);
		remain.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		// Remaining is questions minus attempted, e.g. 20 questions with 7 attempted shows 13;
		// with zero questions it prints 0.
		if (mSectionData.get(position).getQuestion() != 0)
			remain.setText("Remaining: " + (mSectionData.get(position).getQuestion() - mSectionData.get(position).getAttempted()));
		else
			remain.setText("Remaining: " + mSectionData.get(position).getQuestion());
		return currentView;
	}

}
