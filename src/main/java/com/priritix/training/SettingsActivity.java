/*
 * Shows the settings screen: a language switch, an entry that opens NotificationSettingActivity,
 * and an optional banner ad. The switch stores the language as SelLangId in the shared "myPrefs"
 * preferences, 1 when off and 2 when on, and copies it into MyGkApplication.lSelIndex. onResume
 * sets the switch back from that stored value each time the screen returns. Each user choice is
 * also recorded through the application's updateAction.
 */
package com.priritix.training;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.priritix.training.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends GKBaseActivity {

    /**
     * Assigned in intiUiSetup, which runs from onCreate, so it is already set when onResume reads
     * it.
     */
    public SharedPreferences myPrefs;
    private Switch langSwitch = null;

    private MyGkApplication application = null;

    /**
     * Kept as a field because the language listener changes its color.
     */
    private TextView hindiTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        intiUiSetup();
    }

    private void intiUiSetup() {
        myPrefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle("Settings");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setSupportActionBar(toolbar);

        application = (MyGkApplication) getApplication();

        TextView languageTitle = (TextView) findViewById(R.id.language_title);
        languageTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        hindiTitle = (TextView) findViewById(R.id.hindi_title);
        hindiTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        langSwitch = (Switch) findViewById(R.id.lang_switch);
        langSwitch.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        langSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The chosen id goes both to prefs and to the static MyGkApplication.lSelIndex.
                // The two colors swap between hindiTitle and the switch's own text to mark which
                // option is selected.
                SharedPreferences.Editor editor = myPrefs.edit();
                if (isChecked) {
                    editor.putInt("SelLangId", 2);
                    MyGkApplication.lSelIndex = 2;

                    hindiTitle.setTextColor(Color.parseColor("#23a348"));
                    langSwitch.setTextColor(Color.parseColor("#A8A8A8"));

                    application.updateAction("Setting", "SelectLang", "Hindi");
                } else {
                    editor.putInt("SelLangId", 1);
                    MyGkApplication.lSelIndex = 1;

                    hindiTitle.setTextColor(Color.parseColor("#A8A8A8"));
                    langSwitch.setTextColor(Color.parseColor("#23a348"));

                    application.updateAction("Setting", "SelectLang", "English");
                }
                editor.apply();
            }
        });

        TextView notificationTitle = (TextView) findViewById(R.id.notification_title);
        notificationTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        LinearLayout notificationLayout = (LinearLayout) findViewById(R.id.notification_layout);
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
        // NotificationSettingActivity in the task instead of stacking a second copy on top.
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                application.updateAction("Setting", "NSelect", "Notification Setting");

                Intent intent = new Intent(getApplicationContext(), NotificationSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        setUpAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Constants.isEnable decides whether the banner is loaded or hidden; a failure is printed and
     * ignored so the screen still opens.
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

    @Override
    protected void onResume() {
        // With nothing stored it defaults to 1 and leaves the switch unchecked, and any other id
        // checks it. setChecked only runs the listener when the state changes, and then the
        // listener rewrites the same id and records the action again.
        int selected = myPrefs.getInt("SelLangId", 1);

        if (selected == 1) {
            // Below API level 14 the switch is left as the layout set it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                langSwitch.setChecked(false);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            langSwitch.setChecked(true);
        }
        super.onResume();
    }
}
