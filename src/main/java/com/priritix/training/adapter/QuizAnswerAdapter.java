/*
 * Shows answered quiz questions, one row each, with the numbered question, its answer, an optional
 * explanation and a comment. It picks between two sets of question fields using the global
 * MyGkApplication.lSelIndex. Each row offers a share action, a favourite toggle saved through
 * DataBaseFunctions, and a chat button that opens the question's discussion screen when the device
 * is online. A favourite change updates both the database and the in-memory item before the rows
 * are redrawn.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.favorites.QuizDiscussionActivity;
import com.priritix.training.model.QuestionList;
import com.priritix.training.utils.Utility;

import java.util.ArrayList;
import java.util.Date;

public class QuizAnswerAdapter extends BaseAdapter {
    private ArrayList<QuestionList> mQList = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Database helper created once per adapter and used only by the favourite toggle.
     */
    private DataBaseFunctions dff = null;

    public QuizAnswerAdapter(Context ctx, ArrayList<QuestionList> mQuizList) {
        this.mContext = ctx;
        // The inflater comes from the context's system service, and rows are inflated without a
        // parent.
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mQList = mQuizList;
        dff = new DataBaseFunctions();

    }

    public int getCount() {
        return mQList.size();
    }

    public Object getItem(int item) {
        return null;
    }

    public long getItemId(int id) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.quiz_answer, null);
        }
        TextView qaQuesTxt = (TextView) convertView.findViewById(R.id.qa_qus_stmt);
        qaQuesTxt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        TextView qaAnsTxt = (TextView) convertView.findViewById(R.id.qa_ans_txt);
        qaAnsTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        TextView qaExpTxt = (TextView) convertView.findViewById(R.id.qa_explanation_txt);
        qaExpTxt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        TextView qaCmnttitle = (TextView) convertView.findViewById(R.id.qa_comment_title);
        qaCmnttitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        TextView qaCmntTxt = (TextView) convertView.findViewById(R.id.qa_comment_txt);
        qaCmntTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);


        // There are three cases. Index 1 with a question uses the plain fields. Index 2 with a
        // non-blank gethQuestion value uses the gethQuestion family. Anything else, including
        // index 1 with a null question, falls back to the plain fields. Rows are numbered from
        // one, so position 0 shows "1. ".
        if (MyGkApplication.lSelIndex == 1 && mQList.get(position).getQuestion() != null) {
            qaQuesTxt.setText(Html.fromHtml((position + 1) + ". " + mQList.get(position).getQuestion()));
            qaAnsTxt.setText(Html.fromHtml("Answer : " + mQList.get(position).getOption1()));
            // An explanation made only of whitespace counts as absent and hides the line.
            if (mQList.get(position).getExplanation() != null && mQList.get(position).getExplanation().trim().length() > 0) {
                qaExpTxt.setText(Html.fromHtml("Explanation : " + mQList.get(position).getExplanation()));
                qaExpTxt.setVisibility(View.VISIBLE);
            } else {
                qaExpTxt.setVisibility(View.GONE);
            }
        } else if (MyGkApplication.lSelIndex == 2 && mQList.get(position).gethQuestion() != null && mQList.get(position).gethQuestion().trim().length() > 0) {
            qaQuesTxt.setText(Html.fromHtml((position + 1) + ". " + mQList.get(position).gethQuestion()));
            // Within index 2, the answer and the explanation each fall back separately to the
            // plain field when gethOption1 or gethExplanation is missing, so a row can mix both
            // sets.
            if (mQList.get(position).gethOption1() != null) {
                qaAnsTxt.setText(Html.fromHtml("Answer : " + mQList.get(position).gethOption1()));
            } else {
                qaAnsTxt.setText(Html.fromHtml("Answer : " + mQList.get(position).getOption1()));
            }
            if (mQList.get(position).gethExplanation() != null && mQList.get(position).gethExplanation().trim().length() > 0) {
                qaExpTxt.setText(Html.fromHtml("Explanation : " + mQList.get(position).gethExplanation()));
                qaExpTxt.setVisibility(View.VISIBLE);
            } else if (mQList.get(position).getExplanation() != null && mQList.get(position).getExplanation().trim().length() > 0) {
                qaExpTxt.setText(Html.fromHtml("Explanation : " + mQList.get(position).getExplanation()));
                qaExpTxt.setVisibility(View.VISIBLE);
            } else {
                qaExpTxt.setVisibility(View.GONE);
            }
        } else {
            qaQuesTxt.setText(Html.fromHtml((position + 1) + ". " + mQList.get(position).getQuestion()));
            qaAnsTxt.setText(Html.fromHtml("Answer : " + mQList.get(position).getOption1()));
            if (mQList.get(position).getExplanation() != null && mQList.get(position).getExplanation().trim().length() > 0) {
                qaExpTxt.setText(Html.fromHtml("Explanation : " + mQList.get(position).getExplanation()));
                qaExpTxt.setVisibility(View.VISIBLE);
            } else {
                qaExpTxt.setVisibility(View.GONE);
            }
        }
        // Pads the comment value with a space on each side.
        qaCmntTxt.setText(" " + mQList.get(position).getComment() + " ");
        ImageView whatsAppShareBtn = (ImageView) convertView.findViewById(R.id.whats_app_share_btn);
        // Sharing passes the whole item to postMessage, which hands it to Utility.whatsAppShare.
        whatsAppShareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                postMessage(mQList.get(position));
            }
        });
        // Declared final so the click handler can change its background at once, before the list
        // rebinds.
        final ImageView faveBtn = (ImageView) convertView.findViewById(R.id.fav_sel_btn);
        // The icon is set from the item's flag on every bind, so a recycled row does not keep
        // another item's state.
        if (mQList.get(position).getIsFavorite() == 1)
            faveBtn.setBackgroundResource(R.drawable.fav_sel_img);
        else
            faveBtn.setBackgroundResource(R.drawable.fav_icon);

        faveBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // Each toggle writes the database first, then the in-memory flag, then notifies so
                // rows rebind from the list. The time stamp is stored as epoch milliseconds.
                if (mQList.get(position).getIsFavorite() == 1) {
                    dff.updateFavQuizStatus(0, mQList.get(position).getQuizQuesId(), new Date().getTime() + "");
                    Utility.showToast(mContext, "Successfully removed from favourites.");
                    faveBtn.setBackgroundResource(R.drawable.fav_icon);
                    mQList.get(position).setIsFavorite(0);
                    notifyDataSetChanged();
                } else {
                    dff.updateFavQuizStatus(1, mQList.get(position).getQuizQuesId(), new Date().getTime() + "");
                    Utility.showToast(mContext, "Successfully added to favourites.");
                    faveBtn.setBackgroundResource(R.drawable.fav_sel_img);
                    mQList.get(position).setIsFavorite(1);
                    notifyDataSetChanged();
                }
            }
        });


        LinearLayout chatBtn = (LinearLayout) convertView.findViewById(R.id.chat_btn);
        chatBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Without a connection, only a toast is shown and no screen opens.
                if (Utility.isOnline(mContext)) {
                    Intent quizAnswerDis = new Intent(mContext, QuizDiscussionActivity.class);
                    // The discussion always receives the plain question text and its id, whatever
                    // lSelIndex selects for display, with Type fixed at 1.
                    quizAnswerDis.putExtra("QuizQStmt", mQList.get(position).getQuestion());
                    quizAnswerDis.putExtra("QuizQId", mQList.get(position).getQuizQuesId());
                    quizAnswerDis.putExtra("Type", 1);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                    // Activity. CLEAR_TOP reuses an existing instance of the screen by closing the
                    // screens above it.
                    quizAnswerDis.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(quizAnswerDis);
                } else {
                    Utility.showToast(mContext, "Network not available. Please try later..");
                }
            }
        });

        return convertView;
    }

    protected void postMessage(QuestionList questionList) {
        // A new Utility instance is made for each share; its whatsAppShare receives the item and
        // the adapter's context.
        new Utility().whatsAppShare(questionList, mContext);
    }
}
