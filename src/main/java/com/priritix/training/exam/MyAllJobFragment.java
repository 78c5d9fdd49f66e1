/*
 * Shows the job vacancies of one category, chosen by the "Type" argument, as a pull-to-refresh
 * list read from the local database. Every display path ends in refreshData, which loads rows for
 * the type into one reused adapter; only type 2 also syncs from the server, and both network
 * callbacks finish in onRefreshComplete. Row actions go through myJobClickListeners, which flip a
 * job's my_news flag and confirm with dialogs that can chain into an alarm prompt and a date
 * picker. The host must implement JobListeners to receive count updates, share requests and the
 * empty-list notice.
 */
package com.priritix.training.exam;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.NewsAdapter;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.favorites.QuizDiscussionActivity;
import com.priritix.training.fragments.SelectDateFragment;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.listeners.JobActionListeners;
import com.priritix.training.model.News;
import com.priritix.training.utils.Utility;
import com.priritix.training.view.SwipeRefreshListFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyAllJobFragment extends SwipeRefreshListFragment implements APIResponseHandler {
    /**
     * Category code read from the arguments; it stays 0 when none are given, and initiateRefresh
     * then takes its last branch: local reload, spinner stopped and the network-failed toast.
     */
    private int type = 0;
    private DataBaseFunctions df = null;
    private ArrayList<News> nListDetails = null;
    private JobListeners mListener;
    private NewsAdapter mAdapter = null;

    public MyAllJobFragment() {

    }

    public Fragment newInstance(int type) {
        Fragment fragment = new MyAllJobFragment();
        Bundle args = new Bundle();
        args.putInt("Type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyGkApplication) getActivity().getApplication()).showEventInGA("Jobs Screen");
        if (getArguments() != null) {
            this.type = getArguments().getInt("Type");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        df = new DataBaseFunctions();
        setColorScheme(R.color.color_scheme_1_1, R.color.color_scheme_1_2,
                R.color.color_scheme_1_3, R.color.color_scheme_1_4);

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only re-syncs the type 2 list; for any other type the spinner is
                // stopped at once and nothing reloads.
                if (type == 2) {
                    initiateRefresh();
                } else {
                    setRefreshing(false);
                }
            }
        });
        getListView().setDividerHeight(5);
        getListView().setDivider(null);
        initiateRefresh();

    }

    /**
     * Types 1, 3 and 4 reload from the database only and leave the spinner state alone. Type 2
     * with a connection starts a network sync whose callbacks reload and stop the spinner. Type 2
     * offline, or any other value such as the default 0, shows local data, stops the spinner and
     * toasts.
     */
    protected void initiateRefresh() {
        if (type == 1
                || type == 3
                || type == 4) {
            refreshData(type);
        } else if (type == 2 && Utility.isOnline(getActivity())) {
            fetchingJobList();
        } else {
            refreshData(type);
            setRefreshing(false);
            Utility.showToast(getActivity(), "Network failed! Please check your connection.");
        }
    }

    /**
     * Loads rows for the given type, treating a null result as an empty list. The adapter is built
     * and set on the first call and only updated afterwards. For type 1 an empty result is
     * reported to the host through noJobMoved(1). The query uses the parameter, while the adapter
     * and the empty check use the field.
     */
    public void refreshData(int type) {
        nListDetails = df.getnewsData(type);
        if (nListDetails == null) {
            nListDetails = new ArrayList<News>();
        }
        try {

            if (mAdapter == null) {
                mAdapter = new NewsAdapter(nListDetails, getActivity(), myJobClickListeners, this.type);
                setListAdapter(mAdapter);
            } else {
                mAdapter.updateRecords(nListDetails);
            }
            if (this.type == 1 && nListDetails.size() == 0) {
                mListener.noJobMoved(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        // Reloads from the database on every resume; the host activity also calls this directly
        // when a tab is selected, so the visible list picks up changes made on another tab.
        refreshData(type);
        super.onResume();

    }

    /**
     * Handles row actions from the adapter. Database changes go through ChangeJobStatus with
     * news_id and the new my_news flag; saving also stores nDateTime as the current time in
     * milliseconds, as a string.
     */
    private JobActionListeners myJobClickListeners = new JobActionListeners() {
        @Override
        public void viewJobDetails(News news, int position) {
            Intent exdetails = new Intent(getActivity(), ExamDetailsActivity.class);
            exdetails.putExtra("NewsData", news);
            exdetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(exdetails);
        }

        @Override
        public void removeMyJob(int position, News news, int type) {
            // Here type is the row's category passed by the adapter, not the field: 2 saves the
            // job (my_news 1), anything else unsaves it (my_news 0). Either way the row leaves
            // nListDetails and the host re-reads its count, but the adapter is only told to redraw
            // in the dialog's OK handler.
            if (type == 2) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("my_news", 1);
                initialValues.put("news_id", news.getNewsId());
                initialValues.put("nDateTime", new Date().getTime() + "");
                df.ChangeJobStatus(initialValues);
                nListDetails.remove(position);
                mListener.countUpdateListenr(0);
                jobAddedDialog("Great ! Vacancy added to My Jobs.", null, news);
            } else {
                ContentValues initialValues = new ContentValues();
                initialValues.put("my_news", 0);
                initialValues.put("news_id", news.getNewsId());
                df.ChangeJobStatus(initialValues);
                nListDetails.remove(position);
                mListener.countUpdateListenr(0);
                jobAddedDialog("Vacancy successfully removed from My Jobs.", null, null);
            }
        }

        // Saves without removing the row, unlike removeMyJob; passing news lets the confirmation
        // chain into the alarm prompt on type 2 or 4 screens.
        @Override
        public void addIntoMyJobs(News news) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("my_news", 1);
            initialValues.put("news_id", news.getNewsId());
            initialValues.put("nDateTime", new Date().getTime() + "");
            df.ChangeJobStatus(initialValues);
            jobAddedDialog("Great ! Vacancy added to My Jobs.", null, news);
            mListener.countUpdateListenr(0);
        }

        @Override
        public void WhatsAppShareJobs(News news) {
            mListener.WhatsAppShareClick(news);
        }

        @Override
        public void setJobAlert(News news) {
            jobAddedDialog("Set applying date ALARM", news);
        }

        @Override
        public void startDiscussion(News news) {
            Intent intent = new Intent(getActivity(), QuizDiscussionActivity.class);
            intent.putExtra("QuizQStmt", news.getTitle());
            intent.putExtra("QuizQId", news.getNewsId());
            intent.putExtra("Type", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        @Override
        public void jobSavedAlert() {
            jobAddedDialog("The vacancy is already in My Jobs.", null, null);
        }

        @Override
        public void selectDateForAlarm(News news) {
            new SelectDateFragment().newInstance(news).show(getFragmentManager(), "DatePicker");
        }


    };

    /**
     * Non-cancelable notice with a single OK button. OK redraws the adapter, which is when
     * removals made by removeMyJob become visible. When news is given and this screen's type is 2
     * or 4, OK then opens the alarm prompt, so saving a job runs notice, alarm prompt and date
     * picker in turn.
     */
    public void jobAddedDialog(String message, String title, final News news) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setCancelable(false);
        if (title != null) alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        mAdapter.notifyDataSetChanged();
                        if ((type == 2
                                || type == 4)
                                && news != null) {
                            myJobClickListeners.setJobAlert(news);
                        }
                        dialog.cancel();
                    }
                }

        );
        alertDialog.show();
    }

    public void jobAddedDialog(String message, final News news) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                        myJobClickListeners.selectDateForAlarm(news);
                    }
                }

        );
        alertDialog.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }


    @Override
    public void startProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    /**
     * Shared end of both network callbacks: reloads from the database, which by now holds any
     * saved response, and stops the spinner.
     */
    private void onRefreshComplete() {
        refreshData(type);
        setRefreshing(false);
    }

    @Override
    public void onAttach(Context context) {
        // Any context that does not implement JobListeners fails here at attach, so the later
        // callbacks can use mListener without a type check.
        super.onAttach(context);
        if (context instanceof JobListeners) {
            mListener = (JobListeners) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void getResponseData(String response, String url, int requestCode) {
        // A null body skips saving but still reloads, so the list shows the existing local rows.
        if (response != null) {
            df.saveAllJobsDataIntoDB(response);
        }
        onRefreshComplete();
    }

    @Override
    public void getResponseError(String message, String url, int requestCode) {
        onRefreshComplete();
        Utility.showToast(getActivity(), "Unable to load jobs. Please try again.");
    }

    public interface JobListeners {
        void countUpdateListenr(int count);

        void WhatsAppShareClick(News news);

        void noJobMoved(int type);

    }

    private void fetchingJobList() {
        MConnection connection = new MConnection();
        Map<String, String> postParam = new HashMap<String, String>();
        // The request carries the newest date_modified in the News table as timestamp_sync, with
        // language_id and page fixed at "1". Replies arrive in getResponseData or getResponseError
        // with request code 101.
        postParam.put("timestamp_sync", df.getMaxModifiedTime("News", "date_modified") + "");
        postParam.put("language_id", "1");
        postParam.put("page", "1");
        connection.postRequestWithHttpHeaders(getActivity(), "service/news.php?opt=list", this, postParam, 101);
    }
}
