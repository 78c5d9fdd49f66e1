/*
 * Shows a list of CategoryList items for one tab and passes each tap, with this fragment's type,
 * to the hosting activity through OnListFragmentInteractionListener. Type 4 reads main categories
 * from the local database. Every other type reads feature data for the competition the host
 * activity received as "CompetitionData". The listener is bound in onAttach and cleared in
 * onDetach, and attaching fails if the host does not implement it. Type 2 lists reload in
 * onResume, which MyCompetitionActivity also calls when that tab is selected.
 */
package com.priritix.training.competition;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priritix.training.R;
import com.priritix.training.adapter.QuizListAdapter;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;
import com.priritix.training.parser.JsonParserModel;

import java.util.ArrayList;

public class MyPerformanceFragment extends Fragment {

    private static final String ARG_TYPE = "Type";

    /**
     * Stays 0 when there are no arguments, and 0 then takes the competition path in refreshData.
     */
    private int mType;
    private QuizListAdapter mAdapter;

    private ArrayList<CategoryList> myFeatureList;

    private Competition mCompetition;
    private OnListFragmentInteractionListener mListener;
    private ListView myList;

    /**
     * Mandatory constructor for instantiating the fragment.
     */
    public MyPerformanceFragment() {
    }

    /**
     * Storing the type in the arguments lets it survive recreation; the bare constructor leaves it
     * 0.
     */
    public static MyPerformanceFragment newInstance(int type) {
        MyPerformanceFragment fragment = new MyPerformanceFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt(ARG_TYPE);
        }
        // Type 4 needs no competition, so the intent is read only for other types. If the extra is
        // absent, mCompetition stays null.
        if (mType != 4)
            mCompetition = (Competition) getActivity().getIntent().getSerializableExtra("CompetitionData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_performance, container, false);
        myList = (ListView) view.findViewById(R.id.p_list);

        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The tapped index matches myFeatureList because refreshData builds the adapter
                // from that same list.
                mListener.onListFragmentInteraction(myFeatureList.get(position), mType);
            }
        });
        refreshData();
        return view;
    }

    private void refreshData() {
        if (mType == 4) {
            DataBaseFunctions dff = new DataBaseFunctions();
            myFeatureList = dff.getMainCategoryData(4);
        } else {
            JsonParserModel mJsonModel = new JsonParserModel();
            myFeatureList = mJsonModel.getFeatureData(mCompetition, mType);
        }

        // A null result becomes an empty list, so the adapter gets a list and the tap handler has
        // nothing to index.
        if (myFeatureList == null)
            myFeatureList = new ArrayList<>();

        // Each refresh builds a new adapter over the newly loaded list instead of updating the old
        // one.
        mAdapter = new QuizListAdapter(myFeatureList, getActivity().getLayoutInflater(), null);
        myList.setAdapter(mAdapter);
    }

    /**
     * Renames, in place, the items whose qCId matches one of the listed ids, and removes the item
     * whose qCId is 13.
     */
    private void changeTitlesOfCategories() {
        if (myFeatureList != null) {
            for (int i = 0; i < myFeatureList.size(); i++) {
                if (myFeatureList.get(i).getqCId() == 1) {
                    myFeatureList.get(i).setqCTitle("Current Affairs");
                } else if (myFeatureList.get(i).getqCId() == 5) {
                    myFeatureList.get(i).setqCTitle("English");
                } else if (myFeatureList.get(i).getqCId() == 10) {
                    myFeatureList.get(i).setqCTitle("Maths ");
                } else if (myFeatureList.get(i).getqCId() == 3) {
                    myFeatureList.get(i).setqCTitle("Banking GK");
                } else if (myFeatureList.get(i).getqCId() == 7) {
                    myFeatureList.get(i).setqCTitle("SSC GK");
                } else if (myFeatureList.get(i).getqCId() == 14) {
                    myFeatureList.get(i).setqCTitle("Computer ");
                } else if (myFeatureList.get(i).getqCId() == 9) {
                    myFeatureList.get(i).setqCTitle("Reasoning ");
                } else if (myFeatureList.get(i).getqCId() == 11) {
                    myFeatureList.get(i).setqCTitle("All India Test Series");
                } else if (myFeatureList.get(i).getqCId() == 13) {
                    myFeatureList.remove(i);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // refreshData runs before super.onResume, so the reloaded list is already in place when
        // the fragment resumes.
        if (mType == 2)
            refreshData();
        super.onResume();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking here means onItemClick can call mListener without a null check while the
        // fragment is attached.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer holds the activity once it is detached.
        mListener = null;
    }

    /**
     * MyCompetitionActivity implements this. The type argument carries the fragment's mType so the
     * host can branch on it.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(CategoryList item, int type);
    }
}
