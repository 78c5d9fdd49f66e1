/*
 * Lists the competition tests stored in the local database one month at a time, with a row of
 * month tabs for switching months, and fetches the user's live rank for a single test from the
 * server. On each resume, refreshData reads the months for the current competition and tab type,
 * rebuilds the tab row, then queries the selected month's tests and hands them to one adapter.
 * Tapping a month tab sets showingMonth from the tab's id and repeats the query. The rank listener
 * saves the tapped test and its position so that getResponseData can write the returned rank to
 * the database and to the list. The host activity must implement TestEventClickListeners, or
 * attaching throws.
 */
package com.priritix.training.competition;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.TestSelectionAdapter;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.listeners.LiveRankListener;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TestSelectionFragment extends Fragment implements APIResponseHandler {

    private ListView mListView;
    private Competition mCompetition;
    private CategoryList mCategoryList;
    /**
     * Test category taken from the "CatType" argument. A value of 1 selects tests with section_id
     * > 0. Any other value selects section_id 0 and may show the coming-soon alert when no months
     * exist.
     */
    private int selTabPos = 1;
    private ArrayList<SelectQuiz> selTestDetails = null;
    private TestEventClickListeners mListener;
    private TestSelectionAdapter testAdapter = null;
    private LinearLayout monthLayout = null;
    /**
     * Month keys that the test query compares directly against strftime('%m-%Y', date_added), so
     * they must be in that month-year form. Their order sets the tab order.
     */
    private ArrayList<String> monthArray = null;
    /**
     * Index into monthArray of the selected tab. It is reset to 0 in onCreateView and set from a
     * tab id in displayMonthData.
     */
    private int showingMonth = 0;
    /**
     * True while the coming-soon alert is up, so repeated refreshes do not stack alerts. Only the
     * OK button clears it.
     */
    private boolean isAlertShow;
    private DataBaseFunctions df= null;
    /**
     * The test and list position of the last rank request, both read by getResponseData. A second
     * request made before the first answers replaces them.
     */
    private SelectQuiz testItem;
    private int selTestPos;
    private ProgressDialog mProgress;

    /**
     * The adapter calls this when a row asks for its rank. It saves the row so the response can
     * update it, then posts the request for the current user id.
     */
    private LiveRankListener myRankListener = new LiveRankListener() {
        @Override
        public void getRank(SelectQuiz testDataItem, int position) {
            testItem = testDataItem;
            selTestPos = position;
            getMyRankTestData(testItem.getQuizId(),MyGkApplication.user_id);
        }
    };
    public TestSelectionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once here and reused by showProgressDialog for every rank request. It can be
        // cancelled, but not by touching outside it.
        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("Getting your latest rank..");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_selection, container, false);

        // getArguments() must be non-null. A missing "CatType" key gives 0, which is handled like
        // any tab type other than 1.
        selTabPos=getArguments().getInt("CatType");

        // Both extras come from the host activity's intent. mCompetition must be present, because
        // every month and test query uses its competition id.
        mCompetition=(Competition) getActivity().getIntent().getSerializableExtra("CompetitionData");
        mCategoryList = (CategoryList) getActivity().getIntent().getSerializableExtra("FeatureData");

        monthLayout =(LinearLayout)view.findViewById(R.id.month_layout);
        df= new DataBaseFunctions();
        mListView=(ListView) view.findViewById(R.id.test_list);

        // Each new view starts on the first month tab and gets its own adapter.
        showingMonth=0;
        testAdapter = null;


        // mListener is set in onAttach and cleared in onDetach, so seeOffer(true) reaches the host
        // only while the fragment is attached.
        if(mListener != null)
        mListener.seeOffer(true);

        return view;
    }

    @Override
    public void onResume() {
        // Re-reads months and tests on every resume, so the list shows whatever the database holds
        // when the screen returns.
        refreshData();
        super.onResume();
    }

    private void refreshData(){
        getTestDetailsFromDB();
    }

    /**
     * Loads the month keys for the competition and tab type, then posts the tab rebuild. If the
     * database call throws, monthArray keeps the empty list created just before it, so no tabs are
     * drawn and the caller sees no months.
     */
    public void getTestMonthDateFromDB(){
       try {
            monthArray = new ArrayList<String>();
            monthArray = df.getMonthDateOfTest(mCompetition.getCompetition_id(),selTabPos);
       }catch (Exception e){
           e.printStackTrace();
       }
        // onResume runs on the UI thread, where runOnUiThread executes the Runnable immediately.
        // The tabs are therefore rebuilt before getTestDetailsFromDB continues.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                if(monthArray!=null && monthArray.size()>0)
                    generateMonthLayout();
            }
        });

    }

    /*
    * This method generates the tab view for the test months
    * */
    protected void generateMonthLayout(){
        // Clears and re-inflates every tab on each call. The tab at showingMonth gets the selected
        // background and white text; all others get gray. For example, with three months and
        // showingMonth 1, the ids are 100, 101 and 102, and only 101 is highlighted.
        if(monthArray!=null && monthArray.size()>0){
            monthLayout.removeAllViews();

            for(int i=0;i<monthArray.size();i++){
                View mView= getActivity().getLayoutInflater().inflate(R.layout.month_cell_view, null);
                final TextView mTxt=(TextView)mView.findViewById(R.id.month_title);
                mTxt.setText(Utility.getMonth(monthArray.get(i),1));

                // The id encodes the month index, offset by 100
                mTxt.setId(100+i);
                if(showingMonth ==i){
                    mTxt.setBackgroundResource(R.drawable.month_tab_selected);
                    mTxt.setTextColor(getActivity().getResources().getColor(R.color.White));
                }else{
                    mTxt.setBackgroundResource(R.drawable.month_tab_unselected);
                    mTxt.setTextColor(getActivity().getResources().getColor(R.color.Gray));
                }

                mTxt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The month index comes back through the view id rather than through i;
                        // displayMonthData subtracts the offset again.
                        displayMonthData(mTxt.getId());
                    }
                });
                mTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
                monthLayout.addView(mView);
            }
        }

    }

    /*
   *  This method display exams as per tab clicked
   * */
    protected void displayMonthData(int id){
        // For example, tapping the tab with id 102 sets showingMonth to 2 and reloads. The reload
        // also redraws the tabs, so the highlight moves.
        showingMonth=id-100;
        getTestDetailsFromDB();
    }

    private void getTestDetailsFromDB(){
        try{
            getTestMonthDateFromDB();

            if(monthArray!=null && monthArray.size()>0) {
                selTestDetails = new ArrayList<SelectQuiz>();
                String mQuery = null;
                // Tab type 1 lists tests attached to a section (section_id > 0); other types list
                // tests with section_id 0. Both queries order by date_added, newest first.
                if (selTabPos == 1) {
                    mQuery = "SELECT * FROM  CompetitionTests where strftime('%m-%Y',date_added)='" + monthArray.get(showingMonth) + "' and competition_id= '" + mCompetition.getCompetition_id() + "' and section_id > 0 order by date_added DESC";
                } else {
                    mQuery = "SELECT * FROM  CompetitionTests where strftime('%m-%Y',date_added)='" + monthArray.get(showingMonth) + "' and competition_id= '" + mCompetition.getCompetition_id() + "' and section_id = '0' order by date_added DESC";
                }

                selTestDetails = df.getCompetitionTestList(mQuery);
                // When the month yields no tests, the adapter is not touched and the list keeps
                // its current rows.
                if (selTestDetails != null && selTestDetails.size() > 0) {
                    // The adapter is created once per view and then given each new list.
                    if (testAdapter == null) {
                        testAdapter = new TestSelectionAdapter(getActivity(), selTestDetails, mListener,myRankListener);
                        mListView.setAdapter(testAdapter);
                    } else {
                        testAdapter.refreshData(selTestDetails);
                    }
                }
            }else{
                // When there are no months at all, only tab types other than 1 show the
                // coming-soon alert. Tab type 1 just shows an empty list.
                if(selTabPos!=1) {
                    if (!isAlertShow)
                        showAlert();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // This method show popup
    private void showAlert(){
        // A builder is created on every call, but the dialog is shown only when no alert is
        // already up. The OK button resets the flag so a later refresh can show it again.
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("Alert");
            alert.setMessage("Mocks Tests are Coming Soon.");
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    isAlertShow = false;
                    dialog.dismiss();
                }
            });
            if (!isAlertShow) {
                isAlertShow = true;
                alert.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface; otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof TestEventClickListeners) {
            mListener = (TestEventClickListeners) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops calling the activity after detaching; onCreateView then
        // skips seeOffer.
        mListener = null;
    }

    /*
    * This interface would have all the method which required from fragment to activity interaction.
    * */
    public interface TestEventClickListeners{
        void startTestClick(SelectQuiz testDataItem);
        void aboutExamClick(SelectQuiz expItem, int pos);
        void airClick(SelectQuiz testDataItem);
        void seeOffer(boolean seeOffer);
    }

    /**
     * Posts the test and customer ids as strings with request code 101. MConnection answers
     * through getResponseData or getResponseError on this fragment, and both close the dialog
     * opened here.
     */
    private void getMyRankTestData(int mTestId,String mCustomerId) {
        showProgressDialog(true);
        MConnection connection = new MConnection();
        Map<String, String> params = new HashMap<String, String>();
        params.put("test_id", "" + mTestId);
        params.put("customer_id", "" + mCustomerId);
        connection.postRequestWithHttpHeaders(getActivity(), "service/score.php?opt=my_test_rank", this, params, 101);
    }

    @Override
    public void getResponseData(String responseData, String target, int requestCode) {
        // The row is updated only when "success" is true and both the rank and the taken count are
        // non-zero. A zero in either leaves the row and the database unchanged.
        if (responseData != null) {
            try {
                JSONObject jsonObj = new JSONObject(responseData);
                boolean isValid = jsonObj.has("success");
                if (isValid){
                    if(jsonObj.getBoolean("success")){
                        int mTakenCount =jsonObj.getInt("total_test_taken");
                        int mRank = jsonObj.getInt("my_rank");

                        if(mRank!=0 && mTakenCount!=0){
                            if(testItem!=null){
                                testItem.setMyRank(mRank);
                                testItem.setTestTakenCount(mTakenCount);
                                // Writes the new rank and taken count to the database together
                                // with the test's current score, so the next refreshData reloads
                                // the same values.
                                new DataBaseFunctions().updateScoreForTest(testItem.getQuizId(),
                                        testItem.getMyscore(), 3, -1, testItem.getMyRank(),testItem.getTestTakenCount());
                            }
                            // The position is checked against the current list because a month
                            // switch may have replaced selTestDetails since the request. The row
                            // at that index is then overwritten with testItem.
                            if(selTestPos<selTestDetails.size()){
                                selTestDetails.set(selTestPos,testItem);
                                testAdapter.refreshData(selTestDetails);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not parsing succeeded, including when responseData is null.
        showProgressDialog(false);
    }

    @Override
    public void getResponseError(String error, String target, int requestCode) {
        try{

            // A failed rank request shows the generic message and closes the dialog.
            Utility.showToast(getActivity(),Constants.GENERAL_MESSAGE);
            showProgressDialog(false);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Errors from showing or dismissing the dialog are caught and only logged.
     */
    private void showProgressDialog(boolean isShow) {
        try {
            if (isShow) {
                mProgress.show();
            }else{
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty; this fragment drives its own dialog through showProgressDialog instead.
     */
    @Override
    public void startProgress() {

    }

    @Override
    public void dismissProgress() {

    }

}
