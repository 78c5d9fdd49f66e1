/*
 * Lists one kind of saved favorite, chosen by the "Type" argument, and reloads it each time the
 * fragment resumes. Types 1 and 2 read favorite questions through DataBaseFunctions into a
 * GKExAdapter. Type 4 reads favorite rows from the Articles table, and any other type reads them
 * from MustReadArticles, both into a MustReadAdapter. The host activity must implement
 * OnFragmentInteractionListener, which onAttach enforces. Share, discussion and article-open
 * events are forwarded to it.
 */
package com.priritix.training.favorites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priritix.training.R;
import com.priritix.training.adapter.ArticleAdapter;
import com.priritix.training.adapter.GKExAdapter;
import com.priritix.training.adapter.MustReadAdapter;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.FavoritesActionListeners;
import com.priritix.training.model.MustRead;
import com.priritix.training.model.QuestionList;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment
{
	/**
	 * Set from arguments in onCreate. CatId and CatType are absent when created by newInstance, so
	 * Bundle.getInt yields 0 for them.
	 */
	private int mType,categoryId,catType;
	private OnFragmentInteractionListener mListener;
	private DataBaseFunctions dff;
	private ArrayList<QuestionList> mQuestionList=null;
	private GKExAdapter favAdapter=null;
	private ListView myList=null;
	private MustReadAdapter mReadAdapter;
	private ArticleAdapter mAdapter;
	private ArrayList<MustRead> mustReadData;
	/**
	 * Handed to GKExAdapter so its row actions reach the host activity through mListener.
	 */
	private FavoritesActionListeners myActionListeners=new FavoritesActionListeners()
	{
		@Override
		public void whatsAppShare(QuestionList quizQuesItem)
		{
			mListener.whatsAppShare(quizQuesItem);
		}
		@Override
		public void launchQuizDiscussionActivity(QuestionList quizQuesItem, int type)
		{
			mListener.startDiscussionActivity(quizQuesItem, type);
		}
	};
	public static FavoritesFragment newInstance(int type)
	{
		FavoritesFragment fragment = new FavoritesFragment();
		Bundle args = new Bundle();
		args.putInt("Type",type);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			mType = getArguments().getInt("Type");
			categoryId=getArguments().getInt("CatId");
			catType=getArguments().getInt("CatType");
		}
		dff=new DataBaseFunctions();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_performance, container, false);
		myList=(ListView)view.findViewById(R.id.p_list);
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// Row taps act only on the article lists. The position indexes mustReadData, which
				// refreshData fills for those types.
				if (mType == 3 || mType ==4) mListener.launchMustReadActivity(mustReadData.get(position));
			}
		});
		return view;
	}
	@Override
	public void onResume()
	{
		// The data is reloaded before super.onResume on every resume, including the extra calls
		// FavoritesActivity makes when its page changes.
		refreshData();
		super.onResume();
	}
	private void refreshData()
	{
		if (mType == 1 || mType == 2)
		{
			if (mType == 1)
			{
				// The favorites group depends on catType. Example: catType 6 requests group 3 for
				// categoryId, and any other catType requests group 1.
				mQuestionList = dff.getMyQuizFavoritesData((catType == 6 ? 3 : 1), categoryId);
				// Both a null and an empty result show the same alert. Pressing OK on it finishes
				// the host activity.
				if (mQuestionList == null)
				{
					showAlert("Mark a question as favourite in detailed answers section to save in your favourites.");
				}
				else
				{
					if (mQuestionList.size() == 0)
					{
						showAlert("Mark a question as favourite in detailed answers section to save in your favourites.");
					}
				}
			}
			else
			{
				// Type 2 always asks for group 2 with category 0 and never shows the empty alert.
				mQuestionList = dff.getMyQuizFavoritesData(2, 0);
			}
			// The adapter is created on the first load only. Later resumes pass the new list to
			// refreshAdapter on the same adapter.
			if (favAdapter == null)
			{
				favAdapter = new GKExAdapter(mQuestionList, getActivity(),myActionListeners,mType);
				// Only catType 6 is forwarded to the adapter.
				if (catType == 6) 
				{
					favAdapter.updateCategoryType(catType);
				}
				myList.setAdapter(favAdapter);
			}
			else
			{
				favAdapter.refreshAdapter(mQuestionList);
			}
		}
		else if (mType == 4)
		{
			// The second argument to getExamMustReadDataFromDB is 1 for this Articles query and 2
			// for the MustReadArticles query below. Results come newest first by favDateTime.
			mustReadData =dff.getExamMustReadDataFromDB("SELECT * FROM  Articles where isMyFavorites  = 1 ORDER BY favDateTime DESC ",1);
			if (mAdapter == null)
			{
				mReadAdapter=new MustReadAdapter(getActivity(), mustReadData,1);
				myList.setAdapter(mReadAdapter);
			}
			else
			{
				mAdapter.refreshData(mustReadData);
			}
		}
		else
		{
			mustReadData =dff.getExamMustReadDataFromDB("SELECT * FROM MustReadArticles where isMyFavorites  = 1 ORDER BY favDateTime DESC ",2);
			if (mAdapter == null)
			{
				mReadAdapter=new MustReadAdapter(getActivity(), mustReadData,1);
				myList.setAdapter(mReadAdapter);
			}
			else
			{
				mAdapter.refreshData(mustReadData);
			}
		}
	}
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// A host that does not implement the interface fails at attach time, not at the first tap.
		if (context instanceof OnFragmentInteractionListener)
		{
			mListener = (OnFragmentInteractionListener) context;
		}
		else
		{
			throw new RuntimeException(context.toString()+ " must implement OnFragmentInteractionListener");
		}
	}
	@Override
	public void onDetach() 
	{
		super.onDetach();
		// Cleared on detach so the fragment no longer refers to the old activity.
		mListener = null;
	}
	public interface OnFragmentInteractionListener 
	{
		void whatsAppShare(QuestionList quizQuesItem);
		void startDiscussionActivity(QuestionList quizQuesItem, int type);
		void launchMustReadActivity(MustRead mustReadItem);
	}
	/**
	 * Errors while building or showing the dialog are printed and ignored. OK dismisses the dialog
	 * and also finishes the host activity.
	 */
	public void showAlert(String msg)
    {
		try
		{
			AlertDialog.Builder builder =new AlertDialog.Builder(getActivity());
			builder.setTitle("Alert");
			builder.setMessage(msg);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				@Override 
				public void onClick(DialogInterface dialogInterface, int i)
				{
					dialogInterface.dismiss(); 
					getActivity().finish();
				} 
			});
			builder.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
