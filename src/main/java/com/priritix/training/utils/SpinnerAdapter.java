/*
 * Backs a spinner with a list of strings, drawing both the selected item and the drop-down rows
 * from spinner_cell_view and styling its text_title view the same way in both. getCount, getItem
 * and getItemId all index the caller's own list, so edits the caller makes to that list appear
 * once the adapter is refreshed. Both views use the txt_read color and the same typeface, and only
 * the drop-down rows get explicit padding.
 */
package com.priritix.training.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {

    /**
     * The empty list is only a placeholder, because the constructor replaces it with the caller's
     * list.
     */
    private ArrayList<String> sArray = new ArrayList<String>();
    private Context mContext = null;
    private LayoutInflater mInflator;
    /**
     * Reassigned on every view call, so it holds only the row styled most recently.
     */
    private TextView text;

    public SpinnerAdapter(ArrayList<String> sArray, Context context) {

        this.sArray = sArray;
        mContext = context;

        mInflator = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {

        // A row is inflated only when no recycled view is passed in, and it is inflated without a
        // parent.
        if (convertView == null) {
            // inflate the layout
            convertView = mInflator.inflate(R.layout.spinner_cell_view, null);
        }

        // get the text view of the row
        text = (TextView) convertView.findViewById(R.id.text_title);
        // set the title
        text.setText(sArray.get(arg0));
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextColor(mContext.getResources().getColor(R.color.txt_read));
        text.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        return convertView;
    }

    @Override
    public Object getItem(int arg0) {
        return sArray.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids run from 0 to size minus 1.
        return arg0;
    }

    @Override
    public int getCount() {
        return sArray.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Init custom view
        if (convertView == null) {
            // inflate the layout
            convertView = mInflator.inflate(R.layout.spinner_cell_view, null);
        }

        // get the text view of the row
        text = (TextView) convertView.findViewById(R.id.text_title);
        // set the title
        text.setText(sArray.get(position));
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextColor(mContext.getResources().getColor(R.color.txt_read));
        // Drop-down rows get 5px of padding on the left, top and bottom, while getView keeps
        // whatever padding the layout defines.
        text.setPadding(5, 5, 0, 5);
        text.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        return convertView;
    }
}
