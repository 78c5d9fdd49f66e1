/*
 * Collects a mobile number and operator, builds a payment item priced from the quiz or from a
 * subscription extra, and launches the payment SDK's intent with request code 1. onActivityResult
 * routes the outcome by result code. On success, a quiz or test is marked locally and the test
 * instructions screen opens, while a subscription (catType 7) shows a dialog whose OK button
 * stores the subscription and posts one add request per selected month. Failure and cancel each
 * open their own screen. Both server callbacks hide the progress dialog and close the activity.
 */
package com.priritix.training.payment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.priritix.training.GKBackActivity;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.model.SubMonthItem;
import com.priritix.training.model.SubscriptionItem;
import com.priritix.training.utils.RequestGenerator;
import com.priritix.training.utils.SpinnerAdapter;
import com.priritix.training.utils.Utility;
import com.priritix.training.week.questions.FullInstForTestActivity;

import in.verse.ipayy.crypto.CryptoException;
import in.verse.mpayment.PaymentService;
import in.verse.mpayment.enums.Currency;
import in.verse.mpayment.enums.DiscountType;
import in.verse.mpayment.request.Item;
import in.verse.mpayment.request.ItemDetail;
import in.verse.mpayment.response.FailedPaymentResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity handles pay-button clicks and receives the responses to the subscription posts sent
 * by updateSubscriptionDetails.
 */
public class PaymentActivity extends GKBackActivity implements View.OnClickListener , APIResponseHandler {
    /**
     * Both keys are passed to getPaymentIntent on every payment attempt.
     */
    private final String applicationKey = "YOUR_APPLICATION_KEY";
    private final String merchantKey = "YOUR_MERCHANT_KEY";
    /**
     * Chooses the flow: 7 is a subscription, 4 a test updated through updateScoreForTest, and any
     * other value a quiz; defaults to 0 when the extra is absent.
     */
    private int catType;
    private ProgressDialog mProgress;
    private EditText mobileEt;
    private Spinner operatorSpinner;
    /**
     * Whole rupee amount used in the price label, in the BigDecimal item price and as the "fee"
     * parameter; stays 0 if no price source is present.
     */
    private int price;
    private SelectQuiz quizDetail;
    /**
     * Set only when catType is 7, and read by updateSubscriptionDetails after a successful
     * payment.
     */
    private SubscriptionItem subscriptionDetails=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_screen);
        // May be null; the non-subscription branches below check it before reading the title and
        // price.
        quizDetail = (SelectQuiz) getIntent().getSerializableExtra("QuizDetail");
        catType = getIntent().getIntExtra("CatType", 0);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();

        // category type 7 is a subscription purchase
        if(catType == 7){
            subscriptionDetails = (SubscriptionItem) getIntent().getSerializableExtra("SubscriptionItem");

            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle(getIntent().getStringExtra("CatTitle"));
            }
            // For subscriptions the price comes from the "Price" extra, defaulting to 0, rather
            // than from quizDetail.
            price = getIntent().getIntExtra("Price",0);
        }
        else {
            if (ab != null && quizDetail != null && quizDetail.getTitle() != null) {
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle(quizDetail.getTitle());
            }

            if(quizDetail != null){
                price = quizDetail.getqPrice();
            }
        }

        // Must run after price is set, because the price label is built from it.
        initUiSetup();
    }

    private void initUiSetup() {
        // Shown while subscription months are posted and dismissed by either server callback.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Updating Subscription..");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);

        TextView price_tv = (TextView) findViewById(R.id.test_price);
        // With price 25 the label reads "This test is only for ₹25"; Html.fromHtml turns the
        // numeric entity into the rupee sign.
        price_tv.setText(Html.fromHtml("This test is only for "+"&#8377;"+price));
        price_tv.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        Button payNow = (Button) findViewById(R.id.mobile_payment_click);
        payNow.setOnClickListener(this);

        mobileEt = (EditText) findViewById(R.id.mobile_no);
        operatorSpinner = (Spinner) findViewById(R.id.operator_selection);
        ArrayList<String> operaterList = new ArrayList<>();
        // Position 0 is a prompt, and onClick refuses to pay while it is selected, so the chosen
        // operator's text, never the prompt, reaches the payment SDK.
        operaterList.add("Select operator");
        operaterList.add("IDEA");
        operaterList.add("AIRTEL");
        operaterList.add("VODAFONE");
        operaterList.add("AIRCEL");
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(operaterList, this);
        operatorSpinner.setAdapter(spinnerAdapter);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 matches the startActivityForResult call in onClick; results for other
        // request codes are ignored.
        if (requestCode == 1) {
            switch (resultCode) {
                case 2000: // payment succeeded
                    if (catType == 7) {
                        showAlert("Unlocked all test for selected months");
                    }
                    else {
                        // Records the purchase for this quiz id with zeroed score fields and the
                        // value 2, through updateScoreForTest when catType is 4 and
                        // updateScoreForTodayQuiz otherwise.
                        if (catType == 4) new DataBaseFunctions().updateScoreForTest(quizDetail.getQuizId(), 0.0, 2, 0f, 0, 0);
                        else new DataBaseFunctions().updateScoreForTodayQuiz(quizDetail.getQuizId(), 0.0, 2, 0f);
                        // Forwards the extras this activity was started with, so the next screen
                        // gets the same category, timing and quiz context.
                        Intent intent3 = new Intent(this, FullInstForTestActivity.class);
                        intent3.putExtra("CatType", getIntent().getIntExtra("CatType", 0));
                        intent3.putExtra("TestTime", getIntent().getLongExtra("TestTime", 0));
                        intent3.putExtra("QuizDetail", quizDetail);
                        intent3.putExtra("CatTitle", getIntent().getStringExtra("CatTitle"));
                        intent3.putExtra("CatId", getIntent().getIntExtra("CatId", 0));
                        intent3.putExtra("SelMonth", getIntent().getStringExtra("SelMonth"));
                        intent3.putExtra("TotalAttemptQuiz",getIntent().getIntExtra("TotalAttemptQuiz",0));
                        intent3.putExtra("TotalQuizCount",getIntent().getIntExtra("TotalQuizCount",0));
                        // If FullInstForTestActivity is already in the task, CLEAR_TOP removes the
                        // activities above it; finish() then removes this payment screen either
                        // way.
                        intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent3);
                        finish();
                    }
                    return;
                case 5000: // payment failed
                    Intent intent2 = new Intent(this, FailureActivity.class);
                    // The SDK's FailedPaymentResponse is passed on unchanged to FailureActivity.
                    intent2.putExtra("FailedPaymentResponse", (FailedPaymentResponse) intent.getExtras().getSerializable("FailedPaymentResponse"));
                    startActivity(intent2);
                    return;
                case 1000: // payment canceled
                    // The cancel screen opens only when result data came back; otherwise the user
                    // stays on the payment form.
                    if (intent != null) {
                        Intent intent1 = new Intent(this, CanceledActivity.class);
                        Item item = (Item) intent.getExtras().getSerializable("PaymentItem");
                        Log.d("Result Cancelled", "Cancelled");
                        // CanceledActivity displays this text, and the PaymentItem extra carries
                        // the item the SDK returned.
                        intent1.putExtra("RESPONSE", "Cancel purchase");
                        intent1.putExtra("PaymentItem", item);
                        startActivity(intent1);
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.mobile_payment_click) {
            // Checks run in order (empty number, length other than exactly 10, operator prompt
            // still selected), and only the first failing check shows a toast.
            if (mobileEt.getText().toString().equalsIgnoreCase("")) {
                Utility.showToast(getApplicationContext(), "Please enter mobile no.");

            } else if (mobileEt.getText().toString().length() != 10) {
                Utility.showToast(getApplicationContext(), "Please enter valid mobile no.");

            } else if (operatorSpinner.getSelectedItemPosition() == 0) {
                Utility.showToast(getApplicationContext(), "Please select your mobile operator");

            } else {
                Intent intent = null;
                // Every attempt gets a fresh request id, which is passed to the SDK.
                String itemRequestId = RequestGenerator.getNewRequestId(this);
                ItemDetail itemDetail = null;

                if (catType == 7){
                    // The title is the category title for subscriptions and the quiz title
                    // otherwise; price 25 becomes new BigDecimal("25") with a zero discount of
                    // type AMOUNT.
                    itemDetail = new ItemDetail("MokeTest", getIntent().getStringExtra("CatTitle"), new BigDecimal(""+price), BigDecimal.ZERO, DiscountType.AMOUNT);
                }
                else {
                    itemDetail = new ItemDetail("MokeTest", quizDetail.getTitle(), new BigDecimal(""+price), BigDecimal.ZERO, DiscountType.AMOUNT);
                }
               Item item = new Item(itemDetail, Currency.INR);
                try {
                    intent = PaymentService.getInstance().getPaymentIntent(itemRequestId, merchantKey, applicationKey, mobileEt.getText().toString(), operatorSpinner.getSelectedItem().toString(), this, null, item);
                } catch (CryptoException e) {
                    e.printStackTrace();
                    Utility.showToast(getApplicationContext(), "Unable to start payment. Please try again.");
                    return;
                }
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Used only after a successful subscription payment; because the dialog is not cancelable, the
     * subscription is stored and posted only when OK is pressed.
     */
    private void showAlert(String message){
        try {
            AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
            mDialog.setTitle("WOW!");
            mDialog.setMessage(message);
            mDialog.setCancelable(false);
            mDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    updateSubscriptionDetails();
                }
            });
            mDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getResponseData(String response, String requestType, int taskId) {
        showHideDialog(false);
        finish();
    }

    @Override
    public void getResponseError(String error, String requestType, int taskId) {
        showHideDialog(false);
        finish();
    }

    @Override
    public void startProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    /**
     * Updates the local subscription status first, then posts one request for each month whose
     * selected flag is 1, all with task id 101 and this activity as handler; each post carries the
     * same subscription, customer, competition, fee and mode values.
     */
    private void updateSubscriptionDetails(){
        showHideDialog(true);
        try {
            new DataBaseFunctions().updateSubscriptionStatus(subscriptionDetails);
            ArrayList<SubMonthItem> subMonthItemArrayList = subscriptionDetails.getSubMonthItemArrayList();
            if(subMonthItemArrayList != null){
                for(int i=0; i<subMonthItemArrayList.size(); i++){
                    if(subMonthItemArrayList.get(i).getSelected() == 1){
                        MConnection mConnection = new MConnection();
                        Map<String, String> params = new HashMap<>();
                        params.put("subscription_id", ""+subscriptionDetails.getSubscriptionId());
                        params.put("customer_id", ""+MyGkApplication.user_id);
                        params.put("competition_id", ""+subscriptionDetails.getCompetitionId());
                        params.put("fee", ""+price);
                        params.put("mode", "IPayy");

                        // The month text is split on "-" and its two parts are swapped: a month
                        // "m-y" gives date_start "y-m-01" and date_end "y-m-30", and with fewer
                        // than two parts both dates are left out.
                        String[] sub_month = subMonthItemArrayList.get(i).getMonth().split("-");
                        if(sub_month != null && sub_month.length > 1) {
                            params.put("date_start", ""+sub_month[1] + "-" + sub_month[0] + "-" + "01");
                            params.put("date_end", ""+sub_month[1] + "-" + sub_month[0] + "-" + "30");
                        }

                        // The response arrives in getResponseData or getResponseError, each of
                        // which closes this activity.
                        mConnection.postRequestWithHttpHeaders(PaymentActivity.this,"service/subscription.php?opt=add", PaymentActivity.this, params, 101);

                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Wraps show and dismiss so that any exception they throw is only logged.
     */
    private void showHideDialog(boolean show) {
        try {
            if (show)
                mProgress.show();
            else
                mProgress.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
