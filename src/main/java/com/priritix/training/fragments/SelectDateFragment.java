/*
 * Shows a date picker limited to the range from now to a News item's end date, and on a valid pick
 * schedules a wake-up alarm at 10:00 on that day that broadcasts to AlarmReceiver with the item
 * attached. newInstance puts the News into the arguments bundle, and onCreate reads it back into
 * nData. onCreateDialog builds the bounded picker. Its callback onDateSet goes through
 * populateSetDate, which checks the bounds again and then either calls setAlarm or shows an error
 * dialog. End dates are parsed as year, month and day separated by hyphens.
 */
package com.priritix.training.fragments;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.priritix.training.AlarmReceiver;
import com.priritix.training.model.News;

import java.util.Calendar;

/**
 * This is a SelectDateFragment class, used for picking a date and setting an alarm for a job.
 *
 */

public class SelectDateFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    private News nData=null;

    /**
     * Returns a new fragment rather than configuring this one; the "NewsData" key must match the
     * one read in onCreate.
     */
    public DialogFragment newInstance(News nData) {
        SelectDateFragment f = new SelectDateFragment();
        Bundle args = new Bundle();
        args.putSerializable("NewsData", nData);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments nData stays null, and onCreateDialog then sets no upper bound on
            // the picker.
            nData = (News) getArguments().getSerializable("NewsData");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker=new DatePickerDialog(getActivity(), this, year, month, day);
        // The lower bound is the current moment, so days before today cannot be picked.
        datePicker.getDatePicker().setMinDate(c.getTimeInMillis());
        try {
            if(nData!=null){
                String dates[]=nData.getEndDate().split("-");
                Calendar ca = Calendar.getInstance();
                // Calendar months are zero-based, so a month field of 3 becomes index 2. Hours and
                // minutes keep the current time of day. A malformed string with fewer than three
                // parts or non-numbers is caught below, leaving the picker without a maximum.
                ca.set(Integer.valueOf(dates[0]) ,Integer.valueOf(dates[1])-1,Integer.valueOf(dates[2]));
                datePicker.getDatePicker().setMaxDate(ca.getTimeInMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return datePicker;
    }

    public void onDateSet(DatePicker view, int year, int month,
                          int day) {

        // The picker already reports a zero-based month, so it is passed through without
        // adjustment.
        populateSetDate(year, month, day,view);
    }

    public void populateSetDate(int year, int month, int day,DatePicker view) {

        try {
            Calendar cDate=Calendar.getInstance();
            Calendar cSetdate =Calendar.getInstance();
            // Alarms always fire at 10:00:00 on the chosen day; milliseconds keep whatever value
            // getInstance returned.
            cSetdate.set(year,month,day,10,0,0);
            String endDate[]=nData.getEndDate().split("-");

            Calendar cEndDate = Calendar.getInstance();
            // This uses the last second of the end day, so any time on that day is allowed.
            cEndDate.set(Integer.valueOf(endDate[0]) ,Integer.valueOf(endDate[1])-1,Integer.valueOf(endDate[2]),23,59,59);

            // The check compares against the current moment, not the start of today. So if today
            // is picked at 14:00, 10:00 is already past and the "less of today" message appears.
            // Calendar.compareTo returns exactly -1, 0 or 1.
            if(cSetdate.compareTo(cDate)==-1){
                jobAddedDialog("Apply date can't be less of today date.", null,null);
            }else if(cSetdate.compareTo(cEndDate)==1){
                jobAddedDialog("Apply date can't be after last date.", null,null);
            }else{
                setAlarm(cSetdate,nData);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAlarm(Calendar targetCal,News nData){
        Intent intent = new Intent(getActivity().getBaseContext(), AlarmReceiver.class);
        intent.putExtra("JobData", nData);
        // Request code 1 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call. A
        // new alarm therefore replaces any earlier one, and the extras are refreshed with the
        // latest item.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getBaseContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
        alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);

    }

    /**
     * Shows a dialog that cannot be cancelled, so only the Ok button closes it; the title is set
     * only when it is non-null.
     */
    public void jobAddedDialog(String msg,String title, final News nJobData){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        if(title!=null)
            builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });

        builder.show();
    }

}
