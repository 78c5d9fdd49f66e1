/*
 * Shows a list of strings as tappable labels. For type 1, each string is passed through
 * Utility.getMonth with mode 2 before display; for any other type it is shown as it is. A tap
 * reports the adapter's type and the row position to the fragment's CalendarListeners, so one
 * listener can tell apart several lists that use this adapter.
 */
package com.priritix.training.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.fragments.SelectQuizFragment;
import com.priritix.training.utils.Utility;

import java.util.ArrayList;

public class RecyclerCalendarAdapter extends RecyclerView.Adapter<RecyclerCalendarAdapter.ViewHolder> {
	
	private ArrayList<String> mDataSet;
	
	private SelectQuizFragment.CalendarListeners myListeners;
	
	private int mType = 0;
	
	public static class ViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        public TextView mTextView;
        
        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.c_title);
        }
        
    }
	
	public RecyclerCalendarAdapter(ArrayList<String> myDataSet, SelectQuizFragment.CalendarListeners myListeners, int type) {
        mDataSet = myDataSet;
        this.myListeners = myListeners;
        mType = type;
    }
	
	@Override
	public RecyclerCalendarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                               .inflate(R.layout.cal_item_cell_view, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
	
	@Override
    public void onBindViewHolder(final RecyclerCalendarAdapter.ViewHolder holder, final int position) {
		if(mType == 1) {
			String time = mDataSet.get(position);
			holder.mTextView.setText(Utility.getMonth(time, 2));
		} else
        holder.mTextView.setText(mDataSet.get(position));
		holder.mTextView.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		// The position is stored as the view's tag and read back at click time, so the reported
		// index is the one from the most recent bind of this holder.
		holder.mTextView.setTag(position);
		
		holder.mTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is always an Integer here because onBindViewHolder sets it just before
				// attaching this listener.
				myListeners.myQuizPosition(mType, (Integer) holder.mTextView.getTag());
			}
		});
    }
	
	@Override
    public int getItemCount() {
		// A null data set shows no rows.
		if(mDataSet != null)
			return mDataSet.size();
		else
			return 0;
    }
	
}
