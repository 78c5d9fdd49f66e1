/*
 * Binds MustRead titles to article_cell_item rows in a RecyclerView and forwards taps as positions
 * to the ArticleListeners callback. Titles are rendered from HTML, and read entries (isRead not 0)
 * are grey while unread ones are black. refreshData replaces the list and redraws everything.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.listeners.ArticleListeners;
import com.priritix.training.model.MustRead;

import java.util.ArrayList;

public class ArticlesRVAdapter extends RecyclerView.Adapter<ArticlesRVAdapter.ViewHolder> {

	private Context mContext;
    private ArrayList<MustRead> mDataSet ;
    /**
     * Called on every title tap, so it must be non-null once rows are shown.
     */
    private ArticleListeners myListeners = null;

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ViewHolder(View v) {
            super(v);
            // Looks up the title view once per holder so binding does not search the tree again.
            mTextView = (TextView) v.findViewById(R.id.cat_title) ;
        }
    }

    public ArticlesRVAdapter(Context context , ArrayList<MustRead> myDataset, ArticleListeners mListeners) {
        mDataSet = myDataset;
        myListeners = mListeners;
        mContext = context;
    }

    public void refreshData(ArrayList<MustRead> data)
    {
        mDataSet = data;
        // Redraws all rows; the new list must be non-null because getItemCount reads its size
        // directly.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.article_cell_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if(mDataSet.get(position).getTitle() != null)
            holder.mTextView.setText( Html.fromHtml(mDataSet.get(position).getTitle()));
        else
            holder.mTextView.setText("");

        holder.mTextView.setTypeface(MyGkApplication.ROBOTO_MEDIUM);


        // Attaches the entry itself to the view so code holding only the view can reach it.
        holder.mTextView.setTag(mDataSet.get(position));
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, not an item object.
                myListeners.articleClickListener(position);
            }
        });

        // Colour is set in both branches because holders are reused across positions.
        if(mDataSet.get(position).getIsRead() != 0){

            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.Gray));
        }else{
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.Black));
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
