/*
 * Binds a list of quizzes to card rows and passes each tap back to two listeners, one for test
 * actions and one for live-rank requests. getView reuses or inflates a row, sets its title, then
 * uses the quiz's taken state to choose which controls show. Each tap calls the listener with the
 * quiz at the row's position; the about, reasons, instructions and retake buttons share
 * aboutExamClick and differ only by an integer code. refreshData swaps in a new list and redraws.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.competition.TestSelectionFragment;
import com.priritix.training.listeners.LiveRankListener;
import com.priritix.training.model.SelectQuiz;

import java.util.ArrayList;

public class TestSelectionAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * May be null; getCount then reports zero rows rather than failing.
     */
    private ArrayList<SelectQuiz> testData;
    private TestSelectionFragment.TestEventClickListeners mListener;
    private LiveRankListener mRankListener;

    public TestSelectionAdapter(final Context mContext, ArrayList<SelectQuiz> testData, TestSelectionFragment.TestEventClickListeners mListener, LiveRankListener mRankListener) {
        this.testData = testData;
        mInflater = LayoutInflater.from(mContext);
        this.mListener = mListener;
        this.mRankListener = mRankListener;
    }

    /**
     * Replaces the list reference itself, so later edits to the caller's list show up on the next
     * redraw.
     */
    public void refreshData(ArrayList<SelectQuiz> testData) {
        this.testData = testData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (testData != null && testData.size() > 0) {
            return testData.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View v = null;
        if (view == null) {
            v = mInflater.inflate(R.layout.my_test_cell_view, null);
        } else {
            v = view;
        }
        CardView cardView = ((CardView) v.findViewById(R.id.card_view));
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.startTestClick( testData.get(position));
            }
        });

        TextView testTitle = (TextView) v.findViewById(R.id.test_title);
        testTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        testTitle.setText(Html.fromHtml(testData.get(position).getTitle()));

        final TextView rankView = (TextView) v.findViewById(R.id.your_rank_btn);
        rankView.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        rankView.setTextColor(Color.BLACK);

        // Shows the rank only once the quiz has a non-zero rank; the taken-state branch below sets
        // this visibility again.
        if (testData.get(position).getMyRank() != 0){
            rankView.setVisibility(View.VISIBLE);
        }else {
            rankView.setVisibility(View.GONE);
        }

        // Renders rank over the number of people who took the test, with a tap hint below it. For
        // example, rank 12 of 340 shows "12/340" over "Tap to update".
        rankView.setText(Html.fromHtml("<font color=\"#FF4500\">" + testData.get(position).getMyRank() + "</font>/<font color=\"#000000\">" + testData.get(position).getTestTakenCount() + "</font>" + "<br/>" + "<font color=\"#000080\">" + "Tap to update" + "</font>"));

        rankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position as well so the rank listener can tell which row to refresh
                // once the rank arrives.
                mRankListener.getRank(testData.get(position),position);
            }
        });

        final TextView retakeButton = (TextView) v.findViewById(R.id.retake_button);
        retakeButton.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 4 is sent for retake; codes 1, 2 and 3 below go to the about, reasons and
                // instructions buttons.
                mListener.aboutExamClick(testData.get(position), 4);
            }
        });

        final LinearLayout layout = (LinearLayout) v.findViewById(R.id.option_layout);

        TextView tPrice = (TextView) v.findViewById(R.id.test_price);
        tPrice.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        // State 3 shows a green "Taken" band with retake and rank visible and the option row
        // hidden. State 2 shows "U paid". Any other value shows the price, with the option row
        // visible and retake and rank hidden.
        if(testData.get(position).getqTaken() == 3){
            tPrice.setVisibility(View.VISIBLE);
            tPrice.setText("Taken");
            tPrice.setBackgroundResource(R.drawable.green_band);
            retakeButton.setVisibility(View.VISIBLE);
            rankView.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        }else if(testData.get(position).getqTaken() == 2){
            tPrice.setVisibility(View.VISIBLE);
            tPrice.setText("U paid");
            tPrice.setBackgroundResource(R.drawable.orange_band);
            retakeButton.setVisibility(View.GONE);
            rankView.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }else {
            tPrice.setVisibility(View.VISIBLE);
            // A price of 0 reads "Free"; any other value shows the rupee sign and the number, so a
            // price of 50 shows "₹ 50".
            if(testData.get(position).getqPrice() == 0) {
                tPrice.setText("Free");
            } else {
                tPrice.setText(Html.fromHtml("\u20B9 " + testData.get(position).getqPrice()));
            }
            tPrice.setBackgroundResource(R.drawable.orange_band);
            retakeButton.setVisibility(View.GONE);
            rankView.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }

        ImageView AboutButton = (ImageView) v.findViewById(R.id.about_exam_button);
        AboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.aboutExamClick(testData.get(position), 1);
            }
        });

        ImageView AirButton = (ImageView) v.findViewById(R.id.air_button);
        AirButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.airClick(testData.get(position));
            }
        });

        ImageView AboutReasonsButton = (ImageView) v.findViewById(R.id.reasons_to_take_button);
        AboutReasonsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.aboutExamClick(testData.get(position), 2);
            }
        });

        ImageView InstructionsButton = (ImageView) v.findViewById(R.id.instru_exam_button);
        InstructionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.aboutExamClick(testData.get(position), 3);
            }
        });
        return v;
    }
}
