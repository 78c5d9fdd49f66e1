/*
 * Exercises buying under Robolectric: an exam's offer plans and their months, and the payment
 * options screen with its three billing routes (Paytm, iPayy by mobile number, and Google Play).
 * It also checks how a payment appears in the server's subscription history and in the mock tests'
 * price bands. Each billing class answers unpaid until a test flips its static setPaymentSucceeds,
 * and the @After method flips all three back. start must run first: it signs a user up, runs the
 * update pull that sets the payment flags, adds exams and keeps the exam hub in hub. openSection,
 * payForPlan and firstMockTestPrice all build on that hub.
 */
package com.priritix.training;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreBilling;
import com.android.vending.billing.PurchaseScreenActivity;
import com.paytm.pgsdk.PaytmPGService;
import com.priritix.training.competition.CompetitionSectionActivity;
import com.priritix.training.competition.MyCompetitionActivity;
import com.priritix.training.competition.TestSelectionFragment;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.payment.FailureActivity;
import com.priritix.training.payment.PaymentActivity;
import com.priritix.training.payment.PaymentOptionsActivity;
import com.priritix.training.payment.SubscriptionActivity;
import com.priritix.training.week.questions.FullInstForTestActivity;
import com.priritix.training.week.questions.FullTestInstructionActivity;

import in.verse.mpayment.PaymentScreenActivity;
import in.verse.mpayment.PaymentService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offers, subscription months and payment options, with every billing stand-in answering unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * Set by start and read by openSection; it is null until start has run.
     */
    private Activity hub;

    @After
    public void billingAnswersUnpaidAgain() {
        PaytmPGService.setPaymentSucceeds(false);
        PaymentService.setPaymentSucceeds(false);
        PlayStoreBilling.setPaymentSucceeds(false);
    }

    @Test
    public void offersListDiscountedPlansAndEveryBillingAnswersUnpaid() throws Exception {
        // the host's part: a device's Play store serves its billing binder to the app's bind intent
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Without this registration, the app's bind to the Play billing intent finds no service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "Billing"), new PlayStoreBilling(RuntimeEnvironment.getApplication()));
        // Plan 1 with only its first month selected comes to ₹200.
        Activity pay = payForPlan(1, false, "\u20B9200");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.paytm_payment).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.iPayy_payment).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.in_app_payment).getVisibility());

        // Paytm answers unpaid here, and the app shows a dialog whose message begins "Payment was
        // not completed".
        pay.findViewById(R.id.paytm_payment).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.msg_title);
        assertTrue(message.getText().toString().startsWith("Payment was not completed"));
        // The latest alert is kept so that a later check can show Google Play added no new one.
        android.app.AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // An unpaid Play answer gives RESULT_CANCELED, starts no screen and shows no new alert.
        assertEquals(Activity.RESULT_CANCELED, googlePlay(pay));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());   // no months unlocked
        Activity mobile = payByMobile(pay);
        // An unpaid iPayy answer sends the mobile screen on to FailureActivity.
        assertEquals(FailureActivity.class.getName(), shadowOf(mobile).getNextStartedActivity().getComponent().getClassName());

        // After half a second of queued work the server still has no history, so no refused route
        // stored a subscription.
        AppTesting.runFor(500);
        assertEquals(0, history().length());
        // The first mock test still shows its price of ₹ 49.
        assertEquals("\u20B9 49", firstMockTestPrice());

        PlayStoreBilling.setPaymentSucceeds(true);   // a paid answer unlocks the months
        assertEquals(Activity.RESULT_OK, googlePlay(pay));
        // The Play answer is handed back with RESULT_OK, and the app then reports that the chosen
        // months are unlocked.
        assertEquals("You have unlocked all test of selected months", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aPaymentTheTestLetsSucceedStoresTheSubscriptionAndFreesItsMonths() throws Exception {
        // Plan 0 is the 1-month plan at Rs. 89; with both months selected the total is 2 × 89 =
        // ₹178.
        Activity pay = payForPlan(0, true, "\u20B9178");
        PaymentService.setPaymentSucceeds(true);
        Activity mobile = payByMobile(pay);
        // The positive button of the success dialog ends the mobile screen, which the wait on
        // isFinishing confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTesting.runUntil(mobile::isFinishing));

        // Two months paid give two history entries, stored in the background.
        assertTrue(AppTesting.runUntil(() -> history().length() == 2));
        // The two entries may come back in either order, so the chosen month's entry is picked by
        // its date_start.
        JSONObject june = history().getJSONObject(0).getString("date_start").equals("2024-06-01")
                ? history().getJSONObject(0) : history().getJSONObject(1);
        assertEquals(801, june.getInt("subscription_id"));
        assertEquals(1, june.getInt("competition_id"));
        // After the payment the mock test shows "Free", and getMonthOfTest(1) returns no rows.
        assertEquals("Free", firstMockTestPrice());
        assertEquals(0, new DataBaseFunctions().getMonthOfTest(1).size());
    }

    @Test
    public void aPaidTestBoughtOnItsOwnIsMarkedPaidInTheExamsTests() throws Exception {
        start();
        Activity tests = openSection(1);
        // getView with a null convertView builds a fresh row; a click on its card view still runs
        // the listener the adapter set.
        mockList(tests).getAdapter().getView(0, null, mockList(tests)).findViewById(R.id.card_view).performClick();
        assertTrue(AppTesting.runUntil(() -> shadowOf(tests).peekNextStartedActivity() != null));
        Activity instructions = next(tests, FullTestInstructionActivity.class);
        instructions.findViewById(R.id.take_quiz_btn).performClick();
        Activity pay = next(instructions, PaymentOptionsActivity.class);
        // Bought on its own, the test shows its price of ₹49 on the payment screen.
        assertEquals("This test is only for \u20B949", ((TextView) pay.findViewById(R.id.test_price)).getText().toString());

        PaytmPGService.setPaymentSucceeds(true);
        pay.findViewById(R.id.paytm_payment).performClick();
        // A paid Paytm answer goes straight to the test's instructions instead of a failure
        // screen.
        assertEquals(FullInstForTestActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // After the purchase the test's band reads "U paid".
        assertEquals("U paid", firstMockTestPrice());
    }

    /** The offers tab lists the plans at discounted prices; a plan's months (the first chosen), the running total, Pay. */
    private Activity payForPlan(int planPosition, boolean bothMonths, String total) throws Exception {
        start();
        // Hall position 0 leads to the speed tests; pager page 2 is the offers tab.
        Activity tests = openSection(0);
        ((ViewPager) tests.findViewById(R.id.viewpager)).setCurrentItem(2);
        ListView plans = tests.findViewById(R.id.subscription_list);
        // The offers adapter is set in the background, so the test waits for it before building
        // rows.
        assertTrue(AppTesting.runUntil(() -> plans.getAdapter() != null));
        View plan = plans.getAdapter().getView(0, null, plans);
        assertEquals("Bank PO - 1 month", ((TextView) plan.findViewById(R.id.s_title)).getText().toString());
        // 99 less 10 % is 89.1, which is shown without the fraction as 89.
        assertEquals("Rs. 89", ((TextView) plan.findViewById(R.id.dis_value)).getText().toString());   // 99 less 10 %
        plans.getAdapter().getView(planPosition, null, plans).findViewById(R.id.but_test_btn).performClick();
        Activity months = next(tests, SubscriptionActivity.class);
        ListView monthList = months.findViewById(R.id.month_list);
        assertEquals(2, monthList.getAdapter().getCount());
        if (bothMonths) {
            // Position 1 is clicked with a null view to add the second month; the first month is
            // already selected.
            monthList.performItemClick(null, 1, 0);
        }
        assertEquals(total, ((TextView) months.findViewById(R.id.total_item_price)).getText().toString());
        // Pay starts the payment options screen, which the strict next below requires as the very
        // next start.
        months.findViewById(R.id.payment_btn).performClick();
        return next(months, PaymentOptionsActivity.class);
    }

    /** From the start: sign up, Home (its update pull sets the payment flags), the exams list (Bank PO added), the exam's hub. */
    private void start() throws Exception {
        AppTesting.passGate();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTesting.runFor(1000);
        Activity explore = next(splash, GKExploreActivity.class);
        explore.findViewById(R.id.sign_up_btn).performClick();
        // The sign-up screen comes from Explore's Sign Up start; its next start is Home.
        Activity signUp = AppTesting.signUp(shadowOf(explore).getNextStartedActivity(), "Buyer One", "");
        ActivityController<GkMainActivity> home = Robolectric.buildActivity(GkMainActivity.class, shadowOf(signUp).getNextStartedActivity()).setup();
        AppTesting.homeRows(home.get());
        // Robolectric only records service starts, so the update pull is fetched from the queue
        // and run by hand with handleIntent.
        Intent service = shadowOf(home.get()).getNextStartedService();
        assertEquals(UpdatePullService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(UpdatePullService.class, service).create().handleIntent();
        // The pull's result arrives in the background, and the Paytm flag is awaited before going
        // on.
        assertTrue(AppTesting.runUntil(() -> AppTesting.prefs().getBoolean("PayTmEnable", false)));

        AppTesting.addExams(home);   // the list it stores comes with the available exams ticked
        // The hub is kept in the field for the helpers that follow.
        hub = Robolectric.buildActivity(MyCompetitionActivity.class, AppTesting.examHub(home.get())).setup().get();
    }

    /** Hall position 0 opens the exam's speed tests, 1 its AIR mock tests. */
    private Activity openSection(int hallPosition) throws Exception {
        ((ListView) hub.findViewById(R.id.p_list)).performItemClick(null, hallPosition, 0);
        // The hall item is clicked with a null view, which fires the same listener a tap would.
        Activity tests = next(hub, CompetitionSectionActivity.class);
        ViewPager pager = tests.findViewById(R.id.viewpager);
        // Waits until the pager is set and the CatType 2 tab has a view whose list has an adapter.
        // mockList returns null until then, which keeps the wait polling.
        assertTrue(AppTesting.runUntil(() -> pager.getAdapter() != null && mockList(tests) != null && mockList(tests).getAdapter() != null));
        return tests;
    }

    /** The test list of the AIR mock tests tab (the TestSelectionFragment made with CatType 2). */
    private static ListView mockList(Activity tests) {
        // Only fragments whose view exists are searched, since the pager may not have created
        // every tab yet.
        for (Fragment tab : ((FragmentActivity) tests).getSupportFragmentManager().getFragments()) {
            if (tab instanceof TestSelectionFragment && tab.getArguments().getInt("CatType") == 2 && tab.getView() != null) {
                return tab.getView().findViewById(R.id.test_list);
            }
        }
        return null;
    }

    /** The price band of the newest month's first AIR mock test (Bank PO Mock Test 2, priced 49), as the test list shows it now. */
    private String firstMockTestPrice() throws Exception {
        // A fresh section is opened on every call, so the band reflects whatever has been bought
        // so far.
        Activity tests = openSection(1);
        ListView list = mockList(tests);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.test_price)).getText().toString();
    }

    /** iPayy: the mobile number and operator, Pay now, and the billing screen's answer handed back. */
    private static Activity payByMobile(Activity pay) {
        pay.findViewById(R.id.iPayy_payment).performClick();
        Activity mobile = next(pay, PaymentActivity.class);
        ((EditText) mobile.findViewById(R.id.mobile_no)).setText("9800000123");
        ((Spinner) mobile.findViewById(R.id.operator_selection)).setSelection(1);
        mobile.findViewById(R.id.mobile_payment_click).performClick();
        // The billing screen is started for a result. It is built from that intent, and its result
        // code and data are handed back through receiveResult, which matches the request by its
        // intent.
        ShadowActivity.IntentForResult billing = shadowOf(mobile).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(PaymentScreenActivity.class, billing.intent).setup().get();
        shadowOf(mobile).receiveResult(billing.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return mobile;
    }

    /** Google Play: its purchase screen opens from the buy intent, and its answer is handed back; returns its result code. */
    private static int googlePlay(Activity pay) {
        pay.findViewById(R.id.in_app_payment).performClick();
        Activity screen = Robolectric.buildActivity(PurchaseScreenActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        // The purchase screen's answer is passed back with request code 1001.
        shadowOf(pay).callOnActivityResult(1001, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Returns the purchase screen's own code, not anything the app did with it.
        return shadowOf(screen).getResultCode();
    }

    private static Activity next(Activity from, Class<? extends Activity> screen) {
        // Unlike a lookup that skips other starts, this takes the very next start and fails if it
        // names another screen; a missing start throws on the null intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** What the stub server's subscription_history answers for the signed-in user. */
    private static JSONArray history() {
        try {
            URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url)
                    + "service/subscription.php?opt=subscription_history");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // setDoOutput(true) makes HttpURLConnection send a POST with the form body written
            // below.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // The customer id is URL-encoded as a form field, so characters such as & or = in
                // it cannot break the body.
                out.write(("customer_id=" + URLEncoder.encode(MyGkApplication.user_id, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                // The whole reply is read, parsed as one JSON object, and its
                // "subscriptions_history" array is returned.
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("subscriptions_history");
            }
        } catch (Exception e) {
            // Checked failures are rethrown unchecked, so history() can be called inside runUntil
            // lambdas.
            throw new RuntimeException(e);
        }
    }
}
