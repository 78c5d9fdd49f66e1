package com.priritix.training.week.questions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.PerformanceAnalysisAdapter;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.model.TopScore;

import java.util.ArrayList;

/**
 * Percent correct per question type of the "QuizDetail" quiz (CatType 4: a test, read from
 * TestQuestion; other types: a quiz, read from Quiz). A type at or above STRENGTH_PERCENT is a
 * strength, below it a weakness.
 */
public class StrengthWeaknessFragment extends Fragment {
    private static final int STRENGTH_PERCENT = 60;
    private ArrayList<TopScore> strengthList = null;

    public StrengthWeaknessFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_performance, container, false);
        ((MyGkApplication) getActivity().getApplication()).showEventInGA("STRENGTH WEAKNESS SCREEN");
        SelectQuiz quizDetail = (SelectQuiz) getActivity().getIntent().getSerializableExtra("QuizDetail");
        int catType = getArguments().getInt("CatType");

        DataBaseFunctions dff = new DataBaseFunctions();
        if (catType == 4)
            strengthList = dff.getTestStrengthData(quizDetail.getQuizId(), catType, 0);
        else
            strengthList = dff.getStrengthData(quizDetail.getQuizId());
        if (strengthList == null)
            strengthList = new ArrayList<TopScore>();

        String strong = "", weak = "";
        for (int i = 0; i < strengthList.size(); i++) {
            TopScore item = strengthList.get(i);
            if (item.getProgress() >= STRENGTH_PERCENT)
                strong += (strong.length() > 0 ? ", " : "") + item.getName();
            else
                weak += (weak.length() > 0 ? ", " : "") + item.getName();
        }

        TextView title = (TextView) rootView.findViewById(R.id.strength_title);
        title.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        title.setVisibility(View.VISIBLE);
        if (strengthList.size() == 0)
            title.setText("No answers stored for this test yet.");
        else
            title.setText("Strength: " + (strong.length() > 0 ? strong : "-")
                    + "\nWeakness: " + (weak.length() > 0 ? weak : "-"));

        ListView list = (ListView) rootView.findViewById(R.id.p_list);
        list.setAdapter(new PerformanceAnalysisAdapter(strengthList, getActivity(), false));
        return rootView;
    }
}
