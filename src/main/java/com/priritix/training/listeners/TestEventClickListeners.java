/*
 * Six click callbacks, each receiving the SelectQuiz the clicked control belongs to, so one
 * implementer can serve many quizzes.
 */
package com.priritix.training.listeners;

import com.priritix.training.model.SelectQuiz;

public interface TestEventClickListeners {
    public void airClick(SelectQuiz selQuiz);

    public void aboutExamClick(SelectQuiz selQuiz);

    public void reasonsToTakeTestClick(SelectQuiz selQuiz);

    public void instructionClick(SelectQuiz selQuiz);

    public void startTestClick(SelectQuiz selQuiz);

    public void moreClick(SelectQuiz selQuiz);
}
