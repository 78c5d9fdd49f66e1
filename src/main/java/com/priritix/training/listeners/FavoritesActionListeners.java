package com.priritix.training.listeners;

import com.priritix.training.model.QuestionList;

/**
 * This is a FavoritesActionListeners interface, used for Revise quiz action.
 *
 */

public interface FavoritesActionListeners {

    /**
     * Both actions receive the QuestionList they act on.
     */
    public void launchQuizDiscussionActivity(QuestionList qData, int type);

    public void whatsAppShare(QuestionList qData);
}
