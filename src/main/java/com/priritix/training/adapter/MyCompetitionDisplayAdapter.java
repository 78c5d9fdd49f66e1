/*
 * Lists competitions as a name next to a checkbox image, whose drawable comes from each item's
 * isEnable value. Tapping either the name or the image reports the position and the current
 * isEnable value to the CompetitionCheckedListener. The adapter never changes the flag itself. The
 * checkbox only changes once the data is updated and refreshData, or another notify, triggers a
 * rebind.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.listeners.CompetitionCheckedListener;
import com.priritix.training.model.Competition;

import java.util.ArrayList;

public class MyCompetitionDisplayAdapter extends BaseAdapter{

	private ArrayList<Competition> cData = null;
	private LayoutInflater inflater = null;
	private Context mContext = null;
	private CompetitionCheckedListener mCompetitionListener = null;
	
	/**
	 * The list is stored without a null check, so getCount needs a non-null list here and in
	 * refreshData.
	 */
	public MyCompetitionDisplayAdapter(ArrayList<Competition> cData, Context c,CompetitionCheckedListener mListener) {
		
		super();
		this.mContext = c;
		this.cData = cData;
		this.mCompetitionListener = mListener;
		this.inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return cData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		
		View convertView = view;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.competition_cell_view, null);
		}
		
		TextView competitionName = (TextView) convertView.findViewById(R.id.cometition_checked);
		competitionName.setText(cData.get(position).getName());
		competitionName.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		// isEnable is read when the tap happens, not when the row is bound. New listeners are set
		// on every bind, so a recycled row reports its new position.
		competitionName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCompetitionListener.myComptitionChecked(position, cData.get(position).getIsEnable());
			}
		});
		
		ImageView checkImage = (ImageView) convertView.findViewById(R.id.checked_image);
		// Only exactly 1 shows the selected box. 0 or any other value shows the empty one.
		if(cData.get(position).getIsEnable() == 1){
			checkImage.setBackgroundResource(R.drawable.ic_check_box_sel);
		}else{
			checkImage.setBackgroundResource(R.drawable.ic_box_uncheck);
		}
		
		checkImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCompetitionListener.myComptitionChecked(position, cData.get(position).getIsEnable());
			}
		});
		
		return convertView;
	}

	public void refreshData(ArrayList<Competition> cDatas){
		this.cData = cDatas;
		this.notifyDataSetChanged();
	}
}
