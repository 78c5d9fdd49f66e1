/*
 * Lists MustRead entries in categorylistrow rows, each with a title and a status label. For type 1
 * the title follows the language index MyGkApplication.lSelIndex and the label shows New or Seen
 * from isRead. For any other type the label reflects the download state as Download, a percentage,
 * or View. refreshData swaps in a new list and redraws.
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
import com.priritix.training.model.MustRead;

import java.util.ArrayList;

public class ArticleAdapter extends BaseAdapter {
	
	private ArrayList<MustRead> testData;
	private LayoutInflater mInflater;
	private int mType;
	private Context mContext;
	
	public ArticleAdapter(Context context, ArrayList<MustRead> data , int type)
	{
		testData = data;
		mInflater = LayoutInflater.from(context);
		mType = type;
		mContext = context;
	}
	
	/**
	 * Replaces the list reference without copying and calls notifyDataSetChanged so the attached
	 * list view redraws.
	 */
	public void refreshData(ArrayList<MustRead> data)
	{
		testData = data;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		// A null or empty list gives zero rows, so getView is never asked for a row of a missing
		// list.
		if(testData == null || testData.size() <= 0)
			return 0;
		
		return testData.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.categorylistrow,null);
		}
		
		TextView testTitle = (TextView) convertView.findViewById(R.id.quizlist_label);
		testTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		
		TextView label = (TextView) convertView.findViewById(R.id.quizlist_new);
		label.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		// Forced visible on every bind so a recycled row never keeps a hidden label.
		label.setVisibility(View.VISIBLE);
		
		if(mType == 1)
		{
			
			
			// With lSelIndex 2 and a blank hTitle the else branch falls back to getTitle, and a
			// null title there shows empty text; titles are parsed as HTML.
			if(MyGkApplication.lSelIndex == 1 && testData.get(position).getTitle() != null)
				testTitle.setText(Html.fromHtml(testData.get(position).getTitle()));
			else if(MyGkApplication.lSelIndex == 2 && testData.get(position).gethTitle() != null && testData.get(position).gethTitle().trim().length() > 0)
				testTitle.setText(Html.fromHtml(testData.get(position).gethTitle()));
			else
				testTitle.setText(testData.get(position).getTitle() != null ? Html.fromHtml(testData.get(position).getTitle()) : "");

			if(testData.get(position).getIsRead() == 0)
			{
				label.setText("New");
				label.setBackgroundColor(mContext.getResources().getColor(R.color.btn_bg_color));
			}else{
				label.setText("Seen");
				label.setBackgroundColor(mContext.getResources().getColor(R.color.green_btn_bg));
			}
		}else{
			testTitle.setText(Html.fromHtml(testData.get(position).getTitle()));
			// isDownloaded 0 shows "Download", 1 shows progress such as "40 %" from
			// getDownloadStatus, and any other value shows "View".
			if(testData.get(position).getIsDownloaded() == 0){
				label.setText("Download");
				label.setBackgroundColor(mContext.getResources().getColor(R.color.btn_bg_color));
			}else if(testData.get(position).getIsDownloaded() == 1){
				label.setText(testData.get(position).getDownloadStatus() + " %");
				label.setBackgroundColor(mContext.getResources().getColor(R.color.c_409DED));
			}else{
				label.setText("View");
				label.setBackgroundColor(mContext.getResources().getColor(R.color.green_btn_bg));
			}

		}

		return convertView;
	}
}
