/*
 * Shows MustRead items as rows with a title, an unread marker and a publish time. The title
 * follows MyGkApplication.lSelIndex: 1 uses getTitle, and 2 uses gethTitle when it is non-blank.
 * Read items are grey with the marker hidden, and unread items are black with it shown. The stored
 * publish date is shown as a clock time when it falls on the same day as currentDate, and as a
 * "MMM dd, yyyy" date otherwise.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.model.MustRead;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MustReadAdapter extends BaseAdapter {

	private ArrayList<MustRead> testData;
	private Context mContext;
	private LayoutInflater mInflater;
	private int mType = 1;
	private DateFormat targetFormat=null, df=null;
	private String currentDate = "";
	private DateFormat timeDisplay;

	public MustReadAdapter(Context context, ArrayList<MustRead> testData, int type) {
		this.testData = testData;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mType = type;
		// targetFormat and timeDisplay use the default locale. The day comparison stays consistent
		// because both sides are formatted by targetFormat.
		targetFormat = new SimpleDateFormat("MMM dd, yyyy");
		// The parser uses a fixed English locale to read the stored "yyyy-MM-dd HH:mm:ss" strings
		// the same way on every device.
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		timeDisplay = new SimpleDateFormat("hh:mm a"); 
		// Today's date is captured once here. An adapter still alive after midnight keeps
		// comparing against the day it was created.
		currentDate = targetFormat.format(new Date());
	}

	public void refreshData(ArrayList<MustRead> testData) {
		this.testData = testData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so getView never indexes into it.
		if (testData != null && testData.size() > 0)
			return testData.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		if (v == null)
			v = mInflater.inflate(R.layout.must_read_cell_item, null);

		TextView mTitle = (TextView) v.findViewById(R.id.q_title);
		mTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		// If the chosen title is missing, or lSelIndex is neither 1 nor 2, the title is blanked so
		// that a recycled row shows no stale text.
		if (MyGkApplication.lSelIndex == 1 && testData.get(position).getTitle() != null) {
			mTitle.setText(Html.fromHtml(testData.get(position).getTitle()));
		} else if(MyGkApplication.lSelIndex == 2 && testData.get(position).gethTitle() != null && testData.get(position).gethTitle().trim().length() > 0) {
			mTitle.setText(Html.fromHtml(testData.get(position).gethTitle()));
		} else mTitle.setText("");
		
		ImageView unreadMarker = (ImageView) v.findViewById(R.id.q_read);
		// Any non-zero isRead counts as read. Both colour and marker are set in each branch
		// because rows are recycled.
		if (testData.get(position).getIsRead() != 0) {
			mTitle.setTextColor(mContext.getResources().getColor(R.color.Gray));
			unreadMarker.setVisibility(View.INVISIBLE);
		} else {
			mTitle.setTextColor(mContext.getResources().getColor(R.color.Black));
			unreadMarker.setVisibility(View.VISIBLE);
		}

		mTitle = (TextView) v.findViewById(R.id.q_time);
		mTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		// If parsing fails, for example on a null or differently formatted date, the exception is
		// caught and the time view keeps whatever text it already had.
		try {
			Date date = df.parse(testData.get(position).getPublishedDate());
			// An item published at 09:05 on the creation day shows "09:05 AM", while one from any
			// other day shows its date in the "MMM dd, yyyy" format.
			if(currentDate != null && currentDate.equalsIgnoreCase(targetFormat.format(date)))
				mTitle.setText(timeDisplay.format(date));	
			else mTitle.setText(targetFormat.format(date));	
		  }catch (Exception e) {
			e.printStackTrace();
		}
		
		return v;
	}
}
