/*
 * Shows each TopScore's name next to a CircularProgressBar whose title is the progress value
 * followed by "%". mType is fixed at construction and chooses the same source for every row. A
 * value of -1 uses the item's own progress; any other value uses the progress of the testDetails
 * entry at index mType.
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
import com.priritix.training.model.TopScore;
import com.priritix.training.view.CircularProgressBar;

import java.util.ArrayList;

public class MyPerformanceAdapter extends BaseAdapter{

	private ArrayList<TopScore>  mData = null;
	private LayoutInflater inflater ;
	private Context mContext = null;
	private int mType;
	
	public MyPerformanceAdapter(ArrayList<TopScore> data,Context c,int type){
		super();
		mData = data;
		this.mContext = c;
		this.inflater = LayoutInflater.from(this.mContext);
			
		this.mType = type;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		
		View convertView = view;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_performance_today_list, null);
		}
		
		TextView mText = (TextView) convertView.findViewById(R.id.performanceTitleText);
		// A null name clears the text, so a recycled row does not show an older name.
		if(mData.get(position).getName() != null){
			mText.setText(Html.fromHtml(mData.get(position).getName()));
		}else{
			mText.setText("");
		}
		
		mText.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		
		CircularProgressBar mCircularProgressBar = (CircularProgressBar) convertView.findViewById(R.id.performance_progress);
		
		// With mType 2 the bar reads getTestDetails().get(2), so each item's testDetails must have
		// more than mType entries or get throws. A progress of 75 gives the title "75%" and sets
		// the bar to 75.
		if(mType != -1){
			mCircularProgressBar.setTitle(mData.get(position).getTestDetails().get(mType).getProgress()+"%");
			mCircularProgressBar.setProgress(mData.get(position).getTestDetails().get(mType).getProgress());
		}else{
			mCircularProgressBar.setTitle(mData.get(position).getProgress()+"%");
			mCircularProgressBar.setProgress(mData.get(position).getProgress());
		}
		
		return convertView;
	}

}
