/*
 * Backs a spinner with a fixed array of strings, drawing both the closed selection and the
 * drop-down rows from the platform's simple spinner item layout. getView and getDropDownView each
 * reuse a recycled row or inflate a new one, then style its text1 view. getCount, getItem and
 * getItemId all index the same array, so positions line up across the adapter. The closed view
 * greys out index 0 as a hint, while drop-down rows are always black.
 */
package com.priritix.training.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;

public class CustomSpinnerAdapter extends BaseAdapter {

    /**
     * The three-slot array is only a placeholder, because the constructor replaces it with the
     * caller's array, whose length sets getCount.
     */
    private String[] sArray = new String[3];
    private Context mContext = null;
    private LayoutInflater mInflator;
    /**
     * Reassigned on every getView and getDropDownView call, so it only ever holds the row styled
     * most recently.
     */
    private TextView text;

    public CustomSpinnerAdapter(String[] sArray, Context context) {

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
            convertView = mInflator.inflate(android.R.layout.simple_spinner_item,
                    null);
        }

        // get the text view of the row
        text = (TextView) convertView.findViewById(android.R.id.text1);
        // set the title
        text.setText(sArray[arg0]);
        text.setGravity(Gravity.CENTER_VERTICAL);
        // The closed view gets 10px of left padding and no vertical padding, while drop-down rows
        // also get 5px above and below.
        text.setPadding(10, 0, 0, 0);
        // the first entry acts as a hint and is shown greyed out
        if (arg0 == 0) {
            text.setTextColor(mContext.getResources().getColor(R.color.DarkGray));
        } else {
            text.setTextColor(mContext.getResources().getColor(R.color.Black));
        }

        text.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        return convertView;
    }

    @Override
    public Object getItem(int arg0) {
        return sArray[arg0];
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids run from 0 to length minus 1.
        return arg0;
    }

    @Override
    public int getCount() {
        return sArray.length;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Init custom view
        if (convertView == null) {
            // inflate the layout
            convertView = mInflator.inflate(android.R.layout.simple_spinner_item,
                    null);
        }

        // get the text view of the row
        text = (TextView) convertView.findViewById(android.R.id.text1);
        // set the title
        text.setText(sArray[position]);
        text.setGravity(Gravity.CENTER_VERTICAL);
        // Unlike getView, the drop-down paints index 0 black as well, so the hint looks like the
        // real choices in the list.
        text.setTextColor(mContext.getResources().getColor(R.color.Black));
        text.setPadding(10, 5, 0, 5);
        text.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        return convertView;
    }
}
