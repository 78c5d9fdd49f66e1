/*
 * Shows a screen where the user enters the code sent during signup and checks it against the
 * expected code in the launching Intent's "VCode" string array. On a match, the rest of that array
 * goes to MyGkApplication.setDetails and GkMainActivity is opened. A five-minute countdown on the
 * resend button runs only while the activity is in the foreground: onPause cancels it and onResume
 * starts a fresh one. When the countdown finishes it runs ResendOnServer, whose onPostExecute may
 * replace the expected code with the server's verification_key and always starts the countdown
 * again.
 */
package com.priritix.training;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.priritix.training.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * it is an activity, used for Validation code
 *
 */
public class VerificationCodeActivity extends AppCompatActivity {

	/**
	 * Expected code; starts as values[0], and ResendOnServer replaces it when a resend returns a
	 * verification_key.
	 */
	private String vCode = null;
	/**
	 * Layout used by the Done handler: index 0 is the code, 1 to 4 are passed to setDetails as
	 * strings, and 5 is parsed as an int, so at least six entries are required.
	 */
	private String[] values = null;
	private Button ResendBtn = null;
	private CountDownTimer countDownTimer;
	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification_activity);
		setProgressBarIndeterminateVisibility(false);
		setSupportProgressBarIndeterminateVisibility(false);
		// The launching Intent must carry extras with a "VCode" array, otherwise this chain throws
		// before any UI is set up.
		values = getIntent().getExtras().getStringArray("VCode");
		vCode = values[0];
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cancelling first means a countdown left from an earlier start is never kept running
		// beside the new one.
		resetCounter();
		startCounter();
	}

	@Override
	protected void onPause() {
		// Stops the countdown so no resend is triggered while the screen is hidden.
		resetCounter();
		super.onPause();
	}

	/**
	 * Starts the countdown shown on the resend button; resends the code when it finishes
	 */
	public void startCounter() {
		countDownTimer = new CountDownTimer(5 * 60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// With 299500 ms left, 299500/1000 is 299 seconds, so seconds is 299 % 60 = 59 and
				// minutes is 4, giving "Resend in 4:59"; seconds are not zero-padded, so 65000 ms
				// shows "1:5".
				int seconds = (int) (millisUntilFinished / 1000) % 60;
				int minutes = (int) (millisUntilFinished / (1000 * 60) % 60);
				ResendBtn.setText("Resend in " + minutes + ":" + seconds);
			}

			@Override
			public void onFinish() {
				// A new task instance is needed each time, since an AsyncTask can run only once;
				// its onPostExecute restarts the countdown, so resends repeat every five minutes.
				new ResendOnServer().execute();
			}
		}.start();
	}

	/**
	 * Cancels the running countdown
	 */
	public void resetCounter() {
		if (countDownTimer != null)
			countDownTimer.cancel();
	}

	/**
	 * Initializes UI
	 */
	private void initUI() {
		actionBar = getSupportActionBar();
		actionBar.setTitle("Validation Code");
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);

		final EditText vEt = (EditText) findViewById(R.id.vcode_enter_et);

		ResendBtn = (Button) findViewById(R.id.resend_btn);
		Button doneBtn = (Button) findViewById(R.id.done_btn);
		doneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empty input is rejected before any comparison.
				if (vEt.getText().toString().equalsIgnoreCase("")) {
					Utility.showToast(getApplicationContext(),
							"Please enter verification code");
				} else if (vCode != null && !vCode.equalsIgnoreCase(vEt.getText().toString())) {
					Utility.showToast(getApplicationContext(),
							"Verification code doesn't match.Please try again.");
				} else {
					// Stops the countdown so a resend cannot fire after the user has moved on.
					resetCounter();
					try {
						// Integer.valueOf(values[5]) throws NumberFormatException for a
						// non-numeric entry; the app's versionCode comes from its own PackageInfo.
						MyGkApplication.setDetails(values[1], values[2], values[3], values[4], Integer.valueOf(values[5]), VerificationCodeActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode, 0, "");
						Intent newIntent = new Intent(VerificationCodeActivity.this, GkMainActivity.class);
						// CLEAR_TOP together with finish() keeps this screen out of the back
						// stack.
						newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(newIntent);
						finish();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * it is an async-task, used for resending the verification code
	 *
	 */
	class ResendOnServer extends AsyncTask<String, Void, String> {
		/**
		 * Set in onPostExecute and never reset, so a later resend on the same instance would keep
		 * old values; each countdown finish creates a new instance.
		 */
		JSONObject json;
		/**
		 * Empty defaults let the check below treat a parse failure as a failed resend.
		 */
		String customer_id = "";
		String errormsg = "";
		String varificationId = "";

		@Override
		protected void onPostExecute(String result) {
			setProgressBarIndeterminateVisibility(false);
			setSupportProgressBarIndeterminateVisibility(false);
			try {
				json = new JSONObject(result);
				if (json.has("error"))
					errormsg = json.getString("error");
				else {
					customer_id = json.getString("customer_id");
					// Updates the expected code so the Done button compares against the newly sent
					// one.
					vCode = varificationId = json.getString("verification_key");
				}
			} catch (JSONException e) {
				Log.e("JSON Parser",
						"Error parsing data "
								+ e.toString());
			}

			// A success message is shown only when both customer_id and verification_key were
			// read; otherwise the server's "error" text is shown, or a generic failure message
			// when there is none.
			if (customer_id.equalsIgnoreCase("")
					|| varificationId.equalsIgnoreCase(""))
				if (errormsg.equalsIgnoreCase(""))
					Toast.makeText(getApplicationContext(),
							"Signup failed, please retry.", Toast.LENGTH_LONG)
							.show();
				else
					Toast.makeText(getApplicationContext(), errormsg,
							Toast.LENGTH_LONG).show();
			else
				Utility.showToast(getApplicationContext(),
						"Verification sent on your number. Please check your message.");
			// The countdown restarts whatever the outcome, so another resend follows five minutes
			// later.
			resetCounter();
			startCounter();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			setProgressBarIndeterminateVisibility(true);
			setSupportProgressBarIndeterminateVisibility(true);
			Toast.makeText(getApplicationContext(),
					"Resending validation code..", Toast.LENGTH_LONG)
					.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			return "";
		}

	}

}
