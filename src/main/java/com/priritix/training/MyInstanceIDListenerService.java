/*
 * Runs one request per start: it reads the stored profile and the current Firebase token, posts
 * them through MConnection with request code 101, and stops itself from whichever callback
 * MConnection makes. The preferences handle lives in a field because getResponseData needs it
 * after the asynchronous reply arrives.
 */
package com.priritix.training;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;
import com.priritix.training.config.MConnection;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers this device's push token with the signed-in user's profile (user.php?opt=update, the
 * token as device_id). Once the server accepts it, "ProfileUpdated50" is stored as false and the
 * splash stops starting this service. With no token yet, or no signed-in user, it only stops.
 */
public class MyInstanceIDListenerService extends Service implements APIResponseHandler {

    private SharedPreferences myPrefs = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Assigned before any early return so the response callback can always write through it.
        myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        String token = FirebaseInstanceId.getInstance().getToken();
        String userId = myPrefs.getString("USER_ID", "");
        // An empty USER_ID means nobody has signed in; the token may also still be null or empty
        // before Firebase has produced one.
        if (token == null || token.equals("") || userId.equals("")) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Profile values come from the same keys MyGkApplication writes, so they match what the
        // app shows; a missing exam id reads as 0 and is sent as "0".
        Map<String, String> params = new HashMap<String, String>();
        params.put("device", Constants.DEVICE_TYPE);
        params.put("device_id", token);
        params.put("customer_id", userId);
        params.put("name", myPrefs.getString("USER_NAME", ""));
        params.put("email", myPrefs.getString("USER_EMAIL", ""));
        params.put("mobile", myPrefs.getString("USER_PHONE", ""));
        params.put("mobile_model", Utility.getDeviceDetails());
        params.put("competition_id", myPrefs.getInt("USER_EXAM", 0) + "");
        params.put("password", myPrefs.getString("Password", ""));
        // Returns at once; the reply comes later on the main thread in one of the callbacks below,
        // and each of them ends in stopSelf.
        new MConnection().postRequestWithHttpHeaders(this, "service/user.php?opt=update", this, params, 101);
        // START_NOT_STICKY: if the process is killed mid-request the system does not restart the
        // service, so only a later explicit start sends again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound, so there is no binder to return.
        return null;
    }

    @Override
    public void startProgress() {
    }

    @Override
    public void dismissProgress() {
        // Offline: nothing was sent; the next launch tries again.
        stopSelf();
    }

    @Override
    public void getResponseData(String response, String url, int resCode) {
        try {
            JSONObject json = new JSONObject(response);
            // Only a "success" value of "Updated!" in any letter case counts; any other reply, or
            // a body that is not JSON, leaves the flag unchanged.
            if (json.has("success") && json.getString("success").equalsIgnoreCase("Updated!")) {
                SharedPreferences.Editor editor = myPrefs.edit();
                editor.putBoolean("ProfileUpdated50", false);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops whether or not the reply parsed.
        stopSelf();
    }

    @Override
    public void getResponseError(String error, String url, int resCode) {
        stopSelf();
    }
}
