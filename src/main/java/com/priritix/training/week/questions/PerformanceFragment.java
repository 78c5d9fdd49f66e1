/*
 * Lists past performance records from the local database for the current quiz, the current test or
 * all tests, and reloads them each time the fragment resumes so that new results appear.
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
import com.priritix.training.adapter.MyPerformanceAdapter;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.model.TopScore;

import java.util.ArrayList;

public class PerformanceFragment extends Fragment {
    /**
     * Never null after refreshData runs, because a null database result becomes an empty list.
     */
    private ArrayList<TopScore> performanceList=null;
    private ListView performanceListView=null;
    private MyPerformanceAdapter adapter;
    private SelectQuiz quizDetail;
    private int catType;

    public PerformanceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_performance, container, false);
        quizDetail = (SelectQuiz) getActivity().getIntent().getSerializableExtra("QuizDetail");
        // This first call runs before the adapter exists, so refreshData does not replace it.
        refreshData();
        ((MyGkApplication) getActivity().getApplication()).showEventInGA("MY PERFORMANCE SCREEN");
        performanceListView=(ListView)rootView.findViewById(R.id.perform_list);
        adapter=new MyPerformanceAdapter(performanceList, getActivity(),-1);
        performanceListView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        // Also runs right after onCreateView, so the first display queries the database twice;
        // this pass rebuilds the adapter with the fresh list.
        refreshData();
        super.onResume();
    }

    private void refreshData(){
        DataBaseFunctions dff = new DataBaseFunctions();
        catType=getArguments().getInt("CatType");
        // CatType 5 reads test records across all tests (id 0), 4 reads only this test, and any
        // other value reads this quiz's records.
        if(catType ==5){
            performanceList=dff.getTestPerformanceRecord(0,catType,0);
        }else if(catType==4) {
            performanceList = dff.getTestPerformanceRecord(quizDetail.getQuizId(), catType,0);
        }else{
            performanceList = dff.getPerformanceRecord(quizDetail.getQuizId());
        }
        if(performanceList==null){
            performanceList=new ArrayList<TopScore>();
        }
        // A new adapter is set because performanceList now refers to a different list object than
        // the one the old adapter holds.
        if(adapter!=null){
            performanceListView.setAdapter(adapter = new MyPerformanceAdapter(performanceList, getActivity(), -1));
        }
    }
}
