/*
 * Lists the answers of a finished quiz or test and merges in per-question comment counts from the
 * server. The questions and quiz come from the hosting activity's intent, and the category comes
 * from the fragment arguments. When online, setup posts to the test endpoint (request 102) for
 * category 4 and to the quiz endpoint (request 101) otherwise. getResponseData then matches the
 * returned rows to the in-memory questions by id, stores counts locally through DataBaseFunctions
 * and refreshes the list adapter.
 */
package com.priritix.training.week.questions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.QuizExAdapter;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.model.QuestionList;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FullTestExplanationFragment extends Fragment implements APIResponseHandler {

    /**
     * Read from the activity's intent, not from arguments, so this fragment depends on the
     * activity having received "QuizDetail".
     */
    private SelectQuiz quizDetail;
    private QuizExAdapter adapter = null;
    private DataBaseFunctions dff = null;
    /**
     * The same list is shown by the adapter and updated in place when comment counts arrive.
     */
    private ArrayList<QuestionList> items = null;
    private int catType;

    //create view method
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View myView = inflater.inflate(R.layout.fragment_explanation, container, false);
		
		quizDetail = (SelectQuiz) getActivity().getIntent().getSerializableExtra("QuizDetail");
		// Category 4 switches both the request endpoint and the JSON id field used for matching.
		catType = getArguments().getInt("CatType");
 
		//application analytics
		MyGkApplication application = (MyGkApplication) getActivity().getApplication();
		application.showEventInGA("ANSWERS SCREEN");
	
        intiSetUpView(myView);

        return myView;
    }

    private void intiSetUpView(View myView) {

        dff = new DataBaseFunctions();
		ListView expListView = (ListView) myView.findViewById(R.id.exp_list);

        int quizId = quizDetail.getQuizId();


        // Without "QuizTestData" the list stays empty and no request is sent, so getResponseData
        // never runs with items still null.
        items = (ArrayList<QuestionList>) getActivity().getIntent().getSerializableExtra("QuizTestData");
        if (items != null) {
            adapter = new QuizExAdapter(items, getActivity(),catType);

            // Offline, the list still shows the counts already held in the questions; only the
            // server refresh is skipped.
            if (Utility.isOnline(getActivity())) {
                if (catType == 4) {

                    getTestQuesCommentCounter(quizId);
                }else {
                    getQuesComment(quizId);
                }
            }
            expListView.setAdapter(adapter);
        }
    }

	//request the comment counts for the quiz questions
    private void getQuesComment(int quizId) {

        MConnection connection = new MConnection();
        Map<String, String> params = new HashMap<>();
        params.put("quiz_id", "" + quizId);
        // Request code 101 tags the quiz comment call. The reply comes back through this
        // fragment's APIResponseHandler methods.
        connection.postRequestWithHttpHeaders(getActivity(), "service/quiz.php?opt=quiz_comment", FullTestExplanationFragment.this, params, 101);

    }

    private void getTestQuesCommentCounter(int testId) {
        MConnection connection = new MConnection();
        Map<String, String> params = new HashMap<>();
        params.put("test_id", "" + testId);
        // Sends the test id under "test_id" with request code 102, as the test counterpart of
        // getQuesComment.
        connection.postRequestWithHttpHeaders(getActivity(), "service/test.php?opt=test_comment", FullTestExplanationFragment.this, params, 102);
    }

	//share to message
    protected void postMessage(QuestionList item) {

        // Delegates sharing a single question to Utility.whatsAppShare with the hosting activity
        // as context.
        new Utility().whatsAppShare(item, getActivity());
    }

    @Override
    public void getResponseData(String response, String url, int requestcode) {
        // Any JSON or parsing failure is caught, which also skips the adapter refresh below, so
        // the list keeps its earlier counts.
        try {
            if (response != null && response.length() > 0) {

                JSONObject result = new JSONObject(response);
                // Quiz replies carry the rows under "quizzes" and test replies under "testes"; if
                // both keys are present, "quizzes" wins.
                if (result.has("quizzes") || result.has("testes")) {
                    JSONArray quesComment;
                    if(result.has("quizzes"))
                    quesComment = new JSONArray(result.getString("quizzes"));
                    else
                        quesComment = new JSONArray(result.getString("testes"));

                    // For each question, the reply array is scanned until the first row with a
                    // matching id. That is items × rows comparisons in the worst case, and
                    // questions with no row keep their old count.
                    for (int i = 0; i < items.size(); i++) {
                        int qId = items.get(i).getQuizQuesId();
                        for (int j = 0; j < quesComment.length(); j++) {
                            // Each array element is read as a string and parsed again into its own
                            // object.
                            JSONObject jResult = new JSONObject(quesComment.getString(j));

                            // Tests match on "question_id" and quizzes on "quiz_question_id". A
                            // row missing the expected key throws and aborts the whole merge.
                            if (catType == 4) {
                                if (qId == jResult.getInt("question_id")) {
                                    QuestionList item = items.get(i);
                                    item.setComment(jResult.getInt("comment"));
                                    items.set(i, item);
                                    // Alongside the comment count, the server's attempted and
                                    // correct totals are written to local storage for the same
                                    // question.
                                    dff.updateTestQuestionData(jResult.getInt("question_id"), jResult.getInt("attempted"), jResult.getInt("correct"), jResult.getInt("comment"));
                                    break;
                                }
                            } else {
                                if (qId == jResult.getInt("quiz_question_id")) {
                                    QuestionList item = items.get(i);
                                    item.setComment(jResult.getInt("comment"));
                                    items.set(i, item);
                                    dff.updateQuizData(jResult.getInt("quiz_question_id"), jResult.getInt("attempted"), jResult.getInt("correct"), jResult.getInt("comment"));
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Runs even for an empty reply or one without a known key, so the adapter always
            // redraws after a successful parse.
            adapter.refreshAdapter(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors and progress callbacks are ignored; on failure the list simply keeps its current
     * counts.
     */
    @Override
    public void getResponseError(String response, String url,
            int responseCode) {
    }

    @Override
    public void startProgress() {
    }

    @Override
    public void dismissProgress() {
    }
}
