/*
 * Shows one category's quizzes, or for category type 4 its articles, as a paged list read from the
 * local database after the server data has been synced. onCreate reads the category from the
 * arguments and works out the page count. bindViews wires the click and scroll listeners and
 * starts a sync chain in which each response handled by getResponseData starts the next request,
 * until displayQuizData fills the list. Scrolling to the end reads the next 25 or 50 local rows
 * and asks the server for more when a page comes back empty. Taps open question, instruction,
 * explanation, payment or article screens depending on the category type and the item's qTaken
 * state.
 */
package com.priritix.training.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.MustReadAdapter;
import com.priritix.training.adapter.QuizDatesAdapter;
import com.priritix.training.competition.TestAIRListActivity;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.help.HelpActivity;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.listeners.GeneralEventListeners;
import com.priritix.training.listeners.SelQuizListeners;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.MustRead;
import com.priritix.training.model.QuizData;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.payment.PaymentOptionsActivity;
import com.priritix.training.questions.GKQuesAndAnswerActivity;
import com.priritix.training.questions.GKQuesExplanationActivity;
import com.priritix.training.questions.QuestionActivity;
import com.priritix.training.score.Score;
import com.priritix.training.selectquiz.SelectQuizInstructionActivity;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.priritix.training.week.questions.FullInstForTestActivity;
import com.priritix.training.week.questions.FullTestExplanationActivity;
import com.priritix.training.week.questions.FullTestQuestionActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SelectQuizFragment extends BaseFragment implements
		View.OnClickListener, SelQuizListeners, APIResponseHandler {
	/**
	 * Quiz rows for every category type except 4; they grow page by page, and their size is the
	 * OFFSET of the next local query.
	 */
	private ArrayList<SelectQuiz> selQuizDetails = null;
	/**
	 * Article rows for category type 4, paged the same way in steps of 25.
	 */
	private ArrayList<MustRead> mustReadData = null;
	private TextView noQuizTxt, loadMoreText;
	private QuizDatesAdapter mListAdapter;
	private MustReadAdapter mAdapter;
	private ListView mListView;
	/**
	 * catType picks between the article and quiz paths throughout; selIndex and quizId hold the
	 * row whose questions are being fetched, until the response for code 107 arrives.
	 */
	private int deviceWidth, catType = 1, categoryId = 1,
			selIndex, quizId, lastVisiblePosition,selQuizPos;
	private DataBaseFunctions df = null;
	private SharedPreferences myPref = null;
	private CategoryList catData = null;
	/**
	 * isLoadMore turns false once the server has no more rows; loadFinished is false while a
	 * server page request is in flight. Both gate the scroll handler. firstTime stays true until
	 * the first sync chain ends, so onResume skips its refresh on the initial resume.
	 */
	private boolean isLoadMore = true, loadFinished = true, firstTime;
	private View convertView;
	private MyGkApplication application = null;
	private String catTitle;
	private Utility utility;
	/**
	 * pageNo counts the scroll-triggered pages and loadPage records which page may call the
	 * server; lastSelectedPos is -1 until a row is tapped.
	 */
	private int pageNo = 0, lastSelectedPos = -1, totalPage = 0, loadPage = 0;
	private SelectQuiz quizItem;

	/**
	 * Packs the category into the arguments under "CategoryData", the key onCreate reads back.
	 */
	public SelectQuizFragment newInstance(CategoryList category) {
		SelectQuizFragment fragment = new SelectQuizFragment();
		Bundle args = new Bundle();
		args.putSerializable("CategoryData", category);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is retained, so its fields, lists and cached view survive recreation; later
		// displayQuizData calls continue at an OFFSET equal to the list size instead of starting
		// over.
		setRetainInstance(true);
		df = new DataBaseFunctions();
		if (getArguments() != null) {
			catData = (CategoryList) getArguments().getSerializable(
					"CategoryData");
			if (catData != null) {
				catType = catData.getCatType();
				categoryId =catData.getqCId();
				catTitle = catData.getqCTitle();
				catData.setDiscription(df
						.getCategoriesDescription(categoryId));
				if (catType == 4) {
					// Articles come 25 per page and quizzes 50, so the page count is the item
					// count divided by the page size, plus one. For example, 120 quizzes give
					// 120/50 + 1 = 3.
					totalPage = (catData.getQuizCount() / 25) + 1;
				} else {
					totalPage = (catData.getQuizCount() / 50) + 1;
				}
			}
		}
		application = (MyGkApplication) activity2.getApplication();
		firstTime = true;
		utility = new Utility();
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field and reused when the view is created again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_select_date,
					container, false);
		}
		// Types 3 and 4 pass the category data to the action bar refresh; every other type passes
		// null.
		if (catType==3||catType==4) {
			activity2.refreshActionBarTitle(catTitle, true, false, 3, catData);
		}else {
			activity2.refreshActionBarTitle(catTitle, true, false, 1, null);
		}
		myPref = activity2.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		// Page numbering restarts at every view creation, while the loaded lists themselves are
		// kept.
		pageNo = 0;
		bindViews();
		setHasOptionsMenu(true);
		return convertView;
	}

	@SuppressWarnings("deprecation")
	private void bindViews() {
		initDeviceSize();
		noQuizTxt = (TextView) convertView.findViewById(R.id.no_quiz_available);
		noQuizTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		loadMoreText = (TextView) convertView.findViewById(R.id.no_more);
		loadMoreText.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		mListView = (ListView) convertView.findViewById(R.id.quiz_list);
		// Handles a tapped row. For articles it marks the row read and opens its details. For
		// quizzes it branches on qTaken: 0 fetches the questions (online only), 1 or 2 opens the
		// instruction or payment screen, and 3 opens the explanation screen, except for type 7.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					lastSelectedPos = position;
					if (catType == 4) {
						// An unread article is marked read both in the database and in memory, so
						// the adapter shows the new state on its next refresh.
						if (mustReadData.get(position).getIsRead() == 0) {
							int artId = mustReadData.get(position).getArticleId();
							df.updateMustReadArticleStatus(artId, 1,mustReadData.get(position).getIsMyFavorites(),mustReadData.get(position).getIsMyDiscussion(), "Articles");
							mustReadData.get(position).setIsRead(1);
						}
						activity2.viewArticlesDetails(position, mustReadData,catData);
						application.updateAction(catTitle,
								"ReadArticle",
								mustReadData.get(position).getTitle());
					} else {
						if (selQuizDetails.get(position).getqTaken() == 0) {
							if (Utility.isOnline(activity2)) {
								fetchingQuizQuestions(position);
							} else {
								utility.showMessageDialog(activity2, "Offline",
										getString(R.string.offline_message),
										mListeners, 2, true, null);
							}
						} else if (selQuizDetails.get(position).getqTaken() == 1
								|| selQuizDetails.get(position).getqTaken() == 2) {
							startQuizInstActivity(position);
						} else if (selQuizDetails.get(position).getqTaken() == 3 ) {
									if (catType != 7) {
										startQuizExplanationActivity(position);
									}
						}
						application
								.updateAction(catTitle,
										"SelectQuiz",
										selQuizDetails.get(position)
												.getTitle());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Loads the next page only once scrolling stops at the last row and no server request is
		// pending.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int threshold = 1;
				int count = mListView.getCount();
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					lastVisiblePosition = mListView.getLastVisiblePosition();
					if (loadFinished && isLoadMore) {
						// With threshold 1 the last row must be visible. For example, 50 rows need
						// last visible index 49, and 49 >= 50 - 1.
						if (lastVisiblePosition >= count - threshold) {
							// Paging stops once pageNo passes totalPage. With totalPage 3, pageNo
							// goes 1, 2, 3, 4, and at 4 the "no more" text is shown instead.
							if (pageNo > totalPage) {
								loadMoreText.setText("No more training available.");
								loadMoreText.setVisibility(View.VISIBLE);
							} else {
								loadMoreText.setVisibility(View.VISIBLE);
								loadMoreText.setText("Loading more training data...");
								pageNo = pageNo + 1;
								// loadPage equals pageNo here, which allows displayQuizData to
								// call the server if this local page turns out empty.
								loadPage = pageNo;
								displayQuizData();
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// Online, the full sync chain runs before the list is drawn. Offline, only the local rows
		// are shown.
		if (Utility.isOnline(activity2)) {
			fetchingMainCategoriesData();
		}else {
			displayQuizData();
		}
	}

	private void initDeviceSize() {
		try {
			// The width is passed to QuizDatesAdapter when it is created.
			deviceWidth = getResources().getDisplayMetrics().widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.info_btn:
			application
					.updateAction(catTitle, "Info", "See Instruction");
			// Opens the category instructions, with the description that onCreate loaded from the
			// database.
			Intent intent = new Intent(activity2,SelectQuizInstructionActivity.class);
			intent.putExtra("Title", catData.getqCTitle());
			intent.putExtra("Description", catData.getDiscription());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	/**
	 * Reads the next slice of the local table, starting at the current list size, and appends it.
	 * The adapter is created on the first non-empty slice and refreshed after that, keeping the
	 * scroll at the last visible row.
	 */
	private void displayQuizData(){
		try {
			loadMoreText.setVisibility(View.GONE);
			if (catType == 4) {
				if (mustReadData==null) {
					mustReadData = new ArrayList<>();
				}
				// The row limit matches the divisor of 25 that onCreate uses for articles;
				// ordering by date_published DESC keeps the newest articles first across pages.
				String query = "SELECT *FROM  Articles where  competition_id =" + categoryId
						+ " order by date_published DESC LIMIT 25 OFFSET "+mustReadData.size();
				ArrayList<MustRead> pageArticles = df.getExamMustReadDataFromDB(query, 1);
				if (pageArticles != null && pageArticles.size() > 0) {
					noQuizTxt.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mustReadData.addAll(pageArticles);
					if (mAdapter == null) {
						mAdapter = new MustReadAdapter(activity2, mustReadData,0);
						mListView.setAdapter(mAdapter);
					} else {
						mAdapter.refreshData(mustReadData);
						mListView.setSelection(lastVisiblePosition);
					}
				} else {
					// Empty on the first page with nothing loaded means there is no content, so an
					// offline or "not found" message replaces the list.
					if (pageNo==0 && mustReadData.isEmpty()) {
						noQuizTxt.setVisibility(View.VISIBLE);
						if (Utility.isOnline(activity2)) {
							noQuizTxt.setText(activity2.getResources().getString(R.string.no_quiz_found));
						} else {
							noQuizTxt.setText(activity2.getResources().getString(R.string.offline_message));
						}
						mListView.setVisibility(View.GONE);
					}else {
						// An empty later page falls back to the server only when this page was
						// requested by scrolling. gettingQuizList then sets loadPage to pageNo +
						// 5, so the display that follows the response cannot start a second fetch
						// for the same page.
						if(isLoadMore && pageNo > 0 && pageNo==loadPage){
							gettingQuizList();
						}else {
							loadMoreText.setVisibility(View.GONE);
						}
					}					
				}
			} else {
				if (selQuizDetails==null) {
					selQuizDetails = new ArrayList<>();
				}
				// Fifty rows per page, newest quizDateAvailable first, matching the divisor of 50
				// used in onCreate.
				String query = "SELECT *FROM  QuizDates where qCId=" + categoryId + " order by quizDateAvailable DESC  LIMIT 50 OFFSET "+selQuizDetails.size();
				ArrayList<SelectQuiz>  selQuizData = df.getSelectQuizData(catType, query,activity2);
				if (selQuizData != null && selQuizData.size() > 0) {
					noQuizTxt.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					selQuizDetails.addAll(selQuizData);
					if (mListAdapter == null) {
						mListAdapter = new QuizDatesAdapter(activity2, selQuizDetails,catType, this,deviceWidth);
						mListView.setAdapter(mListAdapter);
					} else {
						mListAdapter.refreshData(selQuizDetails);
						mListView.setSelection(lastVisiblePosition);
					}
					
				} else {
					if (pageNo==0 && selQuizDetails.isEmpty()) {
						noQuizTxt.setVisibility(View.VISIBLE);
						if (Utility.isOnline(activity2)) {
							noQuizTxt.setText(activity2.getResources().getString(R.string.no_quiz_found));
						} else {
							noQuizTxt.setText(activity2.getResources().getString(R.string.offline_message));
						}
						mListView.setVisibility(View.GONE);
					}else {
						// Same fall-back rule as in the article branch: one server request per
						// scrolled page.
						if(isLoadMore && pageNo > 0 && pageNo == loadPage){
							gettingQuizList();
						}else {
							loadMoreText.setVisibility(View.GONE);
						}
					}
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the review screen for a quiz. Type 3 loads the stored questions and score from the
	 * database for the full-test explanation screen; the other types open the question explanation
	 * screen with the category title.
	 */
	protected void startQuizExplanationActivity(int position) {
		try {
			Intent intent = null;
			if (catType == 3) {
				intent = new Intent(activity2,
						FullTestExplanationActivity.class);
				QuizData quizData = new DataBaseFunctions().getQuizDataFromDB(
						selQuizDetails.get(position).getQuizId(), catType);
				intent.putExtra("Score", quizData.getScore() + "");
				intent.putExtra("TotalQus", quizData.getmQuestionList().size());
				intent.putExtra("QuizTestData", quizData.getmQuestionList());
			} else {
				intent = new Intent(activity2,GKQuesExplanationActivity.class);
				intent.putExtra("CatTitle", catTitle);
			}

			if (intent != null) {
				// The attempted count covers only the rows loaded so far, because setTotalGoal
				// counts over the in-memory list.
				intent.putExtra("TotalAttemptQuiz", setTotalGoal());
				intent.putExtra("TotalQuizCount", selQuizDetails.size());
				intent.putExtra("CatType", catType);
				intent.putExtra("QuizDetail", selQuizDetails.get(position));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			application.updateAction(catTitle, "Revise",
					selQuizDetails.get(position).getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 3 opens the test ranking list; the other types open the score screen with a limit of
	 * 100 entries for the quiz.
	 */
	private void startTopScore(int position) {
		if (catType == 3) {
			application
					.updateAction(catTitle, "SeeTopAIR",
							selQuizDetails.get(position).getTitle());
			Intent testIntent = new Intent(activity2, TestAIRListActivity.class);
			testIntent.putExtra("Title", selQuizDetails.get(position).getTitle());
			testIntent.putExtra("CatType", catType);
			testIntent.putExtra("QuizDetail", selQuizDetails.get(position));
			testIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(testIntent);
		} else {
			application
					.updateAction(catTitle, "SeeTopScore",
							selQuizDetails.get(position).getTitle());
			Intent scoreIntent = new Intent(activity2, Score.class);
			scoreIntent.putExtra("quizId", selQuizDetails.get(position)
					.getQuizId());
			scoreIntent.putExtra("TopScoreLimit", 100);
			scoreIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(scoreIntent);
		}
	}

	/**
	 * Counts the loaded quizzes whose qTaken is 3. For example, rows with qTaken 0, 3, 1 and 3
	 * give 2.
	 */
	private int setTotalGoal() {
		int totalGoal = 0;
		for (int i = 0; i < selQuizDetails.size(); i++) {
			if (selQuizDetails.get(i).getqTaken() == 3) {
				totalGoal = totalGoal + 1;
			}
		}
		return totalGoal;
	}

	/**
	 * Picks the screen by type: 1 opens QuestionActivity, 3 opens the test instructions, or
	 * payment when qTaken is 1 and the price is above zero, 4 opens GKQuesAndAnswerActivity, and
	 * any other type opens FullTestQuestionActivity. The extras carry the category and quiz
	 * details.
	 */
	private void startQuizInstActivity(int position) {
		Intent intent = null;
		int totalGoal = setTotalGoal();
		if (catType == 1) {
			intent = new Intent(activity2, QuestionActivity.class);
		}else if (catType == 3) {
			if (selQuizDetails.get(position).getqTaken() == 1&&  selQuizDetails.get(position).getqPrice() > 0) {
				intent = new Intent(activity2, PaymentOptionsActivity.class);
			} else {
				intent = new Intent(activity2, FullInstForTestActivity.class);
			} 
		} else if (catType == 4) {
			intent = new Intent(activity2, GKQuesAndAnswerActivity.class);
		}else {
			intent = new Intent(activity2,FullTestQuestionActivity.class);
		}
		if (intent != null) {
			intent.putExtra("TotalAttemptQuiz", totalGoal);
			intent.putExtra("TotalQuizCount", selQuizDetails.size());
			intent.putExtra("CatTitle", catTitle);
			intent.putExtra("SelMonth", "");
			intent.putExtra("CatType", catType);
			intent.putExtra("CatId", categoryId);
			// The ideal time is multiplied by 60000, taking it as minutes and passing
			// milliseconds. For example, 20 becomes 1,200,000.
			intent.putExtra("TestTime", selQuizDetails.get(position).getqIdealTime() * 60000);
			intent.putExtra("CatInstruction", catData.getDiscription());
			intent.putExtra("QuizDetail", selQuizDetails.get(position));
			intent.putExtra("CategoryData", catData);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	/**
	 * Posts the quiz and customer ids for the user's rank. The answer comes back to
	 * getResponseData with code 108.
	 */
	private void getMyRankQuizData(int quizId, String customerId) {
		activity2.showProgressDialog(true);
		MConnection connection = new MConnection();
		Map<String, String> pairs = new HashMap<String, String>();
		pairs.put("quiz_id", quizId + "");
		pairs.put("customer_id", customerId + "");
		connection.postRequestWithHttpHeaders(activity2, "service/score.php?opt=my_quiz_rank", this,pairs, 108);
	}	

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Runs only after the first sync has finished, so coming back from a launched screen
			// refreshes the tapped row. The article help screen opens while the "hArticleShown"
			// preference is false or missing.
			if (!firstTime) {
				if (lastSelectedPos != -1) {
					refreshData();
				}
				Intent intent = null;
				if (catType == 4&& !myPref.getBoolean("hArticleShown", false)) {
					intent = new Intent(activity2, HelpActivity.class);
					intent.putExtra("ViewType", 2);
				} 
				if (intent != null) {
					activity2.startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * For articles only the adapter is refreshed. For quizzes the tapped row is reloaded from the
	 * database, so a score or status saved by the launched screen shows up; the list's own title
	 * is copied onto the reloaded row.
	 */
	private void refreshData(){
		try {
			if (catType==4) {
				mAdapter.refreshData(mustReadData);
			}else {
				if (lastSelectedPos != -1&& lastSelectedPos < selQuizDetails.size()) {
					SelectQuiz quizItem = df.getQuizDataDB(
							selQuizDetails.get(lastSelectedPos).getQuizId(),
							catType);
					quizItem.setTitle(selQuizDetails.get(lastSelectedPos)
							.getTitle());
					selQuizDetails.set(lastSelectedPos, quizItem);
					mListAdapter.refreshData(selQuizDetails);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getRank(SelectQuiz quizItem, int selQuizPos) {
		try {
			// The item and its position are stored because the rank response arrives later, in
			// getResponseData with code 108.
			this.quizItem =quizItem;
			this.selQuizPos = selQuizPos;
			getMyRankQuizData(this.quizItem.getQuizId(), MyGkApplication.user_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	@Override
	public void getTopScoreList(int position) {
		startTopScore(position);
	}

	@Override
	public void getReviseQuizDetails(int position) {
		startQuizExplanationActivity(position);
	}

	/**
	 * Every type except 7 first shows a confirmation whose OK handler gets the position through
	 * the "Data" bundle key; type 7 goes straight to the instruction screen.
	 */
	@Override
	public void startRetakeQuiz(int position) {
		if (catType != 7) {
			Bundle args1 = new Bundle();
			args1.putInt("Data", position);
			utility.showMessageDialog(
					activity2,
					"Retake",
					"In retake your score will not be considered",
					mListeners, 1, false, args1);
		} else {
			startQuizInstActivity(position);
		}
		application.updateAction(catTitle, "Retake",
				selQuizDetails.get(position).getTitle());
	}

	/**
	 * Dialog callbacks. Only type 1, the retake confirmation, acts on OK; the offline dialog, type
	 * 2, has no action.
	 */
	private GeneralEventListeners mListeners = new GeneralEventListeners() {

		@Override
		public void okListener(int type, Bundle mData) {
			if (type == 1) {
				try {
					int position = mData.getInt("Data");
					startQuizInstActivity(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void cancelListener(int type) {

		}
	};

	@Override
	public void isExpand(int position) {
		try {
			// Toggles the row's expand flag between 0 and 1 and redraws the list.
			int vis = (selQuizDetails.get(position).getIsExpand() == 0) ? 1: 0;
			selQuizDetails.get(position).setIsExpand(vis);
			mListAdapter.refreshData(selQuizDetails);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dismissProgress() {
		
	}

	@Override
	public void startProgress() {
		
	}

	/**
	 * Handles every server reply by code. The sync chain runs 101 (categories), then 102 or 103
	 * (first page of articles or quizzes), then 104 (question types). 105 and 106 are load-more
	 * pages, 107 is a quiz's questions and 108 is the user's rank.
	 */
	@Override
	public void getResponseData(String responseObj, String target,
			int responceCode) {
		if (responceCode == 101) {
			// The update flag is cleared only after a successful save, so a failed save means the
			// categories are requested again on the next visit.
			if (df.saveMainCategoriesData(responseObj)) {
				SharedPreferences.Editor editor = myPref.edit();
				editor.putBoolean("CategoryUpdate", false);
				editor.apply();
			}
			gettingQuizUpdatesList();
		} else if (responceCode == 102 || responceCode == 103||responceCode==105|| responceCode ==106) {
			try {
				JSONObject responseJson = new JSONObject(responseObj);
				if (responseJson.has("success")&& responseJson.getBoolean("success") == true) {
					if (catType==4) {
						if (df.saveMustReadArticleDetails(responseObj,"Articles")) {
							// Only a first-page sync clears the category's update flag, so later
							// visits skip the server fetch for page 0.
							if (pageNo==0) {
								SharedPreferences.Editor editor = myPref.edit();
								editor.putBoolean("QuizUpdate_" + categoryId, false);
								editor.apply();
							}
						}
					}else {
						if (responseJson.has("dates") && df.saveCategoryDatesIntoDB(responseObj,activity2)) {
							if (pageNo==0) {
								SharedPreferences.Editor editor = myPref.edit();
								editor.putBoolean("QuizUpdate_" + categoryId, false);
								editor.apply();
							}
						}else {
							// A quiz reply without "dates", or one that fails to save, stops
							// further paging.
							isLoadMore = false;	
						}
					}
					
				// 102 and 103 belong to the initial sync and continue the chain. 105 and 106 end a
				// load-more request, so loading is marked finished and the list is redrawn.
				if (responceCode==102||responceCode==103) {
					gettingQuesTypes();
				}else {
					loadFinished = true;
					loadMoreText.setVisibility(View.GONE);
					displayQuizData();
				}
				} else {
					getResponseError(responseObj, target, responceCode);
				}
			} catch (Exception e) {
				getResponseError(responseObj, target, responceCode);
				e.printStackTrace();
			}
		} else if (responceCode == 104) {
			if (df.saveQuestionTypeData(responseObj)) {
				SharedPreferences.Editor editor = myPref.edit();
				editor.putBoolean("QuestionTypeUpdate", false);
				editor.apply();
			}
			displayQuizData();
			activity2.showProgressDialog(false);
			firstTime = false;
		} else if (responceCode == 107) {
			if (responseObj != null) {
				try {
					JSONObject quizObj = new JSONObject(responseObj);
					// A reply without an "error" key is treated as usable. Once the questions are
					// saved, the quiz is marked in the database and in memory as qTaken 1, and the
					// instruction screen is opened for selIndex.
					if (!quizObj.has("error")) {
						if (df.saveCategoryQuizDataIntoDB(responseObj, activity2, quizId)) {
							df.updateScoreForTodayQuiz(quizId, 0.0, 1,(float) 0.0);
							selQuizDetails.get(selIndex).setqTaken(1);
						}
						SharedPreferences.Editor edit = myPref.edit();
						edit.putInt("Count", 0);
						edit.apply();
						if (catType == 4) {
							selQuizDetails.get(selIndex).setqTaken(3);
						}
						startQuizInstActivity(selIndex);
					} else {
						Utility.showToast(activity2,"Data fetching problem. Please try again.");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			activity2.showProgressDialog(false);
		}else if (responceCode==108) {
			if (responseObj!=null) {
				try {
					JSONObject rankData = new JSONObject(responseObj);
					if (rankData.has("success") && rankData.getBoolean("success")) {
						int testTaken = rankData.getInt("total_quiz_taken");
						int myRank = rankData.getInt("my_rank");

						// The stored item and list are updated only when both the rank and the
						// taken count are non-zero.
						if (myRank != 0 && testTaken != 0) {
							if (quizItem != null) {
								quizItem.setMyRank(myRank);
								quizItem.setTestTakenCount(testTaken);
									df.updateMyRankQuiz(quizItem.getQuizId(),quizItem.getMyRank(),quizItem.getTestTakenCount(),quizItem.getMyscore(),-1.0F, 3);
							}
							// Checks that the remembered position still fits inside the current
							// list before the row is replaced.
							if (selQuizPos<selQuizDetails.size()) {
								selQuizDetails.set(selQuizPos, quizItem);
								mListAdapter.refreshData(selQuizDetails);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			activity2.showProgressDialog(false);
		}
	}

	@Override
	public void getResponseError(String error, String target,int responceCode) {
		// Sync and paging failures fall back to whatever the local database holds and end the
		// first-load state. Load-more failures also stop paging. Any other code only shows a
		// general message.
		if (responceCode == 101 || responceCode == 102
				|| responceCode == 103 || responceCode == 104||responceCode==105||responceCode==106) {
			if (responceCode==105||responceCode==106) {
				loadMoreText.setVisibility(View.GONE);
				loadFinished = true;
				isLoadMore= false;
			}
				displayQuizData();
				firstTime = false;
		} else {
			Utility.showToast(activity2, Constants.GENERAL_MESSAGE);
		}
		activity2.showProgressDialog(false);
	}

	private void fetchingMainCategoriesData() {
		// The long first-sync message appears only when "CategoryUpdate" is stored as true. The
		// request below reads the same key with a default of true, so categories are also fetched
		// when the key is missing.
		if (myPref.getBoolean("CategoryUpdate", false)) {
			activity2.showProgressDialog(true,"Syncing your Qs. It takes time only for the first time.");
		} else {
			if (catType == 4) {
				activity2.showProgressDialog(true,"Getting your article list.");
			}else if (catType==7) {
				activity2.showProgressDialog(true,"Getting your training list.");
			}else {
				activity2.showProgressDialog(true, "Getting your training list.");
			}
		}
		if (myPref.getBoolean("CategoryUpdate", true)) {
			MConnection connection = new MConnection();
			Map<String, String> pairs = new HashMap<>();
			pairs.put("language_id", "1");
			pairs.put("parent", "1");
			pairs.put("type", Constants.APP_FEATURES_TYPE);
			connection.postRequestWithHttpHeaders(activity2,"service/quiz.php?opt=quiz_category", this, pairs,101);
		} else {
			// Each later step of the chain runs only when its preference flag is true or missing;
			// when neither applies, the chain ends with the local display.
			if (Utility.isOnline(activity2) && myPref.getBoolean("QuizUpdate_" + categoryId, true)) {
				gettingQuizUpdatesList();
			} else if (Utility.isOnline(activity2)&& myPref.getBoolean("QuestionTypeUpdate", true)) {
				gettingQuesTypes();
			} else {
				displayQuizData();
				activity2.showProgressDialog(false);
				firstTime = false;
			}
		}
	}

	/**
	 * Requests the first page, using the current pageNo, of articles (102) or quiz dates (103)
	 * when the category's flag is set; otherwise it moves on to the question types or to the local
	 * display.
	 */
	private void gettingQuizUpdatesList() {
		try {
			if (Utility.isOnline(activity2)&& myPref.getBoolean("QuizUpdate_" + categoryId, true)) {
				MConnection connection = new MConnection();
				Map<String, String> pair = new HashMap<String, String>();
				pair.put("page", ""+pageNo);
				if (catType == 4) {
					pair.put("category_id", "0");
					pair.put("quizcategory_id", categoryId + "");
					connection.postRequestWithHttpHeaders(activity2,"service/article.php?opt=must-read", this, pair, 102);
				} else {
					pair.put("quizcategory_id", categoryId + "");
					connection.postRequestWithHttpHeaders(activity2,"service/quiz.php?opt=quiz_date", this, pair, 103);
				}
			} else if (Utility.isOnline(activity2)&& myPref.getBoolean("QuestionTypeUpdate", true)) {
				gettingQuesTypes();
			} else {
				displayQuizData();
				activity2.showProgressDialog(false);
				firstTime = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Last sync step: fetches the question types when they are flagged, otherwise draws the list
	 * and ends the first-load state.
	 */
	private void gettingQuesTypes() {
		if (Utility.isOnline(activity2)&& myPref.getBoolean("QuestionTypeUpdate", true)) {
			MConnection mConnection = new MConnection();
			Map<String, String> qusPairs = new HashMap<>();
			qusPairs.put("language_id", "1");
			mConnection.postRequestWithHttpHeaders(activity2,"service/quiz.php?opt=question_type", this, qusPairs,104);
		} else {
			displayQuizData();
			activity2.showProgressDialog(false);
			firstTime = false;
		}
	}

	/**
	 * Requests one more server page for the current pageNo. It marks loading as unfinished so the
	 * scroll handler waits for the reply (105 or 106).
	 */
	private void gettingQuizList() {
		loadFinished = false;
		if(catType==4){
			loadMoreText.setText("Loading more training study data.");
		}else {
			loadMoreText.setText("Loading more training data...");
		}
		loadMoreText.setVisibility(View.VISIBLE);
		MConnection connection = new MConnection();
		Map<String, String> pair = new HashMap<String, String>();
		loadPage = pageNo+5;
		pair.put("page", ""+pageNo);
		if (catType == 4) {
			pair.put("category_id", "0");
			pair.put("quizcategory_id", categoryId + "");
			connection.postRequestWithHttpHeaders(activity2,"service/article.php?opt=must-read", this, pair, 105);
		} else {
			pair.put("quizcategory_id", categoryId + "");
			connection.postRequestWithHttpHeaders(activity2,"service/quiz.php?opt=quiz_date", this, pair, 106);
		}
	}

	/**
	 * Remembers the row and quiz id for the 107 reply, which saves the questions and opens the
	 * instruction screen.
	 */
	private void fetchingQuizQuestions(int position) {
		activity2.showProgressDialog(true, "Loading your Qs.");
		selIndex = position;
		quizId = selQuizDetails.get(selIndex).getQuizId();
			MConnection mobileConnection = new MConnection();
			Map<String, String> quizPairs = new HashMap<>();
			quizPairs.put("quiz_id", quizId+"");
			mobileConnection.postRequestWithHttpHeaders(activity2,"service/quiz.php?opt=quizs", this, quizPairs,107);
	}

	@SuppressWarnings("unused")
	private void binSelMonthDataUsingCalendar() {
		ArrayList<String> data = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			SimpleDateFormat monthYearFormat = new SimpleDateFormat("MM-yyyy");
			data = new ArrayList<String>();
			String currentDate = formatter.format(new Date());
			String checkDate = catData.getCheckedDate() + " 00:01:10";
			if (catData.getCheckedDate() == null) {
				checkDate = "2013-06-01 00:01:10";
			}
			Calendar startCal = Calendar.getInstance();
			Calendar endCal = Calendar.getInstance();
			try {
				startCal.setTime(formatter.parse(checkDate));
				endCal.setTime(formatter.parse(currentDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			while (startCal.before(endCal)) {
				data.add(monthYearFormat.format(startCal.getTime()));
				startCal.add(Calendar.MONTH, 1);
			}
			Collections.reverse(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (data == null) {
			data = new ArrayList<String>();
		}
		// When the timestamped parse gives no months, the date-only version below is tried.
		if (data.size() == 0) {
			binSelMonthDataUsingCalendar1();
		}
	}

	@SuppressWarnings("unused")
	private void binSelMonthDataUsingCalendar1() {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat monthYearFormat = new SimpleDateFormat("MM-yyyy");
			ArrayList<String> data = new ArrayList<String>();
			String currentDate = formatter.format(new Date());
			String checkDate = catData.getCheckedDate();
			if (catData.getCheckedDate() == null) {
				checkDate = "2013-06-01";
			}
			Calendar startCal = Calendar.getInstance();
			Calendar endCal = Calendar.getInstance();
			try {
				startCal.setTime(formatter.parse(checkDate));
				endCal.setTime(formatter.parse(currentDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			while (startCal.before(endCal)) {
				data.add(monthYearFormat.format(startCal.getTime()));
				startCal.add(Calendar.MONTH, 1);
			}
			Collections.reverse(data);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A count of zero shows the local rows; any other count asks the server for a page, or shows
	 * the offline dialog.
	 */
	private void checkQuizData(int count) {
		try {
			if (count == 0) {
				displayQuizData();
			} else {
				if (Utility.isOnline(activity2)) {
					gettingQuizList();
				} else {
					utility.showMessageDialog(activity2, "Offline",
							getString(R.string.offline_message), mListeners, 2,
							true, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A callback that reports a position together with a second int position.
	 */
	public interface CalendarListeners {
		public void myQuizPosition(int position, int myPosition);
	}
}
