/*
 * Drives the quiz part of the app end to end under Robolectric. Each scenario starts at the splash
 * screen, and every screen after it is built from the intent the previous screen started, the way
 * a user's taps chain screens together. The static helpers build on each other: categoryIntent
 * reaches a category, openCategory waits for its list, and tapRow and answer step through a quiz.
 * takeQuiz and pauseAndReopen combine those steps. The assertions expect fixed server data: two
 * daily quizzes of three questions each, where a right answer adds 1 and a wrong one subtracts
 * 0.25. Dialogs and toasts are read through ShadowDialog and ShadowToast after each action.
 */
package com.priritix.training;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priritix.training.competition.ImageLargeActivity;
import com.priritix.training.favorites.QuizDiscussionActivity;
import com.priritix.training.fragments.ArticlesDetailsFragment;
import com.priritix.training.fragments.SearchFragment;
import com.priritix.training.fragments.SelectQuizFragment;
import com.priritix.training.help.HelpActivity;
import com.priritix.training.questions.GKQuesExplanationActivity;
import com.priritix.training.questions.QuestionActivity;
import com.priritix.training.questions.QuizResultSummaryActivity;
import com.priritix.training.score.Score;
import com.priritix.training.selectquiz.SelectQuizActivity;
import com.priritix.training.selectquiz.SelectQuizInstructionActivity;
import com.priritix.training.view.TouchImageView;
import com.priritix.training.week.questions.FullInstForTestActivity;
import com.priritix.training.week.questions.FullTestQuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /** Splash (behind the gate) → Explore → Skip or Sign up → Home → subject tile → the child category's row, as a user taps them. */
    static Intent categoryIntent(int subject, int child, boolean signIn) throws Exception {
        // The gate is passed before SplashActivity is built, because the splash sits behind it.
        // Advancing 1000 ms then lets the splash start its next screen.
        AppTesting.passGate();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTesting.runFor(1000);
        // getNextStartedActivity consumes the intent it returns, so each started intent can be
        // read from a shadow only once. A second call gives the next intent, or null.
        Activity explore = Robolectric.buildActivity(GKExploreActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        explore.findViewById(signIn ? R.id.sign_up_btn : R.id.skip_btn).performClick();
        // On the sign-up path, signUp gets the sign-up intent and returns the activity that will
        // start Home. On the skip path, Explore starts Home itself.
        Activity from = signIn ? AppTesting.signUp(shadowOf(explore).getNextStartedActivity(), "Quiz Eight", "") : explore;
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity on the
        // following line still finds it.
        assertTrue(AppTesting.runUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        GkMainActivity home = Robolectric.buildActivity(GkMainActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        LinearLayout rows = home.findViewById(R.id.main_layout);
        // Home fills main_layout after setup, and its first row holds the RecyclerView of subject
        // tiles. Robolectric does not lay views out on its own, so every check measures and lays
        // the RecyclerView out in a 1000 by 1000 box to make it create children. The wait ends
        // once there are more tiles than the subject index; subject 0 needs one tile.
        assertTrue(AppTesting.runUntil(() -> {
            if (rows.getChildCount() == 0) return false;
            RecyclerView tiles = rows.getChildAt(0).findViewById(R.id.parent_layout);
            tiles.measure(0, 0);
            tiles.layout(0, 0, 1000, 1000);
            return tiles.getChildCount() > subject;
        }));
        ((RecyclerView) rows.getChildAt(0).findViewById(R.id.parent_layout)).getChildAt(subject).performClick();
        Activity subjects = Robolectric.buildActivity(SubjectViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = subjects.findViewById(R.id.subject_pager);
        // Pager pages appear after setup. Page 0's list is clicked at row index child, and that
        // click starts the category screen.
        assertTrue(AppTesting.runUntil(() -> pager.getChildCount() > 0));
        shadowOf((ListView) pager.getChildAt(0).findViewById(R.id.subject_child_list)).performItemClick(child);
        return shadowOf(subjects).getNextStartedActivity();
    }

    /**
     * Returns the controller rather than the activity, so tests can pause and resume
     * SelectQuizActivity to make it reload after a quiz or a sign-in. It also waits until the list
     * has rows, because the list is filled only after loading.
     */
    static ActivityController<SelectQuizActivity> openCategory(int subject, int child, boolean signIn) throws Exception {
        ActivityController<SelectQuizActivity> c = Robolectric.buildActivity(SelectQuizActivity.class, categoryIntent(subject, child, signIn)).setup();
        ListView list = c.get().findViewById(R.id.quiz_list);
        assertTrue(AppTesting.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        return c;
    }

    /** Taps the row and follows what the tap starts (downloading the quiz first when it is new). */
    static Intent tapRow(Activity screen, int position) throws Exception {
        // A click through the shadow fires the list's item listener without touch events. The wait
        // covers the download that a new quiz needs before its screen starts.
        shadowOf((ListView) screen.findViewById(R.id.quiz_list)).performItemClick(position);
        assertTrue(AppTesting.runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Picks an option, then presses the feedback dialog's button (now_btn "+ Favorite" or later_btn "Continue"); returns the dialog's title. */
    static String answer(Activity quiz, int option, int button) throws Exception {
        // The option click must open a feedback dialog, because getLatestDialog returns whichever
        // dialog was shown last. The title is read before the button dismisses it. runFor(100)
        // then lets posted work, such as moving to the next question, run.
        quiz.findViewById(option).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        String title = ((TextView) d.findViewById(R.id.alert_title)).getText().toString();
        d.findViewById(button).performClick();
        AppTesting.runFor(100);
        return title;
    }

    /**
     * Casts the found view to TextView, so an id that names some other kind of view throws
     * ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryListsTheServersQuizDatesAndATapDownloadsAndStartsTheQuiz() throws Exception {
        // Subject 0, child 0 opens the Daily GK Quiz as a guest. It lists two quizzes, and each
        // row is titled with its date.
        SelectQuizActivity category = openCategory(0, 0, false).get();
        ListView list = category.findViewById(R.id.quiz_list);
        assertEquals(2, list.getAdapter().getCount());
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.q_title);
        assertEquals("02 May", first.getText().toString());

        // The help action opens the instructions screen, passing the category name in the Title
        // extra.
        category.findViewById(R.id.help_action).performClick();
        Intent instructions = shadowOf(category).getNextStartedActivity();
        assertEquals(SelectQuizInstructionActivity.class.getName(), instructions.getComponent().getClassName());
        assertEquals("Daily GK Quiz", instructions.getStringExtra("Title"));

        // Tapping row 0 downloads that quiz and starts QuestionActivity. Its counter Q.1/3 shows
        // the first of three questions.
        Intent quiz = tapRow(category, 0);
        assertEquals(QuestionActivity.class.getName(), quiz.getComponent().getClassName());
        Activity questions = Robolectric.buildActivity(QuestionActivity.class, quiz).setup().get();
        assertEquals("Q.1/3", text(questions, R.id.q_count));
        assertEquals("Which is the largest planet of the Solar System?", text(questions, R.id.question_statement_tv));
    }

    @Test
    public void dailyQuizScoresEachAnswerAndAGuestSignsInToSubmitTheScore() throws Exception {
        SelectQuizActivity category = openCategory(0, 0, false).get();
        ActivityController<QuestionActivity> qc = Robolectric.buildActivity(QuestionActivity.class, tapRow(category, 0)).setup();
        QuestionActivity quiz = qc.get();
        // q_two is right for question 1, so the score is 1.0. Pressing now_btn also saves the
        // question to favourites, as the toast confirms.
        assertEquals("Your Score is : 1.0", answer(quiz, R.id.q_two, R.id.now_btn));
        assertEquals("Q. saved in your favourites.", ShadowToast.getTextOfLatestToast());

        // lang_sel switches the quiz to Hindi, and the statement text changes with it.
        quiz.findViewById(R.id.lang_sel).performClick();
        assertEquals("भारत की राजधानी क्या है?", text(quiz, R.id.question_statement_tv));
        // q_one is wrong for question 2: 1.0 − 0.25 = 0.75. q_three is right for question 3: 0.75
        // + 1 = 1.75.
        assertEquals("Your Score is : 0.75", answer(quiz, R.id.q_one, R.id.later_btn));
        assertEquals("Your Score is : 1.75", answer(quiz, R.id.q_three, R.id.later_btn));

        // After the last answer, a guest gets the Score | Explanation dialog instead of the result
        // screen. Its now_btn starts SignUpActivity.
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("Score | Explanation", ((TextView) gate.findViewById(R.id.alert_title)).getText().toString());
        gate.findViewById(R.id.now_btn).performClick();
        Activity signIn = Robolectric.buildActivity(SignUpActivity.class, shadowOf(quiz).getNextStartedActivity()).setup().get();
        signIn.findViewById(R.id.skip_btn).performClick();   // Create Account
        AppTesting.signUp(shadowOf(signIn).getNextStartedActivity(), "Quiz Eight", "");
        // After signing up, the quiz is paused and resumed so that it notices the sign-in. Only
        // then does it submit 1.75 and start the result screen, with a toast confirming the
        // submission.
        qc.pause().resume();   // back on the quiz
        assertTrue(AppTesting.runUntil(() -> shadowOf(quiz).peekNextStartedActivity() != null));
        Intent result = shadowOf(quiz).getNextStartedActivity();
        assertEquals(QuizResultSummaryActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1.75f, result.getFloatExtra("Score", 0), 0);
        assertEquals("Your score has been submitted for Top Score list.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns true only when the drawable is a BitmapDrawable whose bitmap is 96 pixels wide. Any
     * other drawable, including none at all, gives false, so the check can be polled while an
     * image loads.
     */
    static boolean showsPlaceholder(android.widget.ImageView view) {
        return view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 96;
    }

    @Test
    public void aQuestionsImageShowsAndItsZoomOpensTheLargeImage() throws Exception {
        // Row 1 is the second daily quiz, whose question carries an image. Its layout is visible
        // straight away, but the bitmap arrives later, hence the wait.
        Activity quiz = Robolectric.buildActivity(QuestionActivity.class, tapRow(openCategory(0, 0, false).get(), 1)).setup().get();
        assertEquals(android.view.View.VISIBLE, quiz.findViewById(R.id.question_img_layout).getVisibility());
        assertTrue(AppTesting.runUntil(() -> showsPlaceholder(quiz.findViewById(R.id.question_img))));
        // large_img starts ImageLargeActivity with the image address in the URL extra. The
        // assertion's message prints that address if the check fails.
        quiz.findViewById(R.id.large_img).performClick();
        Intent zoom = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ImageLargeActivity.class.getName(), zoom.getComponent().getClassName());
        assertTrue(zoom.getStringExtra("URL"), zoom.getStringExtra("URL").endsWith("/files/question.png"));
        Activity large = Robolectric.buildActivity(ImageLargeActivity.class, zoom).setup().get();
        TouchImageView image = large.findViewById(R.id.view_large_image);
        assertTrue(showsPlaceholder(image));
    }

    /** Pauses the quiz as its Pause button does, and reopens it from the category list as the user would. */
    static QuestionActivity pauseAndReopen(ActivityController<SelectQuizActivity> category, Activity quiz) throws Exception {
        // The Pause button asks for confirmation, and now_btn confirms and finishes the quiz. The
        // category is then paused and resumed so its list reflects the saved progress before row 0
        // is tapped again.
        quiz.findViewById(R.id.pause_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.now_btn).performClick();
        assertTrue(quiz.isFinishing());
        category.pause().resume();
        return Robolectric.buildActivity(QuestionActivity.class, tapRow(category.get(), 0)).setup().get();
    }

    @Test
    public void aPausedQuizResumesAfterTheAnsweredQuestionsAndCountsThemInTheResult() throws Exception {
        // The signed-in path avoids the guest dialog. q_two on question 1 and q_three on question
        // 2 are both right, giving 2.0. The reopened quiz starts at Q.3/3 with that score. One
        // more right answer gives WriteAns 3 and a score of 3.0.
        ActivityController<SelectQuizActivity> category = openCategory(0, 0, true);
        Activity quiz = Robolectric.buildActivity(QuestionActivity.class, tapRow(category.get(), 0)).setup().get();
        answer(quiz, R.id.q_two, R.id.later_btn);
        answer(quiz, R.id.q_three, R.id.later_btn);
        Activity resumed = pauseAndReopen(category, quiz);
        assertEquals("Q.3/3", text(resumed, R.id.q_count));
        assertEquals("Score : 2.0", text(resumed, R.id.score));
        answer(resumed, R.id.q_three, R.id.later_btn);
        assertTrue(AppTesting.runUntil(() -> shadowOf(resumed).peekNextStartedActivity() != null));
        Intent result = shadowOf(resumed).getNextStartedActivity();
        assertEquals(3, result.getIntExtra("WriteAns", 0));
        assertEquals(3.0f, result.getFloatExtra("Score", 0), 0);
    }

    @Test
    public void aQuizPausedAfterItsLastAnswerResumesWithItsStoredScore() throws Exception {
        ActivityController<SelectQuizActivity> category = openCategory(0, 0, true);
        Activity quiz = Robolectric.buildActivity(QuestionActivity.class, tapRow(category.get(), 0)).setup().get();
        // q_two is right (1.0) and q_one is wrong (0.75). The last q_one is also wrong, leaving
        // 0.5 stored.
        answer(quiz, R.id.q_two, R.id.later_btn);
        answer(quiz, R.id.q_one, R.id.later_btn);
        quiz.findViewById(R.id.q_one).performClick();   // the last answer; its feedback dialog stays open
        // With the feedback dialog still open, back asks to leave and now_btn confirms. The quiz
        // is left with all three answers stored.
        quiz.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.now_btn).performClick();
        category.pause().resume();
        Activity resumed = Robolectric.buildActivity(QuestionActivity.class, tapRow(category.get(), 0)).setup().get();
        // The last question is not asked again: the quiz ends with its stored score.
        assertTrue(AppTesting.runUntil(() -> shadowOf(resumed).peekNextStartedActivity() != null));
        // The score 0.5 is 1 − 0.25 − 0.25, taken from the stored answers rather than from any new
        // answer.
        assertEquals(0.5f, shadowOf(resumed).getNextStartedActivity().getFloatExtra("Score", 0), 0);
    }

    /** Signed in, takes quiz 101 of the Daily GK Quiz with the given options; returns the result screen's intent. */
    static Intent takeQuiz(ActivityController<SelectQuizActivity> category, int... options) throws Exception {
        // The category must be opened signed in, because a guest would meet the sign-in dialog and
        // no result screen would start. later_btn only continues to the next question, so nothing
        // is saved to favourites. Each option answers the next question in turn.
        Activity quiz = Robolectric.buildActivity(QuestionActivity.class, tapRow(category.get(), 0)).setup().get();
        for (int option : options)
            answer(quiz, option, R.id.later_btn);
        assertTrue(AppTesting.runUntil(() -> shadowOf(quiz).peekNextStartedActivity() != null));
        return shadowOf(quiz).getNextStartedActivity();
    }

    @Test
    public void aTakenQuizRowOffersRetakeReviseAndTopScores() throws Exception {
        ActivityController<SelectQuizActivity> category = openCategory(0, 0, true);
        // All three answers are right, so the refreshed row shows Score: 3.0.
        takeQuiz(category, R.id.q_two, R.id.q_three, R.id.q_three);
        category.pause().resume();
        SelectQuizActivity screen = category.get();
        ListView list = screen.findViewById(R.id.quiz_list);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Score: 3.0", ((TextView) row.findViewById(R.id.q_new)).getText().toString());

        // Revise opens the explanations screen. The score chart opens Score with quizId 101.
        row.findViewById(R.id.q_revise).performClick();
        assertEquals(GKQuesExplanationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.q_score_chart).performClick();
        Intent scores = shadowOf(screen).getNextStartedActivity();
        assertEquals(Score.class.getName(), scores.getComponent().getClassName());
        assertEquals(101, scores.getIntExtra("quizId", 0));

        // Retake asks for confirmation through ok_btn. q_four is wrong on every question, so 3 ×
        // −0.25 gives −0.75, which shows the score can go below zero.
        row.findViewById(R.id.q_retake).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Activity retake = Robolectric.buildActivity(QuestionActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 3; i++)
            answer(retake, R.id.q_four, R.id.later_btn);
        Activity result = Robolectric.buildActivity(QuizResultSummaryActivity.class, shadowOf(retake).getNextStartedActivity()).setup().get();
        assertEquals("Your Score: -0.75", text(result, R.id.q_result));
    }

    @Test
    public void resultShowsScoreAccuracyGoalTopScoresDetailedAnswersAndShare() throws Exception {
        // Right, wrong, right gives 1 − 0.25 + 1 = 1.75, with 2 correct out of 3 attempted.
        // Accuracy is 2/3, written as 200/3 formatted to two decimals: 66.67%.
        Intent resultIntent = takeQuiz(openCategory(0, 0, true), R.id.q_two, R.id.q_one, R.id.q_three);
        Activity result = Robolectric.buildActivity(QuizResultSummaryActivity.class, resultIntent).setup().get();
        assertEquals("Your Score: 1.75", text(result, R.id.q_result));
        assertEquals(String.format("%.02f", 200f / 3) + "%", text(result, R.id.q_accuracy_value));
        assertEquals("2", text(result, R.id.q_correct_value));
        assertEquals("3/3", text(result, R.id.q_attempt_value));
        assertEquals("50.0 %", text(result, R.id.q_your_achieved_value));

        // Share starts an intent whose EXTRA_TEXT opens with the score.
        result.findViewById(R.id.share_your_score).performClick();
        Intent share = shadowOf(result).getNextStartedActivity();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I have scored 1.75 marks"));

        // Each row's name and score are joined with a space. The test only needs some row to end
        // in 1.75, since other entries may also be listed.
        result.findViewById(R.id.top_score_list).performClick();
        Activity top = Robolectric.buildActivity(Score.class, shadowOf(result).getNextStartedActivity()).setup().get();
        ListView scores = top.findViewById(android.R.id.list);
        assertTrue(AppTesting.runUntil(() -> scores.getAdapter() != null));
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < scores.getAdapter().getCount(); i++) {
            android.view.View row = scores.getAdapter().getView(i, null, scores);
            rows.add(((TextView) row.findViewById(R.id.scorelist_row_name_tv)).getText() + " " + ((TextView) row.findViewById(R.id.scorelist_row_score_tv)).getText());
        }
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.endsWith(" 1.75")));

        // Detailed answers list one row for each of the three questions.
        result.findViewById(R.id.cv_detail_answer).performClick();
        Activity answers = Robolectric.buildActivity(GKQuesExplanationActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        ListView list = answers.findViewById(R.id.exp_list);
        assertEquals(3, list.getAdapter().getCount());
    }

    /**
     * Returns the data last passed to loadDataWithBaseURL on content_web_view. If nothing was
     * loaded that way, reading data throws NullPointerException.
     */
    static String shownArticle(Activity screen) {
        WebView page = screen.findViewById(R.id.content_web_view);
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void articlesListReadFavouriteShareCommentAndNextInHindi() throws Exception {
        // Child 2 is the articles category, which lists two articles.
        ActivityController<SelectQuizActivity> category = openCategory(0, 2, false);
        SelectQuizActivity screen = category.get();
        category.pause().resume();
        // By the time the screen has been paused and resumed, it has started HelpActivity.
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(2, ((ListView) screen.findViewById(R.id.quiz_list)).getAdapter().getCount());

        // Tapping an article shows it in the same screen's web view instead of starting a new
        // activity.
        shadowOf((ListView) screen.findViewById(R.id.quiz_list)).performItemClick(0);
        AppTesting.runFor(100);
        assertTrue(shownArticle(screen).startsWith("<b>Indian Constitution: key facts</b>"));
        screen.findViewById(R.id.q_fav_action).performClick();
        assertEquals("Article saved in your favourites.", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.q_share_action).performClick();
        // The share is read from the application's shadow because it is started through the
        // application context, not through the activity.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Article: Indian Constitution: key facts"));
        screen.findViewById(R.id.q_comment_action).performClick();
        Intent comments = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuizDiscussionActivity.class.getName(), comments.getComponent().getClassName());
        // Comments open the discussion screen with the article's id, 401, in QuizQId.
        assertEquals(401, comments.getIntExtra("QuizQId", 0));

        // lSelIndex is set to 2 before next is tapped. The strip of further items is then measured
        // and laid out by hand so the RecyclerView creates children, and its second child loads
        // the Hindi article.
        MyGkApplication.lSelIndex = 2;
        screen.findViewById(R.id.next_article_txt).performClick();
        RecyclerView strip = screen.findViewById(R.id.more_items);
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 300);
        strip.getChildAt(1).performClick();
        assertTrue(shownArticle(screen).startsWith("<b>मई के महत्वपूर्ण दिवस</b>"));
    }

    static android.support.v4.app.Fragment shownFragment(SelectQuizActivity screen) throws Exception {
        // Advances the scheduler 100 ms so pending fragment transactions commit, then returns
        // whatever fragment sits in frame_layout.
        AppTesting.runFor(100);
        return screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void searchFindsAnArticleBackReturnsToTheResultsAndHistoryClears() throws Exception {
        SelectQuizActivity screen = openCategory(0, 2, false).get();
        screen.findViewById(R.id.search_action).performClick();
        assertTrue(shownFragment(screen) instanceof SearchFragment);
        EditText box = screen.findViewById(R.id.et_search);
        // Submitting the search from the keyboard action runs the query. "May" matches one
        // article.
        box.setText("May");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = screen.findViewById(R.id.search_list);
        assertEquals(1, found.getAdapter().getCount());
        shadowOf(found).performItemClick(0);
        assertTrue(shownFragment(screen) instanceof ArticlesDetailsFragment);
        assertTrue(shownArticle(screen).startsWith("<b>Important days in May</b>"));
        // Back from the article returns to the search results. A second back returns to the
        // category list.
        screen.onBackPressed();
        assertTrue(shownFragment(screen) instanceof SearchFragment);

        screen.onBackPressed();
        assertTrue(shownFragment(screen) instanceof SelectQuizFragment);
        screen.findViewById(R.id.search_action).performClick();
        shownFragment(screen);
        ListView history = screen.findViewById(R.id.search_list);
        // The reopened search shows its history: "May" first, plus a second row. Tapping that
        // second row empties the history, so the adapter count drops to 0.
        assertEquals("May", ((TextView) history.getAdapter().getView(0, null, history)).getText().toString());
        assertEquals(2, history.getAdapter().getCount());
        shadowOf(history).performItemClick(1);
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void scrollingToTheEndOfACategoryLoadsTheServersNextPage() throws Exception {
        // Child 1's first page holds 10 quizzes. The list is laid out 20000 pixels tall so every
        // row is placed and the end is in view. An idle scroll state then loads the next page: 10
        // + 2 = 12.
        ListView list = openCategory(0, 1, false).get().findViewById(R.id.quiz_list);
        assertEquals(10, list.getAdapter().getCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppTesting.runUntil(() -> list.getAdapter().getCount() == 12));
    }

    @Test
    public void aTakenRankQuizShowsMyRankAndSearchOffersItsRetake() throws Exception {
        ActivityController<SelectQuizActivity> category = openCategory(0, 1, true);
        SelectQuizActivity screen = category.get();
        // Row 0 of this category opens the instructions screen. The start button then opens the
        // test, where eng2_q is chosen and submitted, and the score is sent after confirming with
        // ok_btn.
        Activity inst = Robolectric.buildActivity(FullInstForTestActivity.class, tapRow(screen, 0)).setup().get();
        inst.findViewById(R.id.start_test_btn).performClick();
        Activity test = Robolectric.buildActivity(FullTestQuestionActivity.class, shadowOf(inst).getNextStartedActivity()).setup().get();
        ((RadioButton) test.findViewById(R.id.eng2_q)).setChecked(true);
        test.findViewById(R.id.submit_btn).performClick();
        test.findViewById(R.id.submit_score_click).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(AppTesting.runUntil(() -> shadowOf(test).peekNextStartedActivity() != null));
        Activity result = Robolectric.buildActivity(QuizResultSummaryActivity.class, shadowOf(test).getNextStartedActivity()).setup().get();
        String rank = text(result, R.id.air_value);
        // The rank must read as two positive whole numbers with no leading zero, separated by a
        // slash, such as 3/17.
        assertTrue(rank, rank.matches("[1-9]\\d*/[1-9]\\d*"));

        // After a refresh, the row's update button fetches the rank again. runFor(1000) gives that
        // work time to finish before the row is rebuilt and read.
        category.pause().resume();
        ListView list = screen.findViewById(R.id.quiz_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.air_update_btn).performClick();
        AppTesting.runFor(1000);
        String updated = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.air_value)).getText().toString();
        assertTrue(updated, updated.matches("[1-9]\\d*/[1-9]\\d*"));

        // Searching "Rank" finds the quiz. Its details show the same rank followed by (Update),
        // and retake, after confirming, leads back to the instructions screen.
        screen.findViewById(R.id.search_action).performClick();
        shownFragment(screen);
        EditText box = screen.findViewById(R.id.et_search);
        box.setText("Rank");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf((ListView) screen.findViewById(R.id.search_list)).performItemClick(0);
        assertEquals("Your Rank: " + updated + " (Update)", text(screen, R.id.check_your_rank));
        screen.findViewById(R.id.retake_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Intent retake = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullInstForTestActivity.class.getName(), retake.getComponent().getClassName());
    }
}
