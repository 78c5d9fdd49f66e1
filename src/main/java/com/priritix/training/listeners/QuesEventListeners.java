package com.priritix.training.listeners;

/**
 * This is a QuesEventListeners interface, used for set listener for quiz question actions.
 *
 */

public interface QuesEventListeners {
    /**
     * Receives the position of the question to open.
     */
    public void viewSelectQuestionOpen(int position);
}
