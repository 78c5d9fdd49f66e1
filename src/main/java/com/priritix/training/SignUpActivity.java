/*
 * Runs one screen in three modes picked by the "LoginType" intent extra: 0 signs up, 1 signs in
 * and 2 edits the profile. setupView adapts one shared layout to the mode, and onClick checks the
 * form and sends POST requests through MConnection, each tagged with a request code. Replies come
 * back to getResponseData or getResponseError, which branch on that code. They store results in
 * the "myPrefs" preferences and in MyGkApplication's static details, then either finish or open
 * the main screen through startMainActivity. Form values are copied into fields at submit time
 * because the reply handlers read them later, and the progress dialog opened before each request
 * is closed at the end of each handler.
 */
package com.priritix.training;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritix.training.adapter.CompetitionAdapter;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.listeners.GeneralEventListeners;
import com.priritix.training.model.Competition;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.NightModeHelper;
import com.priritix.training.utils.Utility;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity implements
		View.OnClickListener, APIResponseHandler {
	/**
	 * Every request passes this activity as both context and APIResponseHandler, so all replies
	 * arrive in getResponseData or getResponseError.
	 */
	private MConnection mConnection;
	private LinearLayout editLayout;
	private ActionBar actionBar;

	/**
	 * Rows read from the local database, replaced by an empty list when the read gives null, so it
	 * is never null after setupView; list positions from the competition picker index straight
	 * into it.
	 */
	private ArrayList<Competition> compList = null;

	private EditText inputName, inputEmail, inputPwd, inputMobileNo;
	private TextView interest, hindiTitle;
	private ListView interestList;

	/**
	 * Copied from the inputs in onClick and read again by the reply handlers, so they hold the
	 * values sent with the last request. user_name and user_phone are read only outside sign-in
	 * mode; a successful sign-in fills them from the server reply.
	 */
	private String user_name, user_email, userPwd, user_phone;
	/**
	 * lSelIndex is 1 for English and 2 when the switch is on; 0 fails profile validation. examId
	 * is the chosen competition id, with 0 meaning none chosen. loginType is the screen mode, and
	 * version is the package versionCode, which stays 0 if the lookup fails.
	 */
	private int lSelIndex = 0, version = 0, examId = 0, loginType = 0;

	private CompetitionAdapter mAdapter;
	/**
	 * Overlay that holds the competition list; it is shown by tapping the interest text and hidden
	 * by picking an item, tapping the overlay or pressing the cross button.
	 */
	private FrameLayout qBlankLayout;

	private LinearLayout signUpLayout;

	private MyGkApplication application;

	private ProgressDialog mProgress;
	/**
	 * Taken from the "Skip" extra, default true; it sets the skip button's visibility and tells
	 * startMainActivity whether to open the main screen or only finish. Mode switches pass it on
	 * to the next instance.
	 */
	private boolean isSkipShow;
	private SharedPreferences mPref = null;

	private DataBaseFunctions dataBaseFunctions = null;
	private Utility utility;

	private SwitchCompat langSwitch = null;

	/**
	 * Dialog callbacks shared by every message dialog here; only request type 2, the
	 * forgot-password confirmation, acts on OK, while type 1 alerts do nothing.
	 */
	private GeneralEventListeners mListeners = new GeneralEventListeners() {

		@Override
		public void okListener(int requestType, Bundle data) {
			switch (requestType) {
			case 2:

				try {
					requestForgotPassword();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}

		}

		@Override
		public void cancelListener(int requestType) {

		}
	};

	/**
	 * Sends the email captured when the forgot-password link was tapped; the reply arrives with
	 * code 104.
	 */
	private void requestForgotPassword() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", user_email);
		mConnection.postRequestWithHttpHeaders(this,
				"service/user.php?opt=forgot-password", this, params, 104);
	}

	/**
	 * With skip shown, this screen was opened as an entry point, so it starts the main activity
	 * with "isStart" and CLEAR_TOP before finishing; otherwise it just returns to the caller.
	 */
	private void startMainActivity() {

		if (isSkipShow) {
			Intent nxtIntent = new Intent(this, GkMainActivity.class);
			nxtIntent.putExtra("isStart", true);
			nxtIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nxtIntent);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Extras are read and mPref is created before setupView because setupView branches on
	 * loginType and isSkipShow and reads preferences. The theme is applied before setContentView
	 * so the inflated views pick it up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int savedTheme = new NightModeHelper(this, R.style.AppTheme_Light)
				.getThemeId();
		// A theme id of 0 means none is saved, and then the manifest theme stays.
		if (savedTheme != 0)
			setTheme(savedTheme);

		setContentView(R.layout.signup);

		loginType = getIntent().getIntExtra("LoginType", 0);
		isSkipShow = getIntent().getBooleanExtra("Skip", true);

		utility = new Utility();
		mConnection = new MConnection();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		signUpLayout = (LinearLayout) findViewById(R.id.signup_layout);
		signUpLayout.setVisibility(View.GONE);

		editLayout = (LinearLayout) findViewById(R.id.edit_layout);

		inputName = (EditText) findViewById(R.id.name);
		application = (MyGkApplication) getApplication();

		mProgress = new ProgressDialog(this);
		mProgress.setIndeterminate(false);
		mProgress.setCancelable(true);
		mProgress.setCanceledOnTouchOutside(false);

		dataBaseFunctions = new DataBaseFunctions();

		mPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		// Starts from the app-wide language choice; the switch listener below can change it.
		lSelIndex = MyGkApplication.lSelIndex;

		setupView();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void setupView() {

		// Stores the current versionCode under "AppVersion"; any failure is printed and skipped,
		// leaving version at 0.
		try {
			version = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;

			Editor edtPref = mPref.edit();
			edtPref.putInt("AppVersion", version);
			edtPref.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView titleText = (TextView) findViewById(R.id.sign_msg_txt);
		titleText.setTypeface(MyGkApplication.ROBOTO_LIGHT);

		// Hidden in onCreate and shown only once the views have been set up here.
		signUpLayout.setVisibility(View.VISIBLE);
		inputMobileNo = (EditText) findViewById(R.id.phone);

		inputEmail = (EditText) findViewById(R.id.email);
		inputPwd = (EditText) findViewById(R.id.et_password);

		inputMobileNo.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		inputEmail.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		inputName.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		inputPwd.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		interestList = (ListView) findViewById(R.id.interest_list);

		interest = (TextView) findViewById(R.id.interest_txt);
		interest.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		interest.setOnClickListener(this);

		TextView submitBtn = (TextView) findViewById(R.id.sign_up_btn);
		submitBtn.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
		submitBtn.setOnClickListener(this);

		TextView alreadyLoginBtn = (TextView) findViewById(R.id.already_login);
		alreadyLoginBtn.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		alreadyLoginBtn.setOnClickListener(this);

		TextView skipBtn = (TextView) findViewById(R.id.skip_btn);
		skipBtn.setTypeface(MyGkApplication.ROBOTO_REGULAR);
		skipBtn.setOnClickListener(this);
		if (isSkipShow) {
			skipBtn.setVisibility(View.VISIBLE);
		} else {
			skipBtn.setVisibility(View.GONE);
		}

		// Sign-in mode hides name, phone and the edit area and reuses the skip and link buttons as
		// "Create Account" and "Forgot Password?". The onClick branches for those buttons check
		// loginType in the same way.
		if (loginType == 1) {
			inputName.setVisibility(View.GONE);

			mProgress.setMessage("Signing in...");
			actionBar.setTitle("  Sign In");
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);

			editLayout.setVisibility(View.GONE);
			inputMobileNo.setVisibility(View.GONE);
			submitBtn.setText("Sign In");
			skipBtn.setText("Create Account");
			alreadyLoginBtn.setText("Forgot Password?");
			skipBtn.setVisibility(View.VISIBLE);
		} else if (loginType == 2) {
			mProgress.setMessage("Profile Updating...");
			actionBar.setTitle("  Profile");
			actionBar.setDisplayHomeAsUpEnabled(true);
			application.showEventInGA("Profile");
			inputMobileNo.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.VISIBLE);
			inputName.setVisibility(View.VISIBLE);
			submitBtn.setText("Save");
			skipBtn.setVisibility(View.GONE);
			// In profile mode the sign-in link is shown only when no USER_ID is stored, which
			// means the user has not signed in.
			if (mPref.getString("USER_ID", "")
					.equalsIgnoreCase("")) {
				alreadyLoginBtn.setVisibility(View.VISIBLE);
			} else {
				alreadyLoginBtn.setVisibility(View.GONE);
			}

		} else {
			actionBar.setTitle("  Sign Up");
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			submitBtn.setText("Sign Up");
			mProgress.setMessage("Signing in...");
			application.showEventInGA("Sign Up");

			editLayout.setVisibility(View.GONE);
			inputMobileNo.setVisibility(View.GONE);
			inputName.setVisibility(View.VISIBLE);

		}

		// Loads only the competitions already in the database; profile mode may refresh them from
		// the server further down.
		compList = dataBaseFunctions.getCompetitionData(false);

		if (compList == null) {
			compList = new ArrayList<Competition>();
		}

		// qBlankLayout is assigned later in this method, but clicks can only arrive after
		// setupView returns. The tapped position picks the competition whose name fills the
		// interest text and whose id becomes examId.
		interestList
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int index, long arg3) {

						qBlankLayout.setVisibility(View.GONE);
						interest.setText(Html.fromHtml(compList.get(index)
								.getName()));
						examId = compList.get(index).getCompetition_id();

						application.updateAction("SignUp", "SelectComp",
								compList.get(index).getName());
					}

				});

		mAdapter = new CompetitionAdapter(getApplicationContext(), compList);
		interestList.setAdapter(mAdapter);

		TextView mainTitle = (TextView) findViewById(R.id.m_title);
		mainTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

		ImageView backBtn = (ImageView) findViewById(R.id.cross_btn);
		backBtn.setOnClickListener(this);

		qBlankLayout = (FrameLayout) findViewById(R.id.bottom_layout);
		qBlankLayout.setOnClickListener(this);

		TextView langText = (TextView) findViewById(R.id.lang_title);
		langText.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		hindiTitle = (TextView) findViewById(R.id.hindi_title);
		hindiTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		langSwitch = (SwitchCompat) findViewById(R.id.lang_switch);

		langSwitch.setTypeface(MyGkApplication.ROBOTO_REGULAR);

		// The listener is attached before setChecked below, and CompoundButton calls it only when
		// the checked state really changes. Checked gives lSelIndex 2 and colours the Hindi title
		// green; unchecked gives lSelIndex 1 and colours the switch text green instead.
		langSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							lSelIndex = 2;
							hindiTitle.setTextColor(Color.parseColor("#23a348"));
							langSwitch.setTextColor(getResources().getColor(
									R.color.Gray));
							application.updateAction("SignUp", "SelectLang",
									"Hindi");
						} else {
							lSelIndex = 1;
							hindiTitle.setTextColor(getResources().getColor(
									R.color.Gray));
							langSwitch.setTextColor(Color.parseColor("#23a348"));
							application.updateAction("SignUp", "SelectLang",
									"English");
						}
					}
				});

		// Any value other than 1, including 0, turns the switch on, so lSelIndex becomes 2
		// whenever that call changes the state.
		if (lSelIndex == 1) {
			langSwitch.setChecked(false);
		} else {
			langSwitch.setChecked(true);
		}

		// Profile mode fills the form from MyGkApplication's static user details and the password
		// saved in preferences. The loop shows the name of the competition whose id matches
		// examId; with no match the interest text stays unchanged.
		if (loginType == 2) {
			inputName.setText(MyGkApplication.username);
			inputEmail.setText(MyGkApplication.useremail);
			inputMobileNo.setText(MyGkApplication.userphoneno);
			inputPwd.setText(mPref.getString("Password", ""));

			examId = MyGkApplication.userexam;

			TextView emailInfoText = (TextView) findViewById(R.id.info);
			emailInfoText.setVisibility(View.VISIBLE);
			emailInfoText.setTypeface(MyGkApplication.ROBOTO_ITALIC);

			submitBtn.setText("Save");

			for (int i = 0; i < compList.size(); i++) {
				if (compList.get(i).getCompetition_id() == examId) {
					interest.setText(Html.fromHtml(compList.get(i).getName()));
					break;
				}
			}

			// Refreshes the competition list from the server when online; offline, a type 1 alert
			// only tells the user to check the connection.
			if (Utility.isOnline(getApplicationContext())) {
				gettingCompetitionList();
			} else {
				utility.showMessageDialog(this, "Alert",
						"Please check your connection.", mListeners, 1, true,
						null);
			}
		} else {
			// In sign-up mode the phone field appears only when the "MobileEnable" extra is true;
			// the phone-length check in onClick reads the same extra.
			if (loginType == 0) {
				if (getIntent().getBooleanExtra("MobileEnable", false)) {
					inputMobileNo.setVisibility(View.VISIBLE);
				}
			}

		}

		// Called on every setup; it starts the update service only when online.
		checkUpdate();
	}

	/**
	 * The toolbar's up arrow closes the screen without any other action.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// Opens the competition picker and hides the soft keyboard; any view in the window can
		// supply the token, and the phone field is used here.
		case R.id.interest_txt:
			qBlankLayout.setVisibility(View.VISIBLE);

			inputMobileNo.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputMobileNo.getWindowToken(), 0);
			break;

		case R.id.bottom_layout:
		case R.id.cross_btn:
			qBlankLayout.setVisibility(View.GONE);
			break;

		// Checks run in order and the first failure shows a toast and returns, so only one problem
		// is reported per tap.
		case R.id.sign_up_btn:

			user_email = inputEmail.getText().toString().trim();
			userPwd = inputPwd.getText().toString().trim();

			// Sign-in needs a non-empty email and password, a valid email and a password of at
			// least 6 characters; for example "abc12", with 5 characters, is rejected before any
			// network check.
			if (loginType == 1) {
				if (user_email.equalsIgnoreCase("")
						|| userPwd.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"All fields are compulsory.", Toast.LENGTH_LONG)
							.show();
					return;
				}

				if (!Utility.isValidEmail(user_email, getApplicationContext())) {
					Toast.makeText(getApplicationContext(),
							"Please enter valid email id.", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				if (userPwd.length() < 6) {
					Toast.makeText(
							getApplicationContext(),
							"Password should be greater than six characters.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (Utility.isOnline(getApplicationContext())) {
					getLoginDetails();
					application.updateAction("SignUp", "LoginType", "Sign In");
				} else {
					Utility.showToast(getApplicationContext(),
							"Network is not available. Please try later.");
				}

			} else {
				// Sign-up and profile modes also read the name and phone before checking anything.
				user_name = inputName.getText().toString().trim();
				user_phone = inputMobileNo.getText().toString().trim();

				if (user_name.equalsIgnoreCase("")
						|| user_email.equalsIgnoreCase("")
						|| userPwd.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"All fields are compulsory.", Toast.LENGTH_LONG)
							.show();
					return;
				}

				// Profile mode also needs a phone number, a chosen competition (examId not 0) and
				// a language (lSelIndex not 0).
				if (loginType == 2) {
					if (user_name.equalsIgnoreCase("")
							|| user_email.equalsIgnoreCase("")
							|| user_phone.equalsIgnoreCase("")
							|| examId == 0
							|| lSelIndex == 0) {
						Toast.makeText(getApplicationContext(),
								"All fields are compulsory.", Toast.LENGTH_LONG)
								.show();
						return;
					}
				}

				// Names shorter than 4 characters are rejected; for example "Ram" (3) fails and
				// "Ravi" (4) passes.
				if (user_name.length() < 4) {
					Toast.makeText(getApplicationContext(),
							"Name should be greater than five characters.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The "admin" prefix test is case-sensitive, while the checks that follow compare
				// whole names ignoring case, so "Admin" is caught below but "AdminX" is not.
				if (user_name.startsWith("admin")) {
					Toast.makeText(getApplicationContext(),
							"You can't use admin as a user name.",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (user_name.equalsIgnoreCase("DailyGk")) {
						Toast.makeText(getApplicationContext(),
								"You can't use DailyGk as a user name.",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						if (user_name.equalsIgnoreCase("Daily GK")) {
							Toast.makeText(getApplicationContext(),
									"You can't use Daily GK as a user name.",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							if (user_name.equalsIgnoreCase("Admin")) {
								Toast.makeText(getApplicationContext(),
										"You can't use Admin as a user name.",
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								if (user_name.equalsIgnoreCase("Administrator")) {
									Toast.makeText(
											getApplicationContext(),
											"You can't use Administrator as a user name.",
											Toast.LENGTH_SHORT).show();
									return;
								} else {
									if (user_name
											.equalsIgnoreCase("Current Affairs")) {
										Toast.makeText(
												getApplicationContext(),
												"You can't use Current Affairs as a user name.",
												Toast.LENGTH_SHORT).show();
										return;
									} else {
										if (!Utility.isValidEmail(user_email,
												getApplicationContext())) {
											Toast.makeText(
													getApplicationContext(),
													"Please enter valid email id.",
													Toast.LENGTH_SHORT).show();
											return;
										}

										if (userPwd.length() < 6) {
											Toast.makeText(
													getApplicationContext(),
													"Password should be greater than six characters.",
													Toast.LENGTH_SHORT).show();
											return;
										}

										// The phone must have at least 10 characters in profile
										// mode or when "MobileEnable" is set; a 9-character entry
										// is rejected.
										if (loginType == 2
												|| getIntent()
														.getBooleanExtra(
																"MobileEnable",
																false)) {
											if (user_phone.length() < 10) {
												Toast.makeText(
														getApplicationContext(),
														"Telephone must be of 10 digits.",
														Toast.LENGTH_SHORT)
														.show();
												return;
											}
										}

										// getRegistrationData decides between register and update
										// from the stored ids; the reply comes back as code 102.
										if (Utility
												.isOnline(getApplicationContext())) {
											getRegistrationData();
											application.updateAction(
													"SignUp", "Update",
													"Profile");
										} else {
											utility.showMessageDialog(
													this,
													"Alert",
													"Network is not available. Please try later.",
													mListeners, 1, true, null);
										}

									}
								}
							}
						}
					}
				}

			}

			break;

		// In sign-in mode this button opens a new sign-up screen with CLEAR_TOP, carrying the Skip
		// and MobileEnable extras; in the other modes it registers a guest, which replies with
		// code 101.
		case R.id.skip_btn:
			if (loginType == 1) {
				application.updateAction("SignUp", "LoginType", "Sign Up");
				Intent in = new Intent(getApplicationContext(),
						SignUpActivity.class);
				in.putExtra("LoginType", 0);
				in.putExtra("Skip", isSkipShow);
				in.putExtra("MobileEnable", getIntent().getBooleanExtra("MobileEnable", false));
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			} else {
				guestLoginSync();
			}

			break;

		// In sign-in mode this link starts forgot password: a valid email leads to a confirmation
		// dialog, and its OK triggers the request. In the other modes it opens the sign-in screen
		// with the same extras.
		case R.id.already_login:
			if (loginType == 1) {
				application.updateAction("SignUp", "Forget",
						"Forgot Password");

				user_email = inputEmail.getText().toString().trim();

				if (Utility.isValidEmail(user_email, getApplicationContext())) {
					if (Utility.isOnline(getApplicationContext())) {
						sentForgotPasswordRequest();
					} else {
						utility.showMessageDialog(this, "Alert",
								"Network is not available. Please try later.",
								mListeners, 1, true, null);
					}
				} else {
					utility.showMessageDialog(this, "Alert",
							"Please enter valid email id.", mListeners, 1,
							true, null);
				}

			} else {
				application.updateAction("SignUp", "LoginType", "Sign In");
				Intent in = new Intent(getApplicationContext(),
						SignUpActivity.class);
				in.putExtra("LoginType", 1);
				in.putExtra("Skip", isSkipShow);
				in.putExtra("MobileEnable", getIntent().getBooleanExtra("MobileEnable", false));
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Reads the asset file line by line and joins the lines with no separators between them, so
	 * line breaks are lost. Any failure is printed and null is returned.
	 */
	public String getCompetitionDataFromAssets() {
		String data = null;
		try {
			String line = null;
			StringBuilder builder = new StringBuilder();
			InputStream is = getAssets().open("comptitionlistdata.txt");

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"));

			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}

			data = builder.toString();
			reader.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Starts UpdatePullService only when online; exceptions from the check or the start are
	 * printed and ignored.
	 */
	private void checkUpdate() {
		try {
			if (Utility.isOnline(getApplicationContext())) {
				Intent in = new Intent(getApplicationContext(),
						UpdatePullService.class);
				startService(in);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Registers a guest with name "Guest" and the device's ANDROID_ID in the email field.
	 * device_id is the Firebase token, or the fixed string when the token is null. The progress
	 * dialog is opened before sending and closed by the 101 reply handler.
	 */
	private void guestLoginSync() {
		try {
			showProgressDialog(true);

			Map<String, String> params = new HashMap<String, String>();
			String refreshedToken = FirebaseInstanceId.getInstance().getToken();
			String deviceID = "123456notfoundid123456";
			if (refreshedToken != null) {
				deviceID = refreshedToken;
			}

			String andID = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);

			params.put("name", "Guest");
			params.put("email", andID);
			params.put("device", Constants.DEVICE_TYPE);
			params.put("device_id", deviceID);

			mConnection.postRequestWithHttpHeaders(this,
					"service/user.php?opt=guest-register", this, params, 101);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the email and password saved in onClick; device_id falls back to the fixed string only
	 * when the token is null. The reply is code 103.
	 */
	private void getLoginDetails() {
		showProgressDialog(true);

		Map<String, String> params = new HashMap<String, String>();
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		String deviceID = "123456notfoundid123456";
		if (refreshedToken != null) {
			deviceID = refreshedToken;
		}

		params.put("email", user_email);
		params.put("password", userPwd);
		params.put("device", Constants.DEVICE_TYPE);
		params.put("device_id", deviceID);

		mConnection.postRequestWithHttpHeaders(this,
				"service/user.php?opt=login", this, params, 103);
	}

	/**
	 * The token falls back to the fixed string when it is null or empty. Endpoint choice: with no
	 * USER_ID and no GuestCId it registers; with only GuestCId it updates with that guest id as
	 * customer_id; with USER_ID it updates that account. All three reply with code 102.
	 */
	private void getRegistrationData() {
		showProgressDialog(true);
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();

		Map<String, String> params = new HashMap<String, String>();

		String deviceID = "123456notfoundid123456";
		if (refreshedToken != null && !refreshedToken.isEmpty()) {
			deviceID = refreshedToken;
		}

		params.put("device", Constants.DEVICE_TYPE);
		params.put("device_id", deviceID);
		params.put("name", user_name);
		params.put("email", user_email);
		params.put("mobile", user_phone);
		params.put("mobile_model", Utility.getDeviceDetails());
		params.put("competition_id", "" + examId);
		params.put("password", userPwd);

		if (mPref.getString("USER_ID", "").equalsIgnoreCase("")) {

			String guestID = mPref.getString("GuestCId", null);
			if (guestID == null) {
				mConnection.postRequestWithHttpHeaders(this,
						"service/user.php?opt=register", this, params, 102);
			} else {
				params.put("customer_id",
						mPref.getString("GuestCId", ""));
				mConnection.postRequestWithHttpHeaders(this,
						"service/user.php?opt=update", this, params, 102);
			}

		} else {
			params.put("customer_id", mPref
					.getString("USER_ID", ""));
			mConnection.postRequestWithHttpHeaders(this,
					"service/user.php?opt=update", this, params, 102);
		}

	}

	/**
	 * "CompetitionUpdate" defaults to true, so the server list (code 105) is fetched until one
	 * reply has been saved to the database; after that the list is rebuilt from the database only.
	 */
	private void gettingCompetitionList() {
		if (mPref.getBoolean("CompetitionUpdate", true)) {
			showProgressDialog(true);
			Map<String, String> params = new HashMap<String, String>();
			params.put("language_id", "1");
			mConnection.postRequestWithHttpHeaders(this,
					"service/competition.php?opt=list", this, params, 105);
		} else {
			compList = dataBaseFunctions.getCompetitionData(false);
			if (compList == null) {
				compList = new ArrayList<Competition>();
			}
			mAdapter = new CompetitionAdapter(getApplicationContext(), compList);
			interestList.setAdapter(mAdapter);
		}

	}

	/**
	 * Shows a confirmation dialog with request type 2; its OK runs requestForgotPassword through
	 * mListeners.
	 */
	private void sentForgotPasswordRequest() {
		String message = "Your password will be send to this email (" + user_email + ") ";

		utility.showMessageDialog(this, "Confirm", message, mListeners, 2,
				false, null);

	}

	/**
	 * Show and dismiss errors are printed and ignored, so callers may call this in any state.
	 */
	public void showProgressDialog(boolean show) {
		try {
			if (show) {
				mProgress.show();
			} else {
				mProgress.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Request codes: 101 guest login, 102 register/update, 103 login,
	// 104 forgot password, 105 competition list
	@Override
	public void getResponseData(String response, String target, int request) {

		// Code 105 saves the list and clears "CompetitionUpdate" only when the save succeeds. It
		// then reloads the adapter from the database even when the response was null, so the
		// picker always shows the stored rows.
		if (request == 105) {
			if (response != null) {
				if (dataBaseFunctions.saveComptionListDataIntoDB(response)) {
					Editor edtPref = mPref.edit();
					edtPref.putBoolean("CompetitionUpdate", false);
					edtPref.apply();
				}

			}

			compList = dataBaseFunctions.getCompetitionData(false);
			if (compList == null) {
				compList = new ArrayList<Competition>();
			}

			mAdapter = new CompetitionAdapter(getApplicationContext(),
					compList);
			interestList.setAdapter(mAdapter);
		} else if (request == 101) {
			// Code 101 stores the returned customer_id as "GuestCId" when present and opens the
			// main screen either way. It then sets the app-wide details to a guest with exam id 0.
			String guestID = null;
			if (response != null) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("customer_id")) {
						guestID = jsonObject.getString("customer_id");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (guestID != null) {
				Editor edtPref = mPref.edit();
				edtPref.putString("GuestCId", guestID);
				edtPref.apply();
				startMainActivity();
			} else {
				startMainActivity();
			}

			application.updateAction("SignUp", "Skip", "Explore");
			MyGkApplication.setDetails("Guest", "", "", "", 0, version,
					lSelIndex, "");
		} else {
			try {
				// Code 104 shows the server's "message" when the key exists; a null response shows
				// the shared failure alert, whose text is "Update" in profile mode.
				if (request == 104) {
					if (response != null) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.has("message")) {
								utility.showMessageDialog(this, "Check Mail!",
										jsonObject.getString("message"),
										mListeners, 1, false, null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						utility.showMessageDialog(
								this,
								"Alert",
								loginType == 2 ? "Update"
										: "Signup failed, please retry.",
								mListeners, 1, true, null);
					}

				} else if (request == 103) {
					// Code 103 needs "success" true and a non-empty customer_id. It then stores
					// the name, phone and password through setDetails with exam id 0, saves
					// "ProfileImg" if sent, and opens the main screen. With an empty id, no dialog
					// is shown.
					if (response != null) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.has("success")
									&& jsonObject.getBoolean("success")) {
								String userID = "";
								if (jsonObject.has("customer_id")) {
									userID = jsonObject
											.getString("customer_id");
								}

								if (userID != null
										&& !userID.equalsIgnoreCase("")) {

									try {
										user_name = jsonObject
												.getString("firstname");
										user_phone = jsonObject
												.getString("mobile");

										MyGkApplication.setDetails(
												user_name, user_email,
												user_phone, userID, 0,
												version, lSelIndex,
												userPwd);

										Editor edtPref = mPref
												.edit();
										if (jsonObject.has("image")) {
											edtPref.putString("ProfileImg",
													jsonObject.getString("image"));
										}
										edtPref.apply();

										startMainActivity();
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							} else if (jsonObject.has("message")) {
								utility.showMessageDialog(this, "Alert",
										jsonObject.getString("message"),
										mListeners, 1, true, null);
							} else {
								utility.showMessageDialog(this, "Alert",
										Constants.GENERAL_MESSAGE,
										mListeners, 1, true, null);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						utility.showMessageDialog(
								this,
								"Alert",
								loginType == 2 ? "Update"
										: "Signup failed, please retry.",
								mListeners, 1, true, null);
					}

				} else {
					// Code 102: an "error" key with an empty value shows the generic failure text,
					// and a non-empty value is shown as it is.
					if (response != null) {
						try {
							JSONObject jsonObject = new JSONObject(response);

							if (jsonObject.has("error")) {

								String errorMessage = jsonObject.getString("error");

								if (errorMessage != null
										&& errorMessage.equalsIgnoreCase("")) {
									utility.showMessageDialog(
											this,
											"Alert",
											loginType == 2 ? "Update"
													: "Signup failed, please retry.",
											mListeners, 1, true, null);
								} else {
									utility.showMessageDialog(this, "Alert",
											errorMessage, mListeners, 1, true, null);
								}

							} else {
								// A profile update counts only if "success" equals "Updated!",
								// ignoring case. Without a stored USER_ID, the guest id becomes
								// the user id through setDetails; otherwise editDetails updates
								// the signed-in user. The screen then finishes.
								if (loginType == 2) {

									if (jsonObject.has("success")
											&& jsonObject.getString("success")
													.equalsIgnoreCase("Updated!")) {
										if (mPref.getString("USER_ID", "")
												.equalsIgnoreCase("")) {
											MyGkApplication.setDetails(user_name,
													user_email, user_phone,
													mPref.getString(
															"GuestCId", null),
													examId, version,
													lSelIndex, userPwd);
										} else {
											MyGkApplication.editDetails(user_name,
													user_email, user_phone, examId,
													lSelIndex, userPwd);
										}

										finish();
									} else {
										String custID = "";
										if (custID.equalsIgnoreCase("")) {
											utility.showMessageDialog(
													this,
													"Alert",
													loginType == 2 ? "Update"
															: "Signup failed, please retry.",
													mListeners, 1, true, null);
										} else {
											utility.showMessageDialog(this, "Alert",
													custID, mListeners, 1, true,
													null);
										}

									}

								} else {
									// A sign-up takes customer_id from the reply, or else the
									// stored GuestCId. For example, a guest that registered
									// earlier and gets an update reply without customer_id keeps
									// its guest id. A non-empty id saves the details, runs the
									// update check and opens the main screen.
									String userID = "";
									if (jsonObject.has("customer_id")) {
										userID = jsonObject
												.getString("customer_id");
									} else {
										userID = mPref.getString(
												"GuestCId",
												null);
									}

									if (userID != null
											&& !userID.equalsIgnoreCase("")) {

										try {
											MyGkApplication.setDetails(user_name,
													user_email, user_phone, userID,
													examId, version, lSelIndex,
													userPwd);
											checkUpdate();

											startMainActivity();
										} catch (Exception e) {
											e.printStackTrace();
										}

									} else {
										String custID = "";
										if (custID.equalsIgnoreCase("")) {
											utility.showMessageDialog(
													this,
													"Alert",
													loginType == 2 ? "Update"
															: "Signup failed, please retry.",
													mListeners, 1, true, null);
										} else {
											utility.showMessageDialog(this, "Alert",
													custID, mListeners, 1, true,
													null);
										}

									}
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						utility.showMessageDialog(
								this,
								"Alert",
								loginType == 2 ? "Update"
										: "Signup failed, please retry.",
								mListeners, 1, true, null);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs after every branch because each branch catches its own exceptions, so the dialog
		// opened before the request always closes.
		showProgressDialog(false);
	}

	/**
	 * Code 104 shows the error text as it is, code 103 uses GENERAL_MESSAGE when the error is
	 * null, and the other codes show the shared failure text.
	 */
	@Override
	public void getResponseError(String error, String target, int request) {
		try {
			if (request == 104) {
				utility.showMessageDialog(this, "Alert", error, mListeners,
						1, true, null);
			} else if (request == 103) {
				if (error != null) {
					utility.showMessageDialog(this, "Alert", error, mListeners,
							1, true, null);
				} else {
					utility.showMessageDialog(this, "Alert",
							Constants.GENERAL_MESSAGE, mListeners, 1, true,
							null);
				}
			} else {
				utility.showMessageDialog(
						this,
						"Alert",
						loginType == 2 ? "Update"
								: "Signup failed, please retry.", mListeners,
						1, true, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		showProgressDialog(false);
	}

	/**
	 * The callers open the progress dialog before sending, so nothing happens here.
	 */
	@Override
	public void startProgress() {
		// Nothing to do

	}

	/**
	 * Lets the connection close the dialog, for example when a request ends without a reply
	 * callback.
	 */
	@Override
	public void dismissProgress() {
		showProgressDialog(false);
	}

}
