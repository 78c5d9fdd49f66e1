/*
 * Renders each MyDiscussion as a card that shows its quiz statement from HTML and a "New" band.
 * Tapping a card passes that discussion and the adapter's mType to
 * DiscussionListeners.moveToDiscussionActivity. mType is fixed at construction and is the same for
 * every row. No refresh method exists, so the list given to the constructor is the one used for
 * every bind.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.listeners.DiscussionListeners;
import com.priritix.training.model.MyDiscussion;

import java.util.ArrayList;

public class MyDiscAdapter extends BaseAdapter{

	private ArrayList<MyDiscussion> myDiscDetails = null;
	private LayoutInflater inflater = null;
	private Context mcontext = null;
	private DiscussionListeners myListeners = null;
	private int mType ;
	
	public MyDiscAdapter(Context c, ArrayList<MyDiscussion> myDiscs,DiscussionListeners listeners,int mType){
		super();
		this.myDiscDetails = myDiscs;
		this.mcontext = c;
		this.inflater = LayoutInflater.from(mcontext);
		this.myListeners = listeners;
		this.mType = mType;
	}
	
	@Override
	public int getCount() {
		return myDiscDetails.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		
		View convertView = view;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.my_dis_cell_view, null);
		}
		
		CardView cardview = (CardView) convertView.findViewById(R.id.cardview);
		// The listener is replaced on each bind and captures the final position, so a recycled
		// card opens the discussion it now shows.
		cardview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				myListeners.moveToDiscussionActivity(myDiscDetails.get(position), mType);
			}
		});
		
		TextView stmtTxt = (TextView) convertView.findViewById(R.id.my_dis_stmt);
		// A null statement clears the text, so a recycled card does not keep the previous row's
		// statement.
		if(myDiscDetails.get(position).getQuizStatement() != null){
			stmtTxt.setText(Html.fromHtml(myDiscDetails.get(position).getQuizStatement()));
		}else{
			stmtTxt.setText("");
		}
		stmtTxt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
		
		TextView newBand = (TextView) convertView.findViewById(R.id.n_time);
		newBand.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		newBand.setText("New");
		// The band's text, typeface and colour are set on every bind, while visibility and
		// background follow quizNew. Only a value of exactly 1 shows the band. Any other value
		// hides it and sets background resource 0, which removes the orange drawable.
		if(myDiscDetails.get(position).getQuizNew() == 1){
			newBand.setVisibility(View.VISIBLE);
			newBand.setBackgroundResource(R.drawable.orange_band);
		}else{
			newBand.setVisibility(View.GONE);
			newBand.setBackgroundResource(0);
		}
		newBand.setTextColor(Color.BLUE);
		
		return convertView;
	}

}
