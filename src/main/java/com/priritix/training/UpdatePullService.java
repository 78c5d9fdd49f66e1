/*
 * Runs once per start intent on the IntentService worker thread. It posts the last stored sync
 * time and the stored user id to the server, then passes any reply to JasonParser.savUpdateData
 * with the preferences and the time this request began.
 */
package com.priritix.training;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.priritix.training.config.MConnection;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.parser.JasonParser;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * function to update all recently updated data
 */
public class UpdatePullService extends IntentService implements APIResponseHandler {

    // Used to name the worker thread, important only for debugging.
    private static final String TAG = "UpdateService";

    /**
     * Stored "TimeStamp", sent as "date"; a fixed default is used when none is stored.
     */
    private long timeStamp = 0L;
    /**
     * Current time in seconds, taken before the request and passed to savUpdateData with the
     * reply.
     */
    private long timeStampCurrent = 0L;
    private SharedPreferences myPrefs = null;

    public UpdatePullService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

        MConnection con = new MConnection();
        Map<String, String> map = new HashMap<>();
        timeStamp = myPrefs.getLong("TimeStamp", 1044042066L);
        timeStampCurrent = new Date().getTime() / 1000;
        map.put("date", timeStamp + "");
        // An empty string is sent when no USER_ID is stored.
        String user_id = myPrefs.getString("USER_ID", "");
        map.put("customer_id", user_id);

        con.postRequestWithHttpHeaders(this, "service/update.php?opt=modified",
                this, map, 101);
    }

    @Override
    public void startProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void getResponseData(String response, String url, int resCode) {

        // A null reply is ignored, as are errors, so nothing is written in those cases.
        if (response != null) {
            JasonParser jp = new JasonParser();
            jp.savUpdateData(response, myPrefs, timeStampCurrent);
        }
    }

    @Override
    public void getResponseError(String error, String url, int resCode) {

    }
}
