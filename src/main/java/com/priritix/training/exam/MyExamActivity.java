/*
 * Hosts the job screens as tabs in a view pager and acts as their JobListeners host. Selecting a
 * tab calls that fragment's onResume so its list reloads from the database. The action bar title
 * shows the saved-job count, read from the database on resume and after each change a fragment
 * reports. Fragments also route share requests here and report an empty saved list, which prompts
 * the user once and then switches to the second tab.
 */
package com.priritix.training.exam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Toast;

import com.priritix.training.GKBaseActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.MyJobScreenFragmentAdapter;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.model.News;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MyExamActivity extends GKBaseActivity implements MyAllJobFragment.JobListeners {
    private DataBaseFunctions dff = null;
    /**
     * Tab labels in pager order; onPageSelected also passes them by position to updateAction.
     */
    private String[] mTabs = {"My Jobs", "All Jobs", "Expired Jobs"};
    private ViewPager mViewPager = null;
    private MyGkApplication application;
    /**
     * Cleared on the first noJobMoved, so the empty-list prompt shows at most once per activity
     * instance.
     */
    private boolean canShowNoJobPrompt = true;
    private ActionBar actionBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gkmain);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("My Jobs");
        }
        initUiSetup();
    }

    private void initUiSetup() {
        application = (MyGkApplication) getApplication();
        dff = new DataBaseFunctions();
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        MyJobScreenFragmentAdapter adapter = new MyJobScreenFragmentAdapter(getSupportFragmentManager(), mTabs);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                application.updateAction("Job", "JTab", mTabs[position]);
                // A null fragment from the adapter is skipped; otherwise its onResume is called
                // directly to reload its list.
                Fragment myFragment = ((MyJobScreenFragmentAdapter) mViewPager.getAdapter()).getFragment(position);
                if (myFragment != null) {
                    myFragment.onResume();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setUpAds();
    }

    private void setUpAds() {

        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            // Constants.isEnable decides whether the banner loads or is hidden; any exception in
            // this setup is printed and ignored.
            if (com.priritix.training.utils.Constants.isEnable) {
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                adView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void jobAddedDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // After OK the pager moves to index 1, the second tab ("All Jobs" in
                        // mTabs).
                        mViewPager.setCurrentItem(1);
                    }
                }

        );

        alertDialog.show();
    }


    /**
     * Builds plain text from the title, a CRLF, the short description when present, then a fixed
     * read-more line and download text, and sends it only to the com.whatsapp package. A failure
     * to start it, as when no such app is installed, is caught and shown as a toast.
     */
    private void WhatsAppShare(News mNews) {
        application.updateAction("Job", "Share", mNews.getTitle());
        try {
            String message = mNews.getTitle();
            String mContent = "Download the app now... share.example/app";
            String nContent = "";
            if (mNews.getShortDescription() != null) {
                nContent = message + "\r\n" + mNews.getShortDescription()
                        + "\r\n\r\nRead more details at...\r\n\r\n" + mContent;
            } else {

                nContent = message + "\r\n" + "Read more details at...\r\n\r\n" + mContent;

            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, nContent);
            intent.setType("text/plain");
            intent.setPackage("com.whatsapp");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Install WhatsApp First", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count in the title is re-queried from the database on every resume.
        if (actionBar != null)
            actionBar.setTitle("My Jobs" + " (" + dff.getMyJobCount() + ")");
    }

    @Override
    public void countUpdateListenr(int count) {
        if (actionBar != null)
            actionBar.setTitle("My Jobs" + " (" + dff.getMyJobCount() + ")");
    }

    @Override
    public void WhatsAppShareClick(News news) {
        WhatsAppShare(news);
    }

    @Override
    public void noJobMoved(int type) {
        if (canShowNoJobPrompt) {
            canShowNoJobPrompt = false;
            application.updateAction("Job", "Added", "My Jobs");
            jobAddedDialog("Save a job from All Jobs to move to My jobs. ");
        }
    }

}
