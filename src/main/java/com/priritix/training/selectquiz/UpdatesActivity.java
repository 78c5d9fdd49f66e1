/*
 * Shows a "Latest Updates" screen by placing GeneralNotificationFragment, created with the
 * argument 10, into the main layout's frame. It loads a banner ad when ads are enabled. The up
 * button finishes the activity.
 */
package com.priritix.training.selectquiz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.priritix.training.GKBaseActivity;
import com.priritix.training.R;
import com.priritix.training.favorites.GeneralNotificationFragment;
import com.priritix.training.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class UpdatesActivity extends GKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gk_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title and up button are applied to the bar returned here, which is fetched before
        // the toolbar is installed just below.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Latest Updates");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setSupportActionBar(toolbar);
        GeneralNotificationFragment fragment = (new GeneralNotificationFragment()).newInstance(10);
        // The first fragment is added without a back-stack entry, so back leaves the activity.
        replaceFragment(fragment, false, false);
        setUpAds();
    }

    public void replaceFragment(Fragment fragment, boolean backStatus,
                                boolean allowStateLoss) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


            // Only backStatus true with allowStateLoss false records a back-stack entry and
            // commits normally. Every other combination commits allowing state loss without an
            // entry.
            if (backStatus && !allowStateLoss)
                fragmentTransaction.replace(R.id.frame_layout, fragment).addToBackStack(
                        fragment.getClass().getSimpleName()).commit();
            else
                fragmentTransaction.replace(R.id.frame_layout, fragment)
                        .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up simply finishes, since the screen has no parent to go back to.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpAds() {
        try {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            // The same global switch as the other screens decides whether the banner loads or is
            // hidden.
            if (Constants.isEnable) {
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Requests a menu rebuild on every resume, before the base onResume runs.
        invalidateOptionsMenu();
        super.onResume();
    }
}
