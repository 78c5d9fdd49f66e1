package com.priritix.training.listeners;

import com.priritix.training.model.SelectQuiz;

/**
 * This is a LiveRankListener interface, used for requesting the rank of a quiz.
 *
 */

public interface LiveRankListener {
    /**
     * Matches SelQuizListeners.getRank, so one class can implement both.
     */
    public void getRank(SelectQuiz selQuiz, int type);
}
