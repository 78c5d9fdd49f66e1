/*
 * Fills the rows of a performance list from TopScore items. Each row shows the name as HTML, the
 * progress as a percentage with a matching bar, and a trailing arrow when the adapter was built
 * with isNext set.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.model.TopScore;

import java.util.ArrayList;

public class PerformanceAnalysisAdapter extends BaseAdapter {
    private ArrayList<TopScore> mData = null;
    private Context mContext = null;
    /**
     * Fixed for the adapter's life; it sets the arrow the same way for every row.
     */
    private boolean isNext = false;

    private LayoutInflater inflater;

    public PerformanceAnalysisAdapter(ArrayList<TopScore> mData, Context mContext, boolean isNext) {
        this.mData = mData;
        this.mContext = mContext;
        inflater = LayoutInflater.from(this.mContext);
        this.isNext = isNext;
    }

    public int getCount() {
        return mData.size();
    }

    public Object getItem(int pos) {
        return null;
    }

    public long getItemId(int pos) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused, so each field below is set on every bind, including the empty
        // and hidden cases.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.performance_analysis_cell_view, null);
        }
        TextView cellShowTxt = (TextView) convertView.findViewById(R.id.title);
        // A null name clears the text instead of leaving the previous item's name in place.
        if (mData.get(position).getName() != null) {
            cellShowTxt.setText(Html.fromHtml(mData.get(position).getName()));
        } else {
            cellShowTxt.setText("");
        }
        cellShowTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        TextView cellProgress = (TextView) convertView.findViewById(R.id.cell_progress);
        cellProgress.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // Zero progress leaves the label blank while the bar is still set to 0. A value of 45
        // shows "45%" and sets the bar to 45.
        if (mData.get(position).getProgress() == 0) {
            cellProgress.setText("");
        } else {
            cellProgress.setText(mData.get(position).getProgress() + "%");
        }

        ProgressBar pro = (ProgressBar) convertView.findViewById(R.id.my_performance_progress);
        pro.setProgress(mData.get(position).getProgress());

        ImageView nextVeiw = (ImageView) convertView.findViewById(R.id.next_arrow_img);
        if (isNext) {
            nextVeiw.setVisibility(View.VISIBLE);
        } else {
            nextVeiw.setVisibility(View.GONE);
        }
        return convertView;
    }
}
