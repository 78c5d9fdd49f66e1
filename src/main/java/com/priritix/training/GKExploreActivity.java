/*
 * Shows the first screen with sign-up, login and skip buttons and sends the user onward from it.
 * Sign-up and login both open SignUpActivity, told apart by the LoginType extra (0 for sign-up, 1
 * for login). Skip registers a guest through MConnection with request id 101 when online, and the
 * reply comes back through getResponseData or getResponseError; offline it goes straight to the
 * main screen. startMainActivity is the shared exit for the guest path: it records the action,
 * stores guest details on MyGkApplication and finishes this activity.
 */
package com.priritix.training;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priritix.training.config.MConnection;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles clicks for all three buttons itself, and receives the guest-register reply through
 * APIResponseHandler.
 */
public class GKExploreActivity extends AppCompatActivity  implements View.OnClickListener,APIResponseHandler {

    /**
     * Built in intiUi, so showProgressDialog must not run before onCreate has called it.
     */
    private ProgressDialog mProgress;

    private MyGkApplication application = null;
    /**
     * Read from the launching intent's "AppVersion" extra, 0 when absent, and passed on to
     * MyGkApplication.setDetails for guests.
     */
    private int appVersion = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_explore);
        appVersion = getIntent().getIntExtra("AppVersion",0);
        intiUi();
    }

    private void intiUi(){
        application = (MyGkApplication) getApplication();
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Please wait...");
        mProgress.setIndeterminate(false);
        // Back closes the dialog, but a touch outside it does not.
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);

        TextView screen_txt =(TextView)findViewById(R.id.screen_txt);
        screen_txt.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        screen_txt.setText("Butane Training");

        TextView btnSignUp = (TextView) findViewById(R.id.sign_up_btn);
        btnSignUp.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        btnSignUp.setOnClickListener(this);

        TextView skip_btn=(TextView) findViewById(R.id.skip_btn);
        skip_btn.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        skip_btn.setOnClickListener(this);

        TextView btnLogin =(TextView) findViewById(R.id.login_btn);
        btnLogin.setTypeface(MyGkApplication.ROBOTO_REGULAR);
        btnLogin.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.sign_up_btn){
            //Start Registration
            application.updateAction("FirstScreen","LoginType","SignUp");
            Intent i = new Intent(this, SignUpActivity.class);
            i.putExtra("LoginType",0);
            // CLEAR_TOP together with finish() keeps this screen out of the back stack, so
            // pressing back from sign-up does not return here.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }else if(v.getId() == R.id.skip_btn){
            //Start Explore screen
            if(Utility.isOnline(getApplicationContext()))
            {
                // Online: the main screen opens only after the server answers request 101.
                guestLoginSync();
            }
            else {
                showToastMsg("Loading Your Questions..");
                // Offline: the toast is shown first and the main screen starts 100 ms later from a
                // Handler on the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        startMainActivity();
                    }
                }, 100);
            }
        }else if(v.getId() == R.id.login_btn){
            //Start Login
            application.updateAction("FirstScreen","LoginType","Login");
            Intent i = new Intent(this, SignUpActivity.class);
            i.putExtra("LoginType",1);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }


    private void startMainActivity(){
        Intent i = new Intent(this, GkMainActivity.class);
        i.putExtra("isStart",true);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        application.updateAction("FirstScreen", "LoginType", "Explore");
        // Marks the session as a guest; appVersion is the only value here taken from the launching
        // intent.
        MyGkApplication.setDetails("Guest","","","",0,appVersion,1,"");
        finish();
    }

    public void showMessage(String message){
        new AlertDialog.Builder(this)
                .setTitle("Alert!")
                .setMessage(Html.fromHtml(message))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing OK on this alert also takes the user into the main screen as a
                        // guest.
                        startMainActivity();
                        dialog.dismiss();
                    }
                })
                .setIcon(R.mipmap.ic_launcher).show();
    }


    /**
     * Show progress dialog or hide dialog message
     * @param isShow
     */
    public void showProgressDialog(boolean isShow){
        // Any exception from showing or dismissing is printed and swallowed, so callers never see
        // it.
        try{
            if(isShow){
                mProgress.setMessage("Please wait...");
                mProgress.show();
            } else {
                mProgress.dismiss();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Show short Toast message
     * @param message
     */
    private void showToastMsg(final String message){
        Toast replyToast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        replyToast.setGravity(Gravity.CENTER, 0, 0);
        replyToast.show();
    }

    /**
     * Left empty because guestLoginSync shows the dialog itself before sending the request.
     */
    @Override
    public void startProgress() {
    }

    @Override
    public void dismissProgress() {
        showProgressDialog(false);
    }

    @Override
    public void getResponseData(String response, String URL, int requestId) {
        // Only the guest-register request (101) is handled; any other id just hides the dialog.
        if(requestId == 101) {
            // Stays "" when the response is null, is not valid JSON, or has no customer_id key.
            String customerId = "";
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("customer_id"))
                        customerId = jsonObject.getString("customer_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (customerId != null) {
                // The guest customer id is kept in "myPrefs" under GuestCId before the main screen
                // opens.
                SharedPreferences myPref = getSharedPreferences("myPrefs", MODE_PRIVATE);
                SharedPreferences.Editor edit = myPref.edit();
                edit.putString("GuestCId",customerId);
                edit.apply();
                startMainActivity();
            } else {
                startMainActivity();
            }
        }
        // The dialog is dismissed after the navigation call; finish() has already been requested
        // by then.
        showProgressDialog(false);
    }

    @Override
    public void getResponseError(String errorMessage, String URL, int requestId) {
        // On failure only the dialog is hidden, so the user stays on this screen and can tap skip
        // again.
        showProgressDialog(false);
    }

    private void guestLoginSync(){
        try {
            // Shown before the request, and hidden again in getResponseData or getResponseError.
            showProgressDialog(true);
            String token = FirebaseInstanceId.getInstance().getToken();
            // A fixed placeholder string is sent when no messaging token is available yet.
            String deviceToken = (token == null) ? "123456notfoundid123456" : token;
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            MConnection mc = new MConnection();
            Map<String, String> params = new HashMap<>();

            params.put("name", "Guest");
            // The device's ANDROID_ID is sent in the "email" field, which ties the guest account
            // to this device.
            params.put("email",android_id);
            params.put("device", Constants.DEVICE_TYPE);
            params.put("device_id", deviceToken);

            // This activity is both the context and the response handler, and 101 is the id
            // getResponseData checks for.
            mc.postRequestWithHttpHeaders(this, "service/user.php?opt=guest-register",
                    GKExploreActivity.this, params, 101);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
