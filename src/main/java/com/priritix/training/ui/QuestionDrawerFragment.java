/*
 * Shows a drawer holding a grid of numbered circles, one per question, each colored by that
 * question's answer state, and reports a tap on a cell to a listener as its zero-based position.
 * The host must call setUp to supply the drawer container id, the DrawerLayout and the listener.
 * openAndCloseDrawer then toggles the drawer, and when opening it takes the given list and
 * attaches a fresh inner adapter that reads it. The inner adapter reads mQuestionList straight
 * from the fragment, so the grid shows the list passed at the most recent opening.
 */
package com.priritix.training.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.listeners.QuesEventListeners;
import com.priritix.training.model.QuestionList;

import java.util.ArrayList;

public class QuestionDrawerFragment extends Fragment {

    private View mFragmentContainerView;

    private DrawerLayout mDrawerLayout;

    private LayoutInflater mInflater;

    private QuizOptionsAdapter opAdapter = null;
    private ArrayList<QuestionList> mQuestionList = null;

    private GridView quizGrid = null;

    private QuesEventListeners myListeners = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With attachToRoot true and a non-null container, the returned view is the container
        // itself, so the lookups below search the whole container.
        View mView = inflater.inflate(R.layout.question_bucket_layout,
                container, true);

        // Kept for the inner adapter, which inflates every grid cell with it.
        mInflater = getActivity().getLayoutInflater();

        TextView ans = (TextView) mView.findViewById(R.id.ans_txt);
        ans.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        TextView notAns = (TextView) mView.findViewById(R.id.not_ans_txt);
        notAns.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        TextView mark = (TextView) mView.findViewById(R.id.marked_txt);
        mark.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        TextView notVis = (TextView) mView.findViewById(R.id.not_visit_txt);
        notVis.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        quizGrid = (GridView) mView.findViewById(R.id.question_status_grid);
        quizGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The position is zero-based, and myListeners stays null until setUp has run.
                myListeners.viewSelectQuestionOpen(position);
            }
        });

        // No list is set yet, so getCount returns 0 and the grid stays empty until the drawer is
        // first opened.
        opAdapter = new QuizOptionsAdapter();
        quizGrid.setAdapter(opAdapter);

        return mView;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout,
                      QuesEventListeners listeners) {
        // The id is looked up in the activity's view tree, and the view found is the one that
        // isDrawerOpen, openDrawer and closeDrawer act on.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        myListeners = listeners;
        mDrawerLayout
                .setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
    }

    public void openAndCloseDrawer(ArrayList<QuestionList> mList) {
        // When the drawer is already open it only closes, and mList is ignored.
        if (mDrawerLayout.isDrawerOpen(mFragmentContainerView)) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        } else {
            mDrawerLayout.openDrawer(mFragmentContainerView);
            mQuestionList = mList;
            // A null list becomes an empty one, so the grid shows no cells and getView never
            // indexes a null list.
            if (mQuestionList == null) {
                mQuestionList = new ArrayList<QuestionList>();
            }
            // Attaching a new adapter makes the grid rebuild every cell from the new list.
            opAdapter = new QuizOptionsAdapter();
            quizGrid.setAdapter(opAdapter);
        }
    }

    private class QuizOptionsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 both for a null list and for an empty one.
            return (mQuestionList != null && mQuestionList.size() > 0) ? mQuestionList
                    .size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId carry no data, and the click handler uses only the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.grid_cell_view, null);
            TextView quizOpt = (TextView) convertView
                    .findViewById(R.id.qus_options);
            quizOpt.setTypeface(MyGkApplication.ROBOTO_REGULAR);
            // 1 = answered, 2 = marked, 3 = not answered, otherwise not visited
            if (mQuestionList.get(position).getMyAnswerOptionSel() == 1) {
                quizOpt.setBackgroundResource(R.drawable.circle_answered);
                quizOpt.setTextColor(Color.WHITE);
            } else if (mQuestionList.get(position).getMyAnswerOptionSel() == 2) {
                quizOpt.setBackgroundResource(R.drawable.circle_marked);
                quizOpt.setTextColor(Color.WHITE);
            } else if (mQuestionList.get(position).getMyAnswerOptionSel() == 3) {
                quizOpt.setBackgroundResource(R.drawable.circle_not_answered);
                quizOpt.setTextColor(Color.WHITE);
            } else {
                quizOpt.setBackgroundResource(R.drawable.circle_not_visited);
                quizOpt.setTextColor(Color.BLACK);
            }

            // The label is one-based, so position 0 shows "1" and position 9 shows "10".
            quizOpt.setText((position + 1) + "");

            return convertView;
        }
    }
}
