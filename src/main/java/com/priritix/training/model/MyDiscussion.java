/*
 * Holds one discussion entry: a question id, its statement text and a quizNew value, each read and
 * written through a plain getter and setter.
 */
package com.priritix.training.model;

public class MyDiscussion {
    private int quizQId,quizNew;
    private String quizStatement;

    /**
     * Sets quizNew to 0, which is already the int default, so a fresh instance reads 0 until
     * setQuizNew is called.
     */
    public MyDiscussion() {
        quizNew=0;
    }
    public int getQuizNew() {
        return quizNew;
    }

    public void setQuizNew(int quizNew) {
        this.quizNew = quizNew;
    }

    public String getQuizStatement() {
        return quizStatement;
    }

    public void setQuizStatement(String quizStatement) {
        this.quizStatement = quizStatement;
    }
    public int getQuizQId() {
        return quizQId;
    }

    public void setQuizQId(int quizQId) {
        this.quizQId = quizQId;
    }
}
