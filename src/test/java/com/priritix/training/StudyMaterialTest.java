/*
 * Walks the exam-study features end to end under Robolectric, asserting what list rows, web pages,
 * started intents and database rows show. The start path runs from the gated splash through
 * Explore and Skip to Home. From there a test enters either an exam's hall (MyCompetitionActivity)
 * or a subject's section practice. The helpers form a chain: home builds the start path, examHub
 * adds exams and opens the hall, and openFeature taps a hall row by its text. next and follow pick
 * the started intent for a given screen out of the queue and build that activity from it. Lists
 * are searched by row text after a forced layout, and background work is awaited with
 * AppTesting.runUntil, whose boolean every caller asserts.
 */
package com.priritix.training;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.priritix.training.adapter.SectionPagerAdapter;
import com.priritix.training.competition.AboutCompetitionActivity;
import com.priritix.training.competition.CompetitionSectionActivity;
import com.priritix.training.competition.MustReadActivity;
import com.priritix.training.competition.MyCompetitionActivity;
import com.priritix.training.competition.PdfViewerActivity;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.favorites.QuizDiscussionActivity;
import com.priritix.training.fragments.PDFViewer;
import com.priritix.training.model.CategoryList;
import com.priritix.training.sections.SectionQuestionActivity;
import com.priritix.training.sections.SectionWiseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyMaterialTest {

    /** The app's start behind the gate: Splash (database copied), Explore, Skip (guest), Home. */
    private static ActivityController<GkMainActivity> home() throws Exception {
        // passGate comes first so the splash skips the pass-code prompt.
        AppTesting.passGate();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // next throws away any earlier start that is not Explore, so this wait ends only once
        // Explore itself has been started.
        assertTrue(AppTesting.runUntil(() -> next(splash, GKExploreActivity.class) != null));
        Activity explore = follow(splash, GKExploreActivity.class).get();
        // Skip continues as a guest, as in the start tests, and leads to Home.
        explore.findViewById(R.id.skip_btn).performClick();
        assertTrue(AppTesting.runUntil(() -> next(explore, GkMainActivity.class) != null));
        return follow(explore, GkMainActivity.class);
    }

    /** From Home: Add Exam stores the exams (available ones start in My Exams); Bank PO's tile opens its hall. */
    private static Activity examHub() throws Exception {
        ActivityController<GkMainActivity> home = home();
        // addExams is given the live Home controller, and the hall is then built from the intent
        // examHub derives from Home.
        AppTesting.addExams(home);
        return Robolectric.buildActivity(MyCompetitionActivity.class, AppTesting.examHub(home.get())).setup().get();
    }

    /** The row of the list showing the given text (the list is laid out first so its rows exist). */
    private static View row(ListView list, String text) {
        // A ListView creates row views only during layout, so the list is measured and laid out at
        // 480 by 4000 px first. Rows that would fall below that height are never created and
        // cannot be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches case-insensitively on text that contains the search.
            // "Q1." would also match "Q10.", so the first row in list order wins.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        // A missing row fails the test, so calls to row also serve as assertions.
        throw new AssertionError("No row showing " + text);
    }

    private static void click(ListView list, View row) {
        // Passing the row's adapter position fires the list's OnItemClickListener as a real tap
        // would; the id passed is always 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** The next screen started from the activity that is the given one, skipping other starts. */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent;
        // Pops every started intent that has no component or names another class, until a match is
        // at the head or the queue is empty; an empty queue returns null. Popped intents are gone
        // for any later lookup.
        while ((intent = shadowOf(from).peekNextStartedActivity()) != null
                && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(screen.getName()))) {
            shadowOf(from).getNextStartedActivity();
        }
        // The match is only peeked and stays queued; follow removes it afterwards.
        return intent;
    }

    /** Taps the hall row of a feature and follows the screen it opens. */
    private static <T extends Activity> ActivityController<T> openFeature(Activity hub, String feature, Class<T> screen) throws Exception {
        ListView hall = hub.findViewById(R.id.p_list);
        // The hall's adapter is filled in the background, so the test waits for at least one row
        // before searching.
        assertTrue(AppTesting.runUntil(() -> hall.getAdapter() != null && hall.getAdapter().getCount() > 0));
        click(hall, row(hall, feature));
        // follow pops this start, so a later openFeature on the same hub matches its own new
        // intent rather than this one.
        return follow(hub, screen);
    }

    private static void waitForRows(ListView list) throws InterruptedException {
        assertTrue(AppTesting.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
    }

    /** Builds the screen the activity started, with the intent it put. */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        Intent intent = next(from, screen);
        // The assertion fails the test if the activity never started the screen.
        assertNotNull(intent);
        // Removes the matched intent so the next follow from the same activity sees the next
        // start, not this one again.
        shadowOf(from).getNextStartedActivity();
        // setup drives the activity through create, start, post-create, resume and visible, so its
        // views and listeners exist on return.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static String page(Activity about) {
        // Reads the HTML given to the web view's last loadDataWithBaseURL call. A page loaded with
        // loadUrl would not show up here.
        return shadowOf((WebView) about.findViewById(R.id.content_web_view)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void mustReadArticleOfTheExamIsReadFavouredAndCommented() throws Exception {
        MustReadActivity list = openFeature(examHub(), "Must Read", MustReadActivity.class).get();
        ListView articles = list.findViewById(R.id.content_list);
        waitForRows(articles);
        // Tapping the article row opens the about screen, which shows the article's body in its
        // web view.
        click(articles, row(articles, "How to prepare for Bank PO"));
        Activity about = follow(list, AboutCompetitionActivity.class).get();
        assertTrue(page(about).contains("Practise one mock test a day"));

        about.findViewById(R.id.q_fav_action).performClick();
        // The query counts only favourite rows in MustReadArticles, so exactly one row shows the
        // tap marked this article and nothing else.
        assertEquals(1, new DataBaseFunctions().getExamMustReadDataFromDB("SELECT * FROM MustReadArticles WHERE isMyFavorites = 1", 1).size());
        about.findViewById(R.id.qa_comment_title).performClick();
        Intent comments = shadowOf(about).getNextStartedActivity();
        assertEquals(QuizDiscussionActivity.class.getName(), comments.getComponent().getClassName());
        // The discussion opens with the article's id and type 5. Cut Off uses type 7 and section
        // questions use 16, so the type tells the discussion screen where the id comes from.
        assertEquals(403, comments.getIntExtra("QuizQId", 0));
        assertEquals(5, comments.getIntExtra("Type", 0));
    }

    @Test
    public void previousYearPaperIsDownloadedAndViewedWithPageCounterAndBookmark() throws Exception {
        ActivityController<MustReadActivity> screen = openFeature(examHub(), "Previous Year Papers", MustReadActivity.class);
        MustReadActivity list = screen.get();
        // The storage permission is granted before the paper is tapped, since that tap writes the
        // downloaded file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView papers = list.findViewById(R.id.content_list);
        waitForRows(papers);
        // The row's band reads Download before the paper has been fetched and View afterwards.
        assertEquals("Download", text(row(papers, "Bank PO Prelims 2023"), R.id.quizlist_new));
        click(papers, row(papers, "Bank PO Prelims 2023"));
        // The download runs in the background, and the viewer is started only when it finishes, so
        // the wait ends there.
        assertTrue(AppTesting.runUntil(() -> next(list, PdfViewerActivity.class) != null));
        assertEquals("View", text(row(papers, "Bank PO Prelims 2023"), R.id.quizlist_new));

        // Pausing the list here and resuming it before the second tap mirrors the list going
        // behind the viewer and coming back.
        screen.pause();
        ActivityController<PdfViewerActivity> viewer = follow(list, PdfViewerActivity.class);
        Activity pdf = viewer.get();
        assertEquals("1", ((TextView) pdf.findViewById(R.id.start_count)).getText().toString());
        // The counter shows the current page, then " / " and the page count, so this paper has two
        // pages.
        assertEquals(" / 2", ((TextView) pdf.findViewById(R.id.end_count)).getText().toString());
        // The reader turns to page 2 (the PDFView stand-in draws no pages to swipe) and leaves.
        ((PDFViewer) pdf.getFragmentManager().findFragmentById(R.id.content_frame)).onPageChanged(2, 2);
        // The reopened viewer starts at "2" after this pause, which shows the page reached was
        // kept as a bookmark.
        viewer.pause();
        screen.resume();
        click(papers, row(papers, "Bank PO Prelims 2023"));
        Activity again = follow(list, PdfViewerActivity.class).get();
        assertEquals("2", ((TextView) again.findViewById(R.id.start_count)).getText().toString());
    }

    @Test
    public void aboutTheExamShowsPatternCutOffSyllabusAndATestsInstructions() throws Exception {
        Activity hub = examHub();
        // Each openFeature taps the same hub; because follow pops every start it builds from, each
        // tap is matched to its own screen.
        assertTrue(page(openFeature(hub, "Exam Pattern", AboutCompetitionActivity.class).get()).contains("Prelims: 100 questions in 60 minutes"));
        assertTrue(page(openFeature(hub, "Syllabus", AboutCompetitionActivity.class).get()).contains("Bank PO syllabus"));
        Activity cutOff = openFeature(hub, "Cut Off", AboutCompetitionActivity.class).get();
        assertTrue(page(cutOff).contains("General 57.25"));
        // The comment title starts with "Comment (" followed by a count.
        assertTrue(((TextView) cutOff.findViewById(R.id.qa_comment_title)).getText().toString().startsWith("Comment ("));
        cutOff.findViewById(R.id.q_share_action).performClick();
        // Share starts an intent whose EXTRA_TEXT begins with a message naming the exam.
        assertTrue(shadowOf(cutOff).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("Check last year cut off marks of Bank PO"));
        cutOff.findViewById(R.id.qa_comment_title).performClick();
        // The share intent was popped above, so next finds the discussion start; the intent stays
        // queued because next only peeks.
        Intent comments = next(cutOff, QuizDiscussionActivity.class);
        assertEquals(7, comments.getIntExtra("Type", 0));
        assertEquals(1, comments.getIntExtra("QuizQId", 0));

        Activity tests = openFeature(hub, "Speed Tests", CompetitionSectionActivity.class).get();
        ListView list = tests.findViewById(R.id.test_list);
        waitForRows(list);
        // The instructions button inside a test row opens the instructions page rather than the
        // test.
        row(list, "Reasoning Speed Test 1").findViewById(R.id.instru_exam_button).performClick();
        assertTrue(page(follow(tests, AboutCompetitionActivity.class).get()).contains("Answer as many as you can."));
    }

    /** Home synced its categories; Subjects (Reasoning) opens its type 6 child, Topic Practice. */
    private static ActivityController<SectionWiseActivity> sectionPractice() throws Exception {
        GkMainActivity home = home().get();
        DataBaseFunctions db = new DataBaseFunctions();
        // The category sync runs in the background; getCategoryData(21) returns an object with id
        // 21 only once that row has been stored.
        assertTrue(AppTesting.runUntil(() -> db.getCategoryData(21).getqCId() == 21));
        // openSubjectView and getQuizOpenAction are called directly, without taps, each with a
        // category read from the database.
        home.openSubjectView(db.getCategoryData(2), 0);
        SubjectViewActivity subject = follow(home, SubjectViewActivity.class).get();
        subject.getQuizOpenAction(db.getCategoryData(21));
        return follow(subject, SectionWiseActivity.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionPracticeCountsAnswersAndKeepsAttemptedAndFavouriteQuestions() throws Exception {
        ActivityController<SectionWiseActivity> types = sectionPractice();
        ListView list = types.get().findViewById(R.id.section_list);
        waitForRows(list);
        assertEquals("Attempted: 0", text(row(list, "Coding-Decoding"), R.id.sq_q_attempted));
        // The total is read back from the row, for example "Remaining: 25" becomes 25, and is then
        // used for the tab titles and the final count.
        int total = Integer.parseInt(text(row(list, "Coding-Decoding"), R.id.sq_q_remain).replace("Remaining: ", ""));
        click(list, row(list, "Coding-Decoding"));
        // The list screen is paused while practice runs, so its resume later redraws the rows with
        // the new counts.
        types.pause();
        Activity practice = follow(types.get(), SectionQuestionActivity.class).get();
        TabLayout tabs = practice.findViewById(R.id.tabs);
        ViewPager pager = practice.findViewById(R.id.tab_pager);
        SectionPagerAdapter pages = (SectionPagerAdapter) pager.getAdapter();
        // Tab 0's title is "Qs. " followed by the questions answered, a slash and the total from
        // the list row.
        assertEquals("Qs. 0/" + total, tabs.getTabAt(0).getText().toString());
        ListView questions = pages.getFragment(0).getView().findViewById(R.id.ques_list);
        waitForRows(questions);
        // One tap on an option counts as an answer at once, raising both the first tab's count and
        // the Attempted tab's count.
        row(questions, "Q1.").findViewById(R.id.option_one).performClick();
        assertEquals("Qs. 1/" + total, tabs.getTabAt(0).getText().toString());
        assertEquals("Attempted (1)", tabs.getTabAt(1).getText().toString());
        row(questions, "Q1.").findViewById(R.id.q_fav_action).performClick();
        row(questions, "Q1.").findViewById(R.id.q_comment_action).performClick();
        // The discussion for a section question opens with type 16.
        assertEquals(16, next(practice, QuizDiscussionActivity.class).getIntExtra("Type", 0));

        // Tabs 1 and 2 each hold only the one question that was answered and favoured. Selecting
        // each page first lets the pager create that fragment's view before it is read.
        for (int tab = 1; tab <= 2; tab++) {
            pager.setCurrentItem(tab);
            ListView kept = pages.getFragment(tab).getView().findViewById(R.id.ques_list);
            assertEquals(1, kept.getAdapter().getCount());
        }
        // Resuming redraws the row: one attempted and total - 1 remaining, for example 25 becomes
        // 24.
        types.resume();
        assertEquals("Attempted: 1", text(row(list, "Coding-Decoding"), R.id.sq_q_attempted));
        assertEquals("Remaining: " + (total - 1), text(row(list, "Coding-Decoding"), R.id.sq_q_remain));
    }

    @Test
    public void aCategoryOfTwoSectionsListsTheQuestionTypesOfBoth() throws Exception {
        GkMainActivity home = home().get();
        DataBaseFunctions db = new DataBaseFunctions();
        assertTrue(AppTesting.runUntil(() -> db.getCategoryData(21).getqCId() == 21));
        CategoryList practice = db.getCategoryData(21);
        // Sections 1 and 2 are joined as "1 and 2" by SectionWiseActivity; each must be bound on its own.
        practice.setCatSections("[{\"section_id\":1,\"language_id\":1},{\"section_id\":2,\"language_id\":1}]");
        // The screen is built directly from a SectionWiseActivity intent carrying the changed
        // category as "CategoryData", so the database copy stays as it was.
        Intent intent = new Intent(home, SectionWiseActivity.class).putExtra("CategoryData", practice);
        ListView list = Robolectric.buildActivity(SectionWiseActivity.class, intent).setup().get().findViewById(R.id.section_list);
        waitForRows(list);
        // row throws when text is absent, so these two calls are the assertions that each
        // section's question types are listed.
        row(list, "General Awareness");
        row(list, "Coding-Decoding");
    }
}
