/*
 * Shows a quiz result summary as a title-less dialog: total questions, attempted, correct, the
 * score, and a performance label taken from the correct percentage. The values shown come from the
 * fields, which onCreateView reads once when it builds the view.
 */
package com.priritix.training.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;

public class CustomDialogFragment extends DialogFragment  {
    private double score = 0.0;
    private int total = 0,totalAttempt = 0,correctAns = 0;
    /**
     * correctPer is a percentage on a 0 to 100 scale, checked against the 50, 70 and 90 cut-offs
     * below.
     */
    private float correctPer = 0.0f;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.result_summary, container, false);
        TextView mTitle  = (TextView) v.findViewById(R.id.m_title);
        mTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        TextView totalTitle = (TextView) v.findViewById(R.id.m_total_qs_title);
        totalTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        TextView attemptTitle = (TextView) v.findViewById(R.id.attempt_title);
        attemptTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        TextView correctTitle = (TextView) v.findViewById(R.id.correct_title);
        correctTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        TextView scoreTitle = (TextView) v.findViewById(R.id.score_title);
        scoreTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        TextView performanceTitle = (TextView) v.findViewById(R.id.performance_title);
        performanceTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        TextView totalValue = (TextView) v.findViewById(R.id.m_total_qs_value);
        totalValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // The counts are concatenated with "" to make strings. Passing a bare int to setText would
        // be treated as a string resource id.
        totalValue.setText(""+total);
        TextView attemptValue = (TextView) v.findViewById(R.id.attempt_value);
        attemptValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        attemptValue.setText(""+totalAttempt);
        TextView correctValue = (TextView) v.findViewById(R.id.correct_value);
        correctValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        correctValue.setText(""+correctAns);
        TextView scoreValue = (TextView) v.findViewById(R.id.score_value);
        scoreValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        // The score is a double, so its text always has a decimal part. For example, 8 shows as
        // "8.0" and 7.5 as "7.5".
        scoreValue.setText(""+score);
        TextView performanceValue = (TextView) v.findViewById(R.id.performance_value);
        performanceValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        // For example, 45 shows Average, 65 Good, 70 and 80 Very Good, and 90 and 95 Excellent.
        // Exactly 50 falls to the last branch, Good.
        if(correctPer < 50) {
            performanceValue.setText(" Average ");
        } else if(correctPer > 50 && correctPer < 70) {
            performanceValue.setText(" Good ");
        }  else if(correctPer >= 70 && correctPer < 90) {
            performanceValue.setText(" Very Good");
        } else if(correctPer >= 90) {
            performanceValue.setText(" Excellent");
        } else {
            performanceValue.setText(" Good ");
        }


        TextView button1 = (TextView) v.findViewById(R.id.ok_btn);
        button1.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });


        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The title bar is removed here, in onCreateDialog, because requestWindowFeature only
        // works before the dialog's content view is set, and the fragment's view is attached
        // later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
