/*
 * Hosts the quiz-selection screens for one category in a single frame, under a custom toolbar
 * whose help and search icons depend on the eventType passed to refreshActionBarTitle. At start it
 * reads the category from the intent. A category of type 6 is sent on to SectionWiseActivity with
 * its full record reloaded from the database, and this activity finishes. Any other category logs
 * a screen event and shows SelectQuizFragment, above which article details and search fragments
 * are pushed onto the back stack. The help icon opens SelectQuizInstructionActivity with the
 * category title and description. The search icon opens SearchFragment for the category held in
 * its tag.
 */
package com.priritix.training.selectquiz;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritix.training.GKBackActivity;
import com.priritix.training.GkMainActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.fragments.ArticlesDetailsFragment;
import com.priritix.training.fragments.SearchFragment;
import com.priritix.training.fragments.SelectQuizFragment;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.MustRead;
import com.priritix.training.sections.SectionWiseActivity;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.NightModeHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SelectQuizActivity extends GKBackActivity implements View.OnClickListener {

    private TextView mTitle;
    private ActionBar mActionBar = null;
    private Toolbar toolbar = null;
    private ProgressDialog mProgress;
    /**
     * Replaced by a new empty CategoryList when the intent has no category extra.
     */
    private CategoryList cData = null;
    private ImageView helpAction, searchAction;
    private MyGkApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with it; a theme id of 0
        // keeps the default.
        NightModeHelper helper = new NightModeHelper(this, R.style.AppTheme_Light);
        if (helper.getThemeId() != 0)
            setTheme(helper.getThemeId());
        setContentView(R.layout.activity_select_quiz);

        initUiSetup();
    }

    private void initUiSetup() {
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please wait...");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);
        application = (MyGkApplication) getApplication();

        try {

            cData = (CategoryList) getIntent().getSerializableExtra("CategoryData");
            if (cData == null) {
                cData = new CategoryList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // This reference is read before setSupportActionBar runs; refreshActionBarTitle installs
        // the toolbar only after it has used this reference.
        mActionBar = getSupportActionBar();
        mTitle = (TextView) toolbar.findViewById(R.id.screen_title);
        mTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        mTitle.setTextColor(Color.WHITE);
        helpAction = (ImageView) toolbar
                .findViewById(R.id.help_action);
        helpAction.setOnClickListener(this);
        searchAction = (ImageView) toolbar
                .findViewById(R.id.search_action);
        searchAction.setOnClickListener(this);

        if (cData != null)
            refreshActionBarTitle(cData.getqCTitle(), true, false, 0, null);

        // Type 6 categories skip this screen. The category is reloaded by id from the database,
        // and IsNotif is forwarded so back on the section screen still leads to the main screen.
        if (cData != null && cData.getCatType() == 6) {
            Intent intent = new Intent(this, SectionWiseActivity.class);
            cData = (new DataBaseFunctions()).getCategoryData(cData.getqCId());
            intent.putExtra("IsNotif", getIntent().getBooleanExtra("IsNotif", false));
            intent.putExtra("CategoryData", cData);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing here keeps this activity out of the back path from the section list.
            finish();
        } else {
            if (application != null && cData != null) {
                // Type 4 categories are logged as an article screen and all other types as a quiz
                // screen.
                if (cData.getCatType() != 4)
                    application.showEventInGA("Select Quiz Screen");
                else
                    application.showEventInGA("Select Article Screen");
            }
            SelectQuizFragment quizFragment = (new SelectQuizFragment()).newInstance(cData);
            // The first fragment is not added to the back stack, so back leaves the activity
            // instead of emptying the frame.
            replaceFragment(quizFragment, false, false);
        }

        setUpAds();
    }

    /**
     * For eventType, 0 hides both icons, 1 shows only help, 2 shows only search and 3 shows both;
     * any other value leaves them as they are. For 2 and 3 a non-null category becomes the search
     * icon's tag, which onClick reads. Passing false for isEnableBackBtn does not turn off an up
     * button that is already showing. Every call logs the title as an event, and any exception is
     * printed.
     */
    public void refreshActionBarTitle(String title, boolean isEnableBackBtn,
                                      boolean isHideActionBar, int eventType, CategoryList cData) {
        try {
            if (mTitle != null) {
                mTitle.setText(title);
                if (isEnableBackBtn)
                    mActionBar.setDisplayHomeAsUpEnabled(true);

                if (isHideActionBar) {
                    mActionBar.hide();
                } else {
                    mActionBar.show();

                    if (eventType == 0) {
                        helpAction.setVisibility(View.GONE);
                        searchAction.setVisibility(View.GONE);
                    } else if (eventType == 1) {
                        helpAction.setVisibility(View.VISIBLE);
                        searchAction.setVisibility(View.GONE);

                    } else if (eventType == 2) {
                        helpAction.setVisibility(View.GONE);
                        searchAction.setVisibility(View.VISIBLE);
                        if (cData != null)
                            searchAction.setTag(cData);

                    } else if (eventType == 3) {
                        helpAction.setVisibility(View.VISIBLE);
                        searchAction.setVisibility(View.VISIBLE);
                        if (cData != null)
                            searchAction.setTag(cData);
                    }
                }
            }
            // Runs on every call, even when mTitle is null and the block above is skipped.
            setSupportActionBar(toolbar);
            application.showEventInGA(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up calls the base back behaviour directly and skips the notification handling in
                // onBackPressed below. It pops a pushed fragment or else finishes.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only backStatus true with allowStateLoss false adds the fragment to the back stack, named by
     * its simple class name, with a normal commit. Every other combination replaces the fragment
     * without a back-stack entry and commits allowing state loss. For example, (true, false) is
     * used for details and search, and (false, false) for the first fragment.
     */
    public void replaceFragment(Fragment fragment, boolean backStatus, boolean allowStateLoss) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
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

    public void viewArticlesDetails(int clickNo, ArrayList<MustRead> articleList, CategoryList categoryinfo) {
        ArticlesDetailsFragment detailsFragment = (new ArticlesDetailsFragment()).newInstance(clickNo, articleList, categoryinfo);
        // Pushed onto the back stack so back returns to the list.
        replaceFragment(detailsFragment, true, false);
    }

    public void showProgressDialog(boolean isShow) {
        try {
            if (isShow) {
                // The message is reset because the two-argument overload may have left a different
                // message on the shared dialog.
                mProgress.setMessage("Please wait...");
                mProgress.show();
            } else {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog(boolean isShow, String message) {
        try {
            if (isShow) {
                mProgress.setMessage(message);
                mProgress.show();
            } else {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message is rendered as HTML. When isActivityClose is true, OK also finishes the
     * activity.
     */
    public void showMessage(String message, final boolean isActivityClose) {
        new AlertDialog.Builder(this).setTitle("Alert!")
                .setMessage(Html.fromHtml(message))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isActivityClose)
                            finish();
                        dialog.dismiss();
                    }
                })

                .setIcon(R.mipmap.ic_launcher).show();
    }

    private void setUpAds() {
        try {
            AdView mAdView = (AdView) findViewById(R.id.adView);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.help_action:
                // Help uses the category from the intent, while search uses whichever category
                // refreshActionBarTitle put in the icon's tag.
                application.updateAction("MonthSelect", "Info", cData.getqCTitle());
                Intent intent = new Intent(this, SelectQuizInstructionActivity.class);
                intent.putExtra("Title", cData.getqCTitle());
                intent.putExtra("Description", cData.getDiscription());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.search_action:
                // The tag is set only when refreshActionBarTitle runs with eventType 2 or 3 and a
                // non-null category.
                searchScreenOn((CategoryList) view.getTag());
                break;
        }
    }

    private void searchScreenOn(CategoryList cateData) {
        application.updateAction("MonthSelect", "Search", cateData.getqCTitle());
        SearchFragment searchFragment = (new SearchFragment()).newInstance(cateData);
        replaceFragment(searchFragment, true, false);
    }

    @Override
    public void onBackPressed() {
        try {
            // Same notification rule as SectionWiseActivity: return to the main screen with
            // isStart, otherwise use normal back.
            if (getIntent().getBooleanExtra("IsNotif", false)) {
                Intent intent = new Intent(SelectQuizActivity.this, GkMainActivity.class);
                intent.putExtra("isStart", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
