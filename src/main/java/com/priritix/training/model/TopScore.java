/*
 * Holds one score entry and, through testDetails, a list of further TopScore entries, so entries
 * can nest to any depth. Most fields are public and also have getters and setters, so direct field
 * access and accessor calls read and write the same values. Only progress is private. The class
 * does not implement Serializable.
 */
package com.priritix.training.model;

import java.util.ArrayList;

public class TopScore {
    /**
     * quiz_id is kept as a String while testId is an int, so the two cannot be used in place of
     * each other without conversion.
     */
    public String name, telephone,quiz_id,date;
    public float quiz_score;
    private int progress;
    public int testId;

    /**
     * The list is stored and returned by reference, with no copy.
     */
    public ArrayList<TopScore> testDetails;

    public ArrayList<TopScore> getTestDetails() {
        return testDetails;
    }

    public void setTestDetails(ArrayList<TopScore> testDetails) {
        this.testDetails = testDetails;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public float getQuiz_score() {
        return quiz_score;
    }

    public void setQuiz_score(float quiz_score) {
        this.quiz_score = quiz_score;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
