/*
 * Robolectric tests that drive the real screens end to end. Each test walks from the splash
 * through Explore to Home by clicking views and building whichever activity was last started. It
 * then checks stored preferences, static fields of MyGkApplication, toasts and dialogs. The
 * helpers share that navigation: explore opens the first screen, next builds a started activity
 * after checking its class, and home skips sign-up and waits for its rows. AppTesting.runUntil is
 * asserted true around each asynchronous result. Tests clear preferences to act as a signed-out
 * user again.
 */
package com.priritix.training;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.priritix.training.competition.MyCompetitionActivity;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.model.Competition;
import com.priritix.training.selectquiz.SelectQuizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the activities on the JVM, so views, dialogs, toasts and started intents can be
 * inspected directly.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAndHomeTest {

    /** Splash behind the gate, then the screen it opens (Explore for a new user). */
    private static Activity explore() throws Exception {
        AppTesting.passGate();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash leaves after asynchronous work, so the test waits for its next started intent
        // instead of reading it at once.
        assertTrue(AppTesting.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        // Unlike next, this does not check the target class: whatever the splash opened is built
        // as GKExploreActivity.
        return Robolectric.buildActivity(GKExploreActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** The screen an activity started last, built and shown. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) throws Exception {
        // Peeking leaves the intent queued; getNextStartedActivity then takes it off, so later
        // calls do not read the same intent again.
        assertTrue(AppTesting.runUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early when a different screen was opened. setup() then runs the create, start and
        // resume steps.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static boolean lightTheme(Activity a) {
        android.util.TypedValue v = new android.util.TypedValue();
        // True only if the theme defines isLightTheme and it is non-zero; this tells the day and
        // night themes apart.
        return a.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.isLightTheme, v, true) && v.data != 0;
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest one has no msg_title view,
        // which lets polling waits keep going until a message appears.
        TextView message = d == null ? null : d.findViewById(R.id.msg_title);
        return message == null ? null : message.getText().toString();
    }

    private static void fill(Activity a, String name, String email, String password) {
        ((EditText) a.findViewById(R.id.name)).setText(name);
        ((EditText) a.findViewById(R.id.email)).setText(email);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
    }

    /** Explore → Sign up: registers a new account; returns Home. */
    private static GkMainActivity signUp(Activity explore) throws Exception {
        explore.findViewById(R.id.sign_up_btn).performClick();
        SignUpActivity signUp = next(explore, SignUpActivity.class).get();
        // nanoTime gives a different email on every call, so each registration is for a new
        // account.
        fill(signUp, "Asha Rao", "jobs7." + System.nanoTime() + "@example.com", "secret7");
        signUp.findViewById(R.id.sign_up_btn).performClick();
        return next(signUp, GkMainActivity.class).get();
    }

    /** Explore → Skip → Home, once its rows from the server are shown. */
    private static ActivityController<GkMainActivity> home() throws Exception {
        Activity explore = explore();
        explore.findViewById(R.id.skip_btn).performClick();
        ActivityController<GkMainActivity> home = next(explore, GkMainActivity.class);
        // Returns the controller rather than the activity, so tests can pause, resume or watch
        // Home being recreated.
        AppTesting.homeRows(home.get());
        return home;
    }

    private static String tileTitle(RecyclerView tiles, int i) {
        // Reads a laid-out child, so the index must be one of the tiles currently on screen.
        return ((TextView) tiles.getChildAt(i).findViewById(R.id.cat_title)).getText().toString();
    }

    @Test
    public void signUpValidatesThenRegistersAndOpensHome() throws Exception {
        Activity explore = explore();
        explore.findViewById(R.id.sign_up_btn).performClick();
        SignUpActivity signUp = next(explore, SignUpActivity.class).get();
        assertEquals("Sign Up", ((TextView) signUp.findViewById(R.id.sign_up_btn)).getText().toString());
        // An invalid email is caught before any request: a toast appears and no screen opens.
        fill(signUp, "Asha Rao", "not-an-email", "secret7");
        signUp.findViewById(R.id.sign_up_btn).performClick();
        assertEquals("Please enter valid email id.", ShadowToast.getTextOfLatestToast());

        String email = "jobs7." + System.nanoTime() + "@example.com";
        fill(signUp, "Asha Rao", email, "secret7");
        signUp.findViewById(R.id.sign_up_btn).performClick();
        next(signUp, GkMainActivity.class);
        // A non-empty USER_ID, the static useremail and USER_CHECK 1 together mark a signed-in
        // user.
        assertFalse(AppTesting.prefs().getString("USER_ID", "").isEmpty());
        assertEquals(email, MyGkApplication.useremail);
        assertEquals(1, AppTesting.prefs().getInt("USER_CHECK", 0));
    }

    @Test
    public void signInRefusesAWrongPasswordWithTheServersMessageThenSignsIn() throws Exception {
        signUp(explore());
        String email = MyGkApplication.useremail;
        String userId = AppTesting.prefs().getString("USER_ID", "");
        // Clearing preferences signs the user out, so the splash leads to Explore again while the
        // account stays registered.
        AppTesting.prefs().edit().clear().commit();
        Activity explore = explore();
        explore.findViewById(R.id.login_btn).performClick();
        SignUpActivity signIn = next(explore, SignUpActivity.class).get();
        // The same SignUpActivity serves sign in, and its button text shows which mode it is in.
        assertEquals("Sign In", ((TextView) signIn.findViewById(R.id.sign_up_btn)).getText().toString());
        // The name is left empty for sign in. The wrong password must bring the server's message
        // in a dialog, not a toast.
        fill(signIn, "", email, "wrong77");
        signIn.findViewById(R.id.sign_up_btn).performClick();
        assertTrue(AppTesting.runUntil(() -> "Incorrect password.".equals(dialogMessage())));

        fill(signIn, "", email, "secret7");
        signIn.findViewById(R.id.sign_up_btn).performClick();
        next(signIn, GkMainActivity.class);
        // Signing in again restores the id and the name given at sign-up.
        assertEquals(userId, AppTesting.prefs().getString("USER_ID", ""));
        assertEquals("Asha Rao", MyGkApplication.username);
    }

    @Test
    public void forgotPasswordAsksToConfirmThenShowsTheServersAnswer() throws Exception {
        signUp(explore());
        String email = MyGkApplication.useremail;
        AppTesting.prefs().edit().clear().commit();
        Activity explore = explore();
        explore.findViewById(R.id.login_btn).performClick();
        SignUpActivity signIn = next(explore, SignUpActivity.class).get();
        ((EditText) signIn.findViewById(R.id.email)).setText(email);
        // already_login starts the forgot-password path. The confirmation dialog's ok_btn sends
        // the request, and the answer naming the email becomes the latest dialog.
        signIn.findViewById(R.id.already_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(AppTesting.runUntil(() -> ("Your password has been sent to " + email + ".").equals(dialogMessage())));
    }

    @Test
    public void profileFromTheMenuSavesTheChangedDetails() throws Exception {
        GkMainActivity home = signUp(explore());
        // The profile opens the same SignUpActivity, prefilled from the stored user.
        shadowOf(home).clickMenuItem(R.id.action_profile);
        SignUpActivity profile = next(home, SignUpActivity.class).get();
        assertEquals("Asha Rao", ((EditText) profile.findViewById(R.id.name)).getText().toString());
        ListView exams = profile.findViewById(R.id.interest_list);
        // The exam list loads asynchronously, so it is waited for before interest_txt is clicked
        // and row 0 is chosen.
        assertTrue(AppTesting.runUntil(() -> exams.getAdapter() != null && exams.getAdapter().getCount() > 0));
        profile.findViewById(R.id.interest_txt).performClick();
        exams.performItemClick(null, 0, 0);
        ((EditText) profile.findViewById(R.id.name)).setText("Asha Verma");
        ((EditText) profile.findViewById(R.id.phone)).setText("9876543210");
        profile.findViewById(R.id.sign_up_btn).performClick();
        // Saving finishes the screen, and the preferences are checked only after that.
        assertTrue(AppTesting.runUntil(profile::isFinishing));
        assertEquals("Asha Verma", AppTesting.prefs().getString("USER_NAME", ""));
        assertEquals("9876543210", AppTesting.prefs().getString("USER_PHONE", ""));
        assertTrue(AppTesting.prefs().getInt("USER_EXAM", 0) > 0);
    }

    @Test
    public void verificationCodeMustMatchTheCodeGiven() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCodeActivity.class)
                .putExtra("VCode", new String[]{"4321", "Ravi Kumar", "ravi@example.com", "9876543210", "1005", "2"});
        // The extra is an array whose first entry is the expected code and whose fifth becomes
        // USER_ID, as the assertions below show.
        Activity verify = Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
        EditText code = verify.findViewById(R.id.vcode_enter_et);
        code.setText("1111");
        verify.findViewById(R.id.done_btn).performClick();
        // A wrong code only shows a toast, and the screen stays.
        assertEquals("Verification code doesn't match.Please try again.", ShadowToast.getTextOfLatestToast());
        code.setText("4321");
        verify.findViewById(R.id.done_btn).performClick();
        assertEquals(GkMainActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1005", AppTesting.prefs().getString("USER_ID", ""));
    }

    @Test
    public void homeShowsServerRowsItsTilesOpenTheirScreensAndTheUpdatePullSetsFlags() throws Exception {
        GkMainActivity home = home().get();
        // Rows are indexed from the top: 0 is subjects, 1 is surveys and 2 is exams.
        RecyclerView subjects = AppTesting.tiles(home, 0), surveys = AppTesting.tiles(home, 1);
        assertEquals("General Knowledge", tileTitle(subjects, 0));
        assertEquals("Rate your preparation", tileTitle(surveys, 0));
        LinearLayout rows = home.findViewById(R.id.main_layout);
        // Subjects can be managed (view_all is shown) while surveys cannot; the exam row offers
        // add_exam_btn.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.view_all).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.view_all).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.add_exam_btn).getVisibility());
        subjects.getChildAt(0).performClick();
        Intent subject = shadowOf(home).getNextStartedActivity();
        assertEquals(SubjectViewActivity.class.getName(), subject.getComponent().getClassName());
        surveys.getChildAt(0).performClick();
        Intent survey = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, survey.getAction());
        assertEquals("https://survey.example/preparation", survey.getDataString());

        // Home starts UpdatePullService. The test runs its handler directly and waits for
        // TimeStamp before checking the flags it sets.
        Intent pull = shadowOf(home).getNextStartedService();
        assertEquals(UpdatePullService.class.getName(), pull.getComponent().getClassName());
        UpdatePullService service = Robolectric.buildService(UpdatePullService.class, pull).create().get();
        service.onHandleIntent(pull);
        assertTrue(AppTesting.runUntil(() -> AppTesting.prefs().contains("TimeStamp")));
        assertTrue(AppTesting.prefs().getBoolean("CategoryUpdate", false));
        assertTrue(AppTesting.prefs().getBoolean("QuizUpdate_11", false));
        assertTrue(AppTesting.prefs().getBoolean("PayTmEnable", false));
        assertFalse(AppTesting.prefs().getBoolean("isGoogleAds", true));
    }

    @Test
    public void subjectTabsShowChildCategoriesWithCountsAndAChildOpensItsCategory() throws Exception {
        GkMainActivity home = home().get();
        AppTesting.tiles(home, 0).getChildAt(0).performClick();
        SubjectViewActivity subjects = next(home, SubjectViewActivity.class).get();
        android.support.design.widget.TabLayout tabs = subjects.findViewById(R.id.tabs);
        // Tabs fill asynchronously, and the first tab is named after the subject.
        assertTrue(AppTesting.runUntil(() -> tabs.getTabCount() >= 2));
        assertTrue(tabs.getTabAt(0).getText().toString().startsWith("General Knowledge"));
        ListView children = subjects.findViewById(R.id.subject_child_list);
        assertNotNull(children);
        assertTrue(AppTesting.runUntil(() -> children.getAdapter() != null));
        View first = children.getAdapter().getView(0, null, children);
        assertEquals("Daily GK Quiz", ((TextView) first.findViewById(R.id.s_title_txt)).getText().toString());
        // The first child row shows its title and a count, here (0/2).
        assertEquals("(0/2)", ((TextView) first.findViewById(R.id.remaining_txt)).getText().toString());
        children.performItemClick(first, 0, 0);
        Intent category = shadowOf(subjects).getNextStartedActivity();
        assertEquals(SelectQuizActivity.class.getName(), category.getComponent().getClassName());
        // Clicking a child opens SelectQuizActivity with that child's category id, 11 here.
        assertEquals(11, category.getIntExtra("categoryid", 0));
    }

    @Test
    public void anExamTileOpensTheHubAfterRefreshingTheCompetitionListTheUpdatePullMarked() throws Exception {
        ActivityController<GkMainActivity> controller = home();
        GkMainActivity home = controller.get();
        AppTesting.addExams(controller);
        assertEquals("Bank PO", tileTitle(AppTesting.tiles(home, 2), 0));
        Intent pull;
        // Every service Home started is handled in turn, so the competition refresh flag is set
        // before the hub opens.
        while ((pull = shadowOf(home).getNextStartedService()) != null) {
            Robolectric.buildIntentService(UpdatePullService.class, pull).create().handleIntent();
        }
        assertTrue(AppTesting.runUntil(() -> AppTesting.prefs().getBoolean("CompetitionUpdate", false)));
        Intent hub = AppTesting.examHub(home);
        assertEquals("Bank PO", ((Competition) hub.getSerializableExtra("CompetitionData")).getName());
        // Opening the hub refreshes the list and clears CompetitionUpdate, after which five
        // competitions are stored.
        assertFalse(AppTesting.prefs().getBoolean("CompetitionUpdate", true));
        assertEquals(5, new DataBaseFunctions().getCompetitionData(false).size());
    }

    /** Ticks or unticks a row of the manage list; returns the message it shows. */
    private static String tick(ListView list, int row) throws Exception {
        // The previous dialog is remembered, so the wait ends only when a new dialog with a
        // message appears.
        Dialog before = ShadowDialog.getLatestDialog();
        list.getAdapter().getView(row, null, list).findViewById(R.id.checked_image).performClick();
        assertTrue(AppTesting.runUntil(() -> ShadowDialog.getLatestDialog() != before && dialogMessage() != null));
        return dialogMessage();
    }

    @Test
    public void manageExamsTickFetchesDetailsUntickRemovesAndThreeStay() throws Exception {
        ActivityController<GkMainActivity> controller = home();
        GkMainActivity home = controller.get();
        AppTesting.addExams(controller);
        ((LinearLayout) home.findViewById(R.id.main_layout)).getChildAt(2).findViewById(R.id.view_all).performClick();
        // view_all on the exam row opens the manage list, here holding four exams.
        ComptitionListActivity manage = next(home, ComptitionListActivity.class).get();
        ListView exams = manage.findViewById(R.id.competition_list);
        assertTrue(AppTesting.runUntil(() -> exams.getAdapter() != null));
        assertEquals(4, exams.getAdapter().getCount());
        DataBaseFunctions df = new DataBaseFunctions();

        // Unticking row 3 clears its isEnable. Only three exams are then enabled, so unticking row
        // 2 is refused and it stays enabled.
        assertEquals("Exam removed from your My Exam list.", tick(exams, 3));
        assertEquals(0, df.getCompetitionData(true).get(3).getIsEnable());
        assertEquals("You have to keep min three exams in your list.", tick(exams, 2));
        assertEquals(1, df.getCompetitionData(true).get(2).getIsEnable());
        // Ticking row 3 again re-enables it and fetches its details, whose features include "Must
        // Read".
        assertEquals("Exam added in your My Exam list.", tick(exams, 3));
        Competition upsc = df.getCompetitionData(true).get(3);
        assertEquals(1, upsc.getIsEnable());
        assertTrue(upsc.getFeatures().contains("Must Read"));
    }

    @Test
    public void manageSubjectsFromTheHomeRowKeepsThree() throws Exception {
        GkMainActivity home = home().get();
        ((LinearLayout) home.findViewById(R.id.main_layout)).getChildAt(0).findViewById(R.id.view_all).performClick();
        ComptitionListActivity manage = next(home, ComptitionListActivity.class).get();
        ListView subjects = manage.findViewById(R.id.competition_list);
        assertEquals(4, subjects.getAdapter().getCount());
        // Subjects follow the same rule: four, then three after a removal, removal refused at
        // three, then back to four.
        assertEquals("Subject removed in your subjects.", tick(subjects, 3));
        assertEquals(3, new DataBaseFunctions().getSubjectList(0, 0).size());
        assertEquals("You have to keep min three subjects in your list.", tick(subjects, 2));
        assertEquals("Subject added from your subjects.", tick(subjects, 3));
        assertEquals(4, new DataBaseFunctions().getSubjectList(0, 0).size());
    }

    @Test
    public void theFirstRunLanguagePromptOpensSettingsWhichStoreLanguageAndNotificationsNightModeAndShare() throws Exception {
        ActivityController<GkMainActivity> controller = home();
        GkMainActivity home = controller.get();
        // Once Home is shown, the first-run language prompt is the latest dialog. now_btn records
        // the answer in FirstLang and opens Settings.
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.now_btn).performClick();
        assertFalse(AppTesting.prefs().getBoolean("FirstLang", true));
        next(home, SettingsActivity.class);
        // Pausing and resuming Home must not show the prompt again, so the latest dialog is still
        // the same one.
        controller.pause().resume();
        assertEquals(prompt, ShadowDialog.getLatestDialog());   // answered once, not asked again
        shadowOf(home).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = next(home, SettingsActivity.class).get();
        ((Switch) settings.findViewById(R.id.lang_switch)).setChecked(true);
        // The language switch stores language 2 both in SelLangId and in the static lSelIndex at
        // once.
        assertEquals(2, AppTesting.prefs().getInt("SelLangId", 1));
        assertEquals(2, MyGkApplication.lSelIndex);
        settings.findViewById(R.id.notification_layout).performClick();
        NotificationSettingActivity notifications = next(settings, NotificationSettingActivity.class).get();
        ((Switch) notifications.findViewById(R.id.n_daily_voice)).setChecked(true);
        // Voice and mute exclude each other. Disabling clears voice, and choosing mute re-enables
        // notifications with hasMute set.
        assertTrue(AppTesting.prefs().getBoolean("hasVoice", false));
        assertFalse(AppTesting.prefs().getBoolean("hasMute", true));
        ((Switch) notifications.findViewById(R.id.n_disable)).setChecked(true);
        assertTrue(AppTesting.prefs().getBoolean("isDisable", false));
        assertFalse(AppTesting.prefs().getBoolean("hasVoice", true));
        ((Switch) notifications.findViewById(R.id.n_daily_mute)).setChecked(true);    // enables again, muted as chosen
        assertTrue(AppTesting.prefs().getBoolean("hasMute", false));
        assertFalse(AppTesting.prefs().getBoolean("hasVoice", true));

        shadowOf(home).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(home).getNextStartedActivity();
        // Share wraps an ACTION_SEND intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertTrue(lightTheme(home));
        // Home starts on the light theme. The night item sets NightMode, the key NightModeHelper
        // writes, and Home is recreated as a new instance on the dark theme.
        shadowOf(home).clickMenuItem(R.id.action_night);
        assertTrue(AppTesting.prefs().getBoolean("NightMode", false));
        assertTrue(AppTesting.runUntil(() -> controller.get() != home));
        assertFalse(lightTheme(controller.get()));
    }
}
