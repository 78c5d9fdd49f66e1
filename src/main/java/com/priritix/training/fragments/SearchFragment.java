/*
 * Runs a search screen for one category: it lists the user's stored search history and, when a
 * search is submitted, queries the local database for matching articles (category type 4) or
 * quizzes (category type 3) and shows them in the same list. The clickType field decides whether a
 * row tap means a history entry or a result. Tapping a quiz result leads, by its qTaken value, to
 * a network download, an instructions or payment screen, or an options panel with retake, revise,
 * top score and rank buttons. Network replies come back through getResponseData by request code:
 * 101 for a rank refresh and 102 for a quiz download. The quizItem, selQuizPos and selIndex fields
 * hold the row awaiting each reply.
 */
package com.priritix.training.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.MustReadAdapter;
import com.priritix.training.adapter.QuizDatesAdapter;
import com.priritix.training.adapter.SearchHistoryAdapter;
import com.priritix.training.competition.TestAIRListActivity;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.listeners.GeneralEventListeners;
import com.priritix.training.listeners.LiveRankListener;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.MustRead;
import com.priritix.training.model.QuizData;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.payment.PaymentOptionsActivity;
import com.priritix.training.score.Score;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.priritix.training.week.questions.FullInstForTestActivity;
import com.priritix.training.week.questions.FullTestExplanationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements APIResponseHandler so that requests posted through MConnection with this fragment as
 * handler report back to getResponseData or getResponseError.
 */
public class SearchFragment extends BaseFragment implements APIResponseHandler {
    /**
     * Read from the "CategoryList" argument in onCreate and dereferenced there and in nearly every
     * method, so the fragment must be created with that argument set, as newInstance does.
     */
    private CategoryList mCatData = null;
    private QuizDatesAdapter mListAdapter = null;
    private TextView noSearchTxt = null;
    private MustReadAdapter mAdapter = null;
    private ArrayList<MustRead> mustReadData = null;
    /**
     * Pixel width of the display, filled in onCreateView and handed to QuizDatesAdapter when quiz
     * results are shown.
     */
    private int deviceWidth = 0;
    private EditText search = null;
    private InputMethodManager imm = null;
    private ListView searchList = null;
    private DataBaseFunctions df = null;
    /**
     * History strings for this category id and type, with "Clear History" appended as the last
     * entry when at least one is stored; list positions index straight into it while clickType is
     * 1.
     */
    private ArrayList<String> searchHistoryData = null;
    private SearchHistoryAdapter sAdapter = null;
    private Utility uu = null;
    /**
     * 1 while the list shows history; performSearch sets it to 2 so later row taps are treated as
     * search results.
     */
    private int clickType = 1;
    /**
     * Quiz rows from the latest type 3 search; list positions, selIndex and selQuizPos all index
     * into it.
     */
    private ArrayList<SelectQuiz> selQuizDetails = null;
    private LinearLayout viewContentLayout = null;
    private FrameLayout mFrameLayout = null;
    private View convertView = null;
    private MyGkApplication application = null;
    private TextView checkYourRank = null;
    /**
     * Row and position whose rank request (code 101) is pending; getResponseData writes the reply
     * into this item and back into selQuizDetails at selQuizPos.
     */
    private SelectQuiz quizItem = null;
    private int selQuizPos = 0;
    /**
     * Position of the row whose quiz download (code 102) is pending, set by gettingQuizData before
     * the request is posted.
     */
    private int selIndex = 0;

    /**
     * Callbacks for the message dialogs shown here; the offline alert uses request code 1 and
     * falls through with no action.
     */
    private GeneralEventListeners mListeners = new GeneralEventListeners() {
        @Override
        public void okListener(int requestCode, Bundle values) {
            // Request code 3 is the retake confirmation; its bundle carries the row under "Value".
            if (requestCode == 3) {
                startQuizInstActivity(values.getInt("Value"));
            }
        }

        @Override
        public void cancelListener(int requestCode) {
        }
    };

    /**
     * Records the tapped row and its position before posting the rank request, so the reply can be
     * matched to that row.
     */
    private LiveRankListener myRankListener = new LiveRankListener() {
        @Override
        public void getRank(SelectQuiz item, int selPos) {
            quizItem = item;
            selQuizPos = selPos;
            getMyRankQuizData(quizItem.getQuizId(), MyGkApplication.user_id);
        }
    };

    /**
     * Instance method, so it needs an existing SearchFragment to call; it stores the category
     * under "CategoryList", the key onCreate reads back.
     */
    public SearchFragment newInstance(CategoryList cData) {
        SearchFragment detailsFragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putSerializable("CategoryList", cData);
        detailsFragment.setArguments(args);
        return detailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mCatData = (CategoryList) getArguments().getSerializable("CategoryList");
        }
        df = new DataBaseFunctions();
        uu = new Utility();
        application = (MyGkApplication) getActivity().getApplication();
        // Logs a screen event named after the category title; a missing "CategoryList" argument
        // leaves mCatData null and throws here.
        application.showEventInGA("Search Screen " + mCatData.getqCTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_search, container, false);
        initDeviceSize();

        activity2.refreshActionBarTitle("", true, true, 1, null);
        imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);

        searchList = (ListView) convertView.findViewById(R.id.search_list);

        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the keyboard before acting on the tap so it does not cover the next screen
                // or the updated list.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                }
                try {
                    if (clickType == 1) {
                        if (searchHistoryData != null) {
                            // A position inside the history that is not "Clear History" reruns
                            // that search; the "Clear History" row deletes the stored history and
                            // binds an empty list. Example: with ["gk", "math", "Clear History"],
                            // tapping 1 puts "math" in the field with the cursor at its end and
                            // searches; tapping 2 clears.
                            if (position < searchHistoryData.size() && !searchHistoryData.get(position).equalsIgnoreCase("Clear History")) {
                                search.setText(searchHistoryData.get(position));
                                search.setSelection(search.getText().toString().length());
                                performSearch();
                            } else {
                                df.deleteSearchData(mCatData.getqCId(), mCatData.getCatType());
                                searchHistoryData = new ArrayList<String>();
                                sAdapter = new SearchHistoryAdapter(getActivity(), searchHistoryData);
                                searchList.setAdapter(sAdapter);
                            }
                        }
                    } else {
                        // Results mode: for type 4 the article detail screen gets the tapped
                        // position and the whole result list.
                        if (mCatData.getCatType() == 4) {
                            application.updateAction(mCatData.getqCTitle(), "SearchText", search.getText().toString());

                            activity2.replaceFragment(new ArticlesDetailsFragment().newInstance(position, mustReadData, mCatData), true, false);
                        } else {
                            // qTaken 0 needs the quiz downloaded first, which needs a connection;
                            // the reply (code 102) then opens the quiz. Offline, an alert is shown
                            // and nothing starts.
                            if (selQuizDetails.get(position).getqTaken() == 0) {
                                if (Utility.isOnline(getActivity())) {
                                    gettingQuizData(position);
                                } else {
                                    uu.showMessageDialog(getActivity(), "Alert", "You can only revise and can not take new test.", mListeners, 1, true, null);
                                    return;
                                }
                            } else if (selQuizDetails.get(position).getqTaken() == 1 || selQuizDetails.get(position).getqTaken() == 2) {
                                startQuizInstActivity(position);
                            } else if (selQuizDetails.get(position).getqTaken() == 3) {
                                viewQuizTakenOption(position);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        ImageView backBtn = (ImageView) convertView.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                }
                // Pops this fragment off the back stack at once, after the keyboard is hidden.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        noSearchTxt = (TextView) convertView.findViewById(R.id.no_data_found);

        search = (EditText) convertView.findViewById(R.id.et_search);
        search.setHint("Search " + mCatData.getqCTitle());
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action runs a search; returning true consumes it,
                // while other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        viewContentLayout = (LinearLayout) convertView.findViewById(R.id.view_content_layout);
        mFrameLayout = (FrameLayout) convertView.findViewById(R.id.bottom_layout);
        // Asks for the keyboard to be shown when the screen opens so the user can type right away.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // Runs after the search field and list are found, since it binds the list and requests
        // focus on the field.
        previousSearchHistorySetup();

        return convertView;
    }

    /**
     * Loads history for the category id and type; a null result becomes an empty list, and "Clear
     * History" is added only when there is at least one entry.
     */
    private void previousSearchHistorySetup() {
        try {
            searchHistoryData = df.getSearchHistory(mCatData.getqCId(), mCatData.getCatType());

            if (searchHistoryData == null) {
                searchHistoryData = new ArrayList<String>();
            }

            if (searchHistoryData.size() > 0) {
                searchHistoryData.add("Clear History");
            }

            searchList.setBackgroundColor(Color.WHITE);
            sAdapter = new SearchHistoryAdapter(getActivity(), searchHistoryData);
            searchList.setAdapter(sAdapter);
            search.requestFocus();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void performSearch() {
        try {
            // Switched to results mode before the query runs, so row taps are read as results even
            // if the query fails.
            clickType = 2;
            application.updateAction(mCatData.getqCTitle(), "SearchText", search.getText().toString());
            // Records the text for analytics and saves it to the history before the quotes are
            // doubled, so history keeps the text as typed.
            df.saveSearchData(mCatData.getqCId(), mCatData.getCatType(), search.getText().toString());
            String qryString = "";
            // quotes are doubled so the search text stays a SQL literal
            String searchText = search.getText().toString().replace("'", "''");

            // Type 4 matches article titles containing the text within this competition, newest
            // first. Example: "rbi" becomes title like '%rbi%'. The adapter is replaced even when
            // empty so the previous rows are cleared, and the message shows.
            if (mCatData.getCatType() == 4) {
                qryString = "SELECT *FROM Articles where title like " + "'%" + searchText + "%'" + " and competition_id = " + mCatData.getqCId() + " order by  date_published DESC";
                mustReadData = df.getExamMustReadDataFromDB(qryString, 1);
                if (mustReadData == null) {
                    mustReadData = new ArrayList<MustRead>();
                }
                mAdapter = new MustReadAdapter(getActivity(), mustReadData, 0);
                searchList.setAdapter(mAdapter);
                if (mustReadData == null || (mustReadData != null && mustReadData.size() == 0)) {
                    noSearchTxt.setVisibility(View.VISIBLE);
                } else {
                    noSearchTxt.setVisibility(View.GONE);
                }
            } else if (mCatData.getCatType() == 3) {
                qryString = "SELECT *FROM QuizDates where qTitle like " + "'%" + searchText + "%'" + " and qCId = " + mCatData.getqCId() + " order by quizDateAvailable DESC";
                selQuizDetails = df.getSelectQuizData(mCatData.getqCId(), qryString, getActivity());

                if (selQuizDetails == null) {
                    selQuizDetails = new ArrayList<SelectQuiz>();
                }

                if (selQuizDetails.size() > 0) {
                    mListAdapter = new QuizDatesAdapter(getActivity(), selQuizDetails, mCatData.getCatType(), null, deviceWidth);
                    searchList.setAdapter(mListAdapter);
                    noSearchTxt.setVisibility(View.GONE);
                } else {
                    noSearchTxt.setVisibility(View.VISIBLE);
                }
            }

            if (imm != null) {
                imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initDeviceSize() {
        try {
            deviceWidth = getResources().getDisplayMetrics().widthPixels;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Paid quizzes with qTaken 1 go to payment, everything else to instructions. Example: qTaken 1
     * and price 10 opens payment; qTaken 2 and price 10 opens instructions; qTaken 1 and price 0
     * opens instructions. Both get the same extras.
     */
    private void startQuizInstActivity(int mPosition) {
        Intent mInt;
        if (selQuizDetails.get(mPosition).getqTaken() == 1 && selQuizDetails.get(mPosition).getqPrice() > 0) {
            mInt = new Intent(getActivity(), PaymentOptionsActivity.class);
        } else {
            mInt = new Intent(getActivity(), FullInstForTestActivity.class);
        }
        mInt.putExtra("TotalAttemptQuiz", 0);
        mInt.putExtra("TotalQuizCount", selQuizDetails.size());
        mInt.putExtra("CatTitle", mCatData.getqCTitle());
        mInt.putExtra("SelMonth", "");
        mInt.putExtra("CatType", mCatData.getCatType());
        mInt.putExtra("QuizDetail", selQuizDetails.get(mPosition));
        mInt.putExtra("CategoryData", mCatData);
        mInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mInt);
    }

    /*
    If Quiz is already taken, so option to retake, revise, top score and check rank will be shown
     */
    private void viewQuizTakenOption(final int postion) {
        try {
            // Shows the options panel over the list; tapping its blank area or the options
            // container hides it again.
            viewContentLayout.setVisibility(View.VISIBLE);

            LinearLayout blankLayout = (LinearLayout) convertView.findViewById(R.id.q_blank_layout);
            // The listeners are set again on each call and capture postion, so the buttons act on
            // the most recently tapped row.
            blankLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewContentLayout.setVisibility(View.GONE);
                }
            });

            LinearLayout mLayout = (LinearLayout) convertView.findViewById(R.id.m_options);
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewContentLayout.setVisibility(View.GONE);
                }
            });

            TextView mTitleTxt = (TextView) convertView.findViewById(R.id.m_title);
            mTitleTxt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
            try {
                // The title is rendered from HTML; if that throws, the title is left unchanged and
                // the rest of the panel is still set up.
                mTitleTxt.setText(Html.fromHtml(selQuizDetails.get(postion).getTitle()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            TextView reTakeBtn = (TextView) convertView.findViewById(R.id.retake_btn);
            reTakeBtn.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
            reTakeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    application.updateAction("Search", "Retake", selQuizDetails.get(postion).getTitle());
                    Bundle bundle = new Bundle();
                    bundle.putInt("Value", postion);
                    // Asks for confirmation under request code 3 with the row in "Value";
                    // okListener then opens the instructions or payment screen for that row.
                    uu.showMessageDialog(getActivity(), "Retake", "In retake your score will not be considered", mListeners, 3, false, bundle);
                    viewContentLayout.setVisibility(View.GONE);
                }
            });

            TextView reviseBtn= (TextView) convertView.findViewById(R.id.revise_btn);
            reviseBtn.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
            reviseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    application.updateAction("Search", "Revise", selQuizDetails.get(postion).getTitle());
                    viewContentLayout.setVisibility(View.GONE);
                    startQuizExplanationActivity(postion);
                }
            });

            TextView topScoreBtn= (TextView) convertView.findViewById(R.id.top_score_btn);
            topScoreBtn.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
            topScoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    application.updateAction("Search", "TopScore", selQuizDetails.get(postion).getTitle());
                    startTopScore(postion);
                    viewContentLayout.setVisibility(View.GONE);
                }
            });

            checkYourRank= (TextView)convertView.findViewById(R.id.check_your_rank);
            checkYourRank.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
            checkYourRank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    application.updateAction("Search", "CheckRank", selQuizDetails.get(postion).getTitle());
                    // Goes through myRankListener, which records the row and posts request 101;
                    // the panel stays open so the reply can update this label.
                    myRankListener.getRank(selQuizDetails.get(postion), postion);
                }
            });
            checkYourRank.setVisibility(View.VISIBLE);

            if (checkYourRank != null) {
                // Shows the stored rank over the taker count, e.g. rank 12 of 340 reads "Your
                // Rank: 12/340 (Update)".
                checkYourRank.setText("Your Rank: " + selQuizDetails.get(postion).getMyRank() + "/" + selQuizDetails.get(postion).getTestTakenCount() + " (Update)");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //get live rank
    private void getMyRankQuizData(int qId, String user_id) {
        // Shows progress and posts the quiz id and user id under request code 101; getResponseData
        // or getResponseError hides the progress.
        activity2.showProgressDialog(true);
        MConnection con = new MConnection();
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("quiz_id", qId + "");
        postParam.put("customer_id", user_id + "");
        con.postRequestWithHttpHeaders(getActivity(), "service/score.php?opt=my_quiz_rank", this, postParam, 101);
    }

    /**
     * Type 3 quizzes open the rank list screen with the full quiz row; other types open the score
     * screen with the quiz id and a limit of 100.
     */
    private void startTopScore(int postion) {
        if (mCatData.getCatType() == 3) {
            Intent mInt = new Intent(getActivity(), TestAIRListActivity.class);
            mInt.putExtra("Title", selQuizDetails.get(postion).getTitle());
            mInt.putExtra("CatType", mCatData.getCatType());
            mInt.putExtra("QuizDetail", selQuizDetails.get(postion));
            mInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mInt);
        } else {
            Intent mInt = new Intent(getActivity(), Score.class);
            mInt.putExtra("quizId", selQuizDetails.get(postion).getQuizId());
            mInt.putExtra("TopScoreLimit", 100);
            mInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mInt);
        }
    }

    /**
     * Loads the stored quiz for this id and category type from the local database and passes its
     * score as text, the question count and the question list. If the lookup or the extras throw,
     * the exception is printed and no activity starts.
     */
    protected void startQuizExplanationActivity(int mPosition) {
        try {
            Intent mInt = new Intent(getActivity(), FullTestExplanationActivity.class);

            QuizData quizData = df.getQuizDataFromDB(selQuizDetails.get(mPosition).getQuizId(), mCatData.getCatType());
            mInt.putExtra("Score", quizData.getScore() + "");
            mInt.putExtra("TotalQus", quizData.getmQuestionList().size());
            mInt.putExtra("QuizTestData", quizData.getmQuestionList());
            mInt.putExtra("TotalAttemptQuiz", 0);
            mInt.putExtra("TotalQuizCount", selQuizDetails.size());
            mInt.putExtra("CatType", mCatData.getCatType());
            mInt.putExtra("QuizDetail", selQuizDetails.get(mPosition));
            mInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mInt);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void getResponseData(String responseBody, String url, int requestCode) {
        try {
            // A rank reply updates the row only when "success" is true and both rank and count are
            // nonzero. Example: {"success":true,"total_quiz_taken":340,"my_rank":12} sets rank 12
            // and count 340, stores them locally, and relabels the button "Your Rank: 12/340
            // (Update)".
            if (requestCode == 101) {
                if (responseBody != null) {
                    JSONObject rankData = new JSONObject(responseBody);
                    if (rankData.has("success") && rankData.getBoolean("success")) {
                        int testTakenCount = rankData.getInt("total_quiz_taken");
                        int myRank = rankData.getInt("my_rank");

                        if (myRank != 0 && testTakenCount != 0) {
                            if (quizItem != null) {
                                quizItem.setMyRank(myRank);
                                quizItem.setTestTakenCount(testTakenCount);
                                df.updateMyRankQuiz(quizItem.getQuizId(), quizItem.getMyRank(), quizItem.getTestTakenCount(), quizItem.getMyscore(), -1f, 3);
                            }

                            // The position is checked against the current list, since a new search
                            // may have replaced selQuizDetails while the request was pending.
                            if (selQuizPos < selQuizDetails.size()) {
                                selQuizDetails.set(selQuizPos, quizItem);
                                if (checkYourRank != null) {
                                    checkYourRank.setText("Your Rank: " + quizItem.getMyRank() + "/" + quizItem.getTestTakenCount() + " (Update)");
                                }
                            }
                        }
                    }
                }
            } else if (requestCode == 102) {
                if (responseBody != null) {
                    JSONObject obj = new JSONObject(responseBody);
                    if (!obj.has("error")) {
                        if (df.saveCategoryQuizDataIntoDB(responseBody, getActivity(), selQuizDetails.get(selIndex).getQuizId())) {
                            df.updateScoreForTodayQuiz(selQuizDetails.get(selIndex).getQuizId(), 0.0, 1, 0.0f);
                            selQuizDetails.get(selIndex).setqTaken(1);
                        }

                        startQuizInstActivity(selIndex);
                    } else {
                        Utility.showToast(getActivity(), "Data fetching problem. Please try again.");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after either code and after a caught parse failure, so the progress dialog is
        // hidden in every case.
        dismissProgress();
    }

    @Override
    public void getResponseError(String error, String url, int requestCode) {
        // Shows a generic message and hides the progress; quizItem, selQuizPos and selIndex keep
        // their values until the next request.
        Utility.showToast(getActivity(), Constants.GENERAL_MESSAGE);
        activity2.showProgressDialog(false);
    }

    @Override
    public void startProgress() {
    }

    @Override
    public void dismissProgress() {
        activity2.showProgressDialog(false);
    }

    private void gettingQuizData(int mPosition) {
        activity2.showProgressDialog(true);
        // Stored before posting so the code 102 reply in getResponseData knows which row the
        // downloaded quiz belongs to.
        selIndex = mPosition;
        MConnection con = new MConnection();
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("quiz_id", "" + selQuizDetails.get(selIndex).getQuizId());
        con.postRequestWithHttpHeaders(getActivity(), "service/quiz.php?opt=quizs", this, postParam, 102);
    }
}
