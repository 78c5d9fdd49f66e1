/*
 * These Robolectric tests drive the app from the splash screen through sign-up to Home, then down
 * to a Study Notes category or an exam hub, to check favourites, comment threads and My
 * Discussions. Each helper builds the next screen from the intent that the previous click started,
 * so the calls must run in the order of the clicks. studyNotes builds on home, and openArticle and
 * page then act on the screens it returns. Dialogs are looked up as the latest one shown, so each
 * dialog is grabbed right after the click that opens it.
 */
package com.priritix.training;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.priritix.training.competition.AboutCompetitionActivity;
import com.priritix.training.competition.MustReadActivity;
import com.priritix.training.competition.MyCompetitionActivity;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.favorites.FavoritesActivity;
import com.priritix.training.favorites.FavoritesCategoryActivity;
import com.priritix.training.favorites.MyDiscussionActivity;
import com.priritix.training.favorites.QuizDiscussionActivity;
import com.priritix.training.selectquiz.SelectQuizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesAndDiscussionsTest {

    /** From the app's start: explore, sign up (with the given phone number, may be empty), home. */
    private static ActivityController<GkMainActivity> home(String phone) throws Exception {
        // The gate is passed before SplashActivity is built, and the splash's next started
        // activity is read only after the clock has run for a second.
        AppTesting.passGate();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTesting.runFor(1000);
        // getNextStartedActivity consumes the recorded intent, so each screen is built from
        // exactly one launch, in the order the launches happened.
        Activity explore = Robolectric.buildActivity(GKExploreActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        explore.findViewById(R.id.sign_up_btn).performClick();
        // studyNotes passes an empty phone, and that is why the article-comment test meets a phone
        // dialog after the terms dialog. The must-read test signs up with a number and sees no
        // phone dialog.
        Activity signUp = AppTesting.signUp(shadowOf(explore).getNextStartedActivity(), "Meera Rao", phone);
        ActivityController<GkMainActivity> home = Robolectric.buildActivity(GkMainActivity.class, shadowOf(signUp).getNextStartedActivity()).setup();
        LinearLayout rows = home.get().findViewById(R.id.main_layout);
        // Home's first row gets its subject tiles only once the server's categories are saved.
        assertTrue(AppTesting.runUntil(() -> rows.getChildCount() > 0
                && ((RecyclerView) rows.getChildAt(0).findViewById(R.id.parent_layout)).getAdapter().getItemCount() > 0));
        // The controller is returned rather than the activity, so examHub can hand it to
        // AppTesting.addExams.
        return home;
    }

    /** Home's first subject (General Knowledge), then its third child category, Study Notes. */
    private static SelectQuizActivity studyNotes() throws Exception {
        GkMainActivity home = home("").get();
        LinearLayout rows = home.findViewById(R.id.main_layout);
        assertTrue(AppTesting.runUntil(() -> {
            RecyclerView tiles = rows.getChildAt(0).findViewById(R.id.parent_layout);
            // Under Robolectric a RecyclerView creates no child views until it is measured and
            // laid out. A fixed 1000 by 1000 box is enough for the first tile to exist and be
            // clicked.
            tiles.measure(0, 0);
            tiles.layout(0, 0, 1000, 1000);
            return tiles.getChildCount() > 0;
        }));
        ((RecyclerView) rows.getChildAt(0).findViewById(R.id.parent_layout)).getChildAt(0).performClick();
        Activity subject = Robolectric.buildActivity(SubjectViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The subject screen gets a second to load before its pager's first page and list are
        // read.
        AppTesting.runFor(1000);
        ListView children = ((ViewPager) subject.findViewById(R.id.subject_pager)).getChildAt(0).findViewById(R.id.subject_child_list);
        // Position 2 is the third child category, Study Notes.
        shadowOf(children).performItemClick(2);
        SelectQuizActivity category = Robolectric.buildActivity(SelectQuizActivity.class, shadowOf(subject).getNextStartedActivity()).setup().get();
        return category;
    }

    /** Opens the article at {@code pos} of the category's list (the screen's details fragment). */
    private static void openArticle(SelectQuizActivity notes, int pos) throws Exception {
        // The helper waits until the list holds more than pos items. For example, pos 1 needs a
        // count of at least 2 before the click.
        assertTrue(AppTesting.runUntil(() -> ((ListView) notes.findViewById(R.id.quiz_list)).getAdapter() != null
                && ((ListView) notes.findViewById(R.id.quiz_list)).getAdapter().getCount() > pos));
        shadowOf((ListView) notes.findViewById(R.id.quiz_list)).performItemClick(pos);
        // The short run lets the details fragment appear, so the q_fav_action and q_comment_action
        // views can be found afterwards.
        AppTesting.runFor(300);
    }

    /** Selects the tab at {@code pos} of a tabbed screen and returns its page. */
    private static View page(Activity screen, int pos) throws Exception {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(pos).select();
        // Exact 480 by 800 specs lay out the selected page. instantiateItem is then asked for the
        // same position after layout, so the returned fragment already has a view.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        AppTesting.runFor(200);
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pos)).getView();
    }

    /** The text of the last comment a thread's list shows (the newest), or null. */
    private static String lastComment(ListView comments) {
        // A missing adapter counts as zero rows, so a runUntil lambda keeps polling instead of
        // throwing.
        int n = comments.getAdapter() == null ? 0 : comments.getAdapter().getCount();
        // A new row is inflated for position n-1 (the newest), and its c_dis_txt text is returned.
        return n == 0 ? null : ((TextView) comments.getAdapter().getView(n - 1, null, comments).findViewById(R.id.c_dis_txt)).getText().toString();
    }

    /**
     * A row is inflated fresh for pos, and its q_title text is read.
     */
    private static String title(ListView list, int pos) {
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.q_title)).getText().toString();
    }

    @Test
    public void favouritedArticlesShowInStudyNotesNewestFirstAndUnfavouritingRemovesThem() throws Exception {
        SelectQuizActivity notes = studyNotes();
        openArticle(notes, 0);
        notes.findViewById(R.id.q_fav_action).performClick();
        // Going back closes the article details, so the second openArticle clicks the list again.
        notes.onBackPressed();
        openArticle(notes, 1);
        notes.findViewById(R.id.q_fav_action).performClick();
        // The favourites screen is opened from the notes screen while the second article's details
        // are still open there.
        shadowOf(notes).clickMenuItem(R.id.action_fav);
        ActivityController<FavoritesActivity> favourites = Robolectric.buildActivity(FavoritesActivity.class, shadowOf(notes).getNextStartedActivity()).setup();
        // Tab 1 is the page that lists favourited articles.
        ListView list = page(favourites.get(), 1).findViewById(R.id.p_list);
        assertEquals(2, list.getAdapter().getCount());
        // The article favourited second, from position 1, heads the list, which shows the newest
        // first.
        assertEquals("Important days in May", title(list, 0));
        assertEquals("Indian Constitution: key facts", title(list, 1));

        // The favourites screen is paused before the unfavourite and resumed after it. The same
        // list view object is then expected to show the new count, so resuming alone must refresh
        // it.
        favourites.pause();
        // This toggles the still-open second article back off, leaving only the first one.
        notes.findViewById(R.id.q_fav_action).performClick();
        favourites.resume();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Indian Constitution: key facts", title(list, 0));
    }

    @Test
    public void articleCommentPassesTheGatesIsReportedAndListedInMyDiscussions() throws Exception {
        SelectQuizActivity notes = studyNotes();
        openArticle(notes, 0);
        notes.findViewById(R.id.q_comment_action).performClick();
        Intent thread = shadowOf(notes).getNextStartedActivity();
        QuizDiscussionActivity discussion = Robolectric.buildActivity(QuizDiscussionActivity.class, thread).setup().get();
        AppTesting.runFor(500);
        // The nanoTime suffix makes the text unique, so lastComment matches this run's comment and
        // not an earlier one from the server.
        String text = "Which article of the Constitution is longest? " + System.nanoTime();
        ((EditText) discussion.findViewById(R.id.chat_input_et)).setText(text);
        discussion.findViewById(R.id.send_chat_btn).performClick();
        // The terms dialog comes first, and the phone dialog follows only because sign-up had no
        // number.
        Dialog terms = ShadowDialog.getLatestDialog();
        ((CheckBox) terms.findViewById(R.id.terms_check)).setChecked(true);
        terms.findViewById(R.id.accept_txt).performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.phone_no)).setText("9876543210");
        phone.findViewById(R.id.now_btn).performClick();
        ListView comments = discussion.findViewById(R.id.fav_list_discussion);
        assertTrue(AppTesting.runUntil(() -> text.equals(lastComment(comments))));
        // Accepting the phone dialog must store the number under USER_PHONE.
        assertEquals("9876543210", AppTesting.prefs().getString("USER_PHONE", ""));
        // A row is inflated for the newest comment to reach its report button.
        View row = comments.getAdapter().getView(comments.getAdapter().getCount() - 1, null, comments);

        row.findViewById(R.id.report_btn).performClick();
        // The positive button confirms the report, and then the test waits for the acknowledgement
        // alert.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTesting.runUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Your report has been posted")));

        shadowOf(notes).clickMenuItem(R.id.action_discussion);
        MyDiscussionActivity mine = Robolectric.buildActivity(MyDiscussionActivity.class, shadowOf(notes).getNextStartedActivity()).setup().get();
        // My Discussions has three tabs. Page 1 lists article threads, and exactly one is expected
        // because one comment was posted.
        assertEquals(3, ((TabLayout) mine.findViewById(R.id.tabs)).getTabCount());
        ListView threads = page(mine, 1).findViewById(R.id.n_list);
        assertEquals(1, threads.getAdapter().getCount());
        threads.getAdapter().getView(0, null, threads).findViewById(R.id.cardview).performClick();
        Intent reopened = shadowOf(mine).getNextStartedActivity();
        // The default of -1 here against 0 for the original intent means the assert also fails if
        // either intent lacks a QuizQId extra.
        assertEquals(15, reopened.getIntExtra("Type", 0));
        assertEquals(thread.getIntExtra("QuizQId", 0), reopened.getIntExtra("QuizQId", -1));
    }

    /** The exam hub of Bank PO: Home's Add Exam stores the exams, then Bank PO's tile opens it. */
    private static Activity examHub(ActivityController<GkMainActivity> home) throws Exception {
        // The exams must be stored through Home before the Bank PO tile's intent is taken.
        AppTesting.addExams(home);
        return Robolectric.buildActivity(MyCompetitionActivity.class, AppTesting.examHub(home.get())).setup().get();
    }

    @Test
    public void commentingOnAMustReadArticleMarksItMyDiscussionNotMyFavourite() throws Exception {
        // Signing up with a number means no phone dialog follows the terms dialog below.
        Activity hub = examHub(home("9876543210"));
        ListView hall = hub.findViewById(R.id.p_list);
        assertTrue(AppTesting.runUntil(() -> hall.getAdapter() != null && hall.getAdapter().getCount() > 0));
        int mustRead = 0;
        while (!((TextView) hall.getAdapter().getView(mustRead, null, hall).findViewById(R.id.category_title)).getText().toString().equals("Must Read")) mustRead++;
        shadowOf(hall).performItemClick(mustRead);
        Activity list = Robolectric.buildActivity(MustReadActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        ListView articles = list.findViewById(R.id.content_list);
        assertTrue(AppTesting.runUntil(() -> articles.getAdapter() != null && articles.getAdapter().getCount() > 0));
        shadowOf(articles).performItemClick(0);
        Activity about = Robolectric.buildActivity(AboutCompetitionActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The comment title on the article screen opens its discussion thread.
        about.findViewById(R.id.qa_comment_title).performClick();
        QuizDiscussionActivity discussion = Robolectric.buildActivity(QuizDiscussionActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        String text = "Is one mock a day enough? " + System.nanoTime();
        ((EditText) discussion.findViewById(R.id.chat_input_et)).setText(text);
        discussion.findViewById(R.id.send_chat_btn).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        ((CheckBox) terms.findViewById(R.id.terms_check)).setChecked(true);
        terms.findViewById(R.id.accept_txt).performClick();
        ListView comments = discussion.findViewById(R.id.fav_list_discussion);
        assertTrue(AppTesting.runUntil(() -> text.equals(lastComment(comments))));

        DataBaseFunctions db = new DataBaseFunctions();
        // The must-read comment must set isMyDiscussion on exactly one stored row and leave
        // isMyFavorites unset.
        assertEquals(1, db.getExamMustReadDataFromDB("SELECT * FROM MustReadArticles WHERE isMyDiscussion = 1", 2).size());
        assertEquals(0, db.getExamMustReadDataFromDB("SELECT * FROM MustReadArticles WHERE isMyFavorites = 1", 2).size());
    }

    @Test
    public void anEmptyFavouritesCategoryShowsItsAlert() throws Exception {
        GkMainActivity home = home("").get();
        // A fresh sign-up has no favourites, so the first category opens onto its empty alert.
        shadowOf(home).clickMenuItem(R.id.action_fav);
        FavoritesActivity favourites = Robolectric.buildActivity(FavoritesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView categories = page(favourites, 0).findViewById(R.id.p_list);
        shadowOf(categories).performItemClick(0);
        Activity category = Robolectric.buildActivity(FavoritesCategoryActivity.class, shadowOf(favourites).getNextStartedActivity()).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mark a question as favourite in detailed answers section to save in your favourites.", shadowOf(alert).getMessage().toString());
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK must finish the category screen, and the short run lets that finish be
        // processed before isFinishing is checked.
        AppTesting.runFor(100);
        assertTrue(category.isFinishing());
    }

}
