/*
 * Lists subscription month options. Each row shows the month text from
 * Utility.getMonthWithoutBreak, upper-cased and grey, and a check image that is visible only when
 * the item's selected value is 1. refreshAdapter replaces the list and rebinds every row.
 * Selection is read from the data only, so a new selection appears after the items are updated and
 * refreshAdapter or another notify runs.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritix.training.R;
import com.priritix.training.model.SubMonthItem;
import com.priritix.training.utils.Utility;

import java.util.ArrayList;

public class MySubscriptionPurchaseAdapter extends BaseAdapter{

	private ArrayList<SubMonthItem> mySubDetails = null;
	private LayoutInflater inflater = null;
	
	public MySubscriptionPurchaseAdapter(Context c , ArrayList<SubMonthItem> m){
		super();
		// The list is stored without a null check, so getCount requires a non-null list both here
		// and in refreshAdapter.
		mySubDetails = m;
		this.inflater = LayoutInflater.from(c);
	}

	public void refreshAdapter(ArrayList<SubMonthItem> mySubDetails){
		this.mySubDetails = mySubDetails;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mySubDetails.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup arg2) {
		
		View convertView = view;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.my_sub_month_cell_view, null);
		}
		
		TextView mText = (TextView) convertView.findViewById(R.id.my_month_title);
		// getMonthWithoutBreak must return non-null for every item, since toUpperCase is called on
		// its result.
		mText.setText(Utility.getMonthWithoutBreak(mySubDetails.get(pos).getMonth()).toUpperCase());
		mText.setTextColor(Color.GRAY);
		
		ImageView checked = (ImageView) convertView.findViewById(R.id.checked_image);
		// INVISIBLE rather than GONE keeps the image's space in the row, so the layout does not
		// shift when the selection moves. Any value other than exactly 1 hides the check.
		if(mySubDetails.get(pos).getSelected() == 1){
			checked.setVisibility(View.VISIBLE);
		}else{
			checked.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

}
