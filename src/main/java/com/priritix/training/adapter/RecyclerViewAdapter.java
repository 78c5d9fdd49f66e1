/*
 * Binds subject categories into cards with a title, an image and a badge, and passes taps on the
 * card area to SubjectActionListeners with the category and its position. The badge mode depends
 * on whether SharedPreferences were supplied: with them it is a per-category "new" flag, and
 * without them it shows the unread count. Images load through the passed ImageLoader with the
 * given display options, and refreshData swaps the list and rebinds every row.
 */
package com.priritix.training.adapter;

import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.listeners.SubjectActionListeners;
import com.priritix.training.model.CategoryList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
	
	private ArrayList<CategoryList> mDataSet;
	
	private SubjectActionListeners myListeners;
	
	private ImageLoader imageLoader = null;
	
	private DisplayImageOptions options = null;
	
	private SharedPreferences myPref;
	
	public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView catImage;
        public TextView unreadCount;
        public LinearLayout clickAction;
        public TextView newUpdate;
        
        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.cat_title);
            unreadCount = (TextView) v.findViewById(R.id.unread_quiz_count);
            catImage = (ImageView) v.findViewById(R.id.cat_image);
            newUpdate = (TextView) v.findViewById(R.id.cat_update);
            clickAction = (LinearLayout) v.findViewById(R.id.click_action);
        }
        
    }
	
	public RecyclerViewAdapter(ArrayList<CategoryList> myDataSet, 
			SubjectActionListeners myListeners,
			ImageLoader imageLoader,
			DisplayImageOptions options,
			SharedPreferences pref) {
        mDataSet = myDataSet;
        this.myListeners = myListeners;
        this.imageLoader = imageLoader;
        this.options = options;
        this.myPref = pref;
    }
	
	/**
	 * Replaces the list by reference and rebinds all rows.
	 */
	public void refreshData(ArrayList<CategoryList> myDataSet, int unreadCount) {
		mDataSet = myDataSet;
		notifyDataSetChanged();
	}
	
	@Override
	public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                               .inflate(R.layout.gk_category_cell_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
	
	@Override
    public void onBindViewHolder(final RecyclerViewAdapter.ViewHolder holder, final int position) {
        holder.mTextView.setText(mDataSet.get(position).getqCTitle());
        holder.mTextView.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // The category is stored on the click area and read back in onClick, so the listener
        // receives the object from this holder's latest bind.
        holder.clickAction.setTag(mDataSet.get(position));
        
        holder.clickAction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CategoryList category = (CategoryList) holder.clickAction.getTag();
				myListeners.selectedSubject(category, position);
			}
		});
        
        if(myPref != null) {
        	// The key is "Competition_" plus the category id, and an absent key defaults to true,
        	// which shows the badge. INVISIBLE rather than GONE keeps the badge's space, so the
        	// card layout does not shift.
        	if(myPref.getBoolean("Competition_"+mDataSet.get(position).getqCId(), true)) {
        		holder.newUpdate.setVisibility(View.VISIBLE);
        	} else
        		holder.newUpdate.setVisibility(View.INVISIBLE);
        } else {
        	// Without preferences, the badge shows the unread count as text, so 3 shows "3"; a
        	// count of zero or less hides it.
        	if(mDataSet.get(position).getUnreadCount() > 0) {
	        	holder.newUpdate.setText(""+mDataSet.get(position).getUnreadCount());
	    		holder.newUpdate.setVisibility(View.VISIBLE);
	    	} else
	    		holder.newUpdate.setVisibility(View.INVISIBLE);
        }
        
        // Runs on every bind, so a recycled holder's image is replaced with this category's image.
        imageLoader.displayImage(mDataSet.get(position).getCatImgUrl(), holder.catImage, options);
        
    }
	
	@Override
    public int getItemCount() {
		// A null list shows no rows.
		if(mDataSet != null)
			return mDataSet.size();
		else
			return 0;
    }
	
}
