/*
 * Pages through a list of drawable resource ids for a ViewPager, one image per page.
 * instantiateItem inflates a page, adds it to the container and returns that same view as the page
 * key; isViewFromObject compares against that key and destroyItem removes it. saveState returns
 * null and restoreState does nothing, so no page state is kept across saves.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priritix.training.R;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter {

	private ArrayList<Integer> IMAGES;
	private LayoutInflater inflater;
	private Context context;

	public SlidingImage_Adapter(Context context, ArrayList<Integer> IMAGES) {
		this.context = context;
		this.IMAGES = IMAGES;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return IMAGES.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Inflated with attachToRoot false so the page is added to the container only once, by the
		// addView call below.
		View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		imageView.setImageResource(IMAGES.get(position));
		view.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
