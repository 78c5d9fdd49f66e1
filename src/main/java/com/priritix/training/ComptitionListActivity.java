/*
 * Lets the user pick which subjects (FromType 1) or exams (any other FromType, 2 in practice)
 * appear in their profile, shown as a checkable list. Subjects come straight from the local
 * database; exams come from a chain of server calls, first the competition list (code 102), then
 * subscription history (103), each skipped once a preference flag records a successful save. All
 * network results arrive in getResponseData and are written to the database before the list is
 * rebuilt. Check events from the adapter update the database and the in-memory compList together,
 * and both flows refuse removals that would leave fewer than three enabled entries.
 */
package com.priritix.training;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.priritix.training.adapter.MyCompetitionDisplayAdapter;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.listeners.CompetitionCheckedListener;
import com.priritix.training.listeners.GeneralEventListeners;
import com.priritix.training.model.Competition;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ComptitionListActivity extends AppCompatActivity implements APIResponseHandler {

    private ListView competitionList;
    private ArrayList<Competition> compList;

    private DataBaseFunctions dff = null;
    private Utility uu;
    private MyGkApplication application;

    /**
     * Screen mode read from the FromType extra: 1 means subjects, any other value takes the exam
     * path.
     */
    private int type = 0;

    private MyCompetitionDisplayAdapter mAdapter = null;
    private ProgressDialog mProgress;

    /**
     * Row index of the exam whose details are being fetched, kept so the code-101 response knows
     * which compList entry to enable.
     */
    private int examPosition;

    /**
     * When true, the Up button asks for confirmation through dialog code 2 instead of closing at
     * once.
     */
    private boolean isFirstTime;

    private SharedPreferences myPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comptition_list);

        myPrefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

        // Setting Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        uu = new Utility();
        application = (MyGkApplication) getApplication();

        type = getIntent().getIntExtra("FromType", 0);
        isFirstTime = getIntent().getBooleanExtra("FirstTime", false);

        // The dialog message set here is a default; showProgressDialog overwrites it whenever the
        // dialog is shown.
        mProgress = new ProgressDialog(this);
        if (type == 1) {
            application.showEventInGA("Manage Subjects");
            if (mActionBar != null)
                mActionBar.setTitle("Manage Your Subjects");
            mProgress.setMessage("Please wait...");
        } else if (type == 2) {
            application.showEventInGA("Manage exams");
            if (mActionBar != null)
                mActionBar.setTitle("Manage Your Exams");
            mProgress.setMessage("Adding exam in your profile...");
        }
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);

        // Must run after type has been read, because initUiSetup chooses between the local and
        // server data sources by it.
        initUiSetup();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Dialog request code 2 makes mListeners finish the activity when the user presses
                // OK.
                if (isFirstTime) {
                    uu.showMessageDialog(this, "Alert!", "All ticked exam will appear in your list.", mListeners, 2, false, null);
                } else
                    finish();
                break;

        }
        return true;
    }

    private void initUiSetup() {
        dff = new DataBaseFunctions();
        competitionList = (ListView) findViewById(R.id.competition_list);

        compList = new ArrayList<>();
        // Subjects are read synchronously from the database, so the adapter is set here; for exams
        // it is set later by refreshCompetitionList once the server responses are handled.
        if (type == 1) {
            compList = dff.getFilterCategory(0);
            mAdapter = new MyCompetitionDisplayAdapter(compList, getApplicationContext(), mCompetitionListener);
            competitionList.setAdapter(mAdapter);
        } else {
            // check network connection
            if (Utility.isOnline(getApplicationContext())) {
                updatedCompetitionData();
            } else {
                // Request code 3 closes the screen on OK, since there is nothing to show without a
                // network.
                uu.showMessageDialog(this, "Alert!", "Network failed. Please try later.", mListeners, 3, true, null);
            }
        }
    }

    /**
     * Dialog callbacks keyed by request code: 2 and 3 close the activity, while 1 (plain
     * information) leaves the screen open.
     */
    private GeneralEventListeners mListeners = new GeneralEventListeners() {

        @Override
        public void okListener(int requestCode, Bundle extra) {
            if (requestCode == 2) {
                finish();
            } else if (requestCode == 3) {
                finish();
            }
        }

        @Override
        public void cancelListener(int requestCode) {

        }

    };

    /**
     * Counts how many entries have getIsEnable() equal to status, returning whatever was counted
     * so far if the list throws. Example: enable flags 1,0,1,1 with status 1 give 3.
     */
    private int validateData(ArrayList<Competition> competitions, int status) {
        int counter = 0;
        try {
            for (int i = 0; i < competitions.size(); i++) {
                if (competitions.get(i).getIsEnable() == status)
                    counter++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return counter;
    }

    private CompetitionCheckedListener mCompetitionListener = new CompetitionCheckedListener() {

        @Override
        public void myComptitionChecked(int position, int checkStatus) {
            // Each branch flips the entry's enable flag in the database and in compList, then
            // refreshes the adapter so the checkbox matches.
            if (type == 1) {
                if (compList.get(position).getIsEnable() == 1) {
                    // More than three enabled means at least three remain after this removal; with
                    // exactly three enabled, validateData returns 3 and removal is refused.
                    if (validateData(compList, 1) > 3) {
                        // update database
                        dff.updateMyCategoryList(compList.get(position).getCompetition_id(), 1);

                        compList.get(position).setIsEnable(0);

                        uu.showMessageDialog(ComptitionListActivity.this, compList.get(position).getName(), "Subject removed in your subjects.", mListeners, 1, true, null);
                    } else {
                        uu.showMessageDialog(ComptitionListActivity.this, "Alert!", "You have to keep min three subjects in your list.", mListeners, 1, true, null);
                    }
                } else {
                    // update data
                    dff.updateMyCategoryList(compList.get(position).getCompetition_id(), 0);
                    compList.get(position).setIsEnable(1);
                    uu.showMessageDialog(ComptitionListActivity.this, compList.get(position).getName(), "Subject added from your subjects.", mListeners, 1, true, null);

                }

                mAdapter.refreshData(compList);
            } else {
                // my exams
                if ((compList.get(position).getIsEnable() == 0)
                        && (compList.get(position).getFeatures() != null)
                        && (compList.get(position).getFeatures().length() > 10)) {
                    // update data
                    dff.changeStatusOfMyExam(compList.get(position).getCompetition_id(), 1,
                            compList.get(position).getSections(), compList.get(position).getFeatures(), compList.get(position).getSyllabus());
                    compList.get(position).setIsEnable(1);

                    mAdapter.refreshData(compList);
                    uu.showMessageDialog(ComptitionListActivity.this, compList.get(position).getName(), "Exam added in your My Exam list.", mListeners, 1, true, null);
                    application.updateAction("CompetitionList", "Added", "" + compList.get(position).getName());
                } else {
                    // A disabled exam without usable features must first download its details; the
                    // row is enabled only when the code-101 response is saved.
                    if (compList.get(position).getIsEnable() == 0) {
                        // check network connection
                        if (Utility.isOnline(getApplicationContext())) {
                            getExamFeatureDetails(position);
                        } else {
                            uu.showMessageDialog(ComptitionListActivity.this, "Alert!", "Network failed. Please try later.", mListeners, 1, true, null);
                        }
                    } else {
                        // The same three-entry minimum as subjects: four enabled exams allow one
                        // removal, three block it.
                        if (validateData(compList, 1) > 3) {
                            dff.changeStatusOfMyExam(compList.get(position).getCompetition_id(), 0,
                                    compList.get(position).getSections(), compList.get(position).getFeatures(), compList.get(position).getSyllabus());
                            compList.get(position).setIsEnable(0);

                            mAdapter.refreshData(compList);
                            uu.showMessageDialog(ComptitionListActivity.this, compList.get(position).getName(), "Exam removed from your My Exam list.", mListeners, 1, true, null);
                            application.updateAction("CompetitionList", "Removed", "" + compList.get(position).getName());
                        } else {
                            uu.showMessageDialog(ComptitionListActivity.this, "Alert!", "You have to keep min three exams in your list.", mListeners, 1, true, null);
                        }
                    }
                }
            }

        }
    };

    @Override
    public void startProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    private void updateUserInfo(String data, String userName, String mobile, String email, String pImg) {
        try {
            JSONObject jobj = new JSONObject(data);
            String cusId = null;
            if (jobj.has("customer_id")) {
                cusId = jobj.getString("customer_id");
            } else {
                cusId = myPrefs.getString("GuestCId", null);
            }
            if (cusId != null && !cusId.equalsIgnoreCase("")) {
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    int version = pInfo.versionCode;
                    MyGkApplication.setDetails(userName, email, mobile, cusId,
                            MyGkApplication.userexam, version, MyGkApplication.lSelIndex, pImg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the details request tagged with code 101; the result is handled asynchronously in
     * getResponseData, which also dismisses the progress dialog.
     */
    private void getExamFeatureDetails(int pos) {
        examPosition = pos;
        showProgressDialog(true, "Adding exam in your profile...");
        MConnection mConnection = new MConnection();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("competition_id", "" + compList.get(examPosition).getCompetition_id());
        param.put("language_id", "1");
        mConnection.postRequestWithHttpHeaders(this, "service/competition.php?opt=detail", this, param, 101);
    }

    /**
     * Dispatches on the request code: 101 saves one exam's details, 102 saves the full competition
     * list, and 103 saves subscription history. A null payload or any exception closes the
     * progress dialog.
     */
    @Override
    public void getResponseData(String data, String target, int code) {
        try {
            if (data != null) {
                if (code == 101) {
                    // The row is marked enabled only if the details were saved; otherwise the user
                    // is told the exam has no features and the row stays unchecked.
                    if (dff.saveCompetitionDetails(data)) {
                        compList.get(examPosition).setIsEnable(1);
                        mAdapter.refreshData(compList);

                        uu.showMessageDialog(ComptitionListActivity.this, compList.get(examPosition).getName(), "Exam added in your My Exam list.", mListeners, 1, true, null);
                    } else {
                        uu.showMessageDialog(ComptitionListActivity.this, compList.get(examPosition).getName(), "Features are not available for this exam.", mListeners, 1, true, null);
                    }
                    showProgressDialog(false, null);
                } else if (code == 102) {
                    boolean isCompAdded = dff.saveComptionListDataIntoDB(data);

                    // Clearing CompetitionUpdate only after a successful save means a failed save
                    // makes updatedCompetitionData request the list again next time.
                    if (isCompAdded) {
                        SharedPreferences.Editor editor = myPrefs.edit();
                        editor.putBoolean("CompetitionUpdate", false);
                        editor.apply();
                    }
                    // Continues the chain to the subscription request when it is still due;
                    // otherwise the list is built from what the database now holds.
                    if (Utility.isOnline(ComptitionListActivity.this) && myPrefs.getBoolean("SubscriptionUpdate", true)) {
                        MConnection mConnection = new MConnection();
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("customer_id", MyGkApplication.user_id);
                        mConnection.postRequestWithHttpHeaders(ComptitionListActivity.this, "service/subscription.php?opt=subscription_history", ComptitionListActivity.this, param, 103);
                    } else
                        refreshCompetitionList();
                } else if (code == 103) {
                    boolean isSubscribe = dff.saveMyPreviousSubscription(data);
                    if (isSubscribe) {
                        SharedPreferences.Editor editor = myPrefs.edit();
                        editor.putBoolean("SubscriptionUpdate", false);
                        editor.apply();
                    }
                    refreshCompetitionList();
                }
            } else {
                showProgressDialog(false, null);
                uu.showMessageDialog(ComptitionListActivity.this, "Alert!", Constants.GENERAL_MESSAGE, mListeners, 1, true, null);
            }

        } catch (Exception ex) {
            showProgressDialog(false, null);
            ex.printStackTrace();
        }
    }

    /**
     * Network errors only close the progress dialog; the list is left unchanged and no message is
     * shown.
     */
    @Override
    public void getResponseError(String error, String target, int code) {
        showProgressDialog(false, null);
    }

    /**
     * Starts the exam data chain at the first step still flagged as due. Example:
     * CompetitionUpdate false and SubscriptionUpdate true go straight to request 103; both false
     * skip the network and read the database.
     */
    private void updatedCompetitionData() {
        showProgressDialog(true, "Getting the list of your exams.");
        MConnection mConnection = new MConnection();
        HashMap<String, String> param = new HashMap<String, String>();
        if (myPrefs.getBoolean("CompetitionUpdate", true)) {
            param.put("language_id", "1");
            mConnection.postRequestWithHttpHeaders(ComptitionListActivity.this, "service/competition.php?opt=list", ComptitionListActivity.this, param, 102);
        } else if (myPrefs.getBoolean("SubscriptionUpdate", true)) {
            param.put("customer_id", MyGkApplication.user_id);
            mConnection.postRequestWithHttpHeaders(ComptitionListActivity.this, "service/subscription.php?opt=subscription_history", ComptitionListActivity.this, param, 103);
        } else
            refreshCompetitionList();
    }

    /**
     * Rebuilds the exam list from the database and always dismisses the progress dialog at the
     * end, even after an exception.
     */
    private void refreshCompetitionList() {
        try {
            compList = dff.getCompetitionData(true);
            if (compList == null) {
                compList = new ArrayList<>();
            }

            if (compList.size() > 0) {
                mAdapter = new MyCompetitionDisplayAdapter(compList, getApplicationContext(), mCompetitionListener);
                competitionList.setAdapter(mAdapter);
            } else {
                // An empty list shows the general message with code 3, which closes the activity
                // on OK.
                uu.showMessageDialog(ComptitionListActivity.this, "Alert!", Constants.GENERAL_MESSAGE, mListeners, 3, true, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        showProgressDialog(false, "Getting the list of your exams.");
    }

    /**
     * Shows the dialog with msg, or "Please wait..." when msg is null, or dismisses it when isShow
     * is false; any exception thrown by the dialog is printed and ignored.
     */
    public void showProgressDialog(boolean isShow, String msg) {
        try {
            if (isShow) {
                if (msg != null) {
                    mProgress.setMessage(msg);
                } else
                    mProgress.setMessage("Please wait...");
                mProgress.show();
            } else {
                mProgress.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
