/*
 * Shows the user's own discussion entries of one type and opens the discussion screen for the
 * entry they pick. The type comes from the fragment arguments, which onCreate reads before
 * onCreateView loads the list with DataBaseFunctions.getMyDiscData. MyDiscAdapter renders the rows
 * and calls back into moveToDiscussionActivity. That callback clears the entry's new-activity flag
 * in the database with a current timestamp and then starts QuizDiscussionActivity. When a type 1
 * list is empty, a dialog appears instead, and its OK callback may finish the host activity.
 */
package com.priritix.training.favorites;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.MyDiscAdapter;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.DiscussionListeners;
import com.priritix.training.listeners.GeneralEventListeners;
import com.priritix.training.model.MyDiscussion;
import com.priritix.training.utils.Utility;

import java.util.ArrayList;
import java.util.Date;

public class DiscussionFragment extends Fragment 
{
	private MyGkApplication application;
	private DataBaseFunctions df=null;
	private ListView mydisList=null; 
	private ArrayList<MyDiscussion> myDiscDetails=null;

	private MyDiscAdapter mAdapter=null;
	/**
	 * Discussion kind from the "Type" argument; stays 0 when the fragment has no arguments.
	 */
	private int type;
	/**
	 * Callback for the empty-list dialog; OK finishes the activity only when it was started with
	 * BackEnable true, and any exception, such as from a null activity after detach, is printed
	 * and ignored.
	 */
	private GeneralEventListeners mListeners=new GeneralEventListeners()
	{
		@Override
		public void okListener(int id, Bundle bundle) 
		{
			try 
			{
				if (getActivity().getIntent().getBooleanExtra("BackEnable",false))
				{
					getActivity().finish();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		@Override
		public void cancelListener(int id) { } 
	};
	/**
	 * Passed to MyDiscAdapter, which calls it with the tapped entry and this fragment's type.
	 */
	private DiscussionListeners myListeners=new DiscussionListeners()
	{
		@Override
		public void moveToDiscussionActivity(MyDiscussion disItem,int type) 
		{
			DataBaseFunctions df=new DataBaseFunctions();
			ContentValues cv=new ContentValues();
			Intent intent = new Intent(getActivity(), QuizDiscussionActivity.class);
			intent.putExtra("Type",type);
			// The type picks which table's flag is reset. Type 1 sets isNewComment to 0 by
			// quizQuesId, type 2 sets isNew to 0 by article_id, and any other type sets
			// my_new_discussion to 0 by news_id. Each also stamps the current time in
			// milliseconds.
			if (type == 1)
			{
				cv.put("favDateTime",new Date().getTime() + "");
				cv.put("isNewComment",0);
				cv.put("quizQuesId",disItem.getQuizQId());
				df.saveQuizNewStatus(cv);
			}
			else if (type == 2)
			{
				// Overrides the "Type" 2 put above, so the discussion screen receives 15 rather
				// than 2.
				intent.putExtra("Type",15);
				cv.put("article_id",disItem.getQuizQId());
				cv.put("isNew",0);
				cv.put("favDateTime",new Date().getTime());
				df.updateArticlesStatus(cv);
			}
			else
			{
				cv.put("news_id",disItem.getQuizQId());
				cv.put("my_new_discussion",0);
				cv.put("nDateTime",new Date().getTime());
				df.ChangeNewsUpdate(cv);
			}
			intent.putExtra("QuizQStmt", disItem.getQuizStatement());
			intent.putExtra("QuizQId", disItem.getQuizQId());
			intent.putExtra("isMyDis",1);
			// If QuizDiscussionActivity is already in the task, the activities above it are
			// removed instead of stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			application.updateAction("My Discussion","Discussion",disItem.getQuizStatement());
		}
	};
    /**
     * Only "Type" is stored, so onCreate reads it back after any re-creation of the fragment.
     */
    public static DiscussionFragment newInstance(int type)
    {
    	DiscussionFragment fragment = new DiscussionFragment();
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
			type = getArguments().getInt("Type");
        } 
		// Requires the app's Application class to be MyGkApplication, otherwise the cast throws.
		application=(MyGkApplication) getActivity().getApplication();
	}
   
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		View view = inflater.inflate(R.layout.activity_notification_list, container, false);
		df=new DataBaseFunctions();
		application.showEventInGA("My Discussion Screen");
		myDiscDetails=df.getMyDiscData(type);
		// A null result is replaced with an empty list so the size check and the adapter never
		// receive null.
		if (myDiscDetails == null) myDiscDetails=new ArrayList<MyDiscussion>();
		// Only type 1 explains an empty list; other types just show an empty ListView.
		if (type == 1)
		{
			if (myDiscDetails.size() == 0)
			{
				new Utility().showMessageDialog(getActivity(), "Alert","Comment on a question first in explanation section to start my discussions.", mListeners, 1, true, null);
			}
		}		
		mydisList=(ListView)view.findViewById(R.id.n_list);
		mydisList.setDivider(null);
		mAdapter=new MyDiscAdapter(getActivity(), myDiscDetails,myListeners,type);		
		mydisList.setAdapter(mAdapter);
		return view;
	}
    private void showAlert(String msg)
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
			} 
		});
		builder.show();
	}
}
