/*
 * Carries one quiz entry as plain fields with getters and setters and no logic. Unlike several
 * sibling models it does not implement Serializable, so Java serialization of an instance, or of
 * any serialized object that holds one, throws NotSerializableException.
 */
package com.priritix.training.model;

public class FavoriteQuiz {

    private int quizId, quizCatId,  myAnsFlag ;
    /**
     * Explanation starts with a capital letter, so its setter assigns it without this; the score
     * is held as a String, not a number.
     */
    private String quizStatement, currectAns, myscore, Explanation;

    public int getQuizId() {
        return quizId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public int getQuizCatId() {
        return quizCatId;
    }

    public void setQuizCatId(int quizCatId) {
        this.quizCatId = quizCatId;
    }

    public String getQuizStatement() {
        return quizStatement;
    }

    public void setQuizStatement(String quizStatement) {
        this.quizStatement = quizStatement;
    }

    public String getCurrectAns() {
        return currectAns;
    }

    public void setCurrectAns(String currectAns) {
        this.currectAns = currectAns;
    }

    public String getMyscore() {
        return myscore;
    }

    public void setMyscore(String myscore) {
        this.myscore = myscore;
    }

    public String getExplanation() {
        return Explanation;
    }

    public void setExplanation(String explanation) {
        Explanation = explanation;
    }


    public int getMyAnsFlag() {
        return myAnsFlag;
    }

    public void setMyAnsFlag(int myAnsFlag) {
        this.myAnsFlag = myAnsFlag;
    }
}
