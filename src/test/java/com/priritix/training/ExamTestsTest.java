/*
 * End-to-end tests that sign up, add exams and open one exam's hub, then drive the hub, its tests
 * screen, a timed two-section test, the result tabs and the performance analysis against the
 * server at base_url. The helpers below build each screen from the intent the previous one started
 * and consume it, so they must be called in screen order. examHub keeps its intent in examHub0, so
 * a test that first calls takeMockTest1 can open a second hub from it. Pager pages are found by
 * the int argument their fragment carries: "Type" on the hub, "CatType" on the tests screen.
 */
package com.priritix.training;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priritix.training.competition.CompetitionSectionActivity;
import com.priritix.training.competition.MyCompetitionActivity;
import com.priritix.training.competition.MyPerformanceAnalysisActivity;
import com.priritix.training.competition.PerformanceCompareActivity;
import com.priritix.training.competition.SectionTestQuestionActivity;
import com.priritix.training.competition.TestAIRListActivity;
import com.priritix.training.model.SelectQuiz;
import com.priritix.training.questions.QuizResultSummaryActivity;
import com.priritix.training.week.questions.FullInstForTestActivity;
import com.priritix.training.week.questions.FullTestExplanationActivity;
import com.priritix.training.week.questions.FullTestInstructionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exam hub, its tests, taking a sectioned mock test, its result tabs and the performance analysis. */
@RunWith(RobolectricTestRunner.class)
public class ExamTestsTest {

    @Test
    public void examHubHallOpensEachFeatureAndTheTrackerTabsListTheSections() throws Exception {
        // page(hub, "Type", 1) is the hall page, whose seven items each open a screen.
        Activity hub = Robolectric.buildActivity(MyCompetitionActivity.class, examHub()).setup().get();
        ListView hall = page(hub, "Type", 1).findViewById(R.id.p_list);
        assertEquals(7, hall.getAdapter().getCount());
        String[] opens = {"CompetitionSectionActivity", "CompetitionSectionActivity", "MustReadActivity", "MustReadActivity",
                "AboutCompetitionActivity", "AboutCompetitionActivity", "AboutCompetitionActivity"};
        for (int i = 0; i < opens.length; i++) {
            // Each click's intent is consumed at once, so the next click's intent is the one
            // checked.
            hall.performItemClick(null, i, 0);
            assertTrue(shadowOf(hub).getNextStartedActivity().getComponent().getClassName().endsWith(opens[i]));
        }
        ((ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppTesting.runFor(200);
        assertEquals("All India Test, General Awareness, Reasoning", rowTitles(page(hub, "Type", 2).findViewById(R.id.p_list)));
        assertEquals("General Awareness, Reasoning", rowTitles(page(hub, "Type", 3).findViewById(R.id.p_list)));
    }

    @Test
    public void examTestsAreListedByMonthDownloadedAndRankedAndTheOffersTabOpens() throws Exception {
        Activity tests = mockTests(examHub());
        assertEquals("Reasoning Speed Test 1", rowText(page(tests, "CatType", 1).findViewById(R.id.test_list), 0, R.id.test_title));
        View mock = page(tests, "CatType", 2);
        // Views 100 and 101 are built in code on the mock page: 100 shows the month, and clicking
        // 101 switches to the month listing Mock Test 1.
        assertEquals("June 2024", ((TextView) mock.findViewById(100)).getText().toString());
        assertEquals("Bank PO Mock Test 2", rowText(mock.findViewById(R.id.test_list), 0, R.id.test_title));
        mock.findViewById(101).performClick();
        ListView list = mock.findViewById(R.id.test_list);
        assertEquals("Bank PO Mock Test 1", rowText(list, 0, R.id.test_title));

        // getView with no recycled view builds a fresh row, and its button still reaches the
        // adapter's click handling.
        list.getAdapter().getView(0, null, list).findViewById(R.id.air_button).performClick();
        // The rank screen is built from the intent the tests screen started.
        Activity air = Robolectric.buildActivity(TestAIRListActivity.class, shadowOf(tests).getNextStartedActivity()).setup().get();
        ListView airList = air.findViewById(R.id.air_record_list);
        // The rank list fills from the server, so the test waits for a known name in its text.
        assertTrue(AppTesting.runUntil(() -> airList.getAdapter() != null && allText(airList).contains("Asha")));

        Intent instruction = openMockTest1(tests);
        assertEquals(FullTestInstructionActivity.class.getName(), instruction.getComponent().getClassName());
        // Test 302 is the one openMockTest1 downloaded; its three questions are now stored.
        assertEquals(3, new com.priritix.training.db.DataBaseFunctions().getTestQuestionsFromDB(302, 4).getmQuestionList().size());

        // The free text jumps the pager to page 2 and then hides itself.
        tests.findViewById(R.id.free_text).performClick();
        assertEquals(2, ((ViewPager) tests.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.GONE, tests.findViewById(R.id.free_text).getVisibility());
    }

    @Test
    public void myRankOfATakenTestIsAskedFromTheServer() throws Exception {
        takeMockTest1();
        // takeMockTest1 ran examHub, which set examHub0, so that intent is only valid after the
        // line above.
        Activity tests = mockTests(examHub0);
        View mock = page(tests, "CatType", 2);
        mock.findViewById(101).performClick();
        ListView list = mock.findViewById(R.id.test_list);
        assertEquals("Taken", rowText(list, 0, R.id.test_price));
        // Splitting on "/" or whitespace turns a rank such as "5/12 …" into ["5", "12", …].
        String[] before = rowText(list, 0, R.id.your_rank_btn).split("[/\\s]");
        // someone else takes the test with a better score: my rank and the count of takers go up by one
        postToServer("service/score.php?opt=insert_test_score", "test_id=302&customer_id=" + System.nanoTime() + "&name=Ravi&score=9&attempted=3&wrong=0&time_taken=1");
        list.getAdapter().getView(0, null, list).findViewById(R.id.your_rank_btn).performClick();
        // With before "5/12", the expected text is "6/13".
        String expected = (Integer.parseInt(before[0]) + 1) + "/" + (Integer.parseInt(before[1]) + 1);
        assertTrue(AppTesting.runUntil(() -> rowText(list, 0, R.id.your_rank_btn).startsWith(expected)));
    }

    @Test
    public void takingASectionedMockTestAnswersReviewsSkipsClearsFlipsAndSubmitsWhenTimeRunsOut() throws Exception {
        Activity instruction = Robolectric.buildActivity(FullTestInstructionActivity.class, openMockTest1(mockTests(examHub()))).setup().get();
        TextView ticker = instruction.findViewById(R.id.all_india_rank_display);
        assertTrue(AppTesting.runUntil(() -> ticker.getText().toString().contains("| Rank : 1 |")));
        instruction.findViewById(R.id.take_quiz_btn).performClick();
        Activity timer = Robolectric.buildActivity(FullInstForTestActivity.class, shadowOf(instruction).getNextStartedActivity()).setup().get();
        // The timer starts at six minutes; plus adds one, and minus then restores six before the
        // start.
        assertEquals("06:00", text(timer, R.id.test_time));
        timer.findViewById(R.id.test_time_plus).performClick();
        assertEquals("07:00", text(timer, R.id.test_time));
        timer.findViewById(R.id.test_time_minus).performClick();
        timer.findViewById(R.id.start_test_btn).performClick();
        // The test has two sections, and timeUp ends each one by letting its time run out.
        Activity q = Robolectric.buildActivity(SectionTestQuestionActivity.class, shadowOf(timer).getNextStartedActivity()).setup().get();

        assertTrue(text(q, R.id.question_statement).contains("central bank"));          // General Awareness: 1 question
        ((RadioButton) q.findViewById(R.id.eng2_q)).setChecked(true);
        q.findViewById(R.id.clear_btn).performClick();
        // Clear leaves the group with no checked button.
        assertEquals(-1, ((RadioGroup) q.findViewById(R.id.english_group)).getCheckedRadioButtonId());
        ((RadioButton) q.findViewById(R.id.eng4_q)).setChecked(true);
        // The fourth option stays chosen, marked for review, and is then submitted.
        q.findViewById(R.id.review_later_btn).performClick();
        q.findViewById(R.id.submit_btn).performClick();
        timeUp("Woohoo!");                                                                    // Reasoning: 2 questions
        answer(q, R.id.eng1_q);
        ((RadioButton) q.findViewById(R.id.eng3_q)).setChecked(true);
        // lang_sel switches the statement to Hindi, and the second click switches it back.
        q.findViewById(R.id.lang_sel).performClick();
        assertTrue(text(q, R.id.question_statement).startsWith("Q2. यदि BAD"));
        q.findViewById(R.id.lang_sel).performClick();
        // Skip on the last question wraps to Q1.
        q.findViewById(R.id.skip_btn).performClick();
        assertTrue(text(q, R.id.question_statement).startsWith("Q1. Find the next number: 5, 10, 20, 40"));
        q.findViewById(R.id.q_status_btn).performClick();
        AdapterView<?> palette = q.findViewById(R.id.question_status_grid);
        assertEquals(2, palette.getAdapter().getCount());
        palette.performItemClick(null, 1, 0);
        assertEquals("2/2", text(q, R.id.q_count));
        // Q2's third option was chosen but never submitted, and after the jump back no option is
        // checked.
        assertEquals(-1, ((RadioGroup) q.findViewById(R.id.english_group)).getCheckedRadioButtonId());   // not Q1's answer
        answer(q, R.id.eng3_q);
        timeUp("Test Completed!");

        assertTrue(AppTesting.runUntil(() -> shadowOf(q).peekNextStartedActivity() != null));
        Intent result = shadowOf(q).getNextStartedActivity();
        assertEquals(QuizResultSummaryActivity.class.getName(), result.getComponent().getClassName());
        // All three answers count as right, including the one marked for review, and each right
        // answer scores one point.
        assertEquals(3, result.getIntExtra("WriteAns", 0));
        assertEquals(3f, result.getFloatExtra("Score", 0), 0);
        assertTrue(((SelectQuiz) result.getSerializableExtra("QuizDetail")).getMyRank() > 0);    // rank from insert_test_score
    }

    @Test
    public void everyResultTabShowsTheTestsDataAndTopRanksOpensTheRankTab() throws Exception {
        // The summary is built from the intent returned at the end of the test.
        Activity summary = Robolectric.buildActivity(QuizResultSummaryActivity.class, takeMockTest1()).setup().get();
        summary.findViewById(R.id.result_action).performClick();
        Activity result = Robolectric.buildActivity(FullTestExplanationActivity.class, shadowOf(summary).getNextStartedActivity()).setup().get();
        ViewPager pager = result.findViewById(R.id.activity_pager_explanation);
        assertEquals(8, pager.getAdapter().getCount());
        TextView air = tab(pager, 0).findViewById(R.id.air_value);
        // The rank text must be two positive numbers, such as "4/17".
        assertTrue(AppTesting.runUntil(() -> air.getText().toString().matches("[1-9]\\d*/[1-9]\\d*")));
        assertEquals("3.0", ((TextView) tab(pager, 0).findViewById(R.id.score_value)).getText().toString());
        assertEquals("General Awareness, Reasoning", rowTitles(tab(pager, 1).findViewById(R.id.exp_list)));
        assertEquals(3, ((ListView) tab(pager, 2).findViewById(R.id.exp_list)).getAdapter().getCount());
        assertEquals(3, ((ListView) tab(pager, 3).findViewById(R.id.question_analysis_list)).getAdapter().getCount());
        ListView ranks = tab(pager, 4).findViewById(R.id.air_record_list);
        // Waits until the signed-up user's name appears among the ranks.
        assertTrue(AppTesting.runUntil(() -> ranks.getAdapter() != null && allText(ranks).contains("Jobs Nine")));
        LineChartView time = tab(pager, 5).findViewById(R.id.chart_time);
        assertTrue(time.getLineChartData().getLines().get(0).getValues().size() > 0);
        // The lower chart is hidden because this test has no data of its own for it.
        assertEquals(View.GONE, tab(pager, 5).findViewById(R.id.chart_bottom).getVisibility());   // no data of its own
        assertEquals(5, ((ListView) tab(pager, 6).findViewById(R.id.perform_list)).getAdapter().getCount());
        ListView strengths = tab(pager, 7).findViewById(R.id.p_list);
        // The strengths list fills from the server, so the test waits for its three topics.
        assertTrue(AppTesting.runUntil(() -> strengths.getAdapter() != null && strengths.getAdapter().getCount() == 3));
        assertTrue(rowTitles(strengths), rowTitles(strengths).contains("Number Series"));

        // Back on tab 0, the top ranks view jumps the pager to the rank tab.
        pager.setCurrentItem(0);
        AppTesting.runFor(200);
        tab(pager, 0).findViewById(R.id.top_air_list).performClick();
        assertEquals("ALL INDIA RANK", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    @Test
    public void performanceAnalysisShowsSectionMetricsAndComparesOneAcrossTests() throws Exception {
        takeMockTest1();
        // The hub is built again from examHub0, the intent kept by the examHub call inside
        // takeMockTest1.
        Activity hub = Robolectric.buildActivity(MyCompetitionActivity.class, examHub0).setup().get();
        ((ListView) page(hub, "Type", 2).findViewById(R.id.p_list)).performItemClick(null, 0, 0);
        Activity analysis = Robolectric.buildActivity(MyPerformanceAnalysisActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        ViewPager pager = analysis.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        ListView metrics = tab(pager, 0).findViewById(R.id.p_list);
        assertEquals("Selection Standard, Question Selection, Time Management, Score, Accuracy", rowTitles(metrics));
        // Item 4 is Accuracy, the fifth metric in the titles checked above.
        metrics.performItemClick(null, 4, 0);
        Activity compare = Robolectric.buildActivity(PerformanceCompareActivity.class, shadowOf(analysis).getNextStartedActivity()).setup().get();
        ListView across = compare.findViewById(R.id.test_performance_list);
        assertTrue(rowTitles(across).contains("Bank PO Mock Test 1"));
        assertTrue(rowTitles(across).contains("Overall Accuracy"));
    }

    // ---------------------------------------------------------------- the way there, as the app joins the screens

    private static Intent examHub0;

    /** Splash (behind the gate) → Explore → Sign up → Home; Add Exam stores the exams; Bank PO's tile opens its hub. */
    static Intent examHub() throws Exception {
        // The gate flag lets the splash move on instead of stopping at the pass code prompt.
        AppTesting.passGate();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of looper time passes the splash delay, so the splash starts Explore.
        AppTesting.runFor(1000);
        Activity explore = Robolectric.buildActivity(GKExploreActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        explore.findViewById(R.id.sign_up_btn).performClick();
        // The phone number is left empty, and signUp waits until the screen finishes.
        Activity signUp = AppTesting.signUp(shadowOf(explore).getNextStartedActivity(), "Jobs Nine", "");
        ActivityController<GkMainActivity> home = Robolectric.buildActivity(GkMainActivity.class, shadowOf(signUp).getNextStartedActivity()).setup();
        AppTesting.addExams(home);
        // Home's tile click yields the hub intent, which is kept in examHub0 for later tests.
        examHub0 = AppTesting.examHub(home.get());
        return examHub0;
    }

    /** The hub's Hall "AIR Mock Tests" opens the tests screen; its lists come from test.php?opt=list. */
    static Activity mockTests(Intent hubIntent) throws Exception {
        Activity hub = Robolectric.buildActivity(MyCompetitionActivity.class, hubIntent).setup().get();
        ((ListView) page(hub, "Type", 1).findViewById(R.id.p_list)).performItemClick(null, 1, 0);
        Activity tests = Robolectric.buildActivity(CompetitionSectionActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // page() returns null until that fragment's view exists, so the test waits for the view
        // and for its list adapter.
        assertTrue(AppTesting.runUntil(() -> page(tests, "CatType", 2) != null
                && ((ListView) page(tests, "CatType", 2).findViewById(R.id.test_list)).getAdapter() != null));
        return tests;
    }

    /** May 2024 → "Bank PO Mock Test 1" (two timed sections): its questions are downloaded, then its instructions open. */
    static Intent openMockTest1(Activity tests) throws Exception {
        View mock = page(tests, "CatType", 2);
        // Switches to May 2024, whose first row is Mock Test 1.
        mock.findViewById(101).performClick();
        ListView list = mock.findViewById(R.id.test_list);
        // Clicking the card downloads the questions before the instructions open, so the started
        // intent shows up only later.
        list.getAdapter().getView(0, null, list).findViewById(R.id.card_view).performClick();
        assertTrue(AppTesting.runUntil(() -> shadowOf(tests).peekNextStartedActivity() != null));
        return shadowOf(tests).getNextStartedActivity();
    }

    /** Takes "Bank PO Mock Test 1" answering all three questions right; returns the result screen's intent. */
    static Intent takeMockTest1() throws Exception {
        Activity instruction = Robolectric.buildActivity(FullTestInstructionActivity.class, openMockTest1(mockTests(examHub()))).setup().get();
        instruction.findViewById(R.id.take_quiz_btn).performClick();
        Activity timer = Robolectric.buildActivity(FullInstForTestActivity.class, shadowOf(instruction).getNextStartedActivity()).setup().get();
        timer.findViewById(R.id.start_test_btn).performClick();
        Activity q = Robolectric.buildActivity(SectionTestQuestionActivity.class, shadowOf(timer).getNextStartedActivity()).setup().get();
        // The right answers: option 4 in General Awareness, then options 1 and 3 in Reasoning.
        answer(q, R.id.eng4_q);
        timeUp("Woohoo!");
        answer(q, R.id.eng1_q);
        answer(q, R.id.eng3_q);
        timeUp("Test Completed!");
        assertTrue(AppTesting.runUntil(() -> shadowOf(q).peekNextStartedActivity() != null));
        return shadowOf(q).getNextStartedActivity();
    }

    static void answer(Activity q, int option) {
        ((RadioButton) q.findViewById(option)).setChecked(true);
        // The option must be checked before submit, which records it and moves to the next
        // question.
        q.findViewById(R.id.submit_btn).performClick();
    }

    /** Lets the section's timer run out and confirms the dialog it shows. */
    static void timeUp(String title) {
        // Advances only the looper clock, by four minutes and without waiting, so the section's
        // timer fires at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's title tells the sections apart: "Woohoo!" after the first section, "Test
        // Completed!" after the last.
        assertEquals(title, ((TextView) d.findViewById(R.id.submit_title)).getText().toString());
        d.findViewById(R.id.ok_btn).performClick();
    }

    /** The view of the screen's fragment whose argument key has the value (pager pages). */
    static View page(Activity a, String key, int value) {
        // Returns the first fragment whose argument matches and whose view exists; it returns null
        // if none does.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && f.getArguments().getInt(key, -1) == value && f.getView() != null)
                return f.getView();
        return null;
    }

    static View tab(ViewPager pager, int position) throws Exception {
        pager.setCurrentItem(position);
        AppTesting.runFor(200);
        // After the move, instantiateItem returns the fragment the pager already holds for that
        // position.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String rowText(ListView list, int row, int id) {
        // Builds a fresh row view for the row and reads one text from it.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** The first text of each row, joined. */
    static String rowTitles(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.append(i > 0 ? ", " : "").append(firstText(list.getAdapter().getView(i, null, list)));
        return out.toString();
    }

    /** Every text of every row. */
    static String allText(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) allText(list.getAdapter().getView(i, null, list), out);
        return out.toString();
    }

    static void allText(View v, StringBuilder out) {
        // Each text is followed by '|' so the texts of adjacent views stay apart.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) allText(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    static void postToServer(String path, String form) throws Exception {
        // Posts the form to base_url plus the path, sharing the app's server.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.base_url) + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Reading the whole reply completes the request; an HTTP error reply makes getInputStream
        // throw.
        c.getInputStream().readAllBytes();
        c.disconnect();
    }

    static String firstText(View v) {
        // Search is depth-first. Only the TextView's own visibility is checked, not its parents',
        // and an empty text is passed over.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getVisibility() == View.VISIBLE)
            return ((TextView) v).getText().toString().trim();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        return null;
    }
}
