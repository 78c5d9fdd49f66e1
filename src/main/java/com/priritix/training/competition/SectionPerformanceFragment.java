/*
 * Shows per-section results for one quiz as a list of cells with question count, attempts, correct
 * answers, score and success percentage. The quiz comes from the host activity's "QuizDetail"
 * extra, and its sections are parsed from the quiz's test-sections data by JasonParser.
 * Performance is loaded from the database only when sections were parsed and every one has a
 * non-zero question count; otherwise no adapter is set and the list stays empty. The inner adapter
 * reads the fragment's sectionDetails list directly.
 */
package com.priritix.training.competition;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.model.SectionData;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.parser.JasonParser;

import java.util.ArrayList;

public class SectionPerformanceFragment extends Fragment {
    private DataBaseFunctions dff = null;
    private ArrayList<SectionData> sectionDetails = null;
    private ListView sectionList = null;
    private SelectQuiz quizDetail;


    public SectionPerformanceFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_explanation, container, false);
        sectionList = (ListView) view.findViewById(R.id.exp_list);
        // The host intent must carry "QuizDetail"; intiSetUpView dereferences quizDetail without a
        // null check.
        quizDetail = (SelectQuiz) getActivity().getIntent().getSerializableExtra("QuizDetail");
        intiSetUpView(view);
        return view;
    }

    private void intiSetUpView(View view) {
        dff = new DataBaseFunctions();

        MyGkApplication application = (MyGkApplication) getActivity().getApplication();
        // Logs a screen event each time the view is created.
        application.showEventInGA("SECTION PERFORMANCE SCREEN");

        sectionDetails = new JasonParser().getSectionsList(quizDetail.getTestSections());

        // An empty list stands in for a failed parse, so the size check below is safe.
        if (sectionDetails == null) {
            sectionDetails = new ArrayList<>();
        }


        // Either condition failing skips both the database load and the adapter.
        if (sectionDetails.size() > 0 && checkValidSection()) {

            // The return value is not used; the adapter then reads getSectionPerformData from the
            // same section objects in sectionDetails.
            dff.getTestPerformanceOfSections(quizDetail.getQuizId(), sectionDetails);
            SectionsAdapter adapter = new SectionsAdapter();
            sectionList.setAdapter(adapter);
        }

    }

    /**
     * Binds one cell per entry of the outer sectionDetails list.
     */
    private class SectionsAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return sectionDetails == null ? 0 : sectionDetails.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object or stable id is exposed; getView indexes sectionDetails by position
            // itself.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View vi = convertView;
            // Reuses a recycled cell when given one; inflating with a null parent means the
            // layout's root layout params are not applied.
            if (vi == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                vi = inflater.inflate(R.layout.section_cell_view, null);
            }

            TextView sectioTitle = (TextView) vi.findViewById(R.id.section_title);
            sectioTitle.setText(sectionDetails.get(position).getSectionName());
            sectioTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);

            TextView totalQs = (TextView) vi.findViewById(R.id.test_total_qs_title);
            totalQs.setText("Qs\n" + sectionDetails.get(position).getSectionPerformData().getTotalQs());
            totalQs.setTypeface(MyGkApplication.ROBOTO_REGULAR);

            TextView yourAttempt = (TextView) vi.findViewById(R.id.your_attempt_qs_title);
            yourAttempt.setText("Attempts \n" + sectionDetails.get(position).getSectionPerformData().getYourAttempt());
            yourAttempt.setTypeface(MyGkApplication.ROBOTO_REGULAR);

            TextView correctQs = (TextView) vi.findViewById(R.id.correct_title);
            correctQs.setText("Correct \n" + sectionDetails.get(position).getSectionPerformData().getCorrect());
            correctQs.setTypeface(MyGkApplication.ROBOTO_REGULAR);

            TextView score = (TextView) vi.findViewById(R.id.score_title);
            score.setText("Score \n" + sectionDetails.get(position).getSectionPerformData().getScore());
            score.setTypeface(MyGkApplication.ROBOTO_REGULAR);

            TextView successPer = (TextView) vi.findViewById(R.id.success_title);
            // The cast truncates, so a success value of 66.7 shows as "66% ".
            successPer.setText("Success \n" + (int) sectionDetails.get(position).getSectionPerformData().getSuccessPer() + "% ");
            successPer.setTypeface(MyGkApplication.ROBOTO_REGULAR);


            return vi;
        }

    }

    /**
     * Returns false at the first section with zero questions; an empty list would give true, but
     * the caller checks the size first.
     */
    private boolean checkValidSection() {
        for (int a = 0; a < sectionDetails.size(); a++) {
            if (sectionDetails.get(a).getQuestion() == 0) {
                return false;
            }
        }
        return true;
    }
}
