/*
 * Lists one section's analysis rows for a competition, read through DataBaseFunctions, and opens a
 * comparison screen when a row is tapped. newInstance stores the section id, competition id,
 * section name and type in the arguments, and onCreate reads them back. onCreateView then inflates
 * the list and calls refreshData. Type 2 loads test performance records, while any other type
 * loads strength data and, when that is empty, falls back to fixed sample topics with a note. Type
 * 3 passes false to the adapter and ignores taps.
 */
package com.priritix.training.competition;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.PerformanceAnalysisAdapter;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.model.TopScore;

import java.util.ArrayList;

public class MyPerformanceAnalysisFragment extends Fragment {

	private static final String ARG_SECTION = "SectionId";
	private static final String ARG_COMPETITION = "CompId";
	private static final String ARG_SECTION_NAME = "SectionTitle";
	private static final String ARG_TYPE = "Type";

	/**
	 * All three stay 0 when the fragment was created without arguments.
	 */
	private int sectionId, competitionId, mType;
	private TextView noDataTitle;
	private String sectionName;
	private PerformanceAnalysisAdapter mAdapter;
	private DataBaseFunctions dff;
	private MyGkApplication application;
	private ArrayList<TopScore> performanceList = null;

	private ListView myList;

	/**
	 * Topic names that addedSectionData uses for section ids 3, 5 and 4, in that order.
	 */
	private String[] engArray = new String[]{"Verbs", "Word Power", "Cloze", "Spellings", "Spotting Errors",
			"Active & Passive", "Parajumbles", "Reading Comprehension", "Idioms and Phrases"};

	private String[] mathArray = new String[]{"Algebra", "Trains", "No. system", "D.I.", "Time & Speed", "Days & Work",
			"Boats & Streams", "Profit & Loss", "Percentage", "Simplification", "No. Series"};

	private String[] reasoningArray = new String[]{"Puzzles", "Data Sufficiency", "Seating Arrangement", "Blood Relations",
			"Coding Decoding", "Syllogism"};

	public MyPerformanceAnalysisFragment() {

	}

	/**
	 * Values in the arguments Bundle are restored by the framework when the fragment is recreated,
	 * while fields set in a constructor would be lost.
	 */
	public static MyPerformanceAnalysisFragment newInstance(int sectionId, int competitionId, String sectionName, int type) {
		MyPerformanceAnalysisFragment fragment = new MyPerformanceAnalysisFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION, sectionId);
		args.putInt(ARG_COMPETITION, competitionId);
		args.putInt(ARG_TYPE, type);
		args.putString(ARG_SECTION_NAME, sectionName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			sectionId = getArguments().getInt(ARG_SECTION);
			competitionId = getArguments().getInt(ARG_COMPETITION);
			sectionName = getArguments().getString(ARG_SECTION_NAME);
			mType = getArguments().getInt(ARG_TYPE);
		}
		dff = new DataBaseFunctions();
		application = (MyGkApplication) getActivity().getApplication();
		application.showEventInGA("My Performance Analysis");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_performance, container, false);
		noDataTitle = (TextView) view.findViewById(R.id.strength_title);
		myList = (ListView) view.findViewById(R.id.p_list);

		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Taps do nothing in type 3. Otherwise the row's index is sent as "Type" and mType
				// as "SelectionType", together with the row's name and progress.
				if (mType != 3) {
					Intent i = new Intent(getActivity(), PerformanceCompareActivity.class);
					i.putExtra("SectionName", sectionName);
					i.putExtra("CompetitionId", competitionId);
					i.putExtra("SectionId", sectionId);
					i.putExtra("AnalysisBase", performanceList.get(position).getName());
					i.putExtra("OverAllChances", performanceList.get(position).getProgress());
					i.putExtra("Type", position);
					i.putExtra("SelectionType", mType);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

					application.updateAction(sectionName, "PerformanceAnalysis", performanceList.get(position).getName());
				}
			}
		});
		refreshData();
		return view;
	}

	private void refreshData() {
		if (mType == 2)
			performanceList = dff.getTestPerformanceRecord(competitionId, 5, sectionId);
		else {
			performanceList = dff.getTestStrengthData(competitionId, 5, sectionId);
			// Only the strength branch checks for null before calling size(); the shared check
			// below covers the performance branch.
			if (performanceList == null)
				performanceList = new ArrayList<>();
			// An empty strength result falls back to sample topics, which addedSectionData appends
			// to this same list so the adapter below shows them.
			if (performanceList.size() == 0) {
				addedSectionData(sectionId);
			}
		}

		if (performanceList == null)
			performanceList = new ArrayList<>();

		// Every type except 3 passes true here, including types other than 2.
		if (mType == 2)
			mAdapter = new PerformanceAnalysisAdapter(performanceList, getActivity(), true);
		else if (mType == 3)
			mAdapter = new PerformanceAnalysisAdapter(performanceList, getActivity(), false);
		else
			mAdapter = new PerformanceAnalysisAdapter(performanceList, getActivity(), true);

		myList.setAdapter(mAdapter);
	}


	// Fills the list with sample topics when there is no recorded data for the section
	private void addedSectionData(int id) {
		// Each sample topic gets progress 80 - 5*i. The nine English topics run from 80 to 40, the
		// eleven maths topics from 80 to 30, and the six reasoning topics from 80 to 55.
		if (id == 3) {
			for (int i = 0; i < engArray.length; i++) {
				TopScore mData = new TopScore();
				mData.setName(engArray[i]);
				mData.setProgress(80 - (i * 5));
				performanceList.add(mData);
			}
		} else if (id == 5) {
			for (int i = 0; i < mathArray.length; i++) {
				TopScore mData = new TopScore();
				mData.setName(mathArray[i]);
				mData.setProgress(80 - (i * 5));
				performanceList.add(mData);
			}
		} else if (id == 4) {
			for (int i = 0; i < reasoningArray.length; i++) {
				TopScore mData = new TopScore();
				mData.setName(reasoningArray[i]);
				mData.setProgress(80 - (i * 5));
				performanceList.add(mData);
			}
		}
		// This runs only on an empty list, so a nonzero size means samples were added. Any other
		// section id adds nothing, and the note stays hidden.
		if (performanceList.size() > 0) {
			noDataTitle.setVisibility(View.VISIBLE);
			noDataTitle.setText("It's Sample Data. Take tests to view your chart.");
			noDataTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		} else
			noDataTitle.setVisibility(View.GONE);
	}
}
