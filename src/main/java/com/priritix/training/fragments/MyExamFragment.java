/*
 * Shows the user's exams in a grid read from the local database, and on resume refreshes them from
 * the server while the CompetitionUpdate flag is set. The download chains the competition list
 * (code 101) and then, while SubscriptionUpdate is true, the subscription history (102). Each flag
 * is cleared only after a successful database save, and the chain ends by reloading the grid and
 * closing the progress dialog. Tapping an exam either fetches its details first (103) or opens
 * MyCompetitionActivity at once. The fragment owns its ProgressDialog and shows and hides it
 * through showProgressDialog.
 */
package com.priritix.training.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.priritix.training.ComptitionListActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.MyCompetitionAdapter;
import com.priritix.training.competition.MyCompetitionActivity;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.listeners.CompetitionCheckedListener;
import com.priritix.training.model.Competition;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyExamFragment extends BaseFragment implements APIResponseHandler {
    private GridView myExamGrid = null;
    private MyCompetitionAdapter myExamAdapter = null;
    private DataBaseFunctions dff;
    private ArrayList<Competition> compList;
    private SharedPreferences sharedpreferences = null;
    private ProgressDialog mProgress = null;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;
    /**
     * Id of the latest details request. getResponseData reads it back to clear that exam's flag
     * and to build the intent.
     */
    private int compId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myexam, container, false);
        sharedpreferences = this.getActivity().getSharedPreferences("myPrefs", getActivity().MODE_PRIVATE);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.loading_dummy_image)
                .showImageOnFail(R.drawable.loading_dummy_image)
                .showImageOnLoading(R.drawable.loading_dummy_image).build();
        myExamGrid = (GridView) view.findViewById(R.id.my_exam_list);
        myExamGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Position indexes compList, the same list last handed to the adapter by
                // refreshData. Type 0 is passed but not read by the listener.
                mCompetitionListener.myComptitionChecked(position, 0);
            }
        });
        dff = new DataBaseFunctions();
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("Getting the list of your exams.");
        mProgress.setIndeterminate(false);
        // The dialog can be closed with back but not by touching outside it.
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);
        TextView manage_btn = (TextView) view.findViewById(R.id.manage_exam_btn);
        manage_btn.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        manage_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ComptitionListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // With the flag set and a connection, the grid is filled only when the response chain
        // ends. Otherwise it is drawn from the database straight away.
        if (sharedpreferences.getBoolean("CompetitionUpdate", true) && Utility.isOnline(getActivity())) {
            gettingUpdatedCompetitions();
        } else {
            refreshData();
        }
        super.onResume();
    }

    /**
     * Creates the adapter on the first call, then passes each new list to refreshAdapter, so the
     * grid keeps a single adapter for this view.
     */
    private void refreshData() {
        try {
            myExamGrid.setVisibility(View.VISIBLE);
            compList = dff.getMyExam();
            if (compList == null)
                compList = new ArrayList<Competition>();
            if (myExamAdapter == null) {
                myExamAdapter = new MyCompetitionAdapter(compList, getActivity().getLayoutInflater(), sharedpreferences, imageLoader, options);
                myExamGrid.setAdapter(myExamAdapter);
            } else {
                myExamAdapter.refreshAdapter(compList);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void getResponseData(String result, String target, int requestCode) {
        if (requestCode == 101) {
            if (dff.saveComptionListDataIntoDB(result)) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("CompetitionUpdate", false);
                editor.apply();
            }
            if (sharedpreferences.getBoolean("SubscriptionUpdate", true)) {
                getMyPreviousSubscription();
            } else {
                refreshData();
                dismissProgress();
            }
        } else if (requestCode == 102) {
            // The history is saved only when the response text contains "subscriptions_history".
            // Otherwise SubscriptionUpdate stays true and the grid still refreshes.
            if (result != null && result.contains("subscriptions_history")) {
                if (dff.saveMyPreviousSubscription(result)) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean("SubscriptionUpdate", false);
                    editor.apply();
                }
            }
            refreshData();
            dismissProgress();
        } else if (requestCode == 103) {
            // For example, compId 42 clears "Competition_42", so later taps on that exam open
            // directly without a request.
            if (result != null && dff.saveCompetitionDetails(result)) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("Competition_" + compId, false);
                editor.apply();
            }
            try {
                Intent intent;
                // activity2 is used as the intent's context when it is set, and getActivity()
                // otherwise.
                if (activity2 != null) {
                    intent = new Intent(activity2, MyCompetitionActivity.class);
                } else {
                    intent = new Intent(getActivity(), MyCompetitionActivity.class);
                }
                // The extra comes from the database row just saved for compId, not from the grid's
                // list entry.
                intent.putExtra("CompetitionData", dff.getMyCompetitionDetails(compId));
                intent.putExtra("CompetitionId", compId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // The dialog closes even when the launch above throws.
            dismissProgress();
        }
    }


    public void getResponseError(String error, String target, int requestCode) {
        // List errors still redraw the grid from the database, so stored exams stay visible. A
        // details error (103) leaves the user on the grid without opening the exam.
        Utility.showToast(getActivity(), Constants.GENERAL_MESSAGE);
        if (requestCode == 101 || requestCode == 102) {
            refreshData();
        }
        showProgressDialog(false, null);
    }

    public void dismissProgress() {
        showProgressDialog(false, null);
    }

    private void gettingUpdatedCompetitions() {
        // This dialog stays up through the chained history request and is closed when the chain
        // ends.
        showProgressDialog(true, "Getting the list of your exams.");
        MConnection connection = new MConnection();
        Map<String, String> postDataParams = new HashMap<String, String>();
        postDataParams.put("language_id", "1");
        connection.postRequestWithHttpHeaders(getActivity(), "service/competition.php?opt=list", this, postDataParams, 101);
    }

    private void getMyPreviousSubscription() {
        MConnection connection = new MConnection();
        Map<String, String> postDataParams = new HashMap<String, String>();
        // customer_id comes from the static MyGkApplication.user_id.
        postDataParams.put("customer_id", MyGkApplication.user_id);
        connection.postRequestWithHttpHeaders(getActivity(), "service/subscription.php?opt=subscription_history", this, postDataParams, 102);
    }

    private void fetchingCompetitionDetails(int compId) {
        this.compId = compId;
        showProgressDialog(true, "Getting data for you . Please wait...");
        MConnection connection = new MConnection();
        Map<String, String> postDataParams = new HashMap<String, String>();
        postDataParams.put("competition_id", "" + compId);
        postDataParams.put("language_id", "1");
        connection.postRequestWithHttpHeaders(getActivity(), "service/competition.php?opt=detail", this, postDataParams, 103);
    }


    private CompetitionCheckedListener mCompetitionListener = new CompetitionCheckedListener() {
        public void myComptitionChecked(int position, int type) {
            // The per-exam flag defaults to true, so the first tap while online fetches details
            // (103) and opens the exam after the response. Offline, or once the flag is cleared,
            // the exam opens directly with the list entry, and only CLEAR_TOP is set.
            if (Utility.isOnline(getActivity()) && sharedpreferences.getBoolean("Competition_" + compList.get(position).getCompetition_id(), true)) {
                fetchingCompetitionDetails(compList.get(position).getCompetition_id());
            } else {
                Intent intent = new Intent(getActivity(), MyCompetitionActivity.class);
                intent.putExtra("CompetitionData", (Serializable) compList.get(position));
                intent.putExtra("CompetitionId", compList.get(position).getCompetition_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        }
    };

    public void startProgress() {
    }

    /**
     * A null message falls back to "Please wait...". Exceptions from show or dismiss are printed
     * and ignored.
     */
    public void showProgressDialog(boolean shwProgress, String msg) {
        try {
            if (shwProgress) {
                if (msg != null) {
                    mProgress.setMessage(msg);
                } else {
                    mProgress.setMessage("Please wait...");
                }
                mProgress.show();
            } else {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
