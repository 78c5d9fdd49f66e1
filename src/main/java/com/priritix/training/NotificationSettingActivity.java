/*
 * Lets the user choose how daily notifications arrive: with voice, muted, fully disabled, or
 * silenced during a chosen daily window. A separate switch turns comment notifications on or off.
 * Every switch writes its choice straight to the private "myPrefs" SharedPreferences, and most
 * listeners then set the other switches from those stored values, so one tap can run several
 * listeners in a chain. The voice and mute listeners always store the two as opposites, and
 * turning disable on clears voice, mute and the quiet window. Choosing the window runs two pickers
 * in order, start then end, through the shared mTimeListeners callback, which holds the start time
 * until the end time arrives.
 */
package com.priritix.training;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.priritix.training.listeners.DateTimeListeners;
import com.priritix.training.ui.TimePickerFragment;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class NotificationSettingActivity extends GKBackActivity {

    /**
     * All three are assigned before any setChecked call below, which matters because each listener
     * reaches into the other switches.
     */
    private Switch enableVoiceNotification, muteNotification, disableNotifications;

    private SharedPreferences myPrefs = null;
    private SharedPreferences.Editor myEditor = null;
    private CheckBox nWithVoice = null;

    private MyGkApplication application = null;
    /**
     * Stays false until the first onResume, so the quiet-window listener's non-disabled branch
     * ignores the setChecked calls made while onCreate restores saved state and does not open a
     * picker at launch.
     */
    private boolean isStart;
    private Switch timePeriodNotifications = null;

    /**
     * 1 while the start picker is requested and 2 for the end picker; passed to
     * TimePickerFragment.newInstance.
     */
    private int timeType = 0;
    /**
     * Start of the quiet window, held here between the two pickers; it is only saved once
     * setEndTime runs.
     */
    private int startHour;
    private int startMinute;

    private DateTimeListeners mTimeListeners = new DateTimeListeners() {
        // Keeps the chosen start time and immediately opens the end picker, so the end is always
        // asked for after the start.
        @Override
        public void setStartTime(int hour, int mins) {
            startHour = hour;
            startMinute = mins;
            showEndTimePickerDialog();
        }

        // Saves both times and turns the window on. Hours and minutes are joined without padding,
        // so a start of 9:05 and an end of 17:30 are stored as "9:5" and "17:30", and the label is
        // then rebuilt from those stored strings.
        @Override
        public void setEndTime(int endHour, int endMins) {
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putBoolean("TimeEnable", true);
            editor.putString("StartTime", startHour + ":" + startMinute);
            editor.putString("EndTime", endHour + ":" + endMins);
            editor.apply();

            timePeriodNotifications.setText("Yes send me daily but not send me between these hours.\n (Notification will be disable between " + Utility.getMyTimeToDisplay(myPrefs.getString("StartTime", "")) + " to " + Utility.getMyTimeToDisplay(myPrefs.getString("EndTime", "")) + "\nNote: To reset timer on and off the tab again.");
        }

        // Unchecking the switch runs its listener; once isStart is set and notifications are not
        // disabled, that stores TimeEnable false and restores the default label.
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void setCancelled(boolean isCancel) {
            timePeriodNotifications.setChecked(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Notification Settings");
        }

        // Used by the listeners to record each user action through updateAction.
        application = (MyGkApplication) getApplication();

        intiUISetup();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void intiUISetup() {
        // The same "myPrefs" file that SettingsActivity reads and writes.
        myPrefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        myEditor = myPrefs.edit();

        TextView ntTitle = (TextView) findViewById(R.id.n_title);
        ntTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        TextView ntDisabletitle = (TextView) findViewById(R.id.n_dis_title);
        ntDisabletitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        enableVoiceNotification = (Switch) findViewById(R.id.n_daily_voice);
        muteNotification = (Switch) findViewById(R.id.n_daily_mute);
        disableNotifications = (Switch) findViewById(R.id.n_disable);

        enableVoiceNotification.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        enableVoiceNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While disabled, turning voice on re-enables notifications with voice; unchecking
                // disableNotifications runs the disable listener, which sets mute and the quiet
                // window from prefs. Turning it off while disabled just keeps it off.
                if (myPrefs.getBoolean("isDisable", false)) {
                    if (isChecked) {
                        application.updateAction("Notification Setting", "N Action", "N Voice Enable");

                        SharedPreferences.Editor editor = myPrefs.edit();
                        editor.putBoolean("hasVoice", isChecked);
                        editor.putBoolean("hasMute", !isChecked);
                        editor.putBoolean("isDisable", false);
                        editor.apply();
                        enableVoiceNotification.setChecked(isChecked);
                        disableNotifications.setChecked(false);
                    } else {
                        enableVoiceNotification.setChecked(false);
                    }

                } else {
                    // Normal case: store voice and its opposite as mute, then set the mute switch
                    // from that; if its state changes, the mute listener writes the same pair
                    // again.
                    SharedPreferences.Editor editor = myPrefs.edit();
                    editor.putBoolean("hasVoice", isChecked);
                    editor.putBoolean("hasMute", !isChecked);
                    editor.putBoolean("isDisable", false);
                    editor.apply();
                    muteNotification.setChecked(myPrefs.getBoolean("hasMute", true));
                    disableNotifications.setChecked(myPrefs.getBoolean("isDisable", true));
                }
            }
        });
        // With no stored value voice starts off. If this changes the switch, the listener above
        // runs and rewrites the prefs.
        enableVoiceNotification.setChecked(myPrefs.getBoolean("hasVoice", false));

        muteNotification.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        muteNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same logic as the voice listener with voice and mute swapped.
                if (myPrefs.getBoolean("isDisable", false)) {

                    if (isChecked) {
                        application.updateAction("Notification Setting", "N Action", "N Mute Enable");

                        SharedPreferences.Editor editor = myPrefs.edit();
                        editor.putBoolean("hasVoice", !isChecked);
                        editor.putBoolean("hasMute", isChecked);
                        editor.putBoolean("isDisable", false);
                        editor.apply();
                        muteNotification.setChecked(isChecked);
                        disableNotifications.setChecked(false);
                    } else {
                        muteNotification.setChecked(false);
                    }

                } else {
                    SharedPreferences.Editor editor = myPrefs.edit();
                    editor.putBoolean("hasMute", isChecked);
                    editor.putBoolean("hasVoice", !isChecked);
                    editor.putBoolean("isDisable", false);
                    editor.apply();
                    enableVoiceNotification.setChecked(myPrefs.getBoolean("hasVoice", false));
                    disableNotifications.setChecked(myPrefs.getBoolean("isDisable", true));
                }
            }
        });
        // With no stored value mute starts on, the opposite of voice starting off.
        muteNotification.setChecked(myPrefs.getBoolean("hasMute", true));


        timePeriodNotifications = (Switch) findViewById(R.id.n_time_period_enable);
        timePeriodNotifications.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        timePeriodNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the window on while disabled re-enables notifications with voice on; the
                // chain of switch listeners this starts settles the other switches, and then the
                // start picker opens.
                if (myPrefs.getBoolean("isDisable", false)) {
                    if (isChecked) {
                        application.updateAction("Notification Setting", "N Action", "N Time Enable");

                        SharedPreferences.Editor editor = myPrefs.edit();
                        editor.putBoolean("TimeEnable", true);
                        editor.putBoolean("hasVoice", true);
                        editor.putBoolean("isDisable", false);
                        editor.apply();
                        enableVoiceNotification.setChecked(myPrefs.getBoolean("hasVoice", false));
                        disableNotifications.setChecked(false);

                        timePeriodNotifications.setChecked(true);
                        showTimePickerDialog();
                    } else {
                        timePeriodNotifications.setChecked(false);
                    }

                } else {
                    // Outside the disabled state it acts only after the first resume: on opens the
                    // pickers, off clears TimeEnable and restores the default label. The times
                    // themselves are saved in setEndTime.
                    if (isStart) {
                        if (isChecked) {
                            showTimePickerDialog();
                        } else {
                            SharedPreferences.Editor editor = myPrefs.edit();
                            editor.putBoolean("TimeEnable", false);
                            editor.apply();
                            timePeriodNotifications.setText(getString(R.string.n_enable_time_title));
                        }
                    }
                }
            }
        });
        timePeriodNotifications.setChecked(myPrefs.getBoolean("TimeEnable", false));
        // The label shows the saved window only when the window is on.
        if (timePeriodNotifications.isChecked()) {
            timePeriodNotifications.setText("Yes send me daily but not send me between these hours.\n (Notification will be disable between " + Utility.getMyTimeToDisplay(myPrefs.getString("StartTime", "")) + " to " + Utility.getMyTimeToDisplay(myPrefs.getString("EndTime", ""))+"\nNote: To reset timer on and off the tab again.");
        } else {
            timePeriodNotifications.setText(getString(R.string.n_enable_time_title));
        }

        disableNotifications.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        disableNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning disable on clears voice, mute and the window in the same apply; turning
                // it off only clears isDisable and leaves the other keys as they are.
                SharedPreferences.Editor editor = myPrefs.edit();
                editor.putBoolean("isDisable", isChecked);
                if (isChecked) {
                    editor.putBoolean("hasVoice", false);
                    editor.putBoolean("hasMute", false);
                    editor.putBoolean("TimeEnable", false);

                    application.updateAction("Notification Setting", "N Action", "N Disable");
                }
                editor.apply();

                // Reads back the value just applied. Re-enabling keeps what the switch that caused it
                // saved, else voice on, mute off, quiet hours off, and each setChecked may fire its
                // own listener.
                if (myPrefs.getBoolean("isDisable", false)) {
                    // Each of these listeners sees isDisable true and an unchecked state, so it
                    // only unchecks itself and leaves the cleared prefs alone.
                    enableVoiceNotification.setChecked(false);
                    muteNotification.setChecked(false);
                    timePeriodNotifications.setChecked(false);
                } else {
                    enableVoiceNotification.setChecked(!myPrefs.getBoolean("hasMute", false));
                    muteNotification.setChecked(myPrefs.getBoolean("hasMute", false));
                    timePeriodNotifications.setChecked(myPrefs.getBoolean("TimeEnable", false));
                }
            }
        });
        // If this changes the switch, its listener resets the other three switches from prefs.
        disableNotifications.setChecked(myPrefs.getBoolean("isDisable", false));


        Switch nComment = (Switch) findViewById(R.id.n_comment_enable);
        nComment.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        // Independent of the disable switch: it only records and stores its own state, and it
        // defaults to on.
        nComment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                application.updateAction("Notification Setting", "N Action", "N Comment " + (isChecked ? "Enable" : "Disable"));
                SharedPreferences.Editor editor = myPrefs.edit();
                editor.putBoolean("CommentsNotifEnable", isChecked);
                editor.apply();
            }
        });
        nComment.setChecked(myPrefs.getBoolean("CommentsNotifEnable", true));

        setUpAds();
    }

    @Override
    protected void onResume() {
        // From here on the quiet-window switch responds to taps by opening pickers or clearing the
        // window.
        isStart = true;
        super.onResume();
    }

    /**
     * Opens the first of the two pickers; the same mTimeListeners object is handed to both
     * pickers.
     */
    public void showTimePickerDialog() {
        timeType = 1;

        TimePickerFragment.newInstance(timeType, mTimeListeners).show(getSupportFragmentManager(), "timePicker");
    }

    public void showEndTimePickerDialog() {
        timeType = 2;

        TimePickerFragment.newInstance(timeType, mTimeListeners).show(getSupportFragmentManager(), "timePicker");
    }

    /**
     * Constants.isEnable decides whether the banner is shown and loaded or hidden. Any exception,
     * including a null ad view, is printed and swallowed, so setup still finishes.
     */
    private void setUpAds() {
        try {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            if (Constants.isEnable) {
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

            } else {
                mAdView.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
