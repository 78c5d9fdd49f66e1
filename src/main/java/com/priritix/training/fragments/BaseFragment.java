/*
 * Gives fragments a typed reference to their host activity. onCreate tests the host against five
 * activity classes and stores it in the one field that matches, leaving the other four null.
 * Subclasses must call super.onCreate before they use these fields.
 */
package com.priritix.training.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.priritix.training.GkMainActivity;
import com.priritix.training.SubjectViewActivity;
import com.priritix.training.questions.QuestionActivity;
import com.priritix.training.sections.SectionQuestionActivity;
import com.priritix.training.selectquiz.SelectQuizActivity;

public class BaseFragment extends Fragment {

    public GkMainActivity activity1;
    public SelectQuizActivity activity2;

    public SubjectViewActivity sActivity;

    public QuestionActivity qActivity;

    public SectionQuestionActivity sqActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The checks form an else-if chain, so only the first matching class in this order is
        // stored.
        if (getActivity() instanceof GkMainActivity) {
            activity1 = (GkMainActivity) getActivity();
        } else if (getActivity() instanceof SelectQuizActivity) {
            activity2 = (SelectQuizActivity) getActivity();
        } else if (getActivity() instanceof SubjectViewActivity) {
            sActivity = (SubjectViewActivity) getActivity();

        } else if (getActivity() instanceof QuestionActivity) {
            qActivity = (QuestionActivity) getActivity();
        } else if (getActivity() instanceof SectionQuestionActivity) {
            sqActivity = (SectionQuestionActivity) getActivity();
        }
    }

}
