/*
 * Shows an all-India ranking for the quiz in the hosting activity's intent, fetched from the score
 * service one page of 100 rows at a time and added to a list kept on the fragment. Scrolling to
 * the end while idle asks for the next page, until page 100 is reached or a response gives no
 * parsed list, which clears isLoadMore. The request for page 1 also sends the user's id, and a
 * rank-0 row at the head of the list is treated as the user's own entry, filled in from the quiz
 * and shared preferences. On an error the page counter steps back, so the next scroll asks for the
 * same page again.
 */
package com.priritix.training.week.questions;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.AIRTopScoreAdapter;
import com.priritix.training.config.MConnection;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.model.AIRFullScoreDetails;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.parser.JsonParserModel;
import com.priritix.training.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FullTestAIRFragment extends Fragment implements APIResponseHandler{
	private TextView emptyListView;
	private TextView loadMoreText;
	private SelectQuiz quizDetail;
	private ListView airListView;
	/**
	 * Last visible row at the moment a load was triggered; it is restored after each rebuild of
	 * the adapter so the list does not jump back to the top.
	 */
	private int lastVisiblePosition;
	/**
	 * Rows gathered across pages; null until the first load, and kept when the view is recreated,
	 * in which case loadAIRList binds it again without a new request.
	 */
	private ArrayList<AIRFullScoreDetails> airScoreDetails = null;
	private AIRTopScoreAdapter topScoreAdapter = null;
	/**
	 * Pages count from 1 and are reset on view creation when no list is kept.
	 */
	private int pageNum = 1;
	/**
	 * Cleared only when a response yields no parsed list; once false, scrolling to the end no
	 * longer requests pages.
	 */
	private boolean isLoadMore = true;
	/**
	 * Read from the fragment arguments; the value 4 selects the test score endpoint.
	 */
	private int catType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_air, container, false);

		if (airScoreDetails == null)
			pageNum = 1;

		catType = getArguments().getInt("CatType");

		emptyListView = (TextView) view.findViewById(R.id.air_empty_title);
		emptyListView.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
		emptyListView.setVisibility(View.GONE);

		loadMoreText = (TextView) view.findViewById(R.id.load_more_title);
		loadMoreText.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
		loadMoreText.setVisibility(View.GONE);

		quizDetail = (SelectQuiz) getActivity().getIntent().getSerializableExtra("QuizDetail");

		airListView = (ListView) view.findViewById(R.id.air_record_list);
		airListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// On an empty list this is -1, so the last-visible check below still passes and a
				// load is attempted.
				int lastItemIndex = airListView.getCount() - 1;

				if(scrollState == SCROLL_STATE_IDLE) {
					//	Get the last visible item position of the list view
					lastVisiblePosition = airListView.getLastVisiblePosition();
					//	Check if more ranks can be loaded & if the lastVisiblePosition is the last item in the list view or not
					if (isLoadMore && lastVisiblePosition >= lastItemIndex) {
						// 100 pages of 100 rows caps the list at about 10,000 ranks.
						if (pageNum == 100) {
							loadMoreText.setText("No more rank available!");
							loadMoreText.setVisibility(View.VISIBLE);
						} else {
							loadMoreText.setVisibility(View.VISIBLE);
							loadMoreText.setText("Loading more rank...");
							if (Utility.isOnline(getActivity())) {
								// The page number is raised before the request; getResponseError
								// lowers it again if the request fails.
								pageNum += 1;
								gettingAIRList();
							} else
								Utility.showToast(getActivity(), "Connect to internet to see the latest Ranking");
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		TextView title = (TextView) view.findViewById(R.id.air_title);
		title.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

		title = (TextView) view.findViewById(R.id.air_name);
		title.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

		title = (TextView) view.findViewById(R.id.air_attempts);
		title.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

		title = (TextView) view.findViewById(R.id.air_time_taken);
		title.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

		title = (TextView) view.findViewById(R.id.air_score);
		title.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

		((MyGkApplication)getActivity().getApplication()).showEventInGA("ALL INDIA RANK SCREEN");

		loadAIRList();

		return view;
	}

	private void loadAIRList() {
		// Fetches only when nothing is cached and the device is online; otherwise the cached list,
		// or an empty one when offline, is bound right away.
		if (airScoreDetails == null && Utility.isOnline(getActivity())) {
			gettingAIRList();
		} else {
			if (airScoreDetails == null) {
				airScoreDetails = new ArrayList<AIRFullScoreDetails>();
				Utility.showToast(getActivity(), "Connect to internet to see the latest Ranking");
			}

			topScoreAdapter = new AIRTopScoreAdapter(getActivity(), airScoreDetails);
			airListView.setAdapter(topScoreAdapter);
		}
	}

	@Override
	public void startProgress() {
	}

	@Override
	public void getResponseData(String response, String target, int requestCode) {
		ArrayList<AIRFullScoreDetails> airRecord = null;

		// An empty or null response leaves airRecord null, as does a parser that returns null;
		// both cases end paging below.
		if (response != null && response.length() > 0) {
			JsonParserModel parser = new JsonParserModel();
			airRecord = parser.getAIRRecords(response);
		}

		try {
			if (airRecord == null) {
				airRecord = new ArrayList<AIRFullScoreDetails>();
				isLoadMore = false;
			}

			if (airScoreDetails == null) {
				airScoreDetails = new ArrayList<AIRFullScoreDetails>();
			}

			// Later pages drop a leading rank-0 record, so the only such record left is the one at
			// the top of the list.
			if (airRecord.size() > 0 && pageNum != 1) {
				AIRFullScoreDetails airData = airRecord.get(0);
				if (airData.getRank() == 0) // User ranking record
					airRecord.remove(0);
			}

			airScoreDetails.addAll(airRecord); // Adding the data in the main records ArrayList

			if (airScoreDetails.size() > 0) {
				AIRFullScoreDetails airData = airScoreDetails.get(0);
				// Rank 0 marks the user's own row: its time and score come from the quiz, and its
				// attempts and name from myPrefs. The row stays only if the quiz shows a time
				// taken above 0; otherwise it is removed.
				if (airData.getRank() == 0) { // User ranking record
					airData.setTimeTaken(quizDetail.getqTimeTaken());
					airData.setScore(quizDetail.getMyscore());

					SharedPreferences preference = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
					airData.setAttempted(preference.getInt("TotalAttempt", 0));
					airData.setName(preference.getString("USER_NAME", ""));

					if (quizDetail.getqTimeTaken() > 0)
						airScoreDetails.set(0, airData);
					else
						airScoreDetails.remove(0);
				}

				// The adapter is rebuilt after every page, and the scroll position is restored
				// from lastVisiblePosition.
				topScoreAdapter = new AIRTopScoreAdapter(getActivity(), airScoreDetails);
				airListView.setAdapter(topScoreAdapter);
				airListView.setSelection(lastVisiblePosition);
			}

			// On page 1 the empty-title view served as the loading indicator and is hidden now;
			// later pages update the load-more footer instead.
			if (pageNum == 1)
				emptyListView.setVisibility(View.GONE);
			else {
				if (!isLoadMore)
					loadMoreText.setText("No more rank available!");
				else
					loadMoreText.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getResponseError(String error, String target, int requestCode) {
		if (pageNum == 1)
			emptyListView.setVisibility(View.GONE);
		else {
			// Stepping back keeps the page number at the last page that loaded, so the next scroll
			// repeats the failed one.
			pageNum -= 1;
			loadMoreText.setVisibility(View.GONE);
		}
	}

	@Override
	public void dismissProgress() {
	}
	
	//	Loading the top scores into the list view.
	private void gettingAIRList(){
		// Page 1 shows the empty-title view while loading; later pages show the load-more footer.
		if(pageNum == 1)
			emptyListView.setVisibility(View.VISIBLE);
		else
			loadMoreText.setVisibility(View.VISIBLE);

		MConnection scoreConnection = new MConnection();
		Map<String, String> params = new HashMap<String, String>();
		params.put("limit", "100");
		params.put("page", pageNum+"");

		// customer_id is sent with page 1 only, which is the page whose rank-0 row is kept as the
		// user's entry.
		if(MyGkApplication.user_id != null && pageNum == 1)
			params.put("customer_id", "" + MyGkApplication.user_id);

		// Category 4 queries test_top_score with test_id, and all others query top_score with
		// quiz_id; both use request code 101.
		if (catType == 4) {
			params.put("test_id", ""+quizDetail.getQuizId());
			scoreConnection.postRequestWithHttpHeaders(getActivity(),"service/score.php?opt=test_top_score", this, params, 101);
		} else {
			params.put("quiz_id", ""+quizDetail.getQuizId());
			scoreConnection.postRequestWithHttpHeaders(getActivity(), "service/score.php?opt=top_score", this, params, 101);
		}
	}
}
