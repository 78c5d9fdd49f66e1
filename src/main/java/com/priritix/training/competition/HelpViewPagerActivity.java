/*
 * Builds its whole layout in code: a ViewPager driven by an inline adapter with one page per entry
 * of IMAGES, and a Close button below it. Each page is a centred vertical LinearLayout holding a
 * picture and its text, made when the pager asks and removed when the pager discards it. The pager
 * takes all the height the button leaves.
 */
package com.priritix.training.competition;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;

/**
 * The help screens (the same pictures and texts as HelpActivity) as pages to swipe through, with
 * a button that closes the screen.
 */
public class HelpViewPagerActivity extends Activity {

    /**
     * IMAGES and TEXTS are parallel: entry i of each builds page i, and getCount uses
     * IMAGES.length, so TEXTS needs at least as many entries.
     */
    private static final int[] IMAGES = {R.drawable.h_dot, R.drawable.h_exam_take,
            R.drawable.h_search, R.drawable.h_new_article};
    private static final int[] TEXTS = {R.string.h_fav, R.string.h_revise,
            R.string.h_search, R.string.h_new_articles};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return IMAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so a key matches its
                // view by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built fresh each time the pager asks and nothing is cached, so
                // destroyItem only has to detach the view.
                LinearLayout page = new LinearLayout(HelpViewPagerActivity.this);
                page.setOrientation(LinearLayout.VERTICAL);
                page.setGravity(Gravity.CENTER);
                ImageView image = new ImageView(HelpViewPagerActivity.this);
                image.setImageResource(IMAGES[position]);
                TextView text = new TextView(HelpViewPagerActivity.this);
                text.setText(getString(TEXTS[position]));
                text.setGravity(Gravity.CENTER);
                // Uses the font MyGkApplication.onCreate loaded, which has already run before any
                // activity starts.
                text.setTypeface(MyGkApplication.ROBOTO_REGULAR);
                page.addView(image);
                page.addView(text);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view instantiateItem added, since that view is the key
                // passed back here.
                container.removeView((View) object);
            }
        });

        Button closeButton = new Button(this);
        closeButton.setText("Close");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the screen without setting a result.
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 makes the pager fill whatever space the button does not use,
        // keeping the button on screen.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(closeButton);

        setContentView(root);
    }
}
