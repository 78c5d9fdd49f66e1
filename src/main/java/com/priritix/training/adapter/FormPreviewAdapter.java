/*
 * Binds a list of OptionsValues to list rows. Each row shows an item's name in one text view and
 * its option value id in another, both in the app's medium Roboto typeface. A null list passed in
 * becomes an empty one, so getCount can call size without a check.
 */
package com.priritix.training.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.model.OptionsValues;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class FormPreviewAdapter extends BaseAdapter {

	private ArrayList<OptionsValues> formList = null;
	private Context mContext = null;
	private LayoutInflater mInflater = null;

	public FormPreviewAdapter(Context context,
			ArrayList<OptionsValues> mFormList) {
		formList = mFormList;
		// The caller's list is kept by reference rather than copied, and a null list is replaced
		// here so that every later size and get call has a list to work on.
		if (formList == null) {
			formList = new ArrayList<OptionsValues>();
		}
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {

		return formList.size();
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
	public View getView(int position, View v, final ViewGroup parent) {
		// Only a new row is inflated. A recycled row is reused and both texts are overwritten
		// below. Inflating with a null root means no layout params are taken from the parent.
		if (v == null)
			v = mInflater.inflate(R.layout.form_preview_cell_view, null);

		TextView mText = (TextView) v.findViewById(R.id.f_title);
		mText.setText(formList.get(position).getName());
		mText.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

		mText = (TextView) v.findViewById(R.id.f_value);
		mText.setText(formList.get(position).getOption_value_id());
		mText.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
		return v;
	}
}
