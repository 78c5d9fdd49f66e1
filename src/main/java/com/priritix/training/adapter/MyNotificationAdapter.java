/*
 * Shows NotificationData items as cards with an HTML title, an HTML statement, a timestamp and a
 * delete button. Each item's time value is formatted as epoch milliseconds. If its "MMM dd, yyyy"
 * string matches the one computed when the adapter was built, only the clock time is shown;
 * otherwise the date is shown. Tapping a card forwards the item, nTpe and position to
 * viewJobDetails, and the delete button calls removeMyJob. refreshData swaps the backing list.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.listeners.JobEventListeners;
import com.priritix.training.model.NotificationData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyNotificationAdapter extends BaseAdapter{

	private ArrayList<NotificationData> nListDetails = null;
	private LayoutInflater inflater = null;
	private Context mContext = null;
	private int nTpe;
	private JobEventListeners mJClickListener = null;
	private DateFormat targetFormat = null;
	private DateFormat df = null;
	private Date dateCurrent = null;
	private DateFormat timeDisplay= null;
	private String currentDate = "";
	
	public MyNotificationAdapter(ArrayList<NotificationData> nListDetails,
			Context mContext,int Type, JobEventListeners listeners) {
	
		super();
		this.nListDetails = nListDetails;
		this.mContext = mContext;
		this.nTpe = Type;
		this.inflater = LayoutInflater.from(this.mContext);
		this.mJClickListener = listeners;
		// targetFormat and timeDisplay use the default locale, so both the same-day comparison and
		// the displayed text follow the device language.
		this.targetFormat = new SimpleDateFormat("MMM dd, yyyy");
		df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a",Locale.ENGLISH);
		timeDisplay = new SimpleDateFormat("hh:mm a");
		// "Today" is fixed when the adapter is constructed. An adapter kept past midnight still
		// compares against the construction day.
		dateCurrent = new Date();
		currentDate = targetFormat.format(dateCurrent) ;
	}

	public void refreshData(ArrayList<NotificationData> dataList){
		this.nListDetails = dataList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return nListDetails.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		
		final View convertView;
		
		if(view == null){
			convertView = inflater.inflate(R.layout.notification_cell_item, null);
		}else{
			convertView = view;
		}
		
		CardView cardView = (CardView) convertView.findViewById(R.id.card_view);
		// The position is captured at bind time, but refreshData can swap the list before a tap.
		// The null and bounds check skips the call when that position no longer exists.
		cardView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if((nListDetails!=null) && (position < nListDetails.size())){
					mJClickListener.viewJobDetails(nListDetails.get(position), nTpe, position);
				}
			}
		});
		
		TextView nTitle = (TextView) convertView.findViewById(R.id.n_title);
		nTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
		nTitle.setText(Html.fromHtml(nListDetails.get(position).getnTitle()));
		
		TextView nStmt = (TextView) convertView.findViewById(R.id.n_stmt);
		nStmt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		nStmt.setText(Html.fromHtml(nListDetails.get(position).getnStmt()));
		
		String timeStamp = "";
		Long tsLong;
		// DateFormat.format accepts a Number and treats it as milliseconds since the epoch, which
		// is why the value is boxed here.
		tsLong = new Long(nListDetails.get(position).getnTime());
		
		// Both sides are formatted with the same pattern, so any item from the construction day
		// shows hours, minutes and AM/PM. Items from earlier or later days show month, day and
		// year.
		if((currentDate != null) && 
				(currentDate.equalsIgnoreCase(targetFormat.format(tsLong)))){
			timeStamp = timeDisplay.format(tsLong);
		}else{
			timeStamp = targetFormat.format(tsLong);
		}
		
		TextView nTime = (TextView) convertView.findViewById(R.id.n_time);
		nTime.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		nTime.setText(timeStamp);
		
		// The cast requires the n_action view in the layout to be an ImageButton, or this line
		// throws ClassCastException.
		ImageView btn = (ImageButton) convertView.findViewById(R.id.n_action);
		btn.setBackgroundResource(R.drawable.ic_delete_black);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Any exception from get, such as a stale position after the list shrank, or from
				// removeMyJob is printed instead of crashing the tap.
				try{
					mJClickListener.removeMyJob(position, 
							nListDetails.get(position));
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		return convertView;
	}

}
