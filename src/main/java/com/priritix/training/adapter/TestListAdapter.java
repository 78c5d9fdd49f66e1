/*
 * Fills rows for a list of SelectQuiz tests with the title and a status band. getCount treats a
 * null or empty list as zero rows. getView reuses convertView when one is given and sets the
 * band's text, colour and visibility on every call.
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
import com.priritix.training.model.SelectQuiz;

import java.util.ArrayList;

public class TestListAdapter extends BaseAdapter {
	private ArrayList<SelectQuiz> testData = null;
	private LayoutInflater mInflater = null;

	public TestListAdapter(Context context, ArrayList<SelectQuiz> testData) {
		this.testData = testData;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (testData != null && testData.size() > 0)
			return testData.size();
		return 0;
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View mView = convertView;
		if (mView == null)
			mView = mInflater.inflate(R.layout.categorylistrow, null);

		TextView mainLabel = (TextView) mView.findViewById(R.id.quizlist_label);
		mainLabel.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		TextView newicon = (TextView) mView.findViewById(R.id.quizlist_new);
		newicon.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		// The title is parsed as HTML so markup in it is rendered.
		mainLabel.setText(Html.fromHtml(testData.get(position).getTitle()));
		// A qTaken value of 3 shows "Taken" on a green band; any other value shows "New" on an
		// orange band.
		if (testData.get(position).getqTaken() == 3) {
			newicon.setVisibility(View.VISIBLE);
			newicon.setText("Taken");
			newicon.setBackgroundResource(R.drawable.green_band);
		} else {
			newicon.setVisibility(View.VISIBLE);
			newicon.setText("New");
			newicon.setBackgroundResource(R.drawable.orange_band);
		}
		return mView;
	}

}
