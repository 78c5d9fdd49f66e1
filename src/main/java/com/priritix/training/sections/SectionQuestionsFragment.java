/*
 * Shows one tab's list of section questions, with the kind of list set by the "Type" argument.
 * Type 1 pages questions from the server. Types 2 and 3 read attempted and favourite questions
 * from the local database through getAttemptedQSectionWise with 1 or 2. For type 1, page 1 loads
 * on the first view, and further pages load when the list comes to rest at its last row. Replies
 * go through getResponseData, which replaces or appends to mQuestionList, and refreshQuestionData
 * rebinds the list. setRetainInstance keeps mQuestionList and page across recreation, so
 * onViewCreated rebinds the existing data instead of fetching again. The host activity must
 * implement SectionsQsAttemptCountListeners, which each adapter receives.
 */
package com.priritix.training.sections;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.SectionQsAdapter;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.fragments.BaseFragment;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.listeners.SectionStepListeners;
import com.priritix.training.listeners.SectionsQsAttemptCountListeners;
import com.priritix.training.model.QuestionList;
import com.priritix.training.model.Sections;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SectionQuestionsFragment extends BaseFragment implements APIResponseHandler , SectionStepListeners{

    private ListView quesList;
    /**
     * Fixed when the fragment is created; it selects the server-paged branch (1) or one of the
     * database branches (2, 3) throughout.
     */
    private int mType = 1; //1= All Section Qs,2= Attempted, 3= Fav
    private ProgressDialog mProgress;
    /**
     * Only turned off by a later-page reply with at most one item. After that, scrolling shows "No
     * more questions available." instead of fetching.
     */
    private boolean isLoadMore = true;
    /**
     * page is the last page requested; the scroll listener raises it and getResponseError lowers
     * it again.
     */
    private int page = 1, lastVisiblePosition;
    private DataBaseFunctions df;
    private SectionQsAdapter sectionQsAdapter;
    private Sections sectionData;
    private ArrayList<QuestionList> mQuestionList = null;
    private ArrayList<Integer> attemptQs;
    private TextView noTxt;

    public SectionQuestionsFragment() {

    }

    /**
     * Set in onAttach and cleared in onDetach. Adapters created between those calls receive it.
     */
    private SectionsQsAttemptCountListeners mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps mQuestionList, page and isLoadMore when the activity is
        // recreated, so onCreate does not run again then.
        setRetainInstance(true);
        if(getActivity() != null) {
            mType = getArguments().getInt("Type", 1);
            sectionData = (Sections) getArguments().getSerializable("SectionData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_section_questions, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgress = new ProgressDialog(sqActivity);
        mProgress.setMessage("Loading Qs...");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);
        df = new DataBaseFunctions();
        noTxt = (TextView)view.findViewById(R.id.no_txt);
        noTxt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        quesList = (ListView)view.findViewById(R.id.ques_list);
        quesList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Index of the last row, e.g. 19 for 20 rows. Reaching it counts as hitting the
                // bottom.
                int count = quesList.getCount() - 1;
                // The check runs only once scrolling stops.
                if (scrollState == SCROLL_STATE_IDLE) {
                    lastVisiblePosition = quesList.getLastVisiblePosition();
                    // Only type 1 pages from the server. Types 2 and 3 never change isLoadMore, so
                    // neither branch fires for them.
                    if (mType == 1 && isLoadMore && lastVisiblePosition >= count) {
                        //Load more
                        if (Utility.isOnline(sqActivity)) {
                            // page is raised before the request. getResponseError lowers it again
                            // if the request fails.
                            page++;
                            fetchingSectionQuestions(page);
                        } else {
                            Utility.showToast(sqActivity, "Connect to internet to see the latest Ranking");
                        }
                    }else if(!isLoadMore){
                            Utility.showToast(sqActivity, "No more questions available.");
                    }
                }
            }
        });
        // A type 1 list with no data yet fetches page 1. In every other case, including a retained
        // list after the view is recreated, the current data is rebound.
        if(mType == 1 && mQuestionList == null){
            //Fetching Qustion from server
            fetchingSectionQuestions(page);
        }else {
            refreshQuestionData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Type 1 keeps its paged list on resume. Types 2 and 3 reload from the database each time,
        // including when the host activity calls onResume on page selection.
        if(mType != 1)
            updateRefreshData();
    }

    /**
     * Reloads the database-backed tabs and shows a type-specific empty message when nothing
     * matches. Type 1 is ignored.
     */
    private void updateRefreshData(){
        if(mType == 2){
            mQuestionList = df.getAttemptedQSectionWise(1, sectionData.getQueTypeId());
            if(mQuestionList == null)
                mQuestionList = new ArrayList<>();
            if(mQuestionList.size() == 0){
                noTxt.setText("You need to attempt first.");
                noTxt.setVisibility(View.VISIBLE);
            }else
                noTxt.setVisibility(View.GONE);
            sectionQsAdapter = new SectionQsAdapter(mQuestionList, sqActivity, mListener);
            quesList.setAdapter(sectionQsAdapter);
        }else if(mType == 3){
            mQuestionList = df.getAttemptedQSectionWise(2, sectionData.getQueTypeId());
            if(mQuestionList == null)
                mQuestionList = new ArrayList<>();
            if(mQuestionList.size() == 0){
                noTxt.setText("Come on ! Mark a question fav. first.");
                noTxt.setVisibility(View.VISIBLE);
            }else
                noTxt.setVisibility(View.GONE);
            sectionQsAdapter = new SectionQsAdapter(mQuestionList, sqActivity, mListener);
            quesList.setAdapter(sectionQsAdapter);
        }
    }

    private void refreshQuestionData(){
        if(mType == 1){
            // A new adapter is built for page 1 or when the recreated view has none yet. Later
            // pages update the existing adapter, so the list is not reset to the top when rows are
            // appended.
            if(page == 1 || quesList.getAdapter() == null) {
                sectionQsAdapter = new SectionQsAdapter(mQuestionList, sqActivity, mListener);
                quesList.setAdapter(sectionQsAdapter);
                if(mQuestionList == null)
                    mQuestionList = new ArrayList<>();
                if(mQuestionList.size() == 0){
                    noTxt.setVisibility(View.VISIBLE);
                    noTxt.setText("Great ! All questions done. New Qs coming soon.");
                }else
                    noTxt.setVisibility(View.GONE);
            }else
                sectionQsAdapter.refreshAdapter(mQuestionList);
        }else if(mType == 2){
            // Types 2 and 3 always reread the database here rather than using any list already
            // held.
            mQuestionList = df.getAttemptedQSectionWise(1, sectionData.getQueTypeId());
            if(mQuestionList == null)
                mQuestionList = new ArrayList<>();
            sectionQsAdapter = new SectionQsAdapter(mQuestionList, sqActivity, mListener);
            quesList.setAdapter(sectionQsAdapter);
            if(mQuestionList.size() == 0){
                noTxt.setText("You need to attempt first.");
                noTxt.setVisibility(View.VISIBLE);
            }else {
                noTxt.setVisibility(View.GONE);
            }
        }else if(mType == 3){
            mQuestionList = df.getAttemptedQSectionWise(2, sectionData.getQueTypeId());
            if(mQuestionList == null)
                mQuestionList = new ArrayList<>();
            sectionQsAdapter = new SectionQsAdapter(mQuestionList, sqActivity, mListener);
            quesList.setAdapter(sectionQsAdapter);
            if(mQuestionList.size() == 0){
                noTxt.setText("Come on ! Mark a question fav. first.");
                noTxt.setVisibility(View.VISIBLE);
            }else {
                noTxt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The page parameter hides the field of the same name, and only the parameter is sent. Offline
     * on page 1, the current data is rebound so the empty message can appear.
     */
    private void fetchingSectionQuestions(int page) {
        if(Utility.isOnline(sqActivity)){
            showProgressDialog(true);
            MConnection connection = new MConnection();
            Map<String, String> map = new HashMap();
            map.put("question_type_id", sectionData.getQueTypeId()+"");
            // The language comes from the application-wide selection index.
            map.put("language_id", MyGkApplication.lSelIndex+"");
            map.put("page",""+page);
            // Code 101 is the only request code getResponseData acts on.
            connection.postRequestWithHttpHeaders(sqActivity, "service/quiz.php?opt=questions_by_question_type_id", this, map, 101);
        }else {
            Utility.showToast(sqActivity, Constants.NETWORK_FAIl_MESSAGE);
            if(page == 1)
                refreshQuestionData();
        }
    }

    @Override
    public void getResponseData(String result, String urlType, int requestCode) {
        if (requestCode == 101){
            // First page replaces the list, later pages are appended
            if(this.page == 1){
                attemptQs = df.getAttemptQs(sectionData.getQueTypeId());
                if(attemptQs == null)
                    attemptQs = new ArrayList<>();
                mQuestionList =  df.parseSectionQuestions(result, attemptQs);
                if(mQuestionList == null)
                    mQuestionList = new ArrayList<>();
            }else {
                ArrayList<QuestionList> temp = df.parseSectionQuestions(result ,attemptQs);
                if(temp == null)
                    temp = new ArrayList<>();
                // A later page with 0 or 1 items ends paging. The first page never changes this
                // flag.
                isLoadMore = temp.size() > 1;
                mQuestionList.addAll(temp);
            }
        }
        // Runs for every reply, whatever its request code, so the list is rebound and the dialog
        // closed each time.
        refreshQuestionData();
        showProgressDialog(false);
    }

    @Override
    public void getResponseError(String error, String urlType, int requestCode) {
        refreshQuestionData();
        // Undoes the increment made before the request, so the next scroll to the bottom retries
        // the same page. Page 1 is never lowered.
        if(page > 1)
            page--;
        showProgressDialog(false);
    }

    @Override
    public void dismissProgress() {
        // Rebinds the current data as well as closing the dialog.
        refreshQuestionData();
        showProgressDialog(false);
    }

    @Override
    public void startProgress() {

    }

    public void showProgressDialog(boolean show) {
        try {
            if (show) {
                // Replaces the "Loading Qs..." text set in onViewCreated, so that text is never
                // seen.
                mProgress.setMessage("Please wait...");
                mProgress.show();
            } else {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshData(int typeIndex, int secId) {
        // typeIndex is shifted by one to match the mType field numbering, e.g. 1 becomes 2
        // (attempted). Only the parameter changes, not the field.
        typeIndex = typeIndex+1;
        // Uses the secId parameter instead of sectionData. Unlike updateRefreshData, it leaves the
        // empty-message view unchanged.
        if(typeIndex == 2){
            mQuestionList = df.getAttemptedQSectionWise(1, secId);
            if(mQuestionList == null)
                mQuestionList = new ArrayList<>();
            sectionQsAdapter = new SectionQsAdapter(mQuestionList, sqActivity, mListener);
            quesList.setAdapter(sectionQsAdapter);
        }else if(typeIndex == 3){
            mQuestionList = df.getAttemptedQSectionWise(2, secId);
            if(mQuestionList == null)
                mQuestionList = new ArrayList<>();
            sectionQsAdapter = new SectionQsAdapter(mQuestionList, sqActivity, mListener);
            quesList.setAdapter(sectionQsAdapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the listener throws at once instead of failing later in
        // an adapter.
        if(context instanceof SectionsQsAttemptCountListeners){
            mListener = (SectionsQsAttemptCountListeners) context;
        }else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
