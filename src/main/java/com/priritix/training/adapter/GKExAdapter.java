/*
 * Renders each QuestionList as a review card. The card holds the numbered question, five lettered
 * options with the user's pick and the right answer coloured, the explanation, an optional
 * explanation image, a comment count, and share, favourite and discussion actions. Text comes from
 * the h-prefixed getters when MyGkApplication.lSelIndex is 2 and those fields are present, and
 * from the plain getters otherwise. A favourite tap writes through DataBaseFunctions using one of
 * three update methods, chosen by mCatType and mType. It then flips the in-memory flag and
 * redraws. mCatType is 0 until updateCategoryType is called, and the click handlers read it at
 * click time.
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
import com.priritix.training.listeners.FavoritesActionListeners;
import com.priritix.training.model.QuestionList;
import com.priritix.training.utils.Utility;
import com.priritix.training.view.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

public class GKExAdapter extends BaseAdapter {

	/**
	 * This initial list is replaced by the constructor argument, which may be null; getCount
	 * treats null as zero rows.
	 */
	private ArrayList<QuestionList> items = new ArrayList<QuestionList>();
	private Context mContext;
	private DataBaseFunctions dff;
	/**
	 * 1 selects updateFavQuizStatus and leaves CatType off discussion intents. Any other value
	 * selects updateFavTestQuestionsStatus and adds CatType 4.
	 */
	private int mType = 1;
	private ImageLoader imageLoader = null;
	private FavoritesActionListeners myActionListeners = null;
	/**
	 * 6 routes favourites to updateFavSectionQStatus and sends Type 16 instead of 1 to the
	 * discussion screen.
	 */
	private int mCatType = 0;
	private LayoutInflater mInflater;

	public GKExAdapter(ArrayList<QuestionList> items, Context context,
			FavoritesActionListeners mActionListeners, int type) {
		this.items = items;
		mContext = context;
		dff = new DataBaseFunctions();
		myActionListeners = mActionListeners;
		mType = type;
		imageLoader = ImageLoader.getInstance();
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * This does not call notifyDataSetChanged. Because the click handlers read the field when
	 * tapped, the new value still applies to rows that are already bound.
	 */
	public void updateCategoryType(int catType) {
		mCatType = catType;
	}

	/**
	 * Swaps the list reference and redraws. Null is accepted, and the adapter then shows no rows.
	 */
	public void refreshAdapter(ArrayList<QuestionList> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (items == null)
			return 0;
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// Recycled rows are reused. Every text, visibility and listener below is set on each bind,
		// so nothing from a previous question remains.
		if (v == null)
			v = mInflater.inflate(R.layout.question_detail_cell_item, null);

		// Held final so the image and favourite listeners act on this bound item. The comment and
		// share listeners instead re-read items.get(position) when tapped.
		final QuestionList question = items.get(position);
		
		TextView mText = (TextView) v.findViewById(R.id.q_stm);
		mText.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
		
		TextView mMyAnswer = (TextView) v.findViewById(R.id.your_answer);
		mMyAnswer.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

		TextView mOption = (TextView) v.findViewById(R.id.option_one);
		mOption.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		mOption = (TextView) v.findViewById(R.id.option_two);
		mOption.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		mOption = (TextView) v.findViewById(R.id.option_three);
		mOption.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		mOption = (TextView) v.findViewById(R.id.option_four);
		mOption.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		mOption = (TextView) v.findViewById(R.id.option_five);
		mOption.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		mOption = (TextView) v.findViewById(R.id.q_exp_title);
		mOption.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

		mOption = (TextView) v.findViewById(R.id.q_exp);
		mOption.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		String option1 = "", option2 = "", option3 = "", option4 = "", option5 = "";
		String quest = "", explan = "";
		// Both hQuestion and hOption1 must be non-null. Otherwise the plain fields are used even
		// when lSelIndex is 2.
		if (MyGkApplication.lSelIndex == 2 && question.gethQuestion() != null
				&& question.gethOption1() != null) {
			quest = question.gethQuestion();
			option1 = "(A) " + question.gethOption1();
			option2 = "(B) " + question.gethOption2();
			option3 = "(C) " + question.gethOption3();
			option4 = "(D) " + question.gethOption4();
			// option5 stays "" when there is no fifth option. The length checks further down use
			// that empty string to skip colouring and to blank the fifth view.
			if (question.gethOption5() != null)
				option5 = "(E) " + question.gethOption5();
			// An empty or null h explanation falls back to the plain explanation, and explan stays
			// "" if both are missing.
			if (question.gethExplanation() != null
					&& question.gethExplanation().length() > 0)
				explan = question.gethExplanation();
			else if (question.getExplanation() != null)
				explan = question.getExplanation();
		} else {
			quest = question.getQuestion();
			// A null question becomes "", so the heading still renders as just the number, for
			// example "Q3. ".
			if (quest != null) {
				quest.replace("&quot;", "\"");
			} else
				quest = "";

			option1 = "(A) " + question.getOption1();
			option2 = "(B) " + question.getOption2();
			option3 = "(C) " + question.getOption3();
			option4 = "(D) " + question.getOption4();
			if (question.getOption5() != null)
				option5 = "(E) " + question.getOption5();
			if (question.getExplanation() != null
					&& question.getExplanation().length() > 0)
				explan = question.getExplanation();
		}

		// Html.fromHtml and the setters are wrapped together. An exception skips the remaining
		// text setters, but the image and action bindings after the catch still run.
		try {
			// Questions are numbered from 1, so position 0 is shown as "Q1. ".
			mText.setText(Html.fromHtml("Q" + (position + 1) + ". " + quest));
			// A myAnswer of 0 means the question was not attempted. For example, with myAnswer 2
			// and answer 4, option2 is wrapped in #e03e3e here and option4 in #39ac39 by the
			// second chain. With myAnswer 3 and answer 3, option3 gets #39ac39 and the second
			// chain changes nothing.
			if (question.getMyAnswer() != 0) {
				if (question.getMyAnswer() == 1) {
					if (question.getMyAnswer() == question.getAnswer())
						option1 = "<font color=#39ac39>" + option1 + "</font>";
					else
						option1 = "<font color=#e03e3e>" + option1 + "</font>";
				} else if (question.getMyAnswer() == 2) {
					if (question.getMyAnswer() == question.getAnswer())
						option2 = "<font color=#39ac39>" + option2 + "</font>";
					else
						option2 = "<font color=#e03e3e>" + option2 + "</font>";
				} else if (question.getMyAnswer() == 3) {
					if (question.getMyAnswer() == question.getAnswer())
						option3 = "<font color=#39ac39>" + option3 + "</font>";
					else
						option3 = "<font color=#e03e3e>" + option3 + "</font>";
				} else if (question.getMyAnswer() == 4) {
					if (question.getMyAnswer() == question.getAnswer())
						option4 = "<font color=#39ac39>" + option4 + "</font>";
					else
						option4 = "<font color=#e03e3e>" + option4 + "</font>";
				} else if (question.getMyAnswer() == 5) {
					// A pick of 5 is only coloured when a fifth option exists, so an empty slot
					// never gets an empty font tag.
					if (option5 != null && option5.length() > 0) {
						if (question.getMyAnswer() == question.getAnswer())
							option5 = "<font color=#39ac39>" + option5
									+ "</font>";
						else
							option5 = "<font color=#e03e3e>" + option5
									+ "</font>";
					}
				}

				// This marks the right answer in #39ac39 only when the user chose another option.
				// A correct pick was already coloured above, so it is not wrapped twice.
				if (question.getAnswer() == 1
						&& question.getMyAnswer() != question.getAnswer())
					option1 = "<font color=#39ac39>" + option1 + "</font>";
				else if (question.getAnswer() == 2
						&& question.getMyAnswer() != question.getAnswer())
					option2 = "<font color=#39ac39>" + option2 + "</font>";
				else if (question.getAnswer() == 3
						&& question.getMyAnswer() != question.getAnswer())
					option3 = "<font color=#39ac39>" + option3 + "</font>";
				else if (question.getAnswer() == 4
						&& question.getMyAnswer() != question.getAnswer())
					option4 = "<font color=#39ac39>" + option4 + "</font>";
				else if (question.getAnswer() == 5
						&& question.getMyAnswer() != question.getAnswer()
						&& option5 != null && option5.length() > 0)
					option5 = "<font color=#39ac39>" + option5 + "</font>";
			} else {
				// With no attempt, only the right answer is coloured.
				if (question.getAnswer() == 1)
					option1 = "<font color=#39ac39>" + option1 + "</font>";
				else if (question.getAnswer() == 2)
					option2 = "<font color=#39ac39>" + option2 + "</font>";
				else if (question.getAnswer() == 3)
					option3 = "<font color=#39ac39>" + option3 + "</font>";
				else if (question.getAnswer() == 4)
					option4 = "<font color=#39ac39>" + option4 + "</font>";
				else if (question.getAnswer() == 5 && option5 != null
						&& option5.length() > 0)
					option5 = "<font color=#39ac39>" + option5 + "</font>";
			}

			((TextView) v.findViewById(R.id.option_one)).setText(Html
					.fromHtml(option1));
			((TextView) v.findViewById(R.id.option_two)).setText(Html
					.fromHtml(option2));
			((TextView) v.findViewById(R.id.option_three)).setText(Html
					.fromHtml(option3));
			((TextView) v.findViewById(R.id.option_four)).setText(Html
					.fromHtml(option4));
			// The fifth view is cleared explicitly so that a recycled row cannot keep another
			// question's option text.
			if (option5 != null && option5.length() > 0)
				((TextView) v.findViewById(R.id.option_five)).setText(Html
						.fromHtml(option5));
			else
				((TextView) v.findViewById(R.id.option_five)).setText("");

			((TextView) v.findViewById(R.id.q_exp)).setText(Html.fromHtml(explan));

			// Maps the numeric pick to its letter. Any value outside 1 to 5, including 0, reads as
			// not attempted.
			if (question.getMyAnswer() == 1)
				((TextView) v.findViewById(R.id.your_answer))
						.setText("Your Answer : (A)");
			else if (question.getMyAnswer() == 2)
				((TextView) v.findViewById(R.id.your_answer))
						.setText("Your Answer : (B)");
			else if (question.getMyAnswer() == 3)
				((TextView) v.findViewById(R.id.your_answer))
						.setText("Your Answer : (C)");
			else if (question.getMyAnswer() == 4)
				((TextView) v.findViewById(R.id.your_answer))
						.setText("Your Answer : (D)");
			else if (question.getMyAnswer() == 5)
				((TextView) v.findViewById(R.id.your_answer))
						.setText("Your Answer : (E)");
			else
				((TextView) v.findViewById(R.id.your_answer))
						.setText("Your Answer : Not Attempted");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The image view and its container are looked up together because both are shown or hidden
		// as a pair below.
		TouchImageView questionImage = (TouchImageView) v
				.findViewById(R.id.exp_question_img);
		LinearLayout questionImageLayout = (LinearLayout) v
				.findViewById(R.id.exp_question_img_layout);
		ImageView largeImageButton = (ImageView) v.findViewById(R.id.exp_large_img);
		// The listener is set again on every bind, so a recycled row opens the image of the
		// question it now shows.
		largeImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ImageLargeActivity.class);
				intent.putExtra("URL", question.getQuesExpImg());
				intent.putExtra("Title", "");
				// FLAG_ACTIVITY_NEW_TASK allows startActivity when mContext is not an Activity,
				// and CLEAR_TOP brings back an existing instance of the activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});
		// A URL of 10 characters or fewer is treated as no image. Hiding the layout as well
		// collapses the whole image area.
		if (question.getQuesExpImg() != null
				&& question.getQuesExpImg().length() > 10) {
			questionImage.setVisibility(View.VISIBLE);
			questionImageLayout.setVisibility(View.VISIBLE);
			imageLoader.displayImage(question.getQuesExpImg(), questionImage);
		} else {
			questionImage.setVisibility(View.GONE);
			questionImageLayout.setVisibility(View.GONE);
		}

		mText = (TextView) v.findViewById(R.id.q_comments);
		mText.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		// For example, 0 shows "No Comments", 1 shows "1 Comment" and 7 shows "7 Comments".
		if (question.getComment() == 0)
			mText.setText("No Comments");
		else if (question.getComment() == 1)
			mText.setText(question.getComment() + " Comment");
		else
			mText.setText(question.getComment() + " Comments");
		// Tapping the count opens the same discussion screen as the comment action. The network is
		// checked first, and a toast is shown when offline.
		mText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QuestionList mQuestion = items.get(position);

				if (Utility.isOnline(mContext)) {
					Intent intent = new Intent(mContext,
							QuizDiscussionActivity.class);
					intent.putExtra("QuizQStmt", mQuestion.getQuestion());
					intent.putExtra("QuizQId", mQuestion.getQuizQuesId());
					// Section questions (mCatType 6) open the discussion as Type 16, and all
					// others as Type 1.
					intent.putExtra("Type", mCatType == 6 ? 16 : 1);
					if (mType != 1) intent.putExtra("CatType", 4);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);

				} else
					Utility.showToast(mContext,
							"Network not available. Please try later..");
			}
		});

		mText = (TextView) v.findViewById(R.id.q_share_action);
		mText.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		// Sharing uses the item at this position when tapped, read from the current list.
		mText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allSocialShareMessage(
						items.get(position), mContext);
			}
		});

		final TextView mFavAction = (TextView) v
				.findViewById(R.id.q_fav_action);
		mFavAction.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		// The icon reflects the stored flag at bind time, so recycled rows always get the right
		// drawable.
		if(question.getIsFavorite() == 1) {
			mFavAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_sel_img, 0, 0, 0);
		} else {
			mFavAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_icon, 0, 0, 0);
		}
		mFavAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new state (0 or 1) is written with the current epoch milliseconds as a
				// string, for example 1 with the current time's millisecond count.
				if (question.getIsFavorite() == 1) {
					if (mCatType == 6)
						dff.updateFavSectionQStatus(0,
								question.getQuizQuesId(), new Date()
										.getTime() + "");
					else if (mType == 1)
						dff.updateFavQuizStatus(0, question.getQuizQuesId(),
								new Date().getTime() + "");
					else
						dff.updateFavTestQuestionsStatus(0,
								question.getQuizQuesId(), new Date()
										.getTime() + "");

					Utility.showToast(mContext,
							"Q. removed from your favourites.");
					mFavAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_icon, 0, 0, 0);
					// Updating the in-memory item makes the next bind of this row show the same
					// state the database now holds.
					items.get(position).setIsFavorite(0);
				} else {
					if (mCatType == 6)
						dff.updateFavSectionQStatus(1,
								question.getQuizQuesId(), new Date()
										.getTime() + "");
					else if (mType == 1)
						dff.updateFavQuizStatus(1, question.getQuizQuesId(), new Date()
									.getTime() + "");
					else
						dff.updateFavTestQuestionsStatus(1,
								question.getQuizQuesId(), new Date()
										.getTime() + "");
					Utility.showToast(mContext, "Q. saved in your favourites.");
					mFavAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_sel_img, 0, 0, 0);
					items.get(position).setIsFavorite(1);
				}
				// The redraw re-runs getView, which resets the icon from the flag just changed.
				notifyDataSetChanged();
			}
		});

		// This action performs the same online check and opens the same discussion screen with the
		// same extras as tapping the comment count.
		mText = (TextView) v.findViewById(R.id.q_comment_action);
		mText.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		mText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QuestionList mQuestion = items.get(position);

				if (Utility.isOnline(mContext)) {
					Intent intent = new Intent(mContext,
							QuizDiscussionActivity.class);
					intent.putExtra("QuizQStmt", mQuestion.getQuestion());
					intent.putExtra("QuizQId", mQuestion.getQuizQuesId());
					intent.putExtra("Type", mCatType == 6 ? 16 : 1);
					if (mType != 1) intent.putExtra("CatType", 4);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);

				} else
					Utility.showToast(mContext,
							"Network not available. Please try later..");
			}
		});

		return v;
	}

	/**
	 * A new Utility instance is created for each share, and the work is delegated to it. The
	 * method is protected, so a subclass can replace the sharing behaviour.
	 */
	protected void allSocialShareMessage(QuestionList question, Context mContext) {
		Utility utils = new Utility();
		utils.allSocialShare(question, mContext);
	}
}
