/*
 * Quiz callbacks, each taking an int type code; getRank also carries the SelectQuiz concerned.
 */
package com.priritix.training.listeners;

import com.priritix.training.model.SelectQuiz;

public interface SelQuizListeners {

    public void startRetakeQuiz(int type);
    public void getReviseQuizDetails(int type);
    public void getTopScoreList(int type);
    public void getRank(SelectQuiz selQuiz,int type);
    public void isExpand(int type);
}
