/*
 * Fills rows for a list of CategoryList entries with the title, an unread/total quiz count and an
 * update badge. The list, preferences and listener are given through the constructor. getView
 * reads the entry at the position each time a row is shown, reusing convertView when one is given,
 * so each field is reset on every call.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.listeners.SubjectActionListeners;
import com.priritix.training.model.CategoryList;

import java.util.ArrayList;

public class SubjectChildAdapter extends BaseAdapter {
	private Context mContext = null;
	private ArrayList<CategoryList> mList = null;
	private LayoutInflater mInflater = null;
	private SharedPreferences mPref = null;
	private SubjectActionListeners mListeners = null;

	public SubjectChildAdapter(Context context, ArrayList<CategoryList> list, SharedPreferences pref, SubjectActionListeners listeners) {
		this.mContext = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(mContext);
		this.mPref = pref;
		this.mListeners = listeners;
	}

	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(R.layout.subject_child_cell_view, null);
		}

		TextView title = (TextView) view.findViewById(R.id.s_title_txt);
		// The title is parsed as HTML so markup in it is rendered rather than shown as text.
		title.setText(Html.fromHtml(mList.get(position).getqCTitle()));
		title.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

		TextView qRemain = (TextView) view.findViewById(R.id.remaining_txt);
		qRemain.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		// Shows "(unread/total)", e.g. "(4/10)" for 4 unread of 10 quizzes; with no quizzes the
		// text is cleared so a recycled row does not keep an old count.
		if (mList.get(position).getQuizCount() != 0)
			qRemain.setText("(" + mList.get(position).getUnreadCount() + "/" + mList.get(position).getQuizCount() + ")");
		else
			qRemain.setText("");

		TextView update = (TextView) view.findViewById(R.id.cat_update);
		update.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		// INVISIBLE, unlike GONE, keeps the badge's space, so the row layout does not shift
		// between new and old entries.
		if (mList.get(position).isNew())
			update.setVisibility(View.VISIBLE);
		else
			update.setVisibility(View.INVISIBLE);

		update.setTextColor(Color.WHITE);
		return view;
	}
}
