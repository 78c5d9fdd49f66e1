/*
 * Shows a ranked list of top scores for one quiz, fetched from the server. onCreate reads the row
 * limit and quiz id from the intent. bindViews then prepares the progress dialog and, when online,
 * posts the request. The reply arrives through the APIResponseHandler callbacks, where the parsed
 * list replaces the topScore field. bindData then installs a fresh adapter that reads that field
 * directly, so the screen always renders whatever list the field holds. A banner ad is shown or
 * hidden according to Constants.isEnable.
 */
package com.priritix.training.score;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priritix.training.GKBaseActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.config.MConnection;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.model.TopScore;
import com.priritix.training.parser.JsonParserModel;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Score extends GKBaseActivity implements APIResponseHandler {

    private LayoutInflater mInflater;
    private ListView mListView;
    private ArrayList<TopScore> topScore = null;
    private TopScoreListAdapter mListAdapter;
    private ProgressDialog mProgress;
    private int quizid;
    /**
     * Default row count, used for both the action bar title and the request's "limit" parameter.
     */
    private int topScoreLimit=50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_score);
        topScoreLimit=getIntent().getIntExtra("TopScoreLimit",50);
        // getIntExtra falls back to 50 only when the extra is absent. An explicit 0 is reset here
        // so the screen never asks for or titles "Top 0". Negative values are not caught.
        if(topScoreLimit==0) topScoreLimit=50;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(null != actionBar){
            actionBar.setTitle("Top "+topScoreLimit+" Score");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setSupportActionBar(toolbar);
        quizid = getIntent().getIntExtra("quizId",0);
        mInflater = getLayoutInflater();
        bindViews();
        setUpAds();
    }

    private void bindViews() {
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Loading. Please wait...");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);
        // Starts empty so the list has a non-null source before any reply arrives.
        topScore = new ArrayList<>();
        mListView = (ListView) findViewById(android.R.id.list);
        // The ListView shows this empty view while it has no adapter or the adapter reports zero
        // rows. That covers the offline case and the time before the reply.
        mListView.setEmptyView(findViewById(android.R.id.empty));
        // When offline no request is made, so the list stays empty and only the toast explains
        // why.
        if (Utility.isOnline(getApplicationContext())) {
            // Fetch Top Score
            gettingScoreList();
        }else {
            Utility.showToast(getApplicationContext(), "Network failed. Please try later.");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow closes the screen instead of navigating to a parent.
        if(id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called after each successful reply. It builds a new adapter rather than notifying the old
     * one, because the topScore field has just been swapped for a new list.
     */
    private void bindData() {
        if(topScore == null)
            topScore = new ArrayList<>();
        mListAdapter = new TopScoreListAdapter();
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Reads the outer topScore field on every call, so getCount and getView always reflect the
     * latest list assigned to that field.
     */
    private class TopScoreListAdapter extends BaseAdapter {
        public TopScoreListAdapter() {

        }

        @Override
        public int getCount() {
            return topScore.size();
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
            // Reuses the recycled row when the ListView supplies one and inflates a new row only
            // otherwise.
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.scorelistrow, null);
            String name = topScore.get(position).name;
            // A missing name and the literal text "null" (any case) are both blanked. A blank name
            // skips the avatar lookup below.
            if(name == null)
                name = "";
            else if(name.equalsIgnoreCase("null"))
                name = "";
            TextView nameTv = (TextView)convertView.findViewById(R.id.scorelist_row_name_tv);
            nameTv.setText(name);
            nameTv.setTypeface(MyGkApplication.ROBOTO_REGULAR);
            ImageView im = (ImageView) convertView.findViewById(R.id.c_author_alphabet);
            try
            {
                if(name.length() > 0){
                    int resourceId = 0;
                    // The name's first letter, lowercased, is used as a raw resource name; a name
                    // starting with "K" looks up raw resource "k". getIdentifier returns 0 when
                    // nothing matches, and setBackgroundResource(0) clears the background. Any
                    // exception is caught so a bad name cannot break the row.
                    resourceId = Score.this.getResources().getIdentifier(name.substring(0, 1).toLowerCase(), "raw", getPackageName());
                    im.setBackgroundResource(resourceId);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            TextView tvScore = (TextView)convertView.findViewById(R.id.scorelist_row_score_tv);
            // Concatenating with "" turns the score into text before it is displayed.
            tvScore.setText(topScore.get(position).quiz_score+"");
            tvScore.setTypeface(MyGkApplication.ROBOTO_REGULAR);
            return convertView;
        }
    }

    private void setUpAds(){
        try {
            getSharedPreferences("myPrefs", MODE_PRIVATE);
            AdView adView = (AdView) findViewById(R.id.adView);
            // A single global flag decides whether the banner loads or is removed from the layout.
            if(Constants.isEnable){
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }else {
                adView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getResponseData(String response, String urlType, int requestCode) {
        // A null reply keeps whatever list is already shown and only shows the general message.
        if(response != null){
            topScore = new JsonParserModel().getScoreList(response);
            bindData();
        }else {
            Utility.showToast(this, Constants.GENERAL_MESSAGE);
        }
        // The dialog is dismissed on both branches so it cannot stay open after a reply.
        showProgressDialog(false);
    }


    @Override
    public void getResponseError(String error, String urlType, int requestCode) {
        Utility.showToast(this, Constants.GENERAL_MESSAGE);
        showProgressDialog(false);
    }

    /**
     * Progress is driven by showProgressDialog, so this callback and startProgress do nothing.
     */
    @Override
    public void dismissProgress() {

    }

    @Override
    public void startProgress() {

    }

    private void gettingScoreList() {
        showProgressDialog(true);
        MConnection connection = new MConnection();
        Map<String, String> map = new HashMap<>();
        // quiz_id is 0 when the intent carried no quizId. page is fixed at 1, so only the first
        // page of up to topScoreLimit rows is ever requested.
        map.put("quiz_id", quizid + "");
        map.put("limit",""+topScoreLimit);
        map.put("page","1");
        // Request code 101 is passed along, but getResponseData here does not check it.
        connection.postRequestWithHttpHeaders(Score.this, "service/score.php?opt=top_score", this, map, 101);
    }

    private void showProgressDialog(boolean b) {
        // Swallows exceptions from show and dismiss, such as when the activity's window is no
        // longer attached by the time the reply arrives.
        try {
            if (b)
                mProgress.show();
            else
                mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
