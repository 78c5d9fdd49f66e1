/*
 * Configured through its setters; checkVersion then posts a request through MConnection with this
 * object as the handler. getResponseData compares the served version with the installed
 * versionCode and, when the served one is newer, shows an AlertDialog. Only the remind button
 * writes preferences. The error and progress callbacks do nothing, so a failed request leaves no
 * trace and the next checkVersion tries again.
 */
package com.priritix.training.versioncheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;

import com.priritix.training.config.MConnection;
import com.priritix.training.listeners.APIResponseHandler;

import org.json.JSONObject;

/**
 * Checks a version file ({"version_code": n, "content": "what is new, may hold HTML"}) and, when
 * its version code is above the installed one, offers the update. "Remind me later" stores in
 * "myPrefs" (VersionReminderTime, ms) a time before which checkVersion does nothing.
 */
public class WVersionManager implements APIResponseHandler {

    private final Activity activity;
    private String versionContentUrl;
    private String updateNowLabel = "Update now";
    private String remindMeLaterLabel = "Remind me later";
    private String updateUrl;
    /**
     * Counted in minutes. With the default of 60, the reminder delay is 3,600,000 ms.
     */
    private int reminderTimer = 60;
    private Drawable icon;
    private String title = "New Update Available";

    public WVersionManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * A path relative to the web service base URL, as MConnection takes it.
     */
    public void setVersionContentUrl(String url) {
        versionContentUrl = url;
    }

    public void setUpdateNowLabel(String label) {
        updateNowLabel = label;
    }

    public void setRemindMeLaterLabel(String label) {
        remindMeLaterLabel = label;
    }

    public void setUpdateUrl(String url) {
        updateUrl = url;
    }

    /**
     * Minutes to wait after "Remind me later".
     */
    public void setReminderTimer(int minutes) {
        reminderTimer = minutes;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void checkVersion() {
        SharedPreferences myPrefs = activity.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // No request is sent when no URL is configured or a remind-me-later window is still
        // running. A missing key reads as 0, which any current time has passed.
        if (versionContentUrl == null || System.currentTimeMillis() < myPrefs.getLong("VersionReminderTime", 0)) {
            return;
        }
        // The request carries no parameters and type 0; the answer arrives in getResponseData or
        // getResponseError below.
        new MConnection().postRequestWithHttpHeaders(activity, versionContentUrl, this, null, 0);
    }

    @Override
    public void getResponseData(String response, String target, int type) {
        try {
            JSONObject json = new JSONObject(response);
            // versionCode is the integer of the installed package, on the same scale as the served
            // version_code.
            int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            // Equal or lower codes show nothing. A missing or non-integer version_code throws into
            // the catch below and also shows nothing.
            if (json.getInt("version_code") > installed) {
                // content is optional; when it is absent the dialog has an empty message.
                showDialog(json.optString("content", ""), activity.getSharedPreferences("myPrefs", Context.MODE_PRIVATE));
            }
        } catch (Exception e) {
            // Malformed JSON and a failed package lookup are only printed; no dialog appears and
            // no reminder is stored.
            e.printStackTrace();
        }
    }

    @Override
    public void getResponseError(String error, String target, int type) {
    }

    @Override
    public void startProgress() {
    }

    @Override
    public void dismissProgress() {
    }

    private void showDialog(String content, final SharedPreferences myPrefs) {
        // The response can arrive after the user has left the screen, so no dialog is shown on a
        // finishing activity.
        if (activity.isFinishing()) {
            return;
        }
        // Html.fromHtml renders any tags in content, so the served text can carry formatting.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setIcon(icon)
                .setMessage(Html.fromHtml(content))
                .setPositiveButton(updateNowLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Any failure to start the viewer is caught and printed. The dialog
                            // still closes and no reminder is stored, so the next check offers the
                            // update again.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(remindMeLaterLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = myPrefs.edit();
                        // The 60000L literal makes the multiplication long, so large minute values
                        // do not overflow int. For example, 60 minutes at current time T gives T +
                        // 3,600,000.
                        editor.putLong("VersionReminderTime", System.currentTimeMillis() + reminderTimer * 60000L);
                        editor.apply();
                    }
                })
                .show();
    }
}
