/*
 * Lists either read-articles (category id 4) or previous-year papers (category id 3) for one
 * competition, taking rows from the local database and pulling them from the server at most until
 * one save succeeds per competition. initUiSetup reads the intent extras and either posts a server
 * request or loads the database straight away. Server results come back through getResponseData or
 * getResponseError, which save them and reload the list with refreshContentData. Tapping an
 * article marks it read and opens AboutCompetitionActivity; tapping a paper downloads its PDF with
 * DownloadFileFromURL and then opens PdfViewerActivity. The list, its adapter and the download
 * task all share mustReadData, indexed by list position.
 */
package com.priritix.training.competition;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priritix.training.GKBaseActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.ArticleAdapter;
import com.priritix.training.config.MConnection;
import com.priritix.training.config.PdfDownloader;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;
import com.priritix.training.model.MustRead;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements APIResponseHandler so MConnection can hand back the server result for the requests
 * built in fetchMustReadArticlesDetails and fetchPreviousYearDetails.
 */
public class MustReadActivity extends GKBaseActivity implements APIResponseHandler {
    private ListView mustReadList;
    /**
     * Rows on screen; a list position indexes straight into it. refreshContentData replaces the
     * whole list, so the download task keeps only a position and reads the row at that index in
     * whatever list is current.
     */
    private ArrayList<MustRead> mustReadData;
    private ArticleAdapter mAdapter;
    private ProgressDialog mProgress;
    private DataBaseFunctions dff;
    private MyGkApplication application;
    private CategoryList mCategoryList;
    private Competition mCompetition;
    /**
     * Holds the latest download task; startPdfDownloadAndSave checks its status so only one
     * download runs at a time.
     */
    private DownloadFileFromURL myPdfDownLoader;

    /**
     * Request code passed with every permission request this screen makes.
     */
    private int permsRequestCode = 200;
    private String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds per-competition flags "Article_<id>" and "OldPaper_<id>"; a missing flag reads as
     * true, meaning the server must be asked, and it is set false once a server response is saved.
     */
    private SharedPreferences myPrefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_must_read);
        initUiSetup();
    }

    private void initUiSetup() {
        application = (MyGkApplication) getApplication();
        mProgress = new ProgressDialog(MustReadActivity.this);
        mProgress.setMessage("Please wait...");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);
        myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        dff = new DataBaseFunctions();
        // Both extras must be present, because mCategoryList and mCompetition are dereferenced
        // without null checks throughout the screen.
        mCompetition = (Competition) getIntent().getSerializableExtra("CompetitionData");
        mCategoryList = (CategoryList) getIntent().getSerializableExtra("FeatureData");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(mCategoryList.getqCTitle());
        }

        mustReadList = (ListView) findViewById(R.id.content_list);
        mustReadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A category id of 4 selects the article branch; any other id is handled as a
                // downloadable paper.
                if (mCategoryList.getqCId() == 4) {
                    CategoryList obj = new CategoryList();
                    // Marks the article read only the first time, in memory and in the database,
                    // passing the current favourite and discussion flags so they are written back
                    // unchanged.
                    if (mustReadData.get(position).getIsRead() == 0) {
                        mustReadData.get(position).setIsRead(1);
                        dff.updateMustReadArticleStatus(mustReadData.get(position).getArticleId(), 1, mustReadData.get(position).getIsMyFavorites(), mustReadData.get(position).getIsMyDiscussion(), "MustReadArticles");
                    }
                    // The detail screen receives the article id in the category-id slot of a fresh
                    // CategoryList.
                    obj.setqCId(mustReadData.get(position).getArticleId());

                    // lSelIndex picks the text: 1 uses the plain title and description; 2 uses the
                    // h-prefixed title when it is non-blank, with the h-prefixed description
                    // falling back to the plain one when blank; every other case uses the plain
                    // fields.
                    if (MyGkApplication.lSelIndex == 1 && mustReadData.get(position).getTitle() != null) {
                        obj.setqCTitle(mustReadData.get(position).getTitle());
                        obj.setDiscription(mustReadData.get(position).getDescription());
                    } else if (MyGkApplication.lSelIndex == 2 && mustReadData.get(position).gethTitle() != null && mustReadData.get(position).gethTitle().trim().length() > 0) {
                        obj.setqCTitle(mustReadData.get(position).gethTitle());
                        if (mustReadData.get(position).gethDescription() != null && mustReadData.get(position).gethDescription().trim().length() > 0) {
                            obj.setDiscription(mustReadData.get(position).gethDescription());
                        } else {
                            obj.setDiscription(mustReadData.get(position).getDescription());
                        }
                    } else {
                        obj.setqCTitle(mustReadData.get(position).getTitle());
                        obj.setDiscription(mustReadData.get(position).getDescription());
                    }

                    Intent intent = new Intent(getApplicationContext(), AboutCompetitionActivity.class);
                    intent.putExtra("FromTest", true);
                    intent.putExtra("isMyDis", mustReadData.get(position).getIsMyDiscussion());
                    intent.putExtra("FeatureData", obj);
                    intent.putExtra("CompetitionData", mCompetition);
                    intent.putExtra("Type", 5);
                    intent.putExtra("isFav", mustReadData.get(position).getIsMyFavorites());
                    intent.putExtra("Comment", mustReadData.get(position).getComment());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    application.updateAction(mCompetition.getName(), "ArticleRead", mustReadData.get(position).getTitle());
                } else {
                    // Without storage permission the tap only triggers a request; the download
                    // starts on a later tap, since the click handler checks the permission again
                    // each time.
                    if (checkWriteExternalPermission()) {
                        startPdfDownloadAndSave(mustReadData.get(position), position);
                    } else {
                        if (isAboveLollipop()) {
                            String[] missingPerms = checkAllowAndDenyPermission();
                            // requestPermissions exists on Activity only from API 23, so API 22,
                            // which passes isAboveLollipop, is still excluded here.
                            if (missingPerms != null && missingPerms.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(missingPerms, permsRequestCode);
                            }
                        }
                    }
                    application.updateAction(mCompetition.getName(), "PdfOpen", mustReadData.get(position).getTitle());
                }
            }
        });

        // Offline, or once the competition's flag is false, the list comes only from the database.
        // For example, a first visit to competition 7 articles finds no "Article_7" flag, reads
        // true and fetches; after a successful save it reads false.
        if (Utility.isOnline(getApplicationContext())) {
            if (mCategoryList.getqCId() == 4) {
                if (myPrefs.getBoolean("Article_" + mCompetition.getCompetition_id(), true)) {
                    fetchMustReadArticlesDetails();
                } else {
                    refreshContentData();
                }
            } else if (mCategoryList.getqCId() == 3) {
                if (myPrefs.getBoolean("OldPaper_" + mCompetition.getCompetition_id(), true)) {
                    fetchPreviousYearDetails();
                } else {
                    refreshContentData();
                }
            } else {
                refreshContentData();
            }
        } else {
            refreshContentData();
        }

        // The paper screen asks for storage permission up front, because every tap on it may need
        // to write a file.
        if (mCategoryList.getqCId() == 3) {
            if (isAboveLollipop()) {
                String[] missingPerms = checkAllowAndDenyPermission();
                if (missingPerms != null && missingPerms.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(missingPerms, permsRequestCode);
                }
            }
            application.showEventInGA(mCompetition.getName() + "_Previous Year paper Screen");
        } else {
            application.showEventInGA(mCompetition.getName() + "_Article List Screen");
        }
        setUpAds();
    }

    /**
     * isDownloaded has three states: 0 means not saved, 1 means downloading (set by
     * onProgressUpdate) and 2 means saved; a tap in state 1 does nothing. Task params are the URL
     * held in the description, the position, and the file base name, e.g. article 12 of
     * competition 5 gives "12_5".
     */
    private void startPdfDownloadAndSave(final MustRead paperToDown, int position) {
        if (paperToDown.getIsDownloaded() == 0) {
            if (Utility.isOnline(getApplicationContext())) {
                if (myPdfDownLoader == null) {
                    myPdfDownLoader = new DownloadFileFromURL();
                    myPdfDownLoader.execute(new String[]{paperToDown.getDescription(), position + "", paperToDown.getArticleId() + "_" + paperToDown.getCompetitionId()});
                } else if (myPdfDownLoader != null && myPdfDownLoader.getStatus() != AsyncTask.Status.RUNNING) {
                    myPdfDownLoader = new DownloadFileFromURL();
                    myPdfDownLoader.execute(new String[]{paperToDown.getDescription(), position + "", paperToDown.getArticleId() + "_" + paperToDown.getCompetitionId()});
                } else {
                    Utility.showToast(getApplicationContext(), "Downloading Pdf... Please wait.");
                }
            } else {
                Utility.showToast(getApplicationContext(), "Network failed. Please check your connection.");
            }
        } else if (paperToDown.getIsDownloaded() == 2) {
            Intent intent = new Intent(getApplicationContext(), PdfViewerActivity.class);
            intent.putExtra("PdfUrl", paperToDown.getArticleId() + "_" + paperToDown.getCompetitionId());
            intent.putExtra("Title", paperToDown.getTitle());
            intent.putExtra("BookMarkPage", paperToDown.getBookMarkedPage());
            intent.putExtra("BookMarked", paperToDown.getIsBookMarked());
            intent.putExtra("PreviousYearPaperId", paperToDown.getArticleId());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Opens the viewer with just a file name and title and no bookmark extras; PdfDownloadSync
     * calls it after a successful download.
     */
    private void onPdfClick(String pdfName, String title) {
        Intent intent = new Intent(getApplicationContext(), PdfViewerActivity.class);
        intent.putExtra("PdfUrl", pdfName);
        intent.putExtra("Title", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Posts the competition id with language_id 1 and page 0; the reply comes back through
     * getResponseData, or through getResponseError on failure, under tag 101.
     */
    private void fetchMustReadArticlesDetails() {
        showProgressDialog(true);
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("competition_id", mCompetition.getCompetition_id() + "");
        requestMap.put("language_id", "1");
        requestMap.put("page", "0");
        new MConnection().postRequestWithHttpHeaders(MustReadActivity.this, "service/competition.php?opt=competition-must-read", MustReadActivity.this, requestMap, 101);
    }

    /**
     * Same request shape as the article fetch, sent to the paper endpoint with tag 102.
     */
    private void fetchPreviousYearDetails() {
        showProgressDialog(true);
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("competition_id", mCompetition.getCompetition_id() + "");
        requestMap.put("language_id", "1");
        requestMap.put("page", "0");
        new MConnection().postRequestWithHttpHeaders(MustReadActivity.this, "service/question_paper.php?opt=competition-old-paper", MustReadActivity.this, requestMap, 102);
    }

    /**
     * Rebuilds the list and a new adapter from the database. Competition id -1 means every
     * favourite article across competitions, newest favDateTime first. Adapter mode 1 is used for
     * articles and 2 otherwise; any other category id leaves mustReadData unchanged.
     */
    private void refreshContentData() {
        if (mCategoryList.getqCId() == 4) {
            String sql = "SELECT * FROM MustReadArticles where isMyFavorites  = 1 ORDER BY favDateTime DESC ";
            if (mCompetition.getCompetition_id() != -1) {
                sql = "SELECT * FROM MustReadArticles where competition_id = " + mCompetition.getCompetition_id();
            }
            mustReadData = dff.getExamMustReadDataFromDB(sql, 1);
        } else if (mCategoryList.getqCId() == 3) {
            mustReadData = dff.getPreviousYearPapersDataFromDB(mCompetition.getCompetition_id());
        }
        mAdapter = new ArticleAdapter(getApplicationContext(), mustReadData, (mCategoryList.getqCId() != 4) ? 2 : 1);
        mustReadList.setAdapter(mAdapter);
    }

    /**
     * The ad view is shown and loaded only when Constants.isEnable is set; exceptions are caught
     * so the screen still opens if ad setup throws.
     */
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

    /**
     * No result is acted on; a granted permission takes effect on the next tap because the click
     * handler rechecks it.
     */
    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grants) {
        switch (code) {
            case 1:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloads from the database when returning from the detail or viewer screens, so read,
        // favourite and bookmark changes made there appear. It is skipped while mAdapter is null,
        // before the first load.
        if (mAdapter != null) {
            refreshContentData();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        try {
            // cancel(true) interrupts the background thread, and onPostExecute is then not called,
            // so no viewer opens after leaving.
            if (myPdfDownLoader != null && myPdfDownLoader.getStatus() == AsyncTask.Status.RUNNING) {
                myPdfDownLoader.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        super.onBackPressed();
    }

    private boolean isAboveLollipop() {
        // Strictly greater than API 21, so this is true from API 22 on.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean needsPermission(String permission) {
        // Reports true on any API below 21 without checking; otherwise it reports true only when
        // the permission is not granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns only the entries of perms not yet granted, as an empty array when all are granted;
     * null comes back only if an exception is caught, and callers test for both.
     */
    private String[] checkAllowAndDenyPermission() {
        try {
            ArrayList<String> requestPerm = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                if (needsPermission(perms[i])) {
                    requestPerm.add(perms[i]);
                }
            }
            String[] arr = new String[requestPerm.size()];
            for (int i = 0; i < requestPerm.size(); i++) {
                arr[i] = requestPerm.get(i);
            }
            return arr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean checkWriteExternalPermission() {
        String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Checks the permission for this app's own process.
        int res = checkCallingOrSelfPermission(permission);
        return res == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The screen shows and hides its own dialog through showProgressDialog, so this callback and
     * dismissProgress do nothing.
     */
    @Override
    public void startProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    /**
     * The branch is chosen by the category, not by the tag or type. The flag is cleared only when
     * the save reports success, so a failed save causes another fetch on the next visit. The list
     * is always reloaded from the database afterwards.
     */
    @Override
    public void getResponseData(String response, String tag, int type) {
        if (mCategoryList.getqCId() == 4) {
            if(dff.saveMustReadArticleDetails(response, "MustReadArticles")){
                SharedPreferences.Editor editor = myPrefs.edit();
                editor.putBoolean("Article_"+ mCompetition.getCompetition_id(), false);
                editor.apply();
            }
        } else if (mCategoryList.getqCId() == 3) {
            if(dff.savePreviousYearPapersDetails(response)){
                SharedPreferences.Editor editor = myPrefs.edit();
                editor.putBoolean("OldPaper_"+ mCompetition.getCompetition_id(), false);
                editor.apply();
            }
        }
        refreshContentData();
        showProgressDialog(false);
    }

    @Override
    public void getResponseError(String errorResponse, String tag, int type) {
        // On error the screen falls back to the stored rows and leaves the preference flag set, so
        // the next visit asks the server again.
        refreshContentData();
        Utility.showToast(getApplicationContext(), Constants.GENERAL_MESSAGE);
        showProgressDialog(false);
    }

    /**
     * show and dismiss can throw once the activity's window is gone; the exception is caught so a
     * late callback does not crash the screen.
     */
    private void showProgressDialog(boolean show) {
        try {
            if (show)
                mProgress.show();
            else
                mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Params are the URL, the row position and the file base name. It returns "success" or "error"
     * and moves the row through isDownloaded states 1, then 2 on success or 0 on failure.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        int posDownload = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                // The position is parsed first so the progress and completion callbacks know which
                // row to update.
                posDownload = Integer.valueOf(f_url[1]);
                // Spaces in the stored link are replaced with %20 before the URL is built.
                URL url = new URL(Utility.replace(f_url[0], " ", "%20"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(true);
                connection.connect();
                int lenghtOfFile = connection.getContentLength();
                // The file lands in the ".BT" folder on external storage as <base>.pdf;
                // FileOutputStream truncates any earlier file of that name.
                String PATH = Environment.getExternalStorageDirectory() + "/.BT/";
                File myDirectory = new File(PATH);
                myDirectory.mkdirs();
                File outputFile = new File(myDirectory, f_url[2] + ".pdf");
                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = connection.getInputStream();
                byte[] buffer = new byte[1024];
                int len1 = 0;
                long total = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    total += len1;
                    // The percentage uses whole-number division: for a length of 200000 bytes and
                    // 50000 read so far, 5000000 / 200000 gives "25".
                    publishProgress((int) ((total * 100) / lenghtOfFile) + "");
                    fos.write(buffer, 0, len1);
                }
                fos.close();
                is.close();
                connection.disconnect();
                return "success";
            } catch (Exception e) {
                // Any failure, including a missing permission or a network error, is reduced to
                // "error".
                return "error";
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread, so the row's progress and state 1 can be written and the
            // adapter redrawn here.
            mustReadData.get(posDownload).setDownloadStatus(Integer.parseInt(progress[0]));
            mustReadData.get(posDownload).setIsDownloaded(1);
            mAdapter.refreshData(mustReadData);
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (!file_url.equalsIgnoreCase("error")) {
                // State 2 is stored in the database so that the row opens directly on later
                // visits, and the viewer then opens immediately.
                dff.updatePreviousYearPaperStatus(mustReadData.get(posDownload).getArticleId(), 2);
                mustReadData.get(posDownload).setIsDownloaded(2);
                mAdapter.refreshData(mustReadData);
                Intent intent = new Intent(getApplicationContext(), PdfViewerActivity.class);
                intent.putExtra("PdfUrl", mustReadData.get(posDownload).getArticleId() + "_" + mustReadData.get(posDownload).getCompetitionId());
                intent.putExtra("Title", mustReadData.get(posDownload).getTitle());
                intent.putExtra("BookMarkPage", mustReadData.get(posDownload).getBookMarkedPage());
                intent.putExtra("BookMarked", mustReadData.get(posDownload).getIsBookMarked());
                intent.putExtra("PreviousYearPaperId", mustReadData.get(posDownload).getArticleId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                // Resets the row to 0 so the next tap starts a new download.
                mustReadData.get(posDownload).setIsDownloaded(0);
                mAdapter.refreshData(mustReadData);
                Utility.showToast(MustReadActivity.this, "Downloading error. Please try later.");
            }
        }
    }

    /**
     * Params are the source and the target file name; on success it returns the name, which
     * onPostExecute passes to onPdfClick with an empty title.
     */
    private class PdfDownloadSync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            PdfDownloader pdfDownloader = new PdfDownloader();
            if (pdfDownloader.downLoadPdf(strings[0], strings[1])) {
                return strings[1];
            } else return "error";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String param) {
            if (param.equalsIgnoreCase("error")) {
                Utility.showToast(MustReadActivity.this, "Downloading error. Please try later.");
            } else {
                onPdfClick(param, "");
            }
            super.onPostExecute(param);
        }
    }
}
