/*
 * Lists the child categories of a CategoryList passed in through the arguments, loaded from the
 * local database, followed by an extra "Tell a Friend" row. Row taps and adapter callbacks hand
 * the chosen item to the inherited sActivity, either to open it or to run a favourite action.
 * onCreate sets up subjectData, the preferences and the database helper. The list is rebuilt in
 * onResume every time the fragment resumes, so it reflects current database content.
 */
package com.priritix.training.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priritix.training.R;
import com.priritix.training.adapter.SubjectChildAdapter;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.SubjectActionListeners;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;

import java.util.ArrayList;

/**
 * This is a SubjectChildFragment class, used for showing category child data
 *
 */

public class SubjectChildFragment extends BaseFragment implements SubjectActionListeners {

    private CategoryList subjectData;
    private ArrayList<CategoryList> sItemsData = null;

    private SharedPreferences myPref = null;

    private ListView childSubList = null;

    private View rootView = null;

    private DataBaseFunctions df;

    /**
     * Returns a new fragment; the "SubjectData" key must match the one read in onCreate.
     */
    public Fragment newInstance(CategoryList subjectData) {
        SubjectChildFragment f = new SubjectChildFragment();
        Bundle args = new Bundle();
        args.putSerializable("SubjectData", subjectData);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            subjectData=(CategoryList) getArguments().getSerializable("SubjectData");

        }
        myPref = getActivity().getSharedPreferences("myPrefs",
                Activity.MODE_PRIVATE);
        df=new DataBaseFunctions();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached and reused when the view is recreated. The list reference
        // and click listener are reassigned on each call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.subject_child_fragment,
                    container, false);
        }

        childSubList=(ListView)rootView.findViewById(R.id.subject_child_list);
        childSubList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The parent's sections are copied onto the tapped child before it is opened.
                // Positions index sItemsData directly, including the appended last row.
                sItemsData.get(position).setCatSections(subjectData.getCatSections());
                subjectExplore(sItemsData.get(position));
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so the adapter is replaced with fresh data on each resume.
        displaySubSubjects(subjectData);
        super.onResume();
    }

    private void displaySubSubjects(CategoryList cList){
        try {
            sItemsData=df.getSubjectList(cList.getqCId(),0);
            // A null result gives an empty list with no extra row. Any non-null list, even an
            // empty one, gets the "Tell a Friend" row appended, so a list of three children shows
            // four rows.
            if(sItemsData==null){
                sItemsData=new ArrayList<CategoryList>();
            }else{
                // Append a "Tell a Friend" entry at the end of the list
                CategoryList tellAFriendItem=new CategoryList();
                tellAFriendItem.setqCTitle("Tell a Friend");
                tellAFriendItem.setqCId(1);
                tellAFriendItem.setCatType(8);
                sItemsData.add(tellAFriendItem);
            }
            // The adapter receives this fragment as its listener, so its callbacks arrive in
            // selectedSubject.
            SubjectChildAdapter subjectChildAdapter=new SubjectChildAdapter(getActivity(), sItemsData, myPref, this);
            childSubList.setAdapter(subjectChildAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectedSubject(CategoryList cList,int favAction) {
        try {

            // Action codes 100 and 200 are forwarded unchanged to callFavAction; any other value
            // opens the item.
            if(favAction==100||favAction==200)
                sActivity.callFavAction(cList,favAction);
            else
                subjectExplore(cList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exam selection is ignored in this list.
     */
    @Override
    public void selectedExam(Competition exam) {

    }

    public void subjectExplore(CategoryList cList){
        sActivity.getQuizOpenAction(cList);
    }
}
