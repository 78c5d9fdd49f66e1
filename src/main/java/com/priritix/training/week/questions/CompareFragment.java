/*
 * Inflates the compare layout, keeps a reference to its list view and starts an empty list of top
 * scores that lasts as long as the fragment's view.
 */
package com.priritix.training.week.questions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.priritix.training.R;
import com.priritix.training.adapter.CompareAdapter;
import com.priritix.training.model.TopScore;

import java.util.ArrayList;

public class CompareFragment extends Fragment{

    private ListView listView;
    private CompareAdapter adapter;
    private ArrayList<TopScore> performanceList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_compare, container, false);
        listView = (ListView) v.findViewById(R.id.compare_list);
        // A fresh list is made on every view creation, so entries held for an earlier view of this
        // fragment are dropped.
        performanceList = new ArrayList<TopScore>();

        return v;
    }
}
