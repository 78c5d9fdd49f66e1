/*
 * Shows subject categories as tabs of a ViewPager, one page per entry of the subject list read
 * from the local database. On each resume it does one of two things. When online and
 * "CategoryUpdate" is still true, it refreshes main categories from the server and rebuilds the
 * pager after the reply; otherwise it rebuilds straight from the database. selSubjectIndex starts
 * from the "Position" extra and follows swipes, and it labels the analytics events sent when pages
 * call getQuizOpenAction or callFavAction. The category type then decides which screen opens.
 */
package com.priritix.training;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.priritix.training.adapter.SubjectPagerAdapter;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.favorites.FavoritesActivity;
import com.priritix.training.favorites.FavoritesCategoryActivity;
import com.priritix.training.favorites.MyDiscussionActivity;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.model.CategoryList;
import com.priritix.training.sections.SectionWiseActivity;
import com.priritix.training.selectquiz.SelectQuizActivity;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class SubjectViewActivity extends GKBackActivity implements APIResponseHandler {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Starts from the "Position" extra, default -1; page scrolling overwrites it.
     */
    public int selSubjectIndex = -1;
    /**
     * Null until setupViewPager first runs; after that it is never null, because a null from the
     * database is replaced with an empty list.
     */
    private ArrayList<CategoryList> subjectList;

    private SharedPreferences myPref = null;
    private MyGkApplication application;
    private DataBaseFunctions df = null;
    private ActionBar mActionBar;
    /**
     * Back can cancel the dialog but an outside touch cannot.
     */
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_view);

        selSubjectIndex = getIntent().getIntExtra("Position", -1);

        application = (MyGkApplication) getApplication();
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please wait...");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);

        myPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        df = new DataBaseFunctions();

        initUiSetup();
        setUpAds();
    }

    /**
     * Initialize all view components
     */
    private void initUiSetup() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.subject_pager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a swipe. Each call updates the selected
                // index and title and sends an updateAction event. A null subjectList or a position
                // outside it is skipped.
                if (subjectList == null || position >= subjectList.size()) {
                    return;
                }
                selSubjectIndex = position;
                mActionBar.setTitle(subjectList.get(position).getqCTitle());
                application.updateAction("Subject", "SelectSubject", subjectList.get(position).getqCTitle());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tabs);
    }

    @Override
    protected void onResume() {

        // Runs on every resume, so returning from a child screen rebuilds the pager from current
        // data.
        fetchCategories();
        super.onResume();
    }

    private void fetchCategories() {
        // The flag defaults to true here, so the first online visit fetches from the server. After
        // a successful save it is false, and later resumes read only the database; offline always
        // reads the database.
        if (Utility.isOnline(this) && (myPref.getBoolean("CategoryUpdate", true))) {

            showProgressDialog(true);
            HashMap<String, String> map = new HashMap<>();
            map.put("language_id", "1");
            map.put("parent", "1");
            // language_id and parent are fixed at "1"; the reply returns to getResponseData with
            // resCode 101.
            map.put("type", Constants.APP_FEATURES_TYPE);

            MConnection con = new MConnection();
            con.postRequestWithHttpHeaders(this, "service/quiz.php?opt=quiz_category",
                    this, map, 101);
        } else {
            setupViewPager(viewPager);
        }
    }

    /**
     * setup all tabs in ViewPager
     *
     * @param viewPager
     */
    private void setupViewPager(ViewPager viewPager) {

        try {
            // A new adapter over a freshly read list is built on each call, replacing the previous
            // one.
            subjectList = df.getSubjectList(0, 0);
            if (subjectList == null) {
                subjectList = new ArrayList<>();
            }
            SubjectPagerAdapter adapter = new SubjectPagerAdapter(getSupportFragmentManager(), subjectList);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);

            // With the default index -1 this check passes for any list size; with index 5 and
            // three subjects the call is skipped and the pager stays on its first page.
            if (subjectList.size() > selSubjectIndex) {
                viewPager.setCurrentItem(selSubjectIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * handle click on a category
     *
     * @param category
     */
    public void getQuizOpenAction(CategoryList category) {

        // Logs a MoveIn event under the current subject's title when the index is below the list
        // size.
        if (application != null && subjectList != null && subjectList.size() > selSubjectIndex) {
            application.updateAction(subjectList.get(selSubjectIndex).getqCTitle(), "MoveIn",
                    category.getqCTitle());
        }

        // Type 6 opens the section screen and type 8 opens a text share; every other type opens
        // quiz selection. Both non-share paths first update the category's status in the database.
        if (category.getCatType() == 6) {
            df.updateMainQuizCategoryStatus(category.getqCId(), category.getUpdatedDate());
            Intent intent = new Intent(SubjectViewActivity.this, SectionWiseActivity.class);
            intent.putExtra("CategoryData", category);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (category.getCatType() == 8) {
            try {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "I found this great app for Daily GK and current affairs. I am getting a very high score, check your. (https://goo.gl/ujLnXz)");
                sharingIntent.setType("text/plain");
                // setPackage limits the share to one app. If that app is not installed,
                // startActivity throws, and the catch below shows the install toast.
                sharingIntent.setPackage("com.whatsapp");
                // NEW_TASK lets the other app's share screen start in its own task.
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sharingIntent);

            } catch (Exception e) {
                Toast.makeText(this, "Install WhatsApp First", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {

            df.updateMainQuizCategoryStatus(category.getqCId(), category.getUpdatedDate());
            Intent intent = new Intent(SubjectViewActivity.this, SelectQuizActivity.class);
            intent.putExtra("categoryid", category.getqCId());
            intent.putExtra("CatType", category.getCatType());
            intent.putExtra("CatTitle", category.getqCTitle());
            intent.putExtra("CategoryData", category);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Handle back button click
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Up arrow finishes this activity, returning to whatever screen lies below
            // it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void startProgress() {
        showProgressDialog(true);
    }

    @Override
    public void getResponseData(String result, String url, int resCode) {

        try {
            // Only replies tagged 101 are saved. "CategoryUpdate" is cleared only on a successful
            // save, so a failed save makes the next resume fetch again. The pager is rebuilt
            // either way from whatever the database holds.
            if (resCode == 101) {
                if (result != null) {
                    boolean isSaved = df.saveMainCategoriesData(result);
                    if (isSaved) {
                        SharedPreferences.Editor editor = myPref.edit();
                        editor.putBoolean("CategoryUpdate", false);
                        editor.apply();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupViewPager(viewPager);
        showProgressDialog(false);
    }

    @Override
    public void getResponseError(String error, String url, int resCode) {
        // On a failed category request the pager is still built from data already cached in the
        // database.
        if (resCode == 101) {
            setupViewPager(viewPager);
        }
        showProgressDialog(false);
    }

    @Override
    public void dismissProgress() {
        showProgressDialog(false);
    }

    public void showProgressDialog(boolean value) {
        try {
            if (value) {
                // The message is reset on every show, so the dialog always reads "Please wait...".
                mProgress.setMessage("Please wait...");
                mProgress.show();
            } else {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callFavAction(CategoryList category, int catType) {

        // catType 100 opens favorites, and any other value opens the user's discussions. Within
        // favorites, a category of type 4 uses FavoritesActivity and any other type uses
        // FavoritesCategoryActivity.
        if (catType == 100) {
            if (subjectList != null && subjectList.size() > selSubjectIndex) {
                application.updateAction(subjectList.get(selSubjectIndex).getqCTitle(),
                        "ViewFavorites", category.getqCTitle());
            }
            Intent fav;
            if (category.getCatType() == 4) {
                fav = new Intent(SubjectViewActivity.this, FavoritesActivity.class);
            } else {
                fav = new Intent(SubjectViewActivity.this, FavoritesCategoryActivity.class);
            }
            fav.putExtra("Title", category.getqCTitle());
            fav.putExtra("CatId", category.getqCId());
            fav.putExtra("CatType", category.getCatType());
            fav.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(fav);
        } else {
            if (subjectList != null && subjectList.size() > selSubjectIndex) {
                application.updateAction(subjectList.get(selSubjectIndex).getqCTitle(),
                        "ViewMyDiscussion", category.getqCTitle());
            }

            Intent discission = new Intent(SubjectViewActivity.this, MyDiscussionActivity.class);
            discission.putExtra("CatType", category.getCatType());
            discission.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(discission);
        }
    }

    private void setUpAds() {

        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            // Constants.isEnable decides whether the banner is shown and loaded. If the layout has
            // no adView, the exception this raises is caught and logged.
            if (Constants.isEnable) {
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
}
