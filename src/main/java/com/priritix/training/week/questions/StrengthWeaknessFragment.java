/*
 * onCreateView inflates the layout and then either calls showList at once or first posts a
 * question_type request. Both the success and the error callback of that request end in showList,
 * so the list is built in every case. showList reads the quiz from the host activity's intent and
 * the category type from the fragment arguments. It loads per-type results from DataBaseFunctions,
 * splits them at the threshold into two comma-separated lines, and passes the same list to
 * PerformanceAnalysisAdapter.
 */
package com.priritix.training.week.questions;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.PerformanceAnalysisAdapter;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.model.TopScore;
import com.priritix.training.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Percent correct per question type of the "QuizDetail" quiz (CatType 4: a test, read from
 * TestQuestion; other types: a quiz, read from Quiz). A type at or above STRENGTH_PERCENT is a
 * strength, below it a weakness. Type names come from QuizTypes, fetched first (as
 * SectionWiseActivity does) while "QuestionTypeUpdate" is true.
 */
public class StrengthWeaknessFragment extends Fragment {
    private static final int STRENGTH_PERCENT = 60;
    /**
     * Replaced on each showList call and never null after one.
     */
    private ArrayList<TopScore> strengthList = null;

    public StrengthWeaknessFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Declared final because the request callbacks use it after onCreateView has returned.
        final View rootView = inflater.inflate(R.layout.fragment_performance, container, false);
        final FragmentActivity activity = getActivity();
        ((MyGkApplication) activity.getApplication()).showEventInGA("STRENGTH WEAKNESS SCREEN");
        final SharedPreferences myPref = activity.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // The request is skipped when offline or when the types are already stored. A missing flag
        // counts as true, so the first run fetches.
        if (Utility.isOnline(activity) && myPref.getBoolean("QuestionTypeUpdate", true)) {
            Map<String, String> params = new HashMap<>();
            params.put("language_id", "1");
            new MConnection().postRequestWithHttpHeaders(activity, "service/quiz.php?opt=question_type", new APIResponseHandler() {
                public void startProgress() {
                }

                public void dismissProgress() {
                }

                public void getResponseData(String response, String target, int type) {
                    // The flag is cleared only when saving succeeds, so a failed save leads to a
                    // new fetch the next time this screen opens.
                    if (new DataBaseFunctions().saveQuestionTypeData(response))
                        myPref.edit().putBoolean("QuestionTypeUpdate", false).apply();
                    showList(rootView, activity);
                }

                public void getResponseError(String error, String target, int type) {
                    showList(rootView, activity);
                }
            }, params, 101);
        } else
            showList(rootView, activity);
        return rootView;
    }

    private void showList(View rootView, FragmentActivity activity) {
        // Preconditions: the host activity was started with a QuizDetail extra and this fragment
        // has arguments holding CatType. Both values are used directly.
        SelectQuiz quizDetail = (SelectQuiz) activity.getIntent().getSerializableExtra("QuizDetail");
        int catType = getArguments().getInt("CatType");

        DataBaseFunctions dff = new DataBaseFunctions();
        if (catType == 4)
            strengthList = dff.getTestStrengthData(quizDetail.getQuizId(), catType, 0);
        else
            strengthList = dff.getStrengthData(quizDetail.getQuizId());
        // A null result becomes an empty list, so the loop, the empty message and the adapter all
        // work.
        if (strengthList == null)
            strengthList = new ArrayList<TopScore>();

        String strong = "", weak = "";
        for (int i = 0; i < strengthList.size(); i++) {
            TopScore item = strengthList.get(i);
            // For example, with threshold 60, Maths 75, History 40 and English 60 give strong
            // "Maths, English" and weak "History". Exactly 60 counts as a strength.
            if (item.getProgress() >= STRENGTH_PERCENT)
                strong += (strong.length() > 0 ? ", " : "") + item.getName();
            else
                weak += (weak.length() > 0 ? ", " : "") + item.getName();
        }

        TextView title = (TextView) rootView.findViewById(R.id.strength_title);
        title.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        title.setVisibility(View.VISIBLE);
        // No rows shows a fixed message; otherwise an empty side is shown as "-".
        if (strengthList.size() == 0)
            title.setText("No answers stored for this test yet.");
        else
            title.setText("Strength: " + (strong.length() > 0 ? strong : "-")
                    + "\nWeakness: " + (weak.length() > 0 ? weak : "-"));

        ListView list = (ListView) rootView.findViewById(R.id.p_list);
        // The adapter is given the same list the summary was built from.
        list.setAdapter(new PerformanceAnalysisAdapter(strengthList, activity, false));
    }
}
