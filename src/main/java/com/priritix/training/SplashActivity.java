/*
 * Shows a splash screen, prepares the local database, may start push registration, and after a
 * short delay either opens the next screen or asks for a passcode. A passcode typed into the
 * EditText is posted to the server. The reply comes back through the APIResponseHandler callbacks
 * getResponseData and getResponseError. On status 1 the passcode and a validity flag are stored in
 * "myPrefs", so later launches skip the prompt. The preferences, the version field and the
 * progress dialog are shared by all of these steps, and version is read in onCreate before initDB
 * and startMainActivity use it.
 */
package com.priritix.training;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.db.DataBaseHelper;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.utils.NightModeHelper;
import com.priritix.training.utils.Utility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements APIResponseHandler {

    /**
     * Request code given to the Play services error dialog; no result handling for it appears in
     * this class.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = "BT";
    /**
     * Created in onCreate, so showProgressDialog must not be called before onCreate has run.
     */
    private ProgressDialog mProgress;
    private MyGkApplication application = null;
    private SharedPreferences myPrefs = null;
    /**
     * Installed versionCode, read in onCreate; it stays 0 if the package lookup throws, and that 0
     * is then what initDB and startMainActivity store.
     */
    private int version = 0;
    private EditText etPassCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be applied before setContentView so the inflated views pick it up; an
        // id of 0 keeps the theme from the manifest.
        NightModeHelper nightModeHelper = new NightModeHelper(this, R.style.AppTheme_Light);
        int theme = nightModeHelper.getThemeId();
        if (theme != 0) {
            setTheme(theme);
        }
        setContentView(R.layout.activity_splash);

        myPrefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

        TextView screenText = (TextView) findViewById(R.id.screen_txt);
        screenText.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        // Html.fromHtml turns each <br/> into a line break and the font tag into colored bold
        // text; the view is set to GONE right after, so this text is not displayed.
        String txt = "Over 1 Lac Questions <br/><br/>Quality Study Notes <br/><br/>Discussions " +
                " <br/><br/>Mock Tests <br/><br/>Previous Year Papers <br/><br/><font color=#f64c49><b>ALL FREE</b></font>";
        screenText.setText(Html.fromHtml(txt));
        screenText.setVisibility(View.GONE);

        TextView tvTitle = (TextView) findViewById(R.id.txt_24x7);
        tvTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        tvTitle.setText("Butane Training");

        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }
        try {
            // Read here, before initDB, because initDB writes this value as "AppV" after an
            // extraction.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        etPassCode = (EditText) findViewById(R.id.et_pass_code);
        // Runs on a keyboard editor action such as Done. Empty text only shows a toast, and any
        // other text starts the server check. Returning false leaves the system's default handling
        // of the action in place.
        etPassCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(etPassCode.getText().toString().equalsIgnoreCase("")){
                    Utility.showToast(SplashActivity.this, "Please enter pass code.");
                }else {
                    validatePassCodeFromServer();
                }
                return false;
            }
        });

        application = (MyGkApplication) getApplication();
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please wait...");
        mProgress.setIndeterminate(false);
        // Back can cancel the dialog but a touch outside it cannot.
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);

        // The database is prepared before startActivityProcess, so it exists before the next
        // screen can read it.
        initDB();
        startActivityProcess();
    }

    /**
     * Initialize activity processes
     */
    private void startActivityProcess() {

        // checking for google service.
        if (myPrefs.getBoolean("ProfileUpdated50", true)) {
            // The key defaults to true, so registration runs on every launch unless something
            // stores false under "ProfileUpdated50".
            registerGCM();
        }
        // The 800 ms delay keeps the splash visible before the decision. The no-argument Handler
        // posts to the looper of the current thread, which is the main thread since this runs from
        // onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                validatePassCode();
            }
        }, 800);
    }

    /**
     * to initialize database,
     * stores the app version when the database was extracted
     */
    private void initDB() {
        DataBaseHelper myDbHelper = new DataBaseHelper(getApplicationContext());
        try {
            // "AppV" holds the version recorded at the last extraction and defaults to 1. A true
            // result from createDataBase means the database was extracted, so the current version
            // is recorded; exceptions are only logged and the launch continues.
            int lastVersion = myPrefs.getInt("AppV", 1);
            boolean isExtract;
            isExtract = myDbHelper.createDataBase(lastVersion);
            if (isExtract == true) {
                SharedPreferences.Editor editor = myPrefs.edit();
                editor.putInt("AppV", version);
                editor.apply();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void validatePassCode() {
        // The flag is false by default, so a first launch shows the prompt; after a status 1 reply
        // sets it, later launches go straight to startMainActivity.
        if (!myPrefs.getBoolean("isPassCodeValid", false)) {
            showPassCodeView();
        } else {
            startMainActivity();
        }
    }

    private void showPassCodeView() {
        etPassCode.setVisibility(View.VISIBLE);
        // SHOW_IMPLICIT is only a request that the system may decline; requestFocus then directs
        // typing to the field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etPassCode, InputMethodManager.SHOW_IMPLICIT);
        }
        etPassCode.requestFocus();
    }

    private void validatePassCodeFromServer() {
        startProgress();
        // Sends customer_id fixed at "1" and the typed passcode. The activity is passed both as
        // context and as handler, and the reply arrives in getResponseData or getResponseError
        // with resCode 101.
        MConnection con = new MConnection();
        Map<String, String> map = new HashMap<String, String>();
        map.put("customer_id", "1");
        map.put("passcode", etPassCode.getText().toString());
        con.postRequestWithHttpHeaders(this, "service/campaigner.php?opt=validate",
                this, map, 101);
    }

    /**
     * to go main activity screen
     */
    private void startMainActivity() {

        Intent nextIntent = null;
        try {
            // "AppVersion" is rewritten only when it differs from the running version, e.g. stored
            // 1 and running 5 writes 5; the version also travels in the intent.
            if (version != myPrefs.getInt("AppVersion", 1)) {
                SharedPreferences.Editor editor = myPrefs.edit();
                editor.putInt("AppVersion", version);
                editor.apply();
            }
            // USER_CHECK equal to 1 opens GkMainActivity; any other value, including the default
            // 0, opens GKExploreActivity.
            int userCheck = myPrefs.getInt("USER_CHECK", 0);

            if (userCheck == 1) {
                nextIntent = new Intent(SplashActivity.this, GkMainActivity.class);
            } else {
                nextIntent = new Intent(SplashActivity.this, GKExploreActivity.class);
            }
            nextIntent.putExtra("isStart", true);
            nextIntent.putExtra("AppVersion", version);
            // CLEAR_TOP together with finish() takes the splash off the back stack, so Back from
            // the next screen does not return here.
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nextIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //////////////////////////// GCM Registration /////////////////////////////////////

    public void registerGCM() {
        // The instance ID service is started only when checkPlayServices reports SUCCESS.
        if (checkPlayServices()) {
            Intent instanceIdIntent = new Intent(this, MyInstanceIDListenerService.class);
            startService(instanceIdIntent);
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // For a user-fixable error a resolution dialog is shown. Either way false is returned, so
        // registration is skipped on this launch.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /////////////To Update Category in Background/////////////////////////////

    private class MyUpdatedSync extends AsyncTask<Void, String, String> {

        /**
         * Runs off the UI thread. When "CategoryUpdate" is true it saves main categories and
         * clears the flag only if the save reports success; onPostExecute then continues to the
         * next screen on the UI thread.
         */
        @Override
        protected String doInBackground(Void... params) {
            DataBaseFunctions df = new DataBaseFunctions();
            if (myPrefs.getBoolean("CategoryUpdate", false)) {
                boolean isSaved = df.saveMainCategoriesData("");
                if (isSaved) {
                    SharedPreferences.Editor editor = myPrefs.edit();
                    editor.putBoolean("CategoryUpdate", false);
                    editor.apply();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            startMainActivity();
            super.onPostExecute(result);
        }
    }

    /////////////To Update competitions in Background/////////////////////////////

    private class MyCompetitionListSync extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {
            return null;
        }

        /**
         * Runs on the UI thread. "CompetitionUpdate" is cleared only when the save reports
         * success, and startMainActivity runs whatever the outcome.
         */
        @Override
        protected void onPostExecute(String result) {
            DataBaseFunctions df = new DataBaseFunctions();
            boolean isSaved = df.saveComptionListDataIntoDB(result);

            if (isSaved) {
                SharedPreferences.Editor editor = myPrefs.edit();
                editor.putBoolean("CompetitionUpdate", false);
                editor.apply();
            }
            startMainActivity();
            super.onPostExecute(result);
        }
    }

    /////////////////////////////////////////////////////////////////////////

    public void startProgress() {
        showProgressDialog(true, null);
    }

    /**
     * dismiss progress dialog
     */
    public void dismissProgress() {
        // Shows the invalid-passcode toast before hiding the dialog.
        Utility.showToast(this, "Please enter valid passcode.");
        showProgressDialog(false, null);
    }

    /**
     * to get response data of API request
     *
     * @param response
     */
    public void getResponseData(String response, String url, int resCode) {
        try {
            // Only a JSON reply whose "status" is 1 counts as valid. Any other status shows a
            // toast, and a null reply or one without "status" does nothing. Parse errors are
            // logged, and the dialog is hidden in every path because the dismiss call follows the
            // try block.
            if (response != null) {
                JSONObject json = new JSONObject(response);
                if (json.has("status")) {

                    int status = json.getInt("status");
                    if (status == 1) {

                        SharedPreferences.Editor editor = myPrefs.edit();
                        // Stores the text in the field at the time the reply arrives, not a copy
                        // taken when the request was sent.
                        editor.putString("PassCode", etPassCode.getText().toString());
                        editor.putBoolean("isPassCodeValid", true);
                        editor.apply();

                        // The next screen starts and this activity finishes before the dismiss
                        // call below; that call is wrapped in its own try.
                        startMainActivity();
                    } else {
                        Utility.showToast(this, "Please enter valid passcode.");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showProgressDialog(false, null);
    }

    /**
     * to get response error of API request
     *
     * @param error
     */
    public void getResponseError(String error, String url, int resCode) {
        // A network error only hides the dialog; the passcode field stays visible for another
        // attempt.
        showProgressDialog(false, null);
    }

    /**
     * to show/dismiss progress dialog
     *
     * @param val
     */
    public void showProgressDialog(boolean val, String msg) {
        try {
            if (val) {
                // A null message replaces the "Please wait..." set in onCreate with "Validating
                // Passcode...".
                if (msg != null) {
                    mProgress.setMessage(msg);
                } else {
                    mProgress.setMessage("Validating Passcode...");
                }
                mProgress.show();
            } else {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            // Exceptions from show or dismiss are caught and logged, so no dialog call propagates
            // to the caller.
            e.printStackTrace();
        }
    }
}
