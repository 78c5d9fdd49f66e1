/*
 * Offers up to three ways to pay for a single test or, when the incoming category type is 7, for a
 * month-based subscription, and then unlocks what was bought. onCreate reads the price and item
 * from the launching intent, and initUiSetup shows only the buttons whose preference flags allow
 * them and binds to the Play billing service. onClick then routes to the iPayy screen, a Google
 * Play purchase or a Paytm transaction, each only once the user is online and signed in. Google
 * results return through onActivityResult and Paytm results through its callback. Both end either
 * in startTestInstructionActivity or, for subscriptions, in showAlert followed by
 * updateSubscriptionDetails, with price, catType, paymentMode and subscriptionDetails carrying
 * state between these steps.
 */
package com.priritix.training.payment;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.priritix.training.GKBackActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.SignUpActivity;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.listeners.GeneralEventListeners;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.model.SubMonthItem;
import com.priritix.training.model.SubscriptionItem;
import com.priritix.training.utils.Utility;
import com.priritix.training.week.questions.FullInstForTestActivity;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Acts as the APIResponseHandler for the subscription upload requests, so getResponseData and
 * getResponseError below receive their replies.
 */
public class PaymentOptionsActivity extends GKBackActivity implements View.OnClickListener, APIResponseHandler {
    private MyGkApplication application;
    private ProgressDialog mProgress;
    /**
     * Connection for the billing bind made in initUiSetup; it fills mService when the bind
     * completes and clears it when the service drops, so mService is null before the first
     * connection.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };
    IInAppBillingService mService;
    /**
     * Passed as the flagsMask, flagsValues and extraFlags of startIntentSenderForResult, so no
     * intent flags are changed.
     */
    private static final int RESPONSE_CODE = 0;
    private TextView priceText;
    /**
     * Whole-rupee amount shown to the user and sent to every payment path; it comes from the
     * "Price" extra for subscriptions and from the quiz otherwise.
     */
    private int price;
    private Utility uu;
    private SelectQuiz quizDetail;
    private int catType;
    private PaytmPGService Service = null;
    private SharedPreferences myPrefs = null;
    /**
     * Prefix of the Play product id; the price is appended, so a price of 25 requests product
     * "subscription_25".
     */
    private String paymentType = "subscription_";
    private SubscriptionItem subscriptionDetails = null;
    private DataBaseFunctions df = null;
    /**
     * Sent as the "mode" field of each subscription upload; set to "Google" or "PayTM" by
     * whichever path succeeded just before showAlert.
     */
    private String paymentMode = "Google";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_options);
        df = new DataBaseFunctions();
        uu = new Utility();
        // Holds USER_ID, USER_PHONE, USER_EMAIL and the three enable flags read in initUiSetup and
        // onClick.
        myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);


        quizDetail = (SelectQuiz) getIntent().getSerializableExtra("QuizDetail");
        // Substituting an empty SelectQuiz keeps quizDetail non-null for every later getTitle,
        // getQuizId and putExtra call.
        if (quizDetail == null) quizDetail = new SelectQuiz();

        // Defaults to 0 when the extra is absent; only 7 selects the subscription flow.
        catType = getIntent().getIntExtra("CatType", 0);
        application = (MyGkApplication) getApplication();

        //Setting value in toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // category type 7 is a subscription purchase
        if (catType == 7) {
            subscriptionDetails = (SubscriptionItem) getIntent().getSerializableExtra("SubscriptionItem");
            // Same fallback for the subscription, so updateSubscriptionDetails always has an
            // object to read.
            if (subscriptionDetails == null) subscriptionDetails = new SubscriptionItem();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getIntent().getStringExtra("CatTitle"));
            }

            // For subscriptions the price comes only from the intent extra and is 0 when absent.
            price = getIntent().getIntExtra("Price", 0);

        } else {
            if (actionBar != null) {
                if (quizDetail != null) {
                    if (quizDetail.getTitle() != null) {
                        actionBar.setDisplayHomeAsUpEnabled(true);
                        actionBar.setTitle(quizDetail.getTitle());
                    }
                }
            }

            // Non-subscription purchases take the price from the quiz itself and ignore any
            // "Price" extra.
            if (quizDetail != null)
                price = quizDetail.getqPrice();
        }


        initUiSetup();
    }

    private void initUiSetup() {
        // Shown only while updateSubscriptionDetails posts its requests and dismissed by either
        // response callback; the back key can cancel it but a touch outside cannot.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Updating Subscription..");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);

        priceText = (TextView) findViewById(R.id.test_price);
        //noinspection deprecation
        if (catType == 7) {
            priceText.setText(Html.fromHtml("This subscription is only for \u20b9" + price));
        } else {
            priceText.setText(Html.fromHtml("This test is only for \u20b9" + price));
        }
        priceText.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        Button payInApp = (Button) findViewById(R.id.in_app_payment);
        payInApp.setOnClickListener(this);
        payInApp.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        payInApp.setTextColor(Color.WHITE);


        Button payPayTm = (Button) findViewById(R.id.iPayy_payment);
        payPayTm.setOnClickListener(this);
        payPayTm.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        payPayTm.setTextColor(Color.WHITE);

        Button paytm = (Button) findViewById(R.id.paytm_payment);
        paytm.setOnClickListener(this);
        paytm.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
        paytm.setTextColor(Color.WHITE);

        // Each payment button appears only when its preference flag is true; a missing flag hides
        // it.
        if (myPrefs.getBoolean("PayTmEnable", false)) {
            paytm.setVisibility(View.VISIBLE);
        } else {
            paytm.setVisibility(View.GONE);
        }

        if (myPrefs.getBoolean("iPayyEnable", false)) {
            payPayTm.setVisibility(View.VISIBLE);
        } else {
            payPayTm.setVisibility(View.GONE);
        }


        // The Play button needs both its flag and a price of at least 10 that is a multiple of 5;
        // for example 25 shows it, while 12 and 5 hide it.
        if (myPrefs.getBoolean("inAppEnable", false) && price >= 10 && price % 5 == 0) {
            payInApp.setVisibility(View.VISIBLE);
        } else {
            payInApp.setVisibility(View.GONE);
        }


        // Binding is asynchronous, so mService stays null until onServiceConnected runs; a Play
        // purchase started before then throws inside startInAppPaymentProcess's try block and is
        // only printed.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void onClick(View v) {
        // All three branches share one gate: offline shows a toast, and an empty USER_ID opens the
        // sign-in dialog with request id 1 instead of paying.
        switch (v.getId()) {

            case R.id.iPayy_payment:
                if (Utility.isOnline(getApplicationContext())) {
                    if (myPrefs.getString("USER_ID", "").equalsIgnoreCase("")) {
                        uu.showEditFieldDialog(this, "Score | Explanation", "To view details and discuss Sign In", getString(R.string.now_title), getString(R.string.later_title), mListeners, 1, false, null, false);
                    } else {
                        // Passes the quiz title to updateAction; quizDetail is non-null here
                        // because onCreate replaced a missing one.
                        application.updateAction(quizDetail == null ? getIntent().getStringExtra("CatTitle") : quizDetail.getTitle(), "Payment", "iPayy");

                        // Hands the purchase to PaymentActivity by forwarding the launching
                        // intent's extras, re-reading "CatType" and "Price" from the intent rather
                        // than the fields, then finishes so back does not return here.
                        Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
                        if (catType == 7) {
                            intent.putExtra("SubscriptionItem", subscriptionDetails);
                        }
                        intent.putExtra("CatType", getIntent().getIntExtra("CatType", 0));
                        intent.putExtra("Price", getIntent().getIntExtra("Price", 0));
                        intent.putExtra("QuizDetail", quizDetail);
                        intent.putExtra("TestTime", getIntent().getLongExtra("TestTime", 0));
                        intent.putExtra("CatTitle", getIntent().getStringExtra("CatTitle"));
                        intent.putExtra("CatId", getIntent().getIntExtra("CatId", 0));
                        intent.putExtra("SelMonth", getIntent().getStringExtra("SelMonth"));
                        intent.putExtra("TotalAttemptQuiz", getIntent().getIntExtra("TotalAttemptQuiz", 0));
                        intent.putExtra("TotalQuizCount", getIntent().getIntExtra("TotalQuizCount", 0));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }
                } else {
                    Utility.showToast(getApplicationContext(), "It seems you have no internet connection. Pl. check it.");
                }


                break;

            case R.id.in_app_payment:

                if (Utility.isOnline(getApplicationContext())) {
                    if (myPrefs.getString("USER_ID", "").equalsIgnoreCase("")) {
                        uu.showEditFieldDialog(this, "Score | Explanation", "To view details and discuss Sign In", getString(R.string.now_title), getString(R.string.later_title), mListeners, 1, false, null, false);
                    } else {
                        startInAppPaymentProcess(paymentType + price);

                    }
                } else {
                    Utility.showToast(getApplicationContext(), "It seems you have no internet connection. Pl. check it.");
                }


                break;


            case R.id.paytm_payment:
                if (Utility.isOnline(getApplicationContext())) {
                    if (myPrefs.getString("USER_ID", "").equalsIgnoreCase("")) {
                        uu.showEditFieldDialog(this, "Score | Explanation", "To view details and discuss Sign In", getString(R.string.now_title), getString(R.string.later_title), mListeners, 1, false, null, false);
                    } else {

                        startPayTmPayment();
                    }
                } else {
                    Utility.showToast(getApplicationContext(), "It seems you have no internet connection. Pl. check it.");
                }

                break;


        }
    }


    @Override
    protected void onResume() {
        // Runs on every resume, so a user who comes back from SignUpActivity without signing in is
        // prompted again; choosing later finishes the activity through mListeners.
        if (myPrefs.getString("USER_ID", "").equalsIgnoreCase("")) {
            uu.showEditFieldDialog(this, "Score | Explanation", "To view details and discuss Sign In", getString(R.string.now_title), getString(R.string.later_title), mListeners, 1, false, null, false);
        }


        super.onResume();
    }

    private void startPayForSubscriptionProcess(String paymentProductID) {
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), paymentProductID, "subs", generateRandomString());
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(RESPONSE_CODE), Integer.valueOf(RESPONSE_CODE), Integer.valueOf(RESPONSE_CODE));
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startInAppPaymentProcess(String paymentProductID) {
        application.updateAction(quizDetail == null ? getIntent().getStringExtra("CatTitle") : quizDetail.getTitle(), "Payment", "Google");
        try {
            // Asks Play for a buy intent of type "subs" for the product, tagged with a random
            // 36-character payload, and launches it with request code 1001 so the result arrives
            // in onActivityResult.
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), paymentProductID, "subs", generateRandomString());
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(RESPONSE_CODE), Integer.valueOf(RESPONSE_CODE), Integer.valueOf(RESPONSE_CODE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startPayTmPayment() {
        Service = PaytmPGService.getProductionService();
        PaytmMerchant Merchant = new PaytmMerchant("http://www.payserver.example/service/paytm/generateChecksum.php", "http://www.payserver.example/service/paytm/verifyChecksum.php");
        Map<String, String> paramMap = new HashMap<>();
        // Concatenates the user id, the current time in milliseconds and the phone number, so two
        // orders by the same user differ by their timestamp.
        paramMap.put("ORDER_ID", myPrefs.getString("USER_ID", "") + new Date().getTime() + myPrefs.getString("USER_PHONE", ""));
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("CUST_ID", "cust_" + myPrefs.getString("USER_ID", ""));
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail120");
        paramMap.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        // The amount is sent as the whole-number price with no decimal part.
        paramMap.put("TXN_AMOUNT", price + "");
        paramMap.put("THEME", "merchant");
        paramMap.put("EMAIL", myPrefs.getString("USER_EMAIL", ""));
        paramMap.put("MOBILE_NO", myPrefs.getString("USER_PHONE", ""));
        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order, Merchant, null);
        // Every error callback below shows a message dialog with request id 2, which mListeners
        // ignores, so those dialogs only inform the user.
        Service.startPaymentTransaction(PaymentOptionsActivity.this, false, false, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                Log.i("Error", "someErrorOccurred :" + inErrorMessage);
                if (inErrorMessage != null) {
                    uu.showMessageDialog(PaymentOptionsActivity.this, "Alert", inErrorMessage, mListeners, 2, true, null);
                }
            }

            @Override
            public void onTransactionSuccess(Bundle inResponse) {
                Log.i("Error", "Payment success :" + inResponse.toString());
                // A subscription records PayTM as the mode and waits for the user to confirm the
                // alert before uploading; a test purchase goes straight to the instructions
                // screen.
                if (catType == 7) {
                    paymentMode = "PayTM";
                    showAlert("You have unlocked all test for selected months");
                } else {
                    startTestInstructionActivity();
                }
            }

            @Override
            public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {
                Log.i("Error", "onTransactionFailure :" + inErrorMessage);
                if (inErrorMessage != null) {
                    uu.showMessageDialog(PaymentOptionsActivity.this, "Alert", inErrorMessage, mListeners, 2, true, null);
                }
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Log.i("Error", "onErrorLoadingWebPage :" + inErrorMessage);
                if (inErrorMessage != null) {
                    uu.showMessageDialog(PaymentOptionsActivity.this, "Alert", inErrorMessage, mListeners, 2, true, null);
                }
            }

            @Override
            public void networkNotAvailable() {
                uu.showMessageDialog(PaymentOptionsActivity.this, "Alert", "Network failed. Please try again.", mListeners, 2, true, null);
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Log.i("Error", "onTranscationError :" + inErrorMessage);
                if (inErrorMessage != null) {
                    uu.showMessageDialog(PaymentOptionsActivity.this, "Alert", inErrorMessage, mListeners, 2, true, null);
                }
            }

            // Cancelling with back leaves the user on this screen with nothing recorded.
            @Override
            public void onBackPressedCancelTransaction() {
            }
        });

        try {
            // Runs after the transaction has been started, inside its own try so a failure here
            // cannot affect the payment.
            application.updateAction(quizDetail == null ? getIntent().getStringExtra("CatTitle") : quizDetail.getTitle(), "Payment", "PayTm");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showAlert(String s) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("WOW!");
            builder.setMessage(s);
            // Not cancelable, so OK is the only way out, which makes updateSubscriptionDetails run
            // after every subscription success shown here.
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            updateSubscriptionDetails();
                        }
                    }
            );
            builder.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTestInstructionActivity() {
        // Records the quiz locally before opening it: category 4 calls updateScoreForTest, every
        // other type updateScoreForTodayQuiz, each with 2 as the third argument and zeros
        // elsewhere.
        if (catType == 4) df.updateScoreForTest(quizDetail.getQuizId(), 0, 2, 0, 0, 0);
        else df.updateScoreForTodayQuiz(quizDetail.getQuizId(), 0, 2, 0);
        // Forwards the same extras as the iPayy path minus price and subscription, clears any copy
        // above it on the back stack and finishes this screen.
        Intent intent = new Intent(this, FullInstForTestActivity.class);
        intent.putExtra("CatType", getIntent().getIntExtra("CatType", 0));
        intent.putExtra("TestTime", getIntent().getLongExtra("TestTime", 0));
        intent.putExtra("QuizDetail", quizDetail);
        intent.putExtra("CatTitle", getIntent().getStringExtra("CatTitle"));
        intent.putExtra("CatId", getIntent().getIntExtra("CatId", 0));
        intent.putExtra("SelMonth", getIntent().getStringExtra("SelMonth"));
        intent.putExtra("TotalAttemptQuiz", getIntent().getIntExtra("TotalAttemptQuiz", 0));
        intent.putExtra("TotalQuizCount", getIntent().getIntExtra("TotalQuizCount", 0));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Handles dialog buttons for request id 1 only, the sign-in prompt: OK opens SignUpActivity
     * with login type 1 and cancel finishes this screen; other ids, such as the error dialogs with
     * id 2, do nothing.
     */
    private GeneralEventListeners mListeners = new GeneralEventListeners() {
        @Override
        public void okListener(int requestId, Bundle data) {
            if (requestId == 1) {
                try {
                    Intent intent = new Intent(PaymentOptionsActivity.this, SignUpActivity.class);
                    intent.putExtra("LoginType", 1);
                    intent.putExtra("Skip", false);
                    intent.putExtra("MobileEnable", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void cancelListener(int requestId) {
            if (requestId == 1) {
                finish();
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only request code 1001, used by both Play purchase methods, is handled; other codes and
        // results other than RESULT_OK change nothing.
        if (requestCode == 1001) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");


            if (resultCode == RESULT_OK) {
                try {
                    // The purchase JSON's "productId" is shown in the toast; purchaseData that
                    // cannot be parsed lands in the catch, which shows the parse-failure toast
                    // instead of unlocking.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    if (sku != null && sku.equalsIgnoreCase(paymentType)) {
                    }

                    // Same split as the Paytm success path, with "Google" as the recorded mode.
                    if (catType == 7) {
                        paymentMode = "Google";
                        showAlert("You have unlocked all test of selected months");
                    } else {
                        startTestInstructionActivity();
                    }
                    Toast.makeText(getApplicationContext(), "You have bought the " + sku, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Failed to parse purchase data.", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // mService is non-null only after a connection, so unbindService is skipped when the bind
        // never completed.
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }


    /**
     * Alphabet for RandomString: indices 0 to 9 hold '0' to '9' and 10 to 35 hold 'a' to 'z', so
     * index 10 is 'a' and index 35 is 'z'.
     */
    private static final char[] symbols = new char[36];

    static {
        for (int idx = 0; idx < 10; ++idx)
            symbols[idx] = (char) ('0' + idx);
        for (int idx = 10; idx < 36; ++idx)
            symbols[idx] = (char) ('a' + idx - 10);
    }

    /**
     * Builds 36-character strings from the alphabet; the returned one is the payload of each buy
     * intent.
     */
    public String generateRandomString() {
        RandomString gen = new RandomString(36);
        System.out.println("RandomString>>>>" + gen.nextString());
        return gen.nextString();
    }

    /**
     * Inner class so it can read the outer static symbols array; each instance reuses one buffer
     * of fixed length.
     */
    public class RandomString {


        private final Random random = new Random();

        private final char[] buf;

        /**
         * Lengths below 1 are rejected with IllegalArgumentException; this activity always passes
         * 36.
         */
        public RandomString(int length) {
            if (length < 1)
                throw new IllegalArgumentException("length < 1: " + length);
            buf = new char[length];
        }

        public String nextString() {
            // Each position draws uniformly from the 36 symbols; new String copies the buffer, so
            // later calls leave strings already returned unchanged.
            for (int idx = 0; idx < buf.length; ++idx)
                buf[idx] = symbols[random.nextInt(symbols.length)];
            return new String(buf);
        }


    }


    /**
     * Progress is driven by showHideDialog instead, so these hooks do nothing.
     */
    @Override
    public void startProgress() {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void getResponseData(String result, String requestedUrl, int responseCode) {
        // Any reply, whatever its content, dismisses the progress dialog and closes the screen.
        showHideDialog(false);
        finish();


    }

    private void showHideDialog(boolean show) {
        // Failures to show or dismiss are printed and ignored, so a dialog problem never stops the
        // finish that follows.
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


    @Override
    public void getResponseError(String result, String requestedUrl, int responseCode) {
        // Errors end the same way as replies: the dialog goes and the screen closes without
        // retrying.
        showHideDialog(false);
        finish();
    }


    private void updateSubscriptionDetails() {
        showHideDialog(true);
        try {
            // Updates the local record first, then posts one add request for each month whose
            // getSelected() is 1, every one carrying the full price as fee.
            df.updateSubscriptionStatus(subscriptionDetails);
            ArrayList<SubMonthItem> smiList = subscriptionDetails.getSubMonthItemArrayList();
            if (smiList != null) {
                for (int i = 0; i < smiList.size(); i++) {
                    if (smiList.get(i).getSelected() == 1) {
                        MConnection mc = new MConnection();

                        Map<String, String> params = new HashMap<>();
                        params.put("subscription_id", subscriptionDetails.getSubscriptionId() + "");
                        params.put("customer_id", MyGkApplication.user_id + "");
                        params.put("competition_id", subscriptionDetails.getCompetitionId() + "");
                        params.put("fee", price + "");
                        params.put("mode", paymentMode);
                        // month is stored as "MM-YYYY"
                        String[] mon = smiList.get(i).getMonth().split("-");
                        if (mon != null && mon.length > 1) {
                            params.put("date_start", mon[1] + "-" + mon[0] + "-01");
                            params.put("date_end", mon[1] + "-" + mon[0] + "-30");
                        }
                        // Uses request id 101 with this activity as handler, so each reply reaches
                        // getResponseData or getResponseError above.
                        mc.postRequestWithHttpHeaders(this, "service/subscription.php?opt=add", this, params, 101);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
