/*
 * Plain data holder for one person's score, attempt count, time taken and rank in a quiz category.
 * Values are stored one by one through setters and read back unchanged, with no checks or
 * conversion.
 */
package com.priritix.training.model;

public class AIRFullScoreDetails {
    private int quizCategoryId;
    private String name;
    private String mobile;
    /**
     * score and timeTaken are floats, so fractional values such as a score of 12.5 are kept; the
     * other numbers take whole values only.
     */
    private float score;
    private int attempted;
    private int wrong;
    private float timeTaken;
    private String date;
    private String customerId;
    /**
     * Not computed here; it holds whatever the caller sets, and 0 until then.
     */
    private int rank;

    public void setQuizCategoryId(int quizCategoryId) {
        this.quizCategoryId = quizCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getAttempted() {
        return attempted;
    }

    public void setAttempted(int attempted) {
        this.attempted = attempted;
    }

    public void setWrnog(int wrong) {
        this.wrong = wrong;
    }

    public float getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(float timeTaken) {
        this.timeTaken = timeTaken;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
