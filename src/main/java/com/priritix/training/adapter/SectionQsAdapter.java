/*
 * Binds a list of QuestionList records to list rows, one multiple-choice question per row, with
 * five option labels, an explanation block, an optional image, and comment, share and favourite
 * actions. getView fills each row from the question at its position and attaches click listeners.
 * Those listeners read items by position at click time, so they act on whatever list
 * refreshAdapter last set. Tapping an option records the choice once, saves it through
 * DataBaseFunctions, reports it to the SectionsQsAttemptCountListeners callback and calls
 * notifyDataSetChanged. That rebind colors the options and shows the explanation. Favourite
 * toggles also write through DataBaseFunctions and rebind.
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
import com.priritix.training.listeners.SectionsQsAttemptCountListeners;
import com.priritix.training.model.QuestionList;
import com.priritix.training.utils.Utility;
import com.priritix.training.view.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class SectionQsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The backing list is not null after construction, because a null argument is replaced with an
     * empty list; refreshAdapter assigns whatever it is given.
     */
    private ArrayList<QuestionList> items = new ArrayList<QuestionList>();
    /**
     * This is the shared ImageLoader singleton, used to load each row's question image into its
     * image view.
     */
    private ImageLoader imageLoader = null;
    private DataBaseFunctions dff;
    /**
     * This is called with getTitleUpdate(1, 0) each time a question gets its first answer, so it
     * must be non-null whenever options can be tapped.
     */
    private SectionsQsAttemptCountListeners mListener = null;

    /**
     * Helpers are built once per adapter: one DataBaseFunctions instance serves all row writes,
     * and the context also resolves colors and starts activities later.
     */
    public SectionQsAdapter(ArrayList<QuestionList> items, Context mContext, SectionsQsAttemptCountListeners mListener) {
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<QuestionList>();
        }
        this.mContext = mContext;
        dff = new DataBaseFunctions();
        imageLoader = ImageLoader.getInstance();
        mInflater = LayoutInflater.from(this.mContext);
        this.mListener = mListener;
    }

    /**
     * Swaps in a new list and rebinds the visible rows; a null list makes getCount report 0.
     */
    public void refreshAdapter(final ArrayList<QuestionList> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0, so row data is reached only
     * through the items list and not through the AdapterView item accessors.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A recycled row is reused when given, so every view state set below (colors, visibility,
        // icons, listeners) must be reset on each bind and not only on inflate.
        View vi = null;
        if (convertView == null) {

            vi = mInflater.inflate(R.layout.s_questions_cell_view, null);
        } else {
            vi = convertView;
        }

        // This captured question is used only for rendering; the listeners re-read
        // items.get(position) so they act on the list that is current at click time.
        final QuestionList question = items.get(position);

        TextView q_stm = (TextView) vi.findViewById(R.id.q_stm);
        q_stm.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        TextView q_date = (TextView) vi.findViewById(R.id.q_date);
        q_date.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        q_date.setText(Utility.getDBToExpDisplay(question.getModifiedTime()));

        TextView option_one = (TextView) vi.findViewById(R.id.option_one);
        option_one.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        // Each option listener acts only while getMyAnswer() is 0, so a question can be answered
        // once and later taps do nothing. Option A stores 1, B stores 2 and so on; the listener
        // then saves the whole question, notifies the listener and rebinds to show colors and the
        // explanation.
        option_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (items.get(position).getMyAnswer() == 0) {
                    items.get(position).setMyAnswer(1);
                    dff.updateSectionsQ(items.get(position));
                    mListener.getTitleUpdate(1, 0);
                    notifyDataSetChanged();
                }
            }
        });

        TextView option_two = (TextView) vi.findViewById(R.id.option_two);
        option_two.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        option_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (items.get(position).getMyAnswer() == 0) {
                    items.get(position).setMyAnswer(2);
                    dff.updateSectionsQ(items.get(position));
                    mListener.getTitleUpdate(1, 0);
                    notifyDataSetChanged();
                }
            }
        });
        TextView option_three = (TextView) vi.findViewById(R.id.option_three);
        option_three.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        option_three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (items.get(position).getMyAnswer() == 0) {
                    items.get(position).setMyAnswer(3);
                    dff.updateSectionsQ(items.get(position));
                    mListener.getTitleUpdate(1, 0);
                    notifyDataSetChanged();
                }
            }
        });

        TextView option_four = (TextView) vi.findViewById(R.id.option_four);
        option_four.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        option_four.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (items.get(position).getMyAnswer() == 0) {
                    items.get(position).setMyAnswer(4);
                    dff.updateSectionsQ(items.get(position));
                    mListener.getTitleUpdate(1, 0);
                    notifyDataSetChanged();
                }
            }
        });

        TextView option_five = (TextView) vi.findViewById(R.id.option_five);
        option_five.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // Option E stores 5, the highest value that the color logic below recognises.
        option_five.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (items.get(position).getMyAnswer() == 0) {
                    items.get(position).setMyAnswer(5);
                    dff.updateSectionsQ(items.get(position));
                    mListener.getTitleUpdate(1, 0);
                    notifyDataSetChanged();
                }
            }
        });

        TextView q_exp_title = (TextView) vi.findViewById(R.id.q_exp_title);
        q_exp_title.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        TextView q_exp = (TextView) vi.findViewById(R.id.q_exp);
        q_exp.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        // All seven strings start empty and are filled from one of two field sets, chosen by the
        // branch below.
        String stm = "";
        String opt_one = "";
        String opt_two = "";
        String opt_three = "";
        String opt_four = "";
        String opt_five = "";
        String exp = "";
        // The h-prefixed fields are used only when MyGkApplication.lSelIndex is 2 and both
        // gethQuestion and gethOption1 are non-null. Otherwise the regular fields below are used,
        // so a record lacking those h-fields still shows text.
        if (MyGkApplication.lSelIndex == 2 && question.gethQuestion() != null && question.gethOption1() != null) {
            stm = question.gethQuestion();
            opt_one = "(A) " + question.gethOption1();
            opt_two = "(B) " + question.gethOption2();
            opt_three = "(C) " + question.gethOption3();
            opt_four = "(D) " + question.gethOption4();
            // A missing fifth option is shown as "(E) None of these", so the fifth label always
            // carries text.
            if (question.gethOption5() != null) {
                opt_five = "(E) " + question.gethOption5();
            } else {
                opt_five = "(E) " + "None of these";
            }
            // An empty h-explanation counts as missing; it falls back to getExplanation(), then to
            // an empty string.
            if (question.gethExplanation() != null && question.gethExplanation().length() > 0) {
                exp = question.gethExplanation();
            } else if (question.getExplanation() != null) {
                exp = question.getExplanation();
            } else {
                exp = "";
            }
        } else {
            // Each regular field falls back to its h-prefixed counterpart when null. For example,
            // getOption1() null and gethOption1() "Paris" gives "(A) Paris".
            stm = question.getQuestion() == null ? question.gethQuestion() : question.getQuestion();
            if (stm != null) {
                stm.replace("&quot;", "\"");
            } else {
                stm = "";
            }
            opt_one = "(A) " + (question.getOption1() == null ? question.gethOption1() : question.getOption1());
            opt_two = "(B) " + (question.getOption2() == null ? question.gethOption2() : question.getOption2());
            opt_three = "(C) " + (question.getOption3() == null ? question.gethOption3() : question.getOption3());
            opt_four = "(D) " + (question.getOption4() == null ? question.gethOption4() : question.getOption4());
            // Here the fifth option depends on getOption5() alone; when that is null the label
            // becomes "(E) None of these" whatever gethOption5() holds.
            if (question.getOption5() != null) {
                opt_five = "(E) " + (question.getOption5() == null ? question.gethOption5() : question.getOption5());
            } else {
                opt_five = "(E) " + "None of these";
            }

            exp = "" + (question.getExplanation() == null ? question.gethExplanation() : question.getExplanation());
        }
        try {
            // All strings are parsed as HTML, so markup in the stored text is rendered rather than
            // shown literally. The statement is numbered from position, for example position 0
            // gives "Q1. ".
            q_stm.setText(Html.fromHtml("Q" + (position + 1) + ". " + stm));
            option_one.setText(Html.fromHtml(opt_one));
            option_two.setText(Html.fromHtml(opt_two));
            option_three.setText(Html.fromHtml(opt_three));
            option_four.setText(Html.fromHtml(opt_four));
            option_five.setText(Html.fromHtml(opt_five));
            q_exp.setText(Html.fromHtml(exp));

            // Once answered, mark the correct option and, if different, the chosen wrong one
            if (question.getMyAnswer() != 0) {
                // All five backgrounds are reset first, because the row may be recycled from one
                // whose options were colored differently.
                option_one.setBackgroundColor(mContext.getResources().getColor(R.color.q_default_color));
                option_two.setBackgroundColor(mContext.getResources().getColor(R.color.q_default_color));
                option_three.setBackgroundColor(mContext.getResources().getColor(R.color.q_default_color));
                option_four.setBackgroundColor(mContext.getResources().getColor(R.color.q_default_color));
                option_five.setBackgroundColor(mContext.getResources().getColor(R.color.q_default_color));
                // When the choice matches getAnswer(), only that option gets the right color.
                // Otherwise, for example with answer 3 and choice 1, option C gets the right color
                // and option A the wrong color. Values outside 1 to 5 leave that option uncolored.
                if (question.getAnswer() == question.getMyAnswer()) {
                    if (question.getMyAnswer() == 1) {
                        option_one.setBackgroundColor(mContext.getResources().getColor(R.color.q_right_color));
                    } else if (question.getMyAnswer() == 2) {
                        option_two.setBackgroundColor(mContext.getResources().getColor(R.color.q_right_color));
                    } else if (question.getMyAnswer() == 3) {
                        option_three.setBackgroundColor(mContext.getResources().getColor(R.color.q_right_color));
                    } else if (question.getMyAnswer() == 4) {
                        option_four.setBackgroundColor(mContext.getResources().getColor(R.color.q_right_color));
                    } else if (question.getMyAnswer() == 5) {
                        option_five.setBackgroundColor(mContext.getResources().getColor(R.color.q_right_color));
                    }
                } else {
                    if (question.getAnswer() == 1) {
                        option_one.setBackgroundColor(mContext.getResources().getColor(R.color.q_right_color));
                    } else if (question.getAnswer() == 2) {
                        option_two.setBackgroundColor(mContext.getResources().getColor(R.color.q_right_color));
                    } else if (question.getAnswer() == 3) {
                        option_three.setBackgroundColor(mContext.getResources().getColor(R.color.q_right_color));
                    } else if (question.getAnswer() == 4) {
                        option_four.setBackgroundColor(mContext.getResources().getColor(R.color.q_right_color));
                    } else if (question.getAnswer() == 5) {
                        option_five.setBackgroundColor(mContext.getResources().getColor(R.color.q_right_color));
                    }
                    if (question.getMyAnswer() == 1) {
                        option_one.setBackgroundColor(mContext.getResources().getColor(R.color.q_wrong_color));
                    } else if (question.getMyAnswer() == 2) {
                        option_two.setBackgroundColor(mContext.getResources().getColor(R.color.q_wrong_color));
                    } else if (question.getMyAnswer() == 3) {
                        option_three.setBackgroundColor(mContext.getResources().getColor(R.color.q_wrong_color));
                    } else if (question.getMyAnswer() == 4) {
                        option_four.setBackgroundColor(mContext.getResources().getColor(R.color.q_wrong_color));
                    } else if (question.getMyAnswer() == 5) {
                        option_five.setBackgroundColor(mContext.getResources().getColor(R.color.q_wrong_color));
                    }
                }
            } else {
                // Unanswered rows get the default color on all options, which clears colors left
                // from a recycled row.
                option_one.setBackgroundColor(mContext.getResources().getColor(R.color.q_default_color));
                option_two.setBackgroundColor(mContext.getResources().getColor(R.color.q_default_color));
                option_three.setBackgroundColor(mContext.getResources().getColor(R.color.q_default_color));
                option_four.setBackgroundColor(mContext.getResources().getColor(R.color.q_default_color));
                option_five.setBackgroundColor(mContext.getResources().getColor(R.color.q_default_color));
            }
        } catch (Exception e) {
            // An exception while setting text or colors is printed, and binding continues with the
            // image and action views below.
            e.printStackTrace();
        }

        TouchImageView questionImage = (TouchImageView) vi.findViewById(R.id.exp_question_img);

        LinearLayout question_image_layout = (LinearLayout) vi.findViewById(R.id.exp_question_img_layout);
        ImageView questionImageLargeView = (ImageView) vi.findViewById(R.id.exp_large_img);
        // Opens ImageLargeActivity with this question's image URL and an empty title.
        // FLAG_ACTIVITY_NEW_TASK lets mContext start it even when mContext is not an Activity.
        questionImageLargeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent largeImageIntent = new Intent(mContext, ImageLargeActivity.class);
                largeImageIntent.putExtra("URL", items.get(position).getQuesExpImg());
                largeImageIntent.putExtra("Title", "");
                largeImageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(largeImageIntent);
            }
        });

        // The image block shows only for a non-null image string longer than 10 characters. Null,
        // empty or shorter values hide both the image and its container, which also keeps a
        // recycled row from showing a previous image.
        if (question.getQuesExpImg() != null && question.getQuesExpImg().length() > 10) {
            questionImage.setVisibility(View.VISIBLE);
            question_image_layout.setVisibility(View.VISIBLE);
            imageLoader.displayImage(question.getQuesExpImg(), questionImage);
        } else {
            questionImage.setVisibility(View.GONE);
            question_image_layout.setVisibility(View.GONE);
        }

        LinearLayout ques_exp_Lay = (LinearLayout) vi.findViewById(R.id.exp_layout);
        // The explanation section stays hidden until the question has an answer, so it appears on
        // the rebind that follows an option tap.
        if (question.getMyAnswer() != 0) {
            ques_exp_Lay.setVisibility(View.VISIBLE);
        } else {
            ques_exp_Lay.setVisibility(View.GONE);
        }

        TextView questionComments = (TextView) vi.findViewById(R.id.q_comments);
        questionComments.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // The count is pluralised: 0 gives "No Comments", 1 gives "1 Comment" and 7 gives "7
        // Comments".
        if (question.getComment() == 0) {
            questionComments.setText("No Comments");
        } else if (question.getComment() == 1) {
            questionComments.setText(question.getComment() + " Comment");
        } else {
            questionComments.setText(question.getComment() + " Comments");
        }
        // Opens the discussion screen only when Utility.isOnline reports a connection, passing the
        // question text, its quiz question id and Type 16; offline it shows a toast instead.
        questionComments.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Utility.isOnline(mContext)) {
                    Intent intent = new Intent(mContext, QuizDiscussionActivity.class);
                    intent.putExtra("QuizQStmt", items.get(position).getQuestion());
                    intent.putExtra("QuizQId", items.get(position).getQuizQuesId());
                    intent.putExtra("Type", 16);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                } else {
                    Utility.showToast(mContext, "Network not available. Please try later..");
                }
            }
        });

        TextView shareAction = (TextView) vi.findViewById(R.id.q_share_action);
        shareAction.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // Shares the item at this position, read at click time, through allSocialShareMessage.
        shareAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                allSocialShareMessage(items.get(position), mContext);
            }
        });

        final TextView commentAction = (TextView) vi.findViewById(R.id.q_comment_action);
        commentAction.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // Works like the comment-count listener but also passes the whole question under
        // "SQuestion". The cast requires QuestionList to be Serializable, or the click throws
        // ClassCastException.
        commentAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Utility.isOnline(mContext)) {
                    Intent intent = new Intent(mContext, QuizDiscussionActivity.class);
                    intent.putExtra("QuizQStmt", items.get(position).getQuestion());
                    intent.putExtra("QuizQId", items.get(position).getQuizQuesId());
                    intent.putExtra("SQuestion", (Serializable) items.get(position));
                    intent.putExtra("Type", 16);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                } else {
                    Utility.showToast(mContext, "Network not available. Please try later..");
                }
            }
        });

        final TextView favAction = (TextView) vi.findViewById(R.id.q_fav_action);
        favAction.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // The icon is set from getIsFavorite() on every bind, because a recycled row otherwise
        // keeps the previous row's icon.
        if (question.getIsFavorite() == 1) {
            favAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_sel_img, 0, 0, 0);
        } else {
            favAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_icon, 0, 0, 0);
        }

        // Toggles favourite state. Removing calls updateFavSectionQStatus with 0, the question id
        // and a millisecond timestamp. Adding stores the timestamp on the item and saves the whole
        // question with updateSectionsQ. The icon changes at once, and notifyDataSetChanged then
        // rebinds from the updated item.
        favAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.get(position).getIsFavorite() == 1) {
                    Utility.showToast(mContext, "Q. removed from your favourites.");
                    favAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_icon, 0, 0, 0);
                    items.get(position).setIsFavorite(0);
                    items.get(position).setFavDateTime(new Date().getTime() + "");
                    dff.updateFavSectionQStatus(0, items.get(position).getQuizQuesId(), new Date().getTime() + "");
                    items.get(position).setIsFavorite(0);
                } else {
                    Utility.showToast(mContext, "Q. saved in your favourites.");
                    favAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fav_sel_img, 0, 0, 0);
                    items.get(position).setIsFavorite(1);
                    items.get(position).setFavDateTime(new Date().getTime() + "");
                    dff.updateSectionsQ(items.get(position));
                }
                notifyDataSetChanged();
            }
        });
        return vi;
    }

    /**
     * Delegates sharing to a new Utility instance; any exception is printed, so a share failure
     * does not propagate out of the click handler.
     */
    protected void allSocialShareMessage(final QuestionList data, final Context mContext) {
        try {
            Utility utility = new Utility();
            utility.allSocialShare(data, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
