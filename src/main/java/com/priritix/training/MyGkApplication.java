/*
 * Runs once at process start: it loads the shared fonts, restores the saved profile from the
 * private "myPrefs" preferences into static fields, and starts the image loader. setDetails and
 * editDetails write the same keys back and update the static fields in step, so screens can read
 * the statics without opening preferences. The two analytics methods only write to the log under
 * the "GA" tag.
 */
package com.priritix.training;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application class. Holds the fonts and the signed-in user's details that every screen reads
 * statically, and the analytics calls (written to the log, as no analytics service is set up).
 */
public class MyGkApplication extends Application {

    private static final String TAG = "GA";

    /**
     * Assigned once in onCreate and null before it runs; the Application is created before any
     * activity or service, so screens can read them directly.
     */
    public static Typeface ROBOTO_REGULAR, ROBOTO_MEDIUM, ROBOTO_LIGHT, ROBOTO_BOLD, ROBOTO_ITALIC, Digital;

    /**
     * 1 is English and 2 is Hindi, as stored under "SelLangId".
     */
    public static int lSelIndex = 1;
    /**
     * Empty strings mean nobody is signed in; onCreate fills them from the "USER_*" keys, and a
     * missing key leaves the empty default.
     */
    public static String user_id = "", username = "", useremail = "", userphoneno = "";
    public static int userexam = 0;

    /**
     * Assigned in onCreate; setDetails and editDetails write through it, so neither may be called
     * before the Application has been created.
     */
    private static SharedPreferences myPrefs = null;

    @Override
    public void onCreate() {
        super.onCreate();
        ROBOTO_REGULAR = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        ROBOTO_MEDIUM = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        ROBOTO_LIGHT = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        ROBOTO_BOLD = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        ROBOTO_ITALIC = Typeface.createFromAsset(getAssets(), "Roboto-Italic.ttf");
        Digital = Typeface.createFromAsset(getAssets(), "digital.ttf");

        // The file name and keys must match what MyInstanceIDListenerService reads, since both
        // sides open "myPrefs" by name.
        myPrefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        lSelIndex = myPrefs.getInt("SelLangId", 1);
        user_id = myPrefs.getString("USER_ID", "");
        username = myPrefs.getString("USER_NAME", "");
        useremail = myPrefs.getString("USER_EMAIL", "");
        userphoneno = myPrefs.getString("USER_PHONE", "");
        userexam = myPrefs.getInt("USER_EXAM", 0);

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Stores the user's details in "myPrefs" and in the static fields. USER_CHECK 1 makes the
     * splash open the main screen on later launches.
     */
    public static void setDetails(String name, String email, String phone, String customerId,
                                  int examId, int appVersion, int langIdx, String password) {
        // USER_ID, AppVersion and USER_CHECK go in this apply and the profile keys in a second one
        // inside editDetails; apply writes to disk asynchronously, while the static fields change
        // at once.
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("USER_ID", customerId);
        editor.putInt("AppVersion", appVersion);
        editor.putInt("USER_CHECK", 1);
        editor.apply();
        user_id = customerId;
        // Reuses editDetails so sign-in and later profile edits write the profile keys and fields
        // through one path.
        editDetails(name, email, phone, examId, langIdx, password);
    }

    /**
     * Changes the profile fields of the stored user; the customer id stays as it is.
     */
    public static void editDetails(String name, String email, String phone, int examId,
                                   int langIdx, String password) {
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("USER_NAME", name);
        editor.putString("USER_EMAIL", email);
        editor.putString("USER_PHONE", phone);
        editor.putInt("USER_EXAM", examId);
        // Saved under the same "SelLangId" key onCreate reads, so the language choice survives a
        // restart.
        editor.putInt("SelLangId", langIdx);
        editor.putString("Password", password);
        editor.apply();
        username = name;
        useremail = email;
        userphoneno = phone;
        userexam = examId;
        lSelIndex = langIdx;
    }

    /**
     * Logs "category / action / label" under the GA tag; nothing is sent anywhere.
     */
    public void updateAction(String category, String action, String label) {
        Log.i(TAG, "event: " + category + " / " + action + " / " + label);
    }

    public void showEventInGA(String screen) {
        Log.i(TAG, "screen: " + screen);
    }
}
