/*
 * Renders a review list of answered quiz questions: each row shows the question, up to five
 * lettered options, the explanation and the user's pick, with options coloured through HTML font
 * tags, plus an optional explanation image. Text comes from the h-prefixed getters when
 * MyGkApplication.lSelIndex is 2 and those fields are present, and from the plain getters
 * otherwise. Each row wires its own actions: enlarging the image, opening the discussion screen
 * (only when online), sharing through Utility, and toggling the favourite flag through
 * DataBaseFunctions. The adapter holds the caller's list and writes favourite changes back into
 * it.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.priritix.training.competition.ImageLargeActivity;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.favorites.QuizDiscussionActivity;
import com.priritix.training.model.QuestionList;
import com.priritix.training.utils.Utility;
import com.priritix.training.view.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

public class QuizExAdapter extends BaseAdapter {
	
	/**
	 * Holds the caller's list by reference; refreshAdapter swaps it, and the favourite handler
	 * writes changed questions back into it.
	 */
	private ArrayList<QuestionList> items = new ArrayList<QuestionList>();;
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	/**
	 * Chooses the favourites table: 4 (exam test questions) writes through
	 * updateFavTestQuestionsStatus, and any other value through updateFavQuizStatus.
	 */
	private int mType = 1;
	/**
	 * One instance is shared by every row's favourite handler to persist status changes.
	 */
	private DataBaseFunctions dff = null;
	
	/**
	 * The library's process-wide instance, used to load the explanation image into each row.
	 */
	private ImageLoader imageLoader = null;

	public QuizExAdapter(ArrayList<QuestionList> items, Context context, int type) {
		this.items = items;
		mContext = context;
		dff = new DataBaseFunctions();
		mType = type;
		imageLoader = ImageLoader.getInstance();
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Replaces the backing list by reference and rebinds the visible rows; a null list shows as
	 * empty through getCount.
	 */
	public void refreshAdapter(ArrayList<QuestionList> data) {
		this.items = data;
		notifyDataSetChanged();
	}
	
	/**
	 * A null list counts as zero rows, so getView is never asked to bind into it.
	 */
	public int getCount() {
		if(items == null)
			return 0;
		else
			return items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Every widget and listener is reset on each call because the view may be recycled from
	 * another position; the listeners capture this call's position and question and replace the
	 * handlers the reused view had.
	 */
	public View getView(final int position, View view, ViewGroup parent) {
		
		// Inflates with a null parent only when there is no recycled view to reuse.
		if(view == null)
			view = mInflater.inflate(R.layout.question_detail_cell_item, null);
		
		final QuestionList question = items.get(position);
		
		TextView qStm = (TextView) view.findViewById(R.id.q_stm);
		qStm.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
		
		TextView yourAnswer = (TextView) view.findViewById(R.id.your_answer);
		yourAnswer.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
		
		TextView optionOne = (TextView) view.findViewById(R.id.option_one);
		optionOne.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		
		TextView optionTwo = (TextView) view.findViewById(R.id.option_two);
		optionTwo.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		
		TextView optionThree = (TextView) view.findViewById(R.id.option_three);
		optionThree.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		
		TextView optionFour = (TextView) view.findViewById(R.id.option_four);
		optionFour.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		
		TextView optionFive = (TextView) view.findViewById(R.id.option_five);
		optionFive.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		
		TextView qExpTitle = (TextView) view.findViewById(R.id.q_exp_title);
		qExpTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
		
		TextView qExp = (TextView) view.findViewById(R.id.q_exp);
		qExp.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		
		try {
			
			// The h fields are used only when the selection index is 2 and both the h question and
			// the h first option exist; a question lacking them falls back to the plain fields in
			// the else branch.
			if(MyGkApplication.lSelIndex == 2 && question.gethQuestion() != null && question.gethOption1() != null) {
				
				String qStmStr = question.gethQuestion();
				
				String qA = "(A) " + question.gethOption1();
				String qB = "(B) " + question.gethOption2();
				String qC = "(C) " + question.gethOption3();
				String qD = "(D) " + question.gethOption4();
				String qE = "";
				if(question.gethOption5() != null)
					qE = "(E) " + question.gethOption5();
				
				// The h explanation is preferred when it is non-empty, then the plain explanation;
				// if both are null the explanation stays an empty string.
				String qExpStr = "";
				if(question.gethExplanation() != null && question.gethExplanation().length() > 0)
					qExpStr = question.gethExplanation();
				else if(question.getExplanation() != null)
					qExpStr = question.getExplanation();
				
				// Numbering is 1-based from the list position, so position 0 shows "Q1. " before
				// the HTML-parsed statement.
				qStm.setText(Html.fromHtml("Q" + (position+1) + ". " + qStmStr));
				
				// The picked option gets #39ac39 when it equals getAnswer and #e03e3e when it does
				// not; the second chain then colours the correct option #39ac39, but only on a
				// wrong pick. For example, pick 2 with answer 4 wraps (B) in #e03e3e and (D) in
				// #39ac39, while pick 3 with answer 3 wraps only (C).
				if (question.getMyAnswer() != 0) {
					if (question.getMyAnswer() == 1) {
						if (question.getMyAnswer() == question.getAnswer())
							qA = "<font color=#39ac39>" + qA + "</font>";
						else
							qA = "<font color=#e03e3e>" + qA + "</font>";
					} else if (question.getMyAnswer() == 2) {
						if (question.getMyAnswer() == question.getAnswer())
							qB = "<font color=#39ac39>" + qB + "</font>";
						else
							qB = "<font color=#e03e3e>" + qB + "</font>";
					} else if (question.getMyAnswer() == 3) {
						if (question.getMyAnswer() == question.getAnswer())
							qC = "<font color=#39ac39>" + qC + "</font>";
						else
							qC = "<font color=#e03e3e>" + qC + "</font>";
					} else if (question.getMyAnswer() == 4) {
						if (question.getMyAnswer() == question.getAnswer())
							qD = "<font color=#39ac39>" + qD + "</font>";
						else
							qD = "<font color=#e03e3e>" + qD + "</font>";
					} else if (question.getMyAnswer() == 5 && qE != null && qE.length() > 0) {
						if (question.getMyAnswer() == question.getAnswer())
							qE = "<font color=#39ac39>" + qE + "</font>";
						else
							qE = "<font color=#e03e3e>" + qE + "</font>";
					}
					
					if ((question.getAnswer() == 1) && (question.getMyAnswer() != question.getAnswer()))
						qA = "<font color=#39ac39>" + qA + "</font>";
					else if ((question.getAnswer() == 2) && (question.getMyAnswer() != question.getAnswer()))
						qB = "<font color=#39ac39>" + qB + "</font>";
					else if ((question.getAnswer() == 3) && (question.getMyAnswer() != question.getAnswer()))
						qC = "<font color=#39ac39>" + qC + "</font>";
					else if ((question.getAnswer() == 4) && (question.getMyAnswer() != question.getAnswer()))
						qD = "<font color=#39ac39>" + qD + "</font>";
					else if ((question.getAnswer() == 5) && (question.getMyAnswer() != question.getAnswer()) && (qE != null && qE.length() > 0))
						qE = "<font color=#39ac39>" + qE + "</font>";
					
				} else {
					
					// For an unattempted question (pick 0), only the correct option is coloured,
					// using #39ac39.
					if (question.getAnswer() == 1)
						qA = "<font color=#39ac39>" + qA + "</font>";
					else if (question.getAnswer() == 2)
						qB = "<font color=#39ac39>" + qB + "</font>";
					else if (question.getAnswer() == 3)
						qC = "<font color=#39ac39>" + qC + "</font>";
					else if (question.getAnswer() == 4)
						qD = "<font color=#39ac39>" + qD + "</font>";
					else if (question.getAnswer() == 5 && (qE != null && qE.length() > 0))
						qE = "<font color=#39ac39>" + qE + "</font>";
				}
				
				optionOne.setText(Html.fromHtml(qA));
				optionTwo.setText(Html.fromHtml(qB));
				optionThree.setText(Html.fromHtml(qC));
				optionFour.setText(Html.fromHtml(qD));
				// Setting an empty string clears any text a recycled row still shows from a
				// question that had a fifth option.
				if(qE != null && qE.length() > 0)
					optionFive.setText(Html.fromHtml(qE));
				else
					optionFive.setText("");
				
				qExp.setText(Html.fromHtml(qExpStr));
				
				// Any pick outside 1 to 5, including 0, reads as Not Attempted.
				if (question.getMyAnswer() == 1)
					yourAnswer.setText("Your Answer : (A)");
				else if (question.getMyAnswer() == 2)
					yourAnswer.setText("Your Answer : (B)");
				else if (question.getMyAnswer() == 3)
					yourAnswer.setText("Your Answer : (C)");
				else if (question.getMyAnswer() == 4)
					yourAnswer.setText("Your Answer : (D)");
				else if (question.getMyAnswer() == 5)
					yourAnswer.setText("Your Answer : (E)");
				else
					yourAnswer.setText("Your Answer : Not Attempted");
				
			} else {
			
				// Only &quot; is turned back into a quote before Html.fromHtml. A null question
				// shows just the number.
				String qStmStr = question.getQuestion();
				if(qStmStr != null)
					qStmStr = qStmStr.replace("&quot;", "\"");
				else
					qStmStr = "";
	
				
				String qA = "(A) " + question.getOption1();
				String qB = "(B) " + question.getOption2();
				String qC = "(C) " + question.getOption3();
				String qD = "(D) " + question.getOption4();
				String qE = "";
				if(question.getOption5() != null)
					qE = "(E) " + question.getOption5();
				
				String qExpStr = "";
				// Only the plain explanation is used here; if it is null or empty, the explanation
				// is blank.
				if(question.getExplanation() != null && question.getExplanation().length() > 0)
					qExpStr = question.getExplanation();
				
				qStm.setText(Html.fromHtml("Q" + (position+1) + ". " + qStmStr));
				
				// Same colouring rules as the h branch above, applied to the plain option text.
				if (question.getMyAnswer() != 0) {
					if (question.getMyAnswer() == 1) {
						if (question.getMyAnswer() == question.getAnswer())
							qA = "<font color=#39ac39>" + qA + "</font>";
						else
							qA = "<font color=#e03e3e>" + qA + "</font>";
					} else if (question.getMyAnswer() == 2) {
						if (question.getMyAnswer() == question.getAnswer())
							qB = "<font color=#39ac39>" + qB + "</font>";
						else
							qB = "<font color=#e03e3e>" + qB + "</font>";
					} else if (question.getMyAnswer() == 3) {
						if (question.getMyAnswer() == question.getAnswer())
							qC = "<font color=#39ac39>" + qC + "</font>";
						else
							qC = "<font color=#e03e3e>" + qC + "</font>";
					} else if (question.getMyAnswer() == 4) {
						if (question.getMyAnswer() == question.getAnswer())
							qD = "<font color=#39ac39>" + qD + "</font>";
						else
							qD = "<font color=#e03e3e>" + qD + "</font>";
					} else if (question.getMyAnswer() == 5 && qE != null && qE.length() > 0) {
						if (question.getMyAnswer() == question.getAnswer())
							qE = "<font color=#39ac39>" + qE + "</font>";
						else
							qE = "<font color=#e03e3e>" + qE + "</font>";
					}
					
					if ((question.getAnswer() == 1) && (question.getMyAnswer() != question.getAnswer()))
						qA = "<font color=#39ac39>" + qA + "</font>";
					else if ((question.getAnswer() == 2) && (question.getMyAnswer() != question.getAnswer()))
						qB = "<font color=#39ac39>" + qB + "</font>";
					else if ((question.getAnswer() == 3) && (question.getMyAnswer() != question.getAnswer()))
						qC = "<font color=#39ac39>" + qC + "</font>";
					else if ((question.getAnswer() == 4) && (question.getMyAnswer() != question.getAnswer()))
						qD = "<font color=#39ac39>" + qD + "</font>";
					else if ((question.getAnswer() == 5) && (question.getMyAnswer() != question.getAnswer()) && (qE != null && qE.length() > 0))
						qE = "<font color=#39ac39>" + qE + "</font>";
					
				} else {
					
					if (question.getAnswer() == 1)
						qA = "<font color=#39ac39>" + qA + "</font>";
					else if (question.getAnswer() == 2)
						qB = "<font color=#39ac39>" + qB + "</font>";
					else if (question.getAnswer() == 3)
						qC = "<font color=#39ac39>" + qC + "</font>";
					else if (question.getAnswer() == 4)
						qD = "<font color=#39ac39>" + qD + "</font>";
					else if (question.getAnswer() == 5 && (qE != null && qE.length() > 0))
						qE = "<font color=#39ac39>" + qE + "</font>";
				}
				
				optionOne.setText(Html.fromHtml(qA));
				optionTwo.setText(Html.fromHtml(qB));
				optionThree.setText(Html.fromHtml(qC));
				optionFour.setText(Html.fromHtml(qD));
				if(qE != null && qE.length() > 0)
					optionFive.setText(Html.fromHtml(qE));
				else
					optionFive.setText("");
				
				qExp.setText(Html.fromHtml(qExpStr));
				
				if (question.getMyAnswer() == 1)
					yourAnswer.setText("Your Answer : (A)");
				else if (question.getMyAnswer() == 2)
					yourAnswer.setText("Your Answer : (B)");
				else if (question.getMyAnswer() == 3)
					yourAnswer.setText("Your Answer : (C)");
				else if (question.getMyAnswer() == 4)
					yourAnswer.setText("Your Answer : (D)");
				else if (question.getMyAnswer() == 5)
					yourAnswer.setText("Your Answer : (E)");
				else
					yourAnswer.setText("Your Answer : Not Attempted");
			}
		} catch (final Exception e) {
			// A failure while filling the text is only printed; the image, comment count and
			// action handlers below are still set up for the row.
			e.printStackTrace();
		}
		
		TouchImageView qExpImg = (TouchImageView) view.findViewById(R.id.exp_question_img);
		LinearLayout questionImageLayout = (LinearLayout) view.findViewById(R.id.exp_question_img_layout);
		
		ImageView expAction = (ImageView) view.findViewById(R.id.exp_large_img);
		
		// The enlarge handler is attached whether or not an image URL exists; it passes the URL as
		// it is, with an empty title.
		expAction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, ImageLargeActivity.class);
				i.putExtra("URL", question.getQuesExpImg());
				i.putExtra("Title", "");
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an
				// Activity; CLEAR_TOP closes any activities above an existing ImageLargeActivity
				// in the task.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(i);
				
			}
		});
		
		// A URL of 10 characters or fewer counts as absent; both the image and its container are
		// hidden so the row collapses.
		if(question.getQuesExpImg() != null && question.getQuesExpImg().length() > 10) {
			qExpImg.setVisibility(View.VISIBLE);
			questionImageLayout.setVisibility(View.VISIBLE);
			imageLoader.displayImage(question.getQuesExpImg(), qExpImg);
		} else {
			qExpImg.setVisibility(View.GONE);
			questionImageLayout.setVisibility(View.GONE);
		}
		
		TextView qComments = (TextView) view.findViewById(R.id.q_comments);
		qComments.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		
		// Only exactly one comment is singular: 0 gives "No Comments", 1 gives "1 Comment" and 5
		// gives "5 Comments".
		if(question.getComment() == 0)
			qComments.setText("No Comments");
		else if(question.getComment() == 1)	
			qComments.setText(question.getComment() + " Comment");
		else	
			qComments.setText(question.getComment() + " Comments");
		
		qComments.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Reads the row from the list at click time rather than the captured question; the
				// discussion opens only when Utility reports a connection, and otherwise a toast
				// is shown.
				QuestionList mSelQuiz = items.get(position);
				if (Utility.isOnline(mContext)) {
					Intent intent = new Intent(mContext, QuizDiscussionActivity.class);
					// The plain question text is sent even when the row displayed the h text.
					intent.putExtra("QuizQStmt", mSelQuiz.getQuestion());
					intent.putExtra("QuizQId", mSelQuiz.getQuizQuesId());
					intent.putExtra("Type", 1);
					// CatType is added only for mType 4; for every other type the extra is not
					// set.
					if (mType == 4) intent.putExtra("CatType", 4);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				} else {
					Utility.showToast(mContext, "Network not available. Please try later..");
				}
				
			}
		});
		
		
		TextView qShareAction = (TextView) view.findViewById(R.id.q_share_action);
		qShareAction.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		
		qShareAction.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Errors while sharing are caught inside allSocialShareMessage, so a tap on share
				// cannot propagate an exception out of the click.
				allSocialShareMessage(items.get(position), mContext);
			}
		});
		
		final TextView qFavAction = (TextView) view.findViewById(R.id.q_fav_action);
		qFavAction.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		
		// The icon follows the model flag: 1 shows fav_sel_img, and any other value shows
		// fav_icon.
		if(question.getIsFavorite() == 1)
			qFavAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_sel_img, 0, 0, 0);
		else
			qFavAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_icon, 0, 0, 0);
		
		qFavAction.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// Toggles on the captured question's flag. It writes 0 or 1, with the current time
				// in milliseconds as a string, to the table that mType selects, swaps the icon at
				// once, then stores the changed question back at its position so later binds see
				// the new flag.
				if(question.getIsFavorite() == 1) {
					
					if (mType != 4)
						dff.updateFavQuizStatus(0, question.getQuizQuesId(), new Date().getTime() + "");
					else
						dff.updateFavTestQuestionsStatus(0, question.getQuizQuesId(), new Date().getTime() + "");
					
					Utility.showToast(mContext, "Q. removed from your favourites.");
					
					qFavAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_icon, 0, 0, 0);
					question.setIsFavorite(0);
					items.set(position, question);
					
				} else {
					
					if (mType != 4)
						dff.updateFavQuizStatus(1, question.getQuizQuesId(), new Date().getTime() + "");
					else
						dff.updateFavTestQuestionsStatus(1, question.getQuizQuesId(), new Date().getTime() + "");
					
					Utility.showToast(mContext, "Q. saved in your favourites.");
					
					qFavAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_sel_img, 0, 0, 0);
					question.setIsFavorite(1);
					items.set(position, question);
					// Adding a favourite also rebinds the visible rows.
					notifyDataSetChanged();
				}
			}
		});
		
		TextView qCommentAction = (TextView) view.findViewById(R.id.q_comment_action);
		qCommentAction.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		qCommentAction.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Same behaviour as tapping the comment count above.
				QuestionList mSelQuiz = items.get(position);
				if (Utility.isOnline(mContext)) {
					Intent intent = new Intent(mContext, QuizDiscussionActivity.class);
					intent.putExtra("QuizQStmt", mSelQuiz.getQuestion());
					intent.putExtra("QuizQId", mSelQuiz.getQuizQuesId());
					intent.putExtra("Type", 1);
					if (mType == 4) intent.putExtra("CatType", 4);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				} else {
					Utility.showToast(mContext, "Network not available. Please try later..");
				}
			}
		});

		return view;
	}

	/**
	 * Delegates to a new Utility instance; any exception is printed and swallowed.
	 */
	protected void allSocialShareMessage(QuestionList question, Context mContext) {
		try {
			Utility mUtilObj = new Utility();
			mUtilObj.allSocialShare(question, mContext);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
