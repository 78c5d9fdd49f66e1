/*
 * Shows a quiz's questions with their answers in a list read from the local database, then, when
 * the device is online, asks the server for per-question comment counts. initUiSetup loads the
 * questions, binds them to a QuizAnswerAdapter and sends the request with code 101. The reply
 * comes back through getResponseData, which writes the counts into the same mQuestionList and
 * rebinds a new adapter. An ad banner is shown or hidden by Constants.isEnable.
 */
package com.priritix.training.questions;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListView;

import com.priritix.training.GKBaseActivity;
import com.priritix.training.R;
import com.priritix.training.adapter.QuizAnswerAdapter;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.model.QuestionList;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GKQuesAndAnswerActivity extends GKBaseActivity implements APIResponseHandler {

    private ListView qList;
    private ArrayList<QuestionList> mQuestionList = null;
    private QuizAnswerAdapter myAdapter;
    private int quizId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initUiSetup();
    }

    /**
     * Initialize views
     */
    private void initUiSetup() {
        // The "QuizDetail" extra is dereferenced without a null check, so this screen requires it;
        // without it the title and quiz id lines throw.
        SelectQuiz selected = (SelectQuiz) getIntent().getSerializableExtra("QuizDetail");
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle("" + selected.getTitle());
        }
        qList = (ListView) findViewById(android.R.id.list);
        qList.setEmptyView(findViewById(android.R.id.empty));
        DataBaseFunctions dff = new DataBaseFunctions();
        // Called with the fixed values 0.0, 3 and 0.0f before the questions are read. Both
        // database calls run synchronously on this thread.
        dff.updateScoreForTodayQuiz(selected.getQuizId(), 0.0, 3, 0.0f);
        quizId = selected.getQuizId();
        mQuestionList = dff.getQuizDataFromDB(quizId, 0).getmQuestionList();
        myAdapter = new QuizAnswerAdapter(this, mQuestionList);
        qList.setAdapter(myAdapter);

        // Offline, the list keeps the comment counts exactly as stored in the database, because no
        // request is sent.
        if (Utility.isOnline(getApplicationContext()))
            getUpdatedCommentCount();

        setUpAds();
    }


    @Override
    public void getResponseData(String response, String url, int requestCode) {
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);

                if (object.has("quizzes")) {
                    JSONArray array = new JSONArray(object.getString("quizzes"));
                    // For each local question, the reply array is scanned for a matching
                    // quiz_question_id, and the scan stops at the first match. For example, local
                    // ids [5, 7] with reply [{quiz_question_id 7, comment 2}] sets only question 7
                    // to 2; question 5 keeps its old count.
                    for (int i = 0; i < mQuestionList.size(); i++) {
                        int quesId = mQuestionList.get(i).getQuizQuesId();

                        for (int j = 0; j < array.length(); j++) {
                            JSONObject jsonObject = new JSONObject(array.getString(j));
                            int newQuesId = jsonObject.getInt("quiz_question_id");
                            if (quesId == newQuesId) {

                                int commentCount = jsonObject.getInt("comment");
                                QuestionList qs1 = mQuestionList.get(i);
                                qs1.setComment(commentCount);
                                mQuestionList.set(i, qs1);

                                break;
                            }

                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The adapter is rebuilt even when the reply is null or parsing throws partway through, so
        // counts already merged before the exception are still shown.
        myAdapter = new QuizAnswerAdapter(this, mQuestionList);
        qList.setAdapter(myAdapter);
    }

    @Override
    public void getResponseError(String error, String url, int requestCode) {

    }

    @Override
    public void startProgress() {

    }

    @Override
    public void dismissProgress() {

    }


    private void getUpdatedCommentCount() {
        String resultUrl = "service/quiz.php?opt=quiz_comment";
        MConnection mConnection = new MConnection();
        Map<String, String> params = new HashMap<>();
        params.put("quiz_id", "" + quizId);
        // This activity is passed both as the context and as the handler. The url and request code
        // come back to getResponseData but are not checked there.
        mConnection.postRequestWithHttpHeaders(this, resultUrl, this, params, 101);

    }


    /**
     * Ads setup for application
     */
    private void setUpAds() {
        try {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            // Any exception here, such as a missing adView in the layout, is printed and ignored,
            // so ad setup never stops the screen from opening.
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
}
