/*
 * Binds a list of News items into card rows whose content depends on an integer type passed at
 * construction. Type 4 shows a short HTML description stamped with the post time and hides the
 * apply and publish dates; other types show those dates instead. Each row's buttons pass the item
 * to a JobActionListeners callback for details, discussion, sharing and saving, and the save
 * button also flips the item's saved flag in place. updateRecords swaps the list and redraws the
 * rows.
 */
package com.priritix.training.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.listeners.JobActionListeners;
import com.priritix.training.model.News;
import com.priritix.training.utils.Utility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NewsAdapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater inflater = null;
    /**
     * Row mode chosen by the caller. The values 4 and 2 change what rows show and what the save
     * button does, and the value is passed back to the details callback.
     */
    private int nTpe;
    private ArrayList<News> nListDetails;
    private JobActionListeners mJClickListernes = null;
    /**
     * targetFormat gives the day shown for a post and timeDisplay gives its clock time; both use
     * the default locale.
     */
    private DateFormat targetFormat = null, df = null, timeDisplay;
    private Date dateCurrent = null;
    /**
     * The current day is formatted once, in the constructor. Rows compare their post day against
     * this fixed string, so it does not advance while the adapter lives.
     */
    private String currentDate = "";

    public NewsAdapter(ArrayList<News> nListDetails, Context mContext, JobActionListeners clickListernes, int nTpe) {
        this.nListDetails = nListDetails;
        this.mContext = mContext;
        this.nTpe = nTpe;
        inflater = LayoutInflater.from(this.mContext);
        this.mJClickListernes = clickListernes;
        targetFormat = new SimpleDateFormat("MMM dd, yyyy");
        df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.ENGLISH);
        timeDisplay = new SimpleDateFormat("hh:mm a");
        dateCurrent = new Date();
        currentDate = targetFormat.format(dateCurrent);
    }

    /**
     * Replaces the backing list by reference. A null list becomes empty, so getCount keeps
     * returning a size instead of throwing.
     */
    public void updateRecords(ArrayList<News> newsList) {
        nListDetails = newsList;
        if (nListDetails == null) {
            nListDetails = new ArrayList<News>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nListDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, so every branch below sets both text and
        // visibility. Otherwise a row would keep the state of the item it showed before.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.all_exam_cell_view, null);
        }
        CardView cardView = (CardView) convertView.findViewById(R.id.cardview);
        // Listeners are reattached on each bind, so a recycled card acts on its current position
        // and not the one it was created for.
        cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mJClickListernes.viewJobDetails(nListDetails.get(position), nTpe);
            }
        });
        TextView title = (TextView) convertView.findViewById(R.id.job_title);
        title.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        title.setText(nListDetails.get(position).getTitle());
        TextView jDescription = (TextView) convertView.findViewById(R.id.job_description);
        jDescription.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        if (nListDetails.get(position).getShortDescription() != null && nTpe == 4) {
            // The stored time is taken as epoch milliseconds, which DateFormat.format accepts as a
            // Number.
            long newsPostTime = new Long(nListDetails.get(position).getnDateTime());
            String eventDate = targetFormat.format(newsPostTime);
            // A post from the same day as the stored current date shows only its time, such as
            // "09:15 AM"; a post from any other day shows the "MMM dd, yyyy" form.
            if (currentDate != null && currentDate.equalsIgnoreCase(eventDate)) {
                eventDate = timeDisplay.format(newsPostTime);
            } else {
                eventDate = targetFormat.format(newsPostTime);
            }
            // The time is appended in bold on its own line beneath the description, and both are
            // parsed as HTML together.
            jDescription.setText(Html.fromHtml(nListDetails.get(position).getShortDescription() + "<br><b>" + eventDate + "</b>"));
            jDescription.setVisibility(View.VISIBLE);
        } else {
            jDescription.setVisibility(View.GONE);
        }
        TextView date = (TextView) convertView.findViewById(R.id.job_last_date);
        date.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        // If formatting the end date fails, the field is hidden rather than breaking the whole
        // row.
        try {
            if (nListDetails.get(position).getEndDate() != null && nTpe != 4) {
                date.setText("Last date to apply: " + Utility.getDBToExpDisplay(nListDetails.get(position).getEndDate()));
                date.setVisibility(View.VISIBLE);
            } else {
                date.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            date.setVisibility(View.GONE);
            e.printStackTrace();
        }
        TextView postdate = (TextView) convertView.findViewById(R.id.job_publish_date);
        postdate.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        try {
            if (nListDetails.get(position).getDatePublished() != null && nTpe != 4) {
                postdate.setText("Job published date is : " + Utility.getDBToExpDisplay(nListDetails.get(position).getDatePublished()));
                postdate.setVisibility(View.VISIBLE);
            } else {
                postdate.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            postdate.setVisibility(View.GONE);
            e.printStackTrace();
        }
        TextView disButton = (TextView) convertView.findViewById(R.id.discussion_button);
        disButton.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        disButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mJClickListernes.startDiscussion(nListDetails.get(position));
            }
        });
        // The comment count is the button label; concatenating with an empty string turns the
        // number into text.
        disButton.setText("" + nListDetails.get(position).getComments());
        TextView shareButton = (TextView) convertView.findViewById(R.id.share_button);
        shareButton.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mJClickListernes.WhatsAppShareJobs(nListDetails.get(position));
            }
        });
        TextView detailsButton = (TextView) convertView.findViewById(R.id.details_button);
        detailsButton.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        detailsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mJClickListernes.viewJobDetails(nListDetails.get(position), nTpe);
            }
        });
        TextView myJobBtn = (TextView) convertView.findViewById(R.id.save_my_jobs_button);
        myJobBtn.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        myJobBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // In type 2 a tap always removes the item. Otherwise a saved item is unsaved,
                // except in type 4, where the listener only shows an alert; an unsaved item is
                // marked saved and added. The flag changes before the callback, so the listener
                // sees the new value.
                try {
                    if (nTpe == 2) {
                        mJClickListernes.removeMyJob(position, nListDetails.get(position), nTpe);
                    } else {
                        if (nListDetails.get(position).getIsMyJobList() == 1) {
                            if (nTpe == 4) {
                                mJClickListernes.jobSavedAlert();
                            } else {
                                nListDetails.get(position).setIsMyJobList(0);
                                mJClickListernes.removeMyJob(position, nListDetails.get(position), nTpe);
                            }
                        } else {
                            nListDetails.get(position).setIsMyJobList(1);
                            mJClickListernes.addIntoMyJobs(nListDetails.get(position));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The label mirrors the flag: saved items read "Saved" in type 4 and "Remove" elsewhere,
        // and unsaved items read "Save". The click handler does not call notifyDataSetChanged, so
        // the label changes only when the row is bound again.
        if (nListDetails.get(position).getIsMyJobList() == 1) {
            if (nTpe == 4) {
                myJobBtn.setText("Saved");
            } else {
                myJobBtn.setText("Remove");
            }
        } else {
            myJobBtn.setText("Save");
        }
        return convertView;
    }
}
