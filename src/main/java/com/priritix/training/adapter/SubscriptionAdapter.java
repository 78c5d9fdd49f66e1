/*
 * Lists SubscriptionItem plans with title, price, discount and description, each with a buy button
 * that opens SubscriptionActivity. getView reuses convertView when one is given and resets every
 * field. The price shown and the price sent to the purchase screen are computed the same way from
 * fee and discount, so both must be changed together.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.model.SubscriptionItem;
import com.priritix.training.payment.SubscriptionActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscriptionAdapter extends BaseAdapter {
	private Context mContext = null;
	private ArrayList<SubscriptionItem> mSubscriptionList = null;
	private LayoutInflater inflater = null;

	public SubscriptionAdapter(Context context, ArrayList<SubscriptionItem> subscriptionList) {
		this.mContext = context;
		this.mSubscriptionList = subscriptionList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mSubscriptionList.size();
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
		View current = convertView;
		if (current == null)
			current = inflater.inflate(R.layout.subscription_cell_view, null);

		TextView sTitle = (TextView) current.findViewById(R.id.s_title);
		sTitle.setText(mSubscriptionList.get(position).getTitle());
		sTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		TextView sPrice = (TextView) current.findViewById(R.id.s_price);
		sPrice.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		TextView disValue = (TextView) current.findViewById(R.id.dis_value);
		disValue.setText(mSubscriptionList.get(position).getTitle());
		disValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		// With a discount, the fee is shown struck through and the reduced price beside it. Fee
		// and discount amount are rounded separately before subtracting; e.g. fee 499 at 15% gives
		// 74.85, which rounds to 75, so the price shown is Rs. 424.
		if (mSubscriptionList.get(position).getDiscount() > 0) {
			float disAmount = (mSubscriptionList.get(position).getFee() * mSubscriptionList.get(position).getDiscount()) / 100;
			disValue.setText("Rs. " + (Math.round(mSubscriptionList.get(position).getFee()) - Math.round(disAmount)));
			sPrice.setText("Rs. " + mSubscriptionList.get(position).getFee());
			// OR-ing in the strike-through flag keeps the text's other paint flags.
			sPrice.setPaintFlags(sPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			sPrice.setVisibility(View.VISIBLE);
		} else {
			disValue.setText("Rs. " + mSubscriptionList.get(position).getFee());
			// Without a discount the struck-through fee is hidden and its space removed, leaving
			// the full fee as the only price.
			sPrice.setVisibility(View.GONE);
		}

		TextView desTitle = (TextView) current.findViewById(R.id.s_des_title);
		desTitle.setText(Html.fromHtml(mSubscriptionList.get(position).getDescription()));
		desTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		ImageView buyTest = (ImageView) current.findViewById(R.id.but_test_btn);
		// A new listener is set on each call, replacing the one for whatever entry a recycled row
		// showed before, and it reads the entry at this call's position.
		buyTest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, SubscriptionActivity.class);
				if (mSubscriptionList.get(position).getDiscount() > 0) {
					float disAmount = (mSubscriptionList.get(position).getFee() * mSubscriptionList.get(position).getDiscount()) / 100;
					// Same rounding as the displayed price, so the "Price" extra matches what the
					// row shows.
					mIntent.putExtra("Price", Math.round(mSubscriptionList.get(position).getFee()) - Math.round(disAmount));
				} else
					mIntent.putExtra("Price", Math.round(mSubscriptionList.get(position).getFee()));
				mIntent.putExtra("CatType", 7);
				mIntent.putExtra("CatTitle", mSubscriptionList.get(position).getTitle());
				mIntent.putExtra("SubscriptionItem", (Serializable) mSubscriptionList.get(position));
				// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
				// Activity; CLEAR_TOP closes activities above a running SubscriptionActivity in
				// the task instead of stacking another.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(mIntent);
			}
		});
		return current;
	}

}
