/*
 * Holds the results for one section: a double score and success percentage plus int counts of
 * correct answers, total questions and attempts.
 */
package com.priritix.training.model;

import java.io.Serializable;

public class SectionPerformData implements Serializable{

    /**
     * successPer is not computed from correct and totalQs here; each field holds only what its
     * setter was given, and nothing checks that correct and yourAttempt stay within totalQs.
     */
    private double score,successPer;
    private int correct,totalQs, yourAttempt;

    public double getSuccessPer() {
        return successPer;
    }

    public void setSuccessPer(double successPer) {
        this.successPer = successPer;
    }
    public int getTotalQs() {
        return totalQs;
    }

    public void setTotalQs(int totalQs) {
        this.totalQs = totalQs;
    }

    public int getYourAttempt() {
        return yourAttempt;
    }

    public void setYourAttempt(int yourAttempt) {
        this.yourAttempt = yourAttempt;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
