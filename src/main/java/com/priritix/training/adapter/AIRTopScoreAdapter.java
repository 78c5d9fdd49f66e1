/*
 * Fills a ranking list from AIRFullScoreDetails entries, one air_cell_view_item row each, showing
 * rank, name, attempts, time taken and score. Row 0 is highlighted with the rank_display
 * background and white text. Later rows alternate between E1E1E1 and white with black text.
 * getItem and getItemId return fixed placeholders, so callers must read the list itself to find
 * the entry behind a row.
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
import com.priritix.training.R;
import com.priritix.training.model.AIRFullScoreDetails;

import java.util.ArrayList;

public class AIRTopScoreAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * The list is held by reference and read directly by getCount and getView, so it must be
	 * non-null.
	 */
	private ArrayList<AIRFullScoreDetails> airScoreDetails = null;
    private Context mContext = null;
	public AIRTopScoreAdapter(Context contextref, ArrayList<AIRFullScoreDetails> airscoredetails) {
		mInflater = LayoutInflater.from(contextref);
		this.airScoreDetails = airscoredetails;
        this.mContext = contextref;
	}

	@Override
	public int getCount() {
		return airScoreDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Views are recycled, so every branch below sets both background and text colours;
			// otherwise a reused view would keep row 0's highlight.
			convertView = mInflater.inflate(R.layout.air_cell_view_item, null);
		}
		if(position == 0){
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.rank_display));
		}else{
			// Positions 2, 4, 6… get the grey shade and 1, 3, 5… white, giving stripes below the
			// highlighted first row.
			if((position % 2) == 0){
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.c_E1E1E1));
			}else{
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.White));
			}
		}


		TextView airValue = (TextView) convertView.findViewById(R.id.air_value);
		// Only in the first row, a rank of 0 is shown as "100>" (the int 100 joined to the string
		// ">"); elsewhere the rank is printed as is, including 0.
		if(position == 0 && airScoreDetails.get(position).getRank() == 0){
			airValue.setText(100+">");
		}else {
			airValue.setText("" + airScoreDetails.get(position).getRank());
		}
		airValue.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

		TextView airNameValue = (TextView) convertView.findViewById(R.id.air_name_value);
		airNameValue.setText(airScoreDetails.get(position).getName());
		airNameValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		TextView attemptsValue = (TextView) convertView.findViewById(R.id.air_attempts_value);
		attemptsValue.setText(airScoreDetails.get(position).getAttempted()+"");
		attemptsValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		TextView timeTakenVAlue = (TextView) convertView.findViewById(R.id.air_time_taken_value);
		// Formats with two decimals in the default locale, so 3.5 shows as "3.50" and some locales
		// use a comma separator.
		timeTakenVAlue.setText(String.format("%.2f", airScoreDetails.get(position).getTimeTaken()));
		timeTakenVAlue.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		TextView scoreValue = (TextView) convertView.findViewById(R.id.air_score_value);
		scoreValue.setText(airScoreDetails.get(position).getScore()+"");
		scoreValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		// Text colour is reset on every bind for the same recycling reason as the background.
		if(position == 0){
			airValue.setTextColor(Color.WHITE);
			airNameValue.setTextColor(Color.WHITE);
			attemptsValue.setTextColor(Color.WHITE);
			timeTakenVAlue.setTextColor(Color.WHITE);
			scoreValue.setTextColor(Color.WHITE);
		}else{
			airValue.setTextColor(mContext.getResources().getColor(R.color.Black));
			airNameValue.setTextColor(mContext.getResources().getColor(R.color.Black));
			attemptsValue.setTextColor(mContext.getResources().getColor(R.color.Black));
			timeTakenVAlue.setTextColor(mContext.getResources().getColor(R.color.Black));
			scoreValue.setTextColor(mContext.getResources().getColor(R.color.Black));
		}

		return convertView;
	}
}
