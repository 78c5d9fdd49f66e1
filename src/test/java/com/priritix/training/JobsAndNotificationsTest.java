/*
 * These tests cover the My Jobs screen, job reminders, notifications and Latest Updates, starting
 * from Home reached by skipping sign-up. startHome goes through startApp, and myJobs opens My Jobs
 * from Home's menu. jobList takes a page's list from the pager adapter, and row lays that list out
 * and finds a visible row by its job title. okDialog checks the latest alert's message and presses
 * OK, then idles the main looper so the next dialog or update appears. Notification rows are
 * written straight into the database, while post changes the server's data over HTTP to stand for
 * another user.
 */
package com.priritix.training;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.priritix.training.adapter.MyJobScreenFragmentAdapter;
import com.priritix.training.competition.MyCompetitionActivity;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.exam.ExamDetailsActivity;
import com.priritix.training.exam.MyAllJobFragment;
import com.priritix.training.exam.MyExamActivity;
import com.priritix.training.favorites.MyNotificationActivity;
import com.priritix.training.favorites.QuizDiscussionActivity;
import com.priritix.training.model.CategoryList;
import com.priritix.training.selectquiz.SelectQuizActivity;
import com.priritix.training.selectquiz.UpdatesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobsAndNotificationsTest {

    @Test
    public void allJobsFromTheServerSavedWithAReminderWhoseNotificationOpensTheJobs() throws Exception {
        // With nothing saved, My Jobs shows its hint alert and opens on page 1, All Jobs.
        MyExamActivity jobs = myJobs(startHome());
        okDialog("Save a job from All Jobs to move to My jobs. ");
        assertEquals(1, ((ViewPager) jobs.findViewById(R.id.viewpager)).getCurrentItem());
        ListView all = jobList(jobs, 1);
        assertTrue(AppTesting.runUntil(() -> row(all, "Bank Clerk Recruitment") != null));
        // SSC GD Constable is absent from All Jobs. The expired tab (page 2) is where the third
        // test finds it.
        assertTrue(row(all, "SSC GD Constable") == null);

        row(all, "Bank Clerk Recruitment").findViewById(R.id.save_my_jobs_button).performClick();
        okDialog("Great ! Vacancy added to My Jobs.");
        // After the save, the alarm prompt's OK opens the date picker fragment tagged DatePicker.
        okDialog("Set applying date ALARM");
        AppTesting.runFor(200);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) jobs.getSupportFragmentManager()
                .findFragmentByTag("DatePicker")).getDialog();
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls the day over into the next month or year, so the picked date is
        // always one day ahead.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the picker's follow-up work before the title, now counting one saved job, is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("My Jobs (1)", jobs.getSupportActionBar().getTitle().toString());

        AlarmManager alarms = jobs.getSystemService(AlarmManager.class);
        // The scheduled alarm's PendingIntent is sent directly instead of advancing the clock to
        // it.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        AppTesting.runFor(200);
        NotificationManager manager = jobs.getSystemService(NotificationManager.class);
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(shadowOf(reminder).getBigText().toString().endsWith("you have to apply for Bank Clerk Recruitment"));
        // The reminder's content intent must target MyExamActivity.
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MyExamActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void reopenedJobsFetchWhatChangedOnTheServerSinceTheLastSyncAndKeepASavedJobSaved() throws Exception {
        Activity home = startHome();
        MyExamActivity jobs = myJobs(home);
        okDialog("Save a job from All Jobs to move to My jobs. ");
        ListView all = jobList(jobs, 1);
        assertTrue(AppTesting.runUntil(() -> row(all, "Bank Clerk Recruitment") != null));
        // The comment count shown on the Bank Clerk row is recorded before the server changes.
        int before = comments(all, "Bank Clerk Recruitment");
        row(all, "Bank Clerk Recruitment").findViewById(R.id.save_my_jobs_button).performClick();
        okDialog("Great ! Vacancy added to My Jobs.");
        // Sleeping past one second puts the posted comment at a later server second than the first
        // fetch.
        Thread.sleep(1100);   // the server stamps changes in seconds
        // A comment is posted for news id 601, which is expected to raise the saved job's comment
        // count.
        post(jobs, "service/comment.php?opt=insert_news_comment", "news_id=601&comment=Applied+today");

        // A second My Jobs screen is opened from the same Home, and it must fetch the change on
        // its own.
        MyExamActivity again = myJobs(home);
        // The test waits until the stored job's comment count exceeds the count recorded earlier.
        assertTrue(AppTesting.runUntil(() -> new DataBaseFunctions().getnewsData(1).get(0).getComments() > before));
        ViewPager pager = again.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);   // My Jobs re-reads what the All Jobs page fetched
        View saved = row(jobList(again, 0), "Bank Clerk Recruitment");
        assertTrue(comments(jobList(again, 0), "Bank Clerk Recruitment") > before);
        // The Remove label shows the job is still saved after the sync.
        assertEquals("Remove", ((TextView) saved.findViewById(R.id.save_my_jobs_button)).getText().toString());
        assertEquals("My Jobs (1)", again.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aSavedJobIsInMyJobsWithDetailsShareDiscussionAndRemoveAndThePastOneIsExpired() throws Exception {
        MyExamActivity jobs = myJobs(startHome());
        okDialog("Save a job from All Jobs to move to My jobs. ");
        ListView all = jobList(jobs, 1);
        assertTrue(AppTesting.runUntil(() -> row(all, "Railway Group D Notification") != null));
        row(all, "Railway Group D Notification").findViewById(R.id.save_my_jobs_button).performClick();
        okDialog("Great ! Vacancy added to My Jobs.");
        // The negative button declines the alarm prompt, so no date picker follows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ViewPager pager = jobs.findViewById(R.id.viewpager);
        // Page 0 is My Jobs, where the saved job now appears.
        pager.setCurrentItem(0);
        View saved = row(jobList(jobs, 0), "Railway Group D Notification");
        assertEquals("Remove", ((TextView) saved.findViewById(R.id.save_my_jobs_button)).getText().toString());

        saved.findViewById(R.id.details_button).performClick();
        Activity details = Robolectric.buildActivity(ExamDetailsActivity.class, shadowOf(jobs).getNextStartedActivity()).setup().get();
        assertEquals("Railway Group D Notification", ((TextView) details.findViewById(R.id.exam_title)).getText().toString());
        // The details WebView must have been loaded with the job's description through
        // loadDataWithBaseURL.
        assertTrue(shadowOf((WebView) details.findViewById(R.id.exam_description)).getLastLoadDataWithBaseURL().data.contains("Group D posts"));
        saved.findViewById(R.id.share_button).performClick();
        Intent share = shadowOf(jobs).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Railway Group D Notification"));
        saved.findViewById(R.id.discussion_button).performClick();
        Intent discussion = shadowOf(jobs).getNextStartedActivity();
        assertEquals(QuizDiscussionActivity.class.getName(), discussion.getComponent().getClassName());
        // The job's id 602 is passed as QuizQId. The notification test uses the same 602 as catId
        // to open Railway Group D details.
        assertEquals(602, discussion.getIntExtra("QuizQId", 0));

        // The same button now removes the job, and the title count drops back to zero.
        saved.findViewById(R.id.save_my_jobs_button).performClick();
        okDialog("Vacancy successfully removed from My Jobs.");
        assertEquals("My Jobs (0)", jobs.getSupportActionBar().getTitle().toString());
        pager.setCurrentItem(2);
        // SSC GD Constable is found on page 2, the expired list.
        assertNotNull(row(jobList(jobs, 2), "SSC GD Constable"));
    }

    @Test
    public void aJobNotificationOpensItsDetailsFetchedFromTheServerAndIsDeleted() throws Exception {
        Activity home = startHome();
        DataBaseFunctions db = new DataBaseFunctions();
        // Two notifications of types 3 and 1 are stored, so tab 3 must list only the type-3 one.
        db.saveNotificationData(notification(1, "New vacancy in railways", 3, 602));
        db.saveNotificationData(notification(2, "New quiz", 1, 11));
        shadowOf(home).clickMenuItem(R.id.action_notification);
        MyNotificationActivity screen = Robolectric.buildActivity(MyNotificationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(3).select();
        // Idling lets the selected tab's fragment create its view before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView vacancies = notificationList(screen, 3);
        assertEquals(1, vacancies.getAdapter().getCount());
        View row = vacancies.getAdapter().getView(0, null, vacancies);
        assertEquals("New vacancy in railways", ((TextView) row.findViewById(R.id.n_title)).getText().toString());

        row.findViewById(R.id.card_view).performClick();
        Activity details = Robolectric.buildActivity(ExamDetailsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView title = details.findViewById(R.id.exam_title);
        // The details are fetched from the server, so the test polls until the title arrives.
        assertTrue(AppTesting.runUntil(() -> "Railway Group D Notification".contentEquals(title.getText())));
        assertTrue(shadowOf((WebView) details.findViewById(R.id.exam_description)).getLastLoadDataWithBaseURL().data.contains("Group D posts"));

        // n_action deletes the type-3 notification from both the list and the database, and the
        // type-1 row stays.
        row.findViewById(R.id.n_action).performClick();
        assertEquals(0, vacancies.getAdapter().getCount());
        assertTrue(db.getNotificationData(3, 0).isEmpty());
        assertEquals(1, db.getNotificationData(1, 0).size());
    }

    @Test
    public void latestUpdatesListNewNotificationsAndOpenACategoryAndAnExam() throws Exception {
        Activity home = startHome();
        DataBaseFunctions db = new DataBaseFunctions();
        // A type-1 notification points at category 11, and a type-5 one points at competition 1.
        db.saveNotificationData(notification(1, "New quiz", 1, 11));
        db.saveNotificationData(notification(2, "Bank PO updated", 5, 1));
        shadowOf(home).clickMenuItem(R.id.action_latest);
        FragmentActivity updates = Robolectric.buildActivity(UpdatesActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = updates.findViewById(R.id.n_list);
        assertEquals(2, list.getAdapter().getCount());

        list.getAdapter().getView(indexOf(list, "New quiz"), null, list).findViewById(R.id.card_view).performClick();
        Intent category = shadowOf(updates).getNextStartedActivity();
        assertEquals(SelectQuizActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(11, ((CategoryList) category.getSerializableExtra("CategoryData")).getqCId());
        // Opening the new-quiz notification changes its isNew value from 1 to 2.
        assertEquals(2, db.getNotificationData(1, 2).get(0).getIsNew());

        list.getAdapter().getView(indexOf(list, "Bank PO updated"), null, list).findViewById(R.id.card_view).performClick();
        // The exam screen starts only after work the test cannot step through, so it peeks without
        // consuming until an intent exists.
        assertTrue(AppTesting.runUntil(() -> shadowOf(updates).peekNextStartedActivity() != null));
        Intent exam = shadowOf(updates).getNextStartedActivity();
        assertEquals(MyCompetitionActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(1, exam.getIntExtra("CompetitionId", 0));
    }

    private static Activity startHome() throws InterruptedException {
        Activity splash = startApp();
        Activity explore = Robolectric.buildActivity(GKExploreActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Skipping sign-up leads to Home without an account.
        explore.findViewById(R.id.skip_btn).performClick();
        // peekNextStartedActivity leaves the intent in place, so the following
        // getNextStartedActivity still returns it.
        assertTrue(AppTesting.runUntil(() -> shadowOf(explore).peekNextStartedActivity() != null));
        return Robolectric.buildActivity(GkMainActivity.class, shadowOf(explore).getNextStartedActivity()).setup().get();
    }

    /** Home's overflow menu: My Jobs. */
    private static MyExamActivity myJobs(Activity home) {
        shadowOf(home).clickMenuItem(R.id.action_jobs);
        return Robolectric.buildActivity(MyExamActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** A row as a push message would store it: new, stamped now, of the given type pointing at catId. */
    private static ContentValues notification(int nId, String title, int type, int catId) {
        ContentValues row = new ContentValues();
        row.put("nId", nId);
        row.put("nTitle", title);
        row.put("nStmt", title + " today");
        // The timestamp is stored as a string of epoch milliseconds.
        row.put("nDateTime", System.currentTimeMillis() + "");
        row.put("isNew", 1);
        row.put("catId", catId);
        row.put("nType", type);
        return row;
    }

    private static ListView notificationList(FragmentActivity screen, int tab) {
        // FragmentPagerAdapter tags its fragments as android:switcher, then the pager's id, then
        // the position, and the id used here is notif_explanation.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.notif_explanation + ":" + tab);
        return page.getView().findViewById(R.id.n_list);
    }

    private static int indexOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // contentEquals compares the CharSequence directly, and -1 is returned when no row has
            // the title.
            if (title.contentEquals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.n_title)).getText())) {
                return i;
            }
        }
        return -1;
    }

    private static Activity startApp() throws InterruptedException {
        AppTesting.passGate();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTesting.runFor(1000);
        return splash;
    }

    private static void okDialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message must match exactly, including the trailing space in the hint text.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the OK click's follow-up work, such as showing the next dialog, before the
        // caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView jobList(MyExamActivity jobs, int tab) {
        ViewPager pager = jobs.findViewById(R.id.viewpager);
        // Every page's fragment is cast to MyAllJobFragment to reach its list.
        return ((MyAllJobFragment) ((MyJobScreenFragmentAdapter) pager.getAdapter()).getFragment(tab)).getListView();
    }

    /** The visible row of the list whose title is given, or null. */
    private static View row(ListView list, String title) {
        // measure(0, 0) is UNSPECIFIED, and the 4000-pixel height lets many rows become children.
        // Only rows laid out within that height are searched.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.job_title);
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static int comments(ListView list, String title) {
        // The discussion button's text is the comment count, parsed as an int.
        return Integer.parseInt(((TextView) row(list, title).findViewById(R.id.discussion_button)).getText().toString());
    }

    /** Changes the server's data as another user of the service would. */
    private static void post(Activity activity, String path, String form) throws Exception {
        // The path is appended to the app's base_url string, the form is sent as UTF-8, and a 200
        // response is required.
        HttpURLConnection c = (HttpURLConnection) new URL(activity.getString(R.string.base_url) + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
