/*
 * Builds one list card per SelectQuiz. The category type (3, 7 or any other) and the item's fields
 * decide the title format, the status badge, and which of three panels is shown: the options row,
 * the rank panel and the training-efficiency panel. The taken state, qTaken equal to 3, and the
 * isExpand flag also take part. Clicks are passed to SelQuizListeners with the row position, and
 * the adapter changes no item state itself. A card looks expanded only when the item's getIsExpand
 * is 1 at the next getView, and refreshData swaps the list and triggers that rebind.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.TypedValue;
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
import com.priritix.training.listeners.SelQuizListeners;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.utils.Utility;
import com.priritix.training.view.CircularProgressBar;

import java.util.ArrayList;

/**
 * Adapter class used for showing the quizzes of a category with their state and results
 * @see SelQuizListeners
 *
 */
public class QuizDatesAdapter extends BaseAdapter{

       /**
        * Backing list, replaced wholesale by refreshData. Click handlers look up selQuizDetails at
        * click time rather than at bind time, so they see whatever list is current at that index.
        */
       private ArrayList<SelectQuiz> selQuizDetails;

    /**
     * Used to resolve colours and dimensions on every bind.
     */
    private Context mContext;

    /**
     * Created once from the constructor's context and reused for every inflation.
     */
    private LayoutInflater mInflater;

    /**
     * Selects the rendering path. Type 3 gets the rank panel, type 7 gets the pre/post training
     * panel, and any other value gets the plain options row. Types 3, 4 and 7 also render the
     * title as HTML instead of a formatted date.
     */
    private int catType;

    /**
     * When null, every card is drawn collapsed with the options and rank panels hidden, and every
     * click handler does nothing.
     */
    private SelQuizListeners mListeners;

    /**
     * Read only by the catType 3 expanded layout, where a value below 600 switches to the compact
     * rank-count format.
     */
    private int deviceWidth;

    /**
     * Stores the given references as-is; the inflater is derived from the context here.
     */
    public QuizDatesAdapter(Context mContext,ArrayList<SelectQuiz> selQuizDetails,int catType,SelQuizListeners listener,int deviceWidth) {
        super();
        this.selQuizDetails=selQuizDetails;
        this.mContext=mContext;
        this.mInflater=LayoutInflater.from(mContext);
        this.catType=catType;
        this.mListeners=listener;
        this.deviceWidth=deviceWidth;
    }
    /**
     * Replaces the list and notifies the ListView so that every visible row is rebound through
     * getView. A null list is accepted and yields zero rows through getCount.
     */
    public void refreshData(ArrayList<SelectQuiz> selQuizDetails) {
        this.selQuizDetails = selQuizDetails;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Returns 0 for both a null list and an empty list, so getView is never asked for a row in
        // either case.
        if(selQuizDetails!=null && selQuizDetails.size()>0)
            return selQuizDetails.size();
        else
            return 0;
    }

    /**
     * Rows are identified only by position, which is what every listener callback receives;
     * getItem gives callers nothing to use.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0, so row identity rests on position alone.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Views are recycled, so every branch below must set each colour, visibility, text and
     * listener it relies on. Anything a branch leaves unset keeps the value from the row that last
     * used this view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      View rowview=convertView;
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters from the XML are not
            // applied against the ListView.
            rowview = mInflater
                    .inflate(R.layout.quiz_date_sel_cell_view, null);
        }

        final CardView card=(CardView)rowview.findViewById(R.id.quiz_card);

        TextView day=(TextView)rowview.findViewById(R.id.q_title);
        day.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        // If parsing or formatting the title throws, the exception is only printed and the title
        // keeps the text of the recycled view.
        try {

            if(catType==3 || catType==4 || catType==7){
                day.setText(Html.fromHtml(selQuizDetails.get(position).getTitle()));
            }else{
                day.setText(Utility.getDayMonth(selQuizDetails.get(position).getTitle(), 1));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView statusBadge = (TextView)rowview.findViewById(R.id.q_new);
        statusBadge.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        // Badge rules for types 3 and 7. A taken quiz shows its score in gray. A free quiz shows
        // New when qTaken is 0, and Pending otherwise. A priced quiz shows U paid when qTaken is
        // 2, and otherwise the price after a currency sign. Example: price 50 with qTaken 2 gives
        // U paid on a blue background.
        if(catType==3 || catType==7){
            if (selQuizDetails.get(position).getqTaken() == 3) {
                statusBadge.setText("Score: " + selQuizDetails.get(position).getMyscore());
                statusBadge.setTextColor(mContext.getResources().getColor(R.color.Gray));
                statusBadge.setBackgroundColor(mContext.getResources().getColor(R.color.card_background));
            }else{
                if(selQuizDetails.get(position).getqPrice()==0){
                   if( selQuizDetails.get(position).getqTaken()==0){
                       statusBadge.setText("New");
                   }else{
                       statusBadge.setText("Pending");
                   }
                }else if(selQuizDetails.get(position).getqPrice()!=0 && selQuizDetails.get(position).getqTaken()==2){
                    statusBadge.setText("U paid");
                }else if(selQuizDetails.get(position).getqPrice()!=0){
                    statusBadge.setText(Html.fromHtml("\u20b9"+" "+selQuizDetails.get(position).getqPrice()));
                }else{
                    statusBadge.setText("New");
                }

                // The background is red only for an untouched quiz (qTaken 0); every other state,
                // including paid and pending, gets blue.
                if(selQuizDetails.get(position).getqTaken()==0){
                    statusBadge.setBackgroundColor(mContext.getResources().getColor(R.color.c_FF6161));
                }else{
                    statusBadge.setBackgroundColor(mContext.getResources().getColor(R.color.c_409DED));
                }
                statusBadge.setTextColor(Color.WHITE);
            }
        } else if(catType==3 || selQuizDetails.get(position).getqTaken()==3) {
            statusBadge.setText("Score: " + selQuizDetails.get(position).getMyscore());
            statusBadge.setTextColor(mContext.getResources().getColor(R.color.Gray));
            statusBadge.setBackgroundColor(mContext.getResources().getColor(R.color.card_background));

        }else{
            // For the remaining categories on an untaken quiz: New in red when qTaken is 0,
            // otherwise Resume in blue.
            if(selQuizDetails.get(position).getqTaken()==0){
                    statusBadge.setText("New");
                statusBadge.setBackgroundColor(mContext.getResources().getColor(R.color.c_FF6161));
                }else{
                    statusBadge.setText("Resume");
                statusBadge.setBackgroundColor(mContext.getResources().getColor(R.color.c_409DED));
                }
            statusBadge.setTextColor(Color.WHITE);
        }

        // The three panels whose visibility is chosen near the end of getView from the listener,
        // the category, the taken state and the expand flag.
        final LinearLayout optionsLayout=(LinearLayout)rowview.findViewById(R.id.options_layout);
        final LinearLayout rankLayout=(LinearLayout)rowview.findViewById(R.id.rank_layout);
        final LinearLayout pTfLayout=(LinearLayout)rowview.findViewById(R.id.p_tf_layout);

        final ImageView collapseBtn=(ImageView)rowview.findViewById(R.id.collapse_btn);
        // The collapse button only notifies the listener, and only for taken quizzes. The arrow
        // icon and the expanded look are decided on the next bind from getIsExpand.
        collapseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListeners!=null && selQuizDetails.get(position).getqTaken()==3) {
                mListeners.isExpand(position);
            }
            }
        });

        //The option buttons of the quiz
        TextView retake = (TextView)rowview.findViewById(R.id.q_retake);
        retake.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // Retake, revise and chart are ignored unless the quiz is taken. When a type 3 or 7 quiz
        // is untaken, these same views show info labels and so stay inert.
        retake.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListeners!=null && selQuizDetails.get(position).getqTaken()==3) {
                    mListeners.startRetakeQuiz(position);
                }
            }
        });

        TextView revise = (TextView)rowview.findViewById(R.id.q_revise);
        revise.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        revise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListeners!=null && selQuizDetails.get(position).getqTaken()==3) {
                    mListeners.getReviseQuizDetails(position);
                }
            }
        });

        TextView chart = (TextView)rowview.findViewById(R.id.q_score_chart);
        chart.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        chart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListeners!=null && selQuizDetails.get(position).getqTaken()==3) {
                mListeners.getTopScoreList(position);
            }}
        });

        //The data of all Rank details
        TextView airTitle = (TextView)rowview.findViewById(R.id.air_title);
        airTitle.setTypeface(MyGkApplication.ROBOTO_LIGHT);

        TextView scoreTitle= (TextView)rowview.findViewById(R.id.score_title);
        scoreTitle.setTypeface(MyGkApplication.ROBOTO_LIGHT);

        TextView timeTitle= (TextView)rowview.findViewById(R.id.q_time_title);
        timeTitle.setTypeface(MyGkApplication.ROBOTO_LIGHT);

        TextView airValue = (TextView)rowview.findViewById(R.id.air_value);
        airValue.setTypeface(MyGkApplication.ROBOTO_BOLD);

        TextView scoreValue= (TextView)rowview.findViewById(R.id.score_value);
        scoreValue.setTypeface(MyGkApplication.ROBOTO_BOLD);

        TextView timeValue= (TextView)rowview.findViewById(R.id.q_time_value);
        timeValue.setTypeface(MyGkApplication.ROBOTO_BOLD);


        TextView airUpdateBtn = (TextView)rowview.findViewById(R.id.air_update_btn);
        airUpdateBtn.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // Attached on every bind, with no taken check. The expanded type 7 layout later clears
        // this listener and the next two, because there these views serve as plain labels.
        airUpdateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListeners!=null){
                    mListeners.getRank(selQuizDetails.get(position),position);
                }
            }
        });

        TextView airRetakeBtn = (TextView)rowview.findViewById(R.id.air_retake_btn);
        airRetakeBtn.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        airRetakeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListeners!=null && selQuizDetails.get(position).getqTaken()==3){
                    mListeners.startRetakeQuiz(position);
                }
            }
        });

        TextView airReviseBtn = (TextView)rowview.findViewById(R.id.air_revise_btn);
        airReviseBtn.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        airReviseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListeners!=null && selQuizDetails.get(position).getqTaken()==3) {
                    mListeners.getReviseQuizDetails(position);
                }
            }
        });

        //The data of Training Efficiency
        TextView pTfTitle = (TextView)rowview.findViewById(R.id.p_tf_title);
        pTfTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        TextView pDaTitle = (TextView)rowview.findViewById(R.id.p_da_title);
        pDaTitle.setTypeface(MyGkApplication.ROBOTO_LIGHT);

        CircularProgressBar performanceBar = (CircularProgressBar)rowview.findViewById(R.id.performance_progress);
        // Without a listener no interaction is possible, so the card always shows the collapsed
        // look and the next arrow.
        if(mListeners==null){
            collapseBtn.setBackgroundResource(R.drawable.next_arrow);
            card.setCardBackgroundColor(mContext.getResources().getColor(R.color.card_background));
            rankLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.GONE);
        }else {

            // Type 7 on a taken quiz. The options row keeps action labels with icons removed, but
            // it stays hidden; the expand flag decides between the pre/post panel and a collapsed
            // card.
            if(catType==7){
                if (selQuizDetails.get(position).getqTaken() == 3) {

                    retake.setText("RETAKE");
                    retake.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    revise.setText("REVISE");
                    revise.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    chart.setText("SCORE CHART");
                    chart.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    optionsLayout.setVisibility(View.GONE);

                    if (selQuizDetails.get(position).getIsExpand() == 1) {

                        rankLayout.setVisibility(View.VISIBLE);

                        airTitle.setText("Training");
                        scoreTitle.setText("Score");
                        timeTitle.setText("Time");

                        card.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                        collapseBtn.setBackgroundResource(R.drawable.ic_expand_less_white);

                        // The time taken is treated as minutes and converted to milliseconds, then
                        // split into minutes and seconds. Example: 3.25 gives 195000 ms, which is
                        // 195 s, so 15 seconds and 3 minutes, shown as 3:15. Minutes wrap at 60,
                        // and seconds are not zero-padded.
                        float timeTakenMillis = selQuizDetails.get(position).getqTimeTaken() * 60000f;

                        int second = (int) (timeTakenMillis / 1000) % 60;
                        int minute = (int) ((timeTakenMillis / (1000 * 60)) % 60);

                        day.setTextColor(Color.WHITE);
                        statusBadge.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                        statusBadge.setText("");

                        // A positive average time signals that a post-training attempt exists. The
                        // item's own score and time then appear under Post, and its average score
                        // and time under Pre, using the rank-row buttons as small text labels.
                        if (selQuizDetails.get(position).getqAvgTime()>0) {

                            pTfLayout.setVisibility(View.VISIBLE);
                            airValue.setText("Post:");
                            scoreValue.setText("" + selQuizDetails.get(position).getMyscore());
                            timeValue.setText("" + minute + ":" + second);

                            airValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);
                            airValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_12sp));
                            scoreValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);
                            scoreValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_12sp));
                            timeValue.setTypeface(MyGkApplication.ROBOTO_REGULAR);
                            timeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_12sp));

                            airUpdateBtn.setText("Pre:");
                            airUpdateBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_12sp));
                            airUpdateBtn.setTypeface(MyGkApplication.ROBOTO_REGULAR);

                            airRetakeBtn.setText("" + selQuizDetails.get(position).getqAvgScore());
                            airRetakeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_12sp));
                            airRetakeBtn.setTypeface(MyGkApplication.ROBOTO_REGULAR);

                            // Same minutes-to-mm:ss conversion as above, applied to the average
                            // time.
                            float avgTimeMillis = selQuizDetails.get(position).getqAvgTime() * 60000f;
                            int second2 = (int) (avgTimeMillis / 1000) % 60;
                            int minute2 = (int) ((avgTimeMillis / (1000 * 60)) % 60);

                            airReviseBtn.setText("" + minute2 + ":" + second2);
                            airReviseBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_12sp));
                            airReviseBtn.setTypeface(MyGkApplication.ROBOTO_REGULAR);

                            double avgScore=(double)selQuizDetails.get(position).getqAvgScore();
                            double myScore=(double)selQuizDetails.get(position).getMyscore();
                            // Percentage change of the Post score relative to the absolute Pre
                            // score, rounded. Pre 40 and post 50 give 25; post 30 gives -25. When
                            // Pre is zero, the raw difference times 100 is used instead, so post 3
                            // gives 300.
                            int result = 0;

                            if(Math.abs(avgScore)==0){
                                result= (int) Math.round((myScore-avgScore)*100.0);
                            }else{
                                result = (int) Math.round(((myScore-avgScore) / Math.abs(avgScore))*100.0);
                            }

                            pTfTitle.setText("Training Efficiency");
                            pDaTitle.setText(Html.fromHtml("<u>Detailed Answers</u>"));
                            // The bar shows the magnitude only. The sign appears in the title and
                            // in the colour: red for a negative result, white otherwise.
                            performanceBar.setProgress(Math.abs(result));
                            performanceBar.setTitle(result + " %");

                            if (result < 0) {
                                performanceBar.setTitleColor(mContext.getResources().getColor(R.color.red_color));
                            } else {
                                performanceBar.setTitleColor(mContext.getResources().getColor(R.color.White));
                            }

                        } else {
                            // No post-training attempt yet. Only the Pre score and time are shown,
                            // the efficiency panel is hidden, and the link invites the post
                            // attempt.
                            airValue.setText("Pre:");
                            scoreValue.setText("" + selQuizDetails.get(position).getMyscore());
                            timeValue.setText("" + minute + ":" + second);

                            // Blanked so that a recycled view does not keep values from an
                            // expanded card with a post attempt.
                            airUpdateBtn.setText("");
                            airRetakeBtn.setText("");
                            airReviseBtn.setText("");

                            pDaTitle.setText(Html.fromHtml("<u>Attempt Post Training</u>"));
                            pTfLayout.setVisibility(View.GONE);
                        }

                        pDaTitle.setVisibility(View.VISIBLE);

                        // The link's action follows the same average-time test as the layout. With
                        // a post attempt it opens detailed answers through revise; without one it
                        // starts a retake. Both require a listener and a taken quiz.
                        pDaTitle.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (selQuizDetails.get(position).getqAvgTime()>0) {
                                    if(mListeners!=null && selQuizDetails.get(position).getqTaken()==3) {
                                        mListeners.getReviseQuizDetails(position);
                                    }
                                } else {
                                    if(mListeners!=null && selQuizDetails.get(position).getqTaken()==3){
                                        mListeners.startRetakeQuiz(position);
                                    }
                                }
                            }
                        });

                        // Here the rank-row buttons act as labels, so their click listeners, set
                        // earlier in this bind, are removed.
                        airUpdateBtn.setOnClickListener(null);
                        airRetakeBtn.setOnClickListener(null);
                        airReviseBtn.setOnClickListener(null);

                    } else {

                        // Collapsed taken card: normal colours, expand-more arrow, and the score
                        // in the badge. The efficiency panel and the link are hidden so that a
                        // recycled expanded view does not show them.
                        rankLayout.setVisibility(View.GONE);

                        day.setTextColor(mContext.getResources().getColor(R.color.c_text));
                        card.setCardBackgroundColor(mContext.getResources().getColor(R.color.card_background));
                        collapseBtn.setBackgroundResource(R.drawable.ic_expand_more_black);
                        statusBadge.setText("Score: " + selQuizDetails.get(position).getMyscore());
                        statusBadge.setTextColor(mContext.getResources().getColor(R.color.Gray));
                        statusBadge.setBackgroundColor(mContext.getResources().getColor(R.color.card_background));
                        pTfLayout.setVisibility(View.GONE);
                        pDaTitle.setVisibility(View.GONE);
                    }

                } else {

                    // On an untaken type 7 quiz the options row becomes an info row showing
                    // question count, ideal time and ideal score, each with an icon. It is shown
                    // with the next arrow.
                    retake.setText(selQuizDetails.get(position).getTotalQuestion()+" Qs.");
                    retake.setCompoundDrawablesWithIntrinsicBounds(R.drawable.in_que, 0, 0, 0);

                    revise.setText(selQuizDetails.get(position).getqIdealTime()+" Min.");
                    revise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.in_time, 0, 0, 0);

                    chart.setText("Ideal Score: "+selQuizDetails.get(position).getqIdealScore());
                    chart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.in_score, 0, 0, 0);

                    rankLayout.setVisibility(View.GONE);



                    collapseBtn.setBackgroundResource(R.drawable.next_arrow);
                    card.setCardBackgroundColor(mContext.getResources().getColor(R.color.card_background));
                    day.setTextColor(mContext.getResources().getColor(R.color.c_text));


                    optionsLayout.setVisibility(View.VISIBLE);

                    pTfLayout.setVisibility(View.GONE);
                    pDaTitle.setVisibility(View.GONE);

                }
            } else if(catType==3) {

                // Type 3 on a taken quiz follows the same pattern as type 7. The expanded card
                // shows rank, score and time in the rank panel on a primary-coloured card.
                if (selQuizDetails.get(position).getqTaken() == 3) {

                    retake.setText("RETAKE");
                retake.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                revise.setText("REVISE");
                    revise.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                chart.setText("SCORE CHART");
                    chart.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                optionsLayout.setVisibility(View.GONE);


                if (selQuizDetails.get( position).getIsExpand() == 1) {

                    rankLayout.setVisibility(View.VISIBLE);

                    card.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                    collapseBtn.setBackgroundResource(R.drawable.ic_expand_less_white);

                    // On narrow widths, a test-taken count above 10 thousand is shortened. Rank 5
                    // with 25300 takers gives 25, so 5/25K+. A count of 10999 gives 10, which is
                    // not above 10, so it shows 5/10999 in full.
                    if(deviceWidth<600){

                        int mRank=selQuizDetails.get(position).getMyRank();
                        int takenThousands=selQuizDetails.get(position).getTestTakenCount()/1000;
                        String rankText="";
                        if(takenThousands>10){
                            rankText=mRank+"/"+takenThousands+"K+";
                        }else{
                            rankText=mRank+"/"+selQuizDetails.get(position).getTestTakenCount();
                        }
                        airValue.setText(rankText);

                    }else{
                        airValue.setText(selQuizDetails.get(position).getMyRank()+"/"+selQuizDetails.get(position).getTestTakenCount());
                    }

                    scoreValue.setText(""+selQuizDetails.get(position).getMyscore());

                // Same minutes-to-mm:ss conversion as the type 7 panel, for example 3.25 shown as
                // 3:15.
                float timeTakenMillis=selQuizDetails.get(position).getqTimeTaken() * 60000f;

                int second = (int) (timeTakenMillis / 1000) % 60;
                int minute = (int) ((timeTakenMillis / (1000 * 60)) % 60);

                timeValue.setText(minute+":"+second);

                day.setTextColor(Color.WHITE);
                statusBadge.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                statusBadge.setText("");
                } else {

                    // Collapsed taken card: default colours, expand-more arrow and the score
                    // badge. Unlike type 7, there is no efficiency panel to hide here.
                    rankLayout.setVisibility(View.GONE);
                    day.setTextColor(mContext.getResources().getColor(R.color.c_text));
                        card.setCardBackgroundColor(mContext.getResources().getColor(R.color.card_background));
                    collapseBtn.setBackgroundResource(R.drawable.ic_expand_more_black);
                    statusBadge.setText("Score: " + selQuizDetails.get(position).getMyscore());
                    statusBadge.setTextColor(mContext.getResources().getColor(R.color.Gray));
                    statusBadge.setBackgroundColor(mContext.getResources().getColor(R.color.card_background));
                }

                } else {

                    // An untaken type 3 quiz shows the same info row as an untaken type 7 quiz:
                    // question count, ideal time and ideal score, with the next arrow.
                    retake.setText(selQuizDetails.get(position).getTotalQuestion()+" Qs.");
                    retake.setCompoundDrawablesWithIntrinsicBounds(R.drawable.in_que, 0, 0, 0);

                    revise.setText(selQuizDetails.get(position).getqIdealTime()+" Min.");
                    revise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.in_time, 0, 0, 0);

                    chart.setText("Ideal Score: "+selQuizDetails.get(position).getqIdealScore());
                    chart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.in_score, 0, 0, 0);

                    rankLayout.setVisibility(View.GONE);

                    collapseBtn.setBackgroundResource(R.drawable.next_arrow);
                    card.setCardBackgroundColor(mContext.getResources().getColor(R.color.card_background));
                    day.setTextColor(mContext.getResources().getColor(R.color.c_text));


                    optionsLayout.setVisibility(View.VISIBLE);

                }

            }else{
                // Other categories have no expandable panel. A taken quiz shows the options row
                // directly, and setting background resource 0 removes the arrow image.
                if (selQuizDetails.get(position).getqTaken() == 3) {

                    rankLayout.setVisibility(View.GONE);

                    optionsLayout.setVisibility(View.VISIBLE);
                    collapseBtn.setBackgroundResource(0);
                    card.setCardBackgroundColor(mContext.getResources().getColor(R.color.card_background));

                } else {

                    // An untaken quiz in other categories hides the options row and shows the next
                    // arrow.
                    rankLayout.setVisibility(View.GONE);

                    optionsLayout.setVisibility(View.GONE);
                    collapseBtn.setBackgroundResource(R.drawable.next_arrow);
                    card.setCardBackgroundColor(mContext.getResources().getColor(R.color.card_background));
                }
            }

        }

        // The same view, possibly recycled, is returned, with every field rebound for this
        // position.
        return rowview;
    }
}
