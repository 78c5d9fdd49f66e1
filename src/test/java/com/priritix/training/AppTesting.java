/*
 * Shared Robolectric helpers that advance the main looper while real background requests finish,
 * read and set the app's preferences, and walk the screens from sign up to an exam hub. Each
 * screen helper builds the next activity from the intent the previous one started and consumes it
 * with getNextStartedActivity, so the helpers must run in screen order: signUp, then homeRows and
 * addExams on Home, then examHub. runFor and runUntil are the only waits, and the other helpers
 * rely on them.
 */
package com.priritix.training;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.priritix.training.competition.MyCompetitionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for tests and the start: run the main looper while the app's background requests to the stub server finish. */
public final class AppTesting {
    private AppTesting() {
    }

    /** Runs the main looper for the given time, letting posted and delayed work and server replies through. */
    public static void runFor(long millis) throws InterruptedException {
        // The loop is bounded by real time, not looper time. Each round advances the looper clock
        // 50 ms and sleeps 20 ms so other threads can deliver replies. runFor(2000) therefore
        // makes at most 100 rounds, and how much looper time passes depends on how long each round
        // takes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds; returns whether it held. */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        // Same loop as runFor, but the condition is tested after every idle step, so it returns as
        // soon as the condition holds rather than after the full ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // One last check after the deadline, so a condition that turned true during the final
        // sleep still counts.
        return condition.getAsBoolean();
    }

    /** The app's "myPrefs" preferences. */
    public static SharedPreferences prefs() {
        // Every caller gets the same private preferences file, so values written here are what the
        // app's activities read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    /** Begins behind the pass code gate, as only a test may: it stores the flag itself. */
    public static void passGate() {
        // commit writes synchronously, so the flag is stored before the next activity reads it.
        prefs().edit().putBoolean("isPassCodeValid", true).commit();
    }

    /** The Sign up screen the intent opens: registers a new account with the given name and phone (may be empty) and
     * waits until the screen moves on, to Home or back to its caller; returns it. */
    public static Activity signUp(Intent screen, String name, String phone) throws InterruptedException {
        // The intent comes from the screen that started Sign up, so the new activity sees the same
        // extras the app would pass.
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class, screen).setup().get();
        ((EditText) signUp.findViewById(R.id.name)).setText(name);
        ((EditText) signUp.findViewById(R.id.email)).setText("user" + System.nanoTime() + "@example.com");
        ((EditText) signUp.findViewById(R.id.et_password)).setText("secret12");
        ((EditText) signUp.findViewById(R.id.phone)).setText(phone);
        signUp.findViewById(R.id.sign_up_btn).performClick();
        // A finishing activity is the sign that the screen moved on; the assertion fails after ten
        // seconds if it never does.
        assertTrue(runUntil(() -> signUp.isFinishing()));
        return signUp;
    }

    /** Home's rows once all three are bound: subjects, surveys (both from the server) and exams. */
    public static LinearLayout homeRows(Activity home) throws InterruptedException {
        LinearLayout rows = home.findViewById(R.id.main_layout);
        // Three children means all rows were added, but only the first row's adapter is waited on
        // for items.
        assertTrue(runUntil(() -> rows.getChildCount() == 3
                && ((RecyclerView) rows.getChildAt(0).findViewById(R.id.parent_layout)).getAdapter().getItemCount() > 0));
        return rows;
    }

    /** The tiles of a Home row, laid out. */
    public static RecyclerView tiles(Activity home, int row) {
        RecyclerView tiles = ((LinearLayout) home.findViewById(R.id.main_layout)).getChildAt(row).findViewById(R.id.parent_layout);
        // The width is exactly 1080 and the height at most 1920, followed by layout, so the
        // RecyclerView creates its child tile views; before layout getChildAt has nothing to
        // return.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        tiles.layout(0, 0, 1080, 1920);
        return tiles;
    }

    /** Home's exams row with no exam yet: Add Exam opens the exam list, which stores the exams with the available
     * ones ticked; back on Home, the row shows their tiles. */
    public static void addExams(ActivityController<? extends Activity> home) throws InterruptedException {
        // Row 2 is the exams row, the third of homeRows' three rows.
        homeRows(home.get()).getChildAt(2).findViewById(R.id.add_exam_btn).performClick();
        // getNextStartedActivity consumes the intent Home started, and the exam list screen is
        // built from it.
        ListView exams = Robolectric.buildActivity(ComptitionListActivity.class, shadowOf(home.get()).getNextStartedActivity())
                .setup().get().findViewById(R.id.competition_list);
        // A non-empty adapter is taken as the sign that the exam list arrived and was stored.
        assertTrue(runUntil(() -> exams.getAdapter() != null && exams.getAdapter().getCount() > 0));
        // Pausing and resuming Home runs its resume path again, which rebinds the exams row from
        // the stored exams.
        home.pause().resume();
    }

    /** After addExams: the first exam tile (Bank PO) opens the exam hub once its data is fetched; returns its intent. */
    public static Intent examHub(Activity home) throws InterruptedException {
        tiles(home, 2).getChildAt(0).performClick();
        // peek leaves the intent in place; getNextStartedActivity on the next line then consumes
        // it.
        assertTrue(runUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent hub = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCompetitionActivity.class.getName(), hub.getComponent().getClassName());
        return hub;
    }
}
