/*
 * Binds each Competition in the list to a reused category cell. The cell shows the name rendered
 * from HTML, an unread label, an image handed to the supplied ImageLoader with the given
 * DisplayImageOptions, and an update marker. The marker's visibility is read from a
 * per-competition SharedPreferences boolean. refreshAdapter replaces the whole list and triggers a
 * redraw, and getView always reads from whichever list is current. getItem and getItemId return
 * fixed placeholders, so rows are identified by position only.
 */
package com.priritix.training.adapter;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.model.Competition;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyCompetitionAdapter extends BaseAdapter{

	private ArrayList<Competition> mList = null;
	private SharedPreferences mSharedPreferences;
	
	private LayoutInflater mInflater = null;
	private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;
    
	public MyCompetitionAdapter(ArrayList<Competition> mList,
								LayoutInflater layoutInflater,
								SharedPreferences mSharedPreferences,
								ImageLoader imageLoader,
								DisplayImageOptions options) {
		super();
		this.mList = mList;
		// A null list becomes an empty one so getCount returns 0. refreshAdapter stores its
		// argument as given, so a list passed there must be non-null.
		if(this.mList == null){
			this.mList = new ArrayList<Competition>();
		}
		this.mInflater = layoutInflater;
		this.mSharedPreferences = mSharedPreferences;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	/**
	 * notifyDataSetChanged makes the attached list view call getCount and getView again against
	 * the new list.
	 */
	public void refreshAdapter(ArrayList<Competition> mList){
		this.mList = mList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View mView, ViewGroup mViewGroup) {
		
		View convertView = mView;
		
		// Recycled rows arrive non-null and keep whatever the previous position set, so every
		// field below is set on each call, including the cleared and hidden cases.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.gk_category_cell_item, null);
		}
		
		TextView mTextView = (TextView) convertView.findViewById(R.id.cat_title);
		mTextView.setText(Html.fromHtml(mList.get(position).getName()));
		mTextView.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		
		TextView unreadCount = (TextView) convertView.findViewById(R.id.unread_quiz_count);
		// A count of 3 gives "Unread (3)". Zero or a negative count clears the text so a recycled
		// row does not keep an older count.
		if(mList.get(position).getUnreadCount() > 0){
			unreadCount.setText("Unread ("+mList.get(position).getUnreadCount()+")");
		}else{
			unreadCount.setText("");
		}
		unreadCount.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		
		ImageView catImage = (ImageView) convertView.findViewById(R.id.cat_image);
		imageLoader.displayImage(mList.get(position).getImgUrl(), catImage, options);
		
		TextView catLabel = (TextView) convertView.findViewById(R.id.cat_update);
		// The key is "Competition_" followed by the id, so id 7 reads "Competition_7". A missing
		// key defaults to true, which shows the marker until false is stored. A null preferences
		// object always hides it.
		if((this.mSharedPreferences != null) && 
				(this.mSharedPreferences.getBoolean("Competition_"+mList.get(position).getCompetition_id(), true))){
			catLabel.setVisibility(View.VISIBLE);
		}else{
			catLabel.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
