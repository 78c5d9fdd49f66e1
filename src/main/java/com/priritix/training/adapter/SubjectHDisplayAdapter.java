/*
 * Binds CategoryList entries to card cells in a RecyclerView and reports taps to a
 * SubjectActionListeners callback. onCreateViewHolder inflates a cell and caches its views in a
 * ViewHolder. onBindViewHolder fills those views for a position and attaches the click handler.
 * refreshData swaps the list and redraws all items.
 */
package com.priritix.training.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.listeners.SubjectActionListeners;
import com.priritix.training.model.CategoryList;

import java.util.ArrayList;

public class SubjectHDisplayAdapter extends RecyclerView.Adapter<SubjectHDisplayAdapter.ViewHolder> {
	private ArrayList<CategoryList> mDataSet = null;
	private int selected_position = -1;
	private SubjectActionListeners myListeners = null;

	public SubjectHDisplayAdapter(ArrayList<CategoryList> dataSet, SubjectActionListeners listeners) {
		this.mDataSet = dataSet;
		this.myListeners = listeners;
	}

	public void refreshData(ArrayList<CategoryList> dataSet, int pos) {
		this.mDataSet = dataSet;
		this.notifyDataSetChanged();
	}

	/**
	 * Holds the title, unread count and clickable card, looked up once per inflated cell so
	 * binding avoids repeated view searches.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView mTextView;
		public TextView unreadCount;
		public CardView clickAction;

		public ViewHolder(View view) {
			super(view);
			mTextView = (TextView) view.findViewById(R.id.s_title);
			unreadCount = (TextView) view.findViewById(R.id.s_unread_txt);
			clickAction = (CardView) view.findViewById(R.id.s_action_click);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_cell_view, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.mTextView.setText(mDataSet.get(position).getqCTitle());
		holder.mTextView.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

		// The count is joined to an empty string so setText gets text; a bare int would be read as
		// a string resource id.
		holder.unreadCount.setText("" + mDataSet.get(position).getUnreadCount());
		holder.unreadCount.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		if (mDataSet.get(position).getUnreadCount() != 0)
			holder.unreadCount.setVisibility(View.VISIBLE);
		else
			holder.unreadCount.setVisibility(View.INVISIBLE);

		// The entry is stored as the card's tag, so a click reports whichever entry this holder
		// was last bound to. getAdapterPosition gives the holder's current position rather than
		// the one passed in at bind time.
		holder.clickAction.setTag(mDataSet.get(position));
		holder.clickAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myListeners.selectedSubject((CategoryList) holder.clickAction.getTag(), holder.getAdapterPosition());
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero items.
		return (mDataSet != null ? mDataSet.size() : 0);
	}

}
