/*
 * Shows a downloaded PDF inside a PDFViewer fragment, with an ad banner, a discussion link, a
 * share action and a rate-us prompt on leaving. onCreate runs initUiSetup, which bumps a launch
 * counter in the "myPrefs" shared preferences, reads the PDF name and bookmark extras from the
 * launching intent and hands them to the fragment. Pressing the up arrow goes through
 * showCommentTextDialog, which builds the rate dialog, and showDialogForRate, which uses the same
 * counter to decide between showing it and simply finishing. The counter is the only state shared
 * between setup and exit, so myPrefs must be assigned before the up arrow can be handled.
 */
package com.priritix.training.competition;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.priritix.training.GKBackActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.favorites.QuizDiscussionActivity;
import com.priritix.training.fragments.PDFViewer;
import com.priritix.training.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PdfViewerActivity extends GKBackActivity {
    private PDFViewer fragment;
    /**
     * Argument key under which the absolute PDF path is stored in the fragment's bundle.
     */
    private static final String FILE_PATH = "filepath";
    private MyGkApplication application;
    /**
     * Taken from the "PdfUrl" extra and used only as the file name stem in openPdfWithFragment.
     */
    private String pdfLink = "";
    /**
     * Assigned in initUiSetup and read again in showDialogForRate to gate the rate prompt.
     */
    public SharedPreferences myPrefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        initUiSetup();
    }

    private void initUiSetup() {

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getIntent().getStringExtra("Title"));
        }

        // The counter defaults to 6, so the very first open stores 7 and the first exit shows the
        // prompt.
        myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        int count = myPrefs.getInt("CountIndex", 6);
        count += 1;
        SharedPreferences.Editor prefsEditor2 = myPrefs.edit();
        prefsEditor2.putInt("CountIndex", count);
        prefsEditor2.apply();
        // Kept for the analytics calls made from the discussion and share menu actions.
        application = (MyGkApplication) getApplication();
        pdfLink = getIntent().getStringExtra("PdfUrl");

        // Must follow the read of pdfLink above, because the file path is built from it.
        openPdfWithFragment();
        setUpAds();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the action bar menu whose discussion and share item ids are dispatched in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.pdf_actionbar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void openPdfWithFragment() {

        fragment = new PDFViewer();
        Bundle data = new Bundle();
        //calling PDF file from sdcard
        data.putString(FILE_PATH, Environment.getExternalStorageDirectory() + "/.BT/" + pdfLink + ".pdf");

        // Bookmark state and paper id are passed through unchanged, each defaulting to 0 when the
        // extra is absent.
        data.putInt("BookMarkPage", getIntent().getIntExtra("BookMarkPage", 0));
        data.putInt("BookMarked", getIntent().getIntExtra("BookMarked", 0));
        data.putInt("PreviousYearPaperId", getIntent().getIntExtra("PreviousYearPaperId", 0));

        fragment.setArguments(data);
        // replace swaps out whatever fragment already sits in content_frame; this uses the
        // framework fragment manager, not the support one.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();

    }

    private void setUpAds() {

        // Any exception, including a null adView if the layout lacks it, is caught and only
        // printed, so ads can never stop the screen from opening.
        try {

            AdView mAdView = (AdView) findViewById(R.id.adView);
            // A global flag decides between loading a banner and hiding the view entirely.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow does not finish directly; the activity closes only from the dialog
                // buttons or from showDialogForRate.
                showCommentTextDialog(1);
                return true;

            case R.id.action_discussion:
                Intent discussionIntent = new Intent(getApplicationContext(), QuizDiscussionActivity.class);

                discussionIntent.putExtra("QuizQStmt", getIntent().getStringExtra("Title"));
                // The discussion is keyed by the paper id with type 11 and uses the title as its
                // statement text; CLEAR_TOP reuses an existing discussion instance already on the
                // back stack.
                discussionIntent.putExtra("QuizQId", getIntent().getIntExtra("PreviousYearPaperId", 0));
                discussionIntent.putExtra("Type", 11);
                discussionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(discussionIntent);
                // The analytics event is logged after the discussion screen has been started.
                application.updateAction("PDF Screen","PdfDiscussion",getIntent().getStringExtra("Title"));
                return true;

            case R.id.action_share:
                // A plain-text ACTION_SEND lets the user pick any sharing app; the title goes in
                // both the subject and the message body.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("Title"));
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Wow, all previous year papers of " + getIntent().getStringExtra("Title") + " at one place in PDF. Download this App now... https://app.example/download");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                application.updateAction("PDF Screen","Share",getIntent().getStringExtra("Title"));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showCommentTextDialog(final int dialogType) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PdfViewerActivity.this);
        // Because the dialog is cancelable, dismissing it with back or an outside tap runs neither
        // button handler, and the activity stays open.
        alertDialog.setCancelable(true);
        alertDialog.setIcon(R.drawable.play_store_icon);
        alertDialog.setTitle("Rate us now");
        alertDialog.setMessage("Like What we do?\n\nRate Us at Play store \n");
        // The positive button is labelled "Not Now" and the negative one "Rate Us", so the
        // handlers below are attached to buttons in that order.
        Spanned fromHtml = Html.fromHtml("<b>Not Now</b>");
        Spanned fromHtml2 = Html.fromHtml("<b>Rate Us</b>");

        alertDialog.setPositiveButton(fromHtml, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                // "Not Now" just leaves the screen.
                finish();

            }
        });


        alertDialog.setNegativeButton(fromHtml2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                try {
                    // Tries the store app's market scheme first; the catch falls back to the web
                    // page when no activity can handle it.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    //In case Google Play is not installed on the device, launch web browser
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(myAppLinkToMarket);
                }

                // Runs after either link attempt, so rating also closes the PDF screen.
                finish();

            }
        });

        showDialogForRate(alertDialog, dialogType);

    }

    private void showDialogForRate(final AlertDialog.Builder alertDialog, final int dialogType) {
        // Uses the same default of 6 as initUiSetup, so a missing value counts as due.
        int count = myPrefs.getInt("CountIndex", 6);

        // After a prompt the counter is reset to 0, and each later open adds 1; the sixth open
        // brings it to 6, which passes this check, so the prompt returns on that exit.
        if (count > 5) {
            SharedPreferences.Editor prefsEditor2 = myPrefs.edit();
            prefsEditor2.putInt("CountIndex", 0);
            prefsEditor2.apply();
            alertDialog.show();
        } else {
            // Below the threshold the screen closes without any prompt.
            finish();
        }

    }

}
