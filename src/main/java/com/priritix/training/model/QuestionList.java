/*
 * Serializable holder for one question: its ids, the question text with five options and an
 * explanation, a parallel set of those texts under h-prefixed names, image strings for the
 * question, options and explanation, and the answer, timing, count and flag data that go with it.
 * Every field has a plain getter and setter that store and return the value exactly as given, with
 * no checks, so ranges and meanings come from the code that fills it. Being Serializable lets a
 * whole question, or a list of them, travel in an Intent or Bundle.
 */
package com.priritix.training.model;

import java.io.Serializable;

public class QuestionList implements Serializable {
    /**
     * All id fields read 0 until set, so a stored 0 cannot be told apart from an id that was never
     * filled.
     */
    private int quizQuesId;
    private int quizId;
    private int quizTypeId;
    private int sectionId;
    private int languageId;
    private String question;
    /**
     * option1 to option5 are separate fields, not an array, so code that goes through the options
     * must call each numbered getter in turn.
     */
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private String option5;
    private String explanation;
    /**
     * The h-prefixed fields match question, options and explanation one for one, each with its own
     * getter and setter, such as gethQuestion and sethOption3.
     */
    private String hQuestion;
    private String hOption1;
    private String hOption2;
    private String hOption3;
    private String hOption4;
    private String hOption5;
    private String hExplanation;
    /**
     * answer, myAnswer and myAnswerOptionSel are ints with no range check; each is 0 until set.
     */
    private int answer;
    private int myAnswer;
    private int myAnswerOptionSel;
    /**
     * A boolean kept apart from the int answer fields; nothing here derives it from answer or
     * myAnswer, so it holds only what setYourAnswer last stored.
     */
    private boolean yourAnswer;
    private int comment;
    private int isNewComment;
    /**
     * level is a String, not a number, so any ordering of levels depends on the text the caller
     * stores.
     */
    private String level;
    /**
     * idealTime and quesTimeTaken are whole ints with no unit fixed by this class.
     */
    private int idealTime;
    private int quesTimeTaken;
    private int attempted;
    /**
     * qTotalAttempt and qTotalCorrect are separate counts; a ratio must be worked out by the
     * reader, e.g. 30 correct of 120 attempts is 25%, and a count of 0 attempts has to be handled
     * before dividing.
     */
    private int qTotalAttempt;
    private int qTotalCorrect;
    /**
     * isFavorite and isMyDiscussion are int flags, not booleans; any value is accepted and 0 is
     * the default.
     */
    private int isFavorite;
    private int isMyDiscussion;
    /**
     * favDateTime and modifiedTime are plain strings; no parsing or ordering happens here.
     */
    private String favDateTime;
    private String modifiedTime;
    /**
     * quesImg, quesOptImg1 to quesOptImg5 and quesExpImg are plain strings with matching getters
     * and setters; each reads null until set.
     */
    private String quesImg;
    private String quesOptImg1;
    private String quesOptImg2;
    private String quesOptImg3;
    private String quesOptImg4;
    private String quesOptImg5;
    private String quesExpImg;

    public int getQuizQuesId() {
        return quizQuesId;
    }

    public void setQuizQuesId(int quizQuesId) {
        this.quizQuesId = quizQuesId;
    }

    public int getQuizId() {
        return quizId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public int getQuizTypeId() {
        return quizTypeId;
    }

    public void setQuizTypeId(int quizTypeId) {
        this.quizTypeId = quizTypeId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getOption5() {
        return option5;
    }

    public void setOption5(String option5) {
        this.option5 = option5;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String gethQuestion() {
        return hQuestion;
    }

    public void sethQuestion(String hQuestion) {
        this.hQuestion = hQuestion;
    }

    public String gethOption1() {
        return hOption1;
    }

    public void sethOption1(String hOption1) {
        this.hOption1 = hOption1;
    }

    public String gethOption2() {
        return hOption2;
    }

    public void sethOption2(String hOption2) {
        this.hOption2 = hOption2;
    }

    public String gethOption3() {
        return hOption3;
    }

    public void sethOption3(String hOption3) {
        this.hOption3 = hOption3;
    }

    public String gethOption4() {
        return hOption4;
    }

    public void sethOption4(String hOption4) {
        this.hOption4 = hOption4;
    }

    public String gethOption5() {
        return hOption5;
    }

    public void sethOption5(String hOption5) {
        this.hOption5 = hOption5;
    }

    public String gethExplanation() {
        return hExplanation;
    }

    public void sethExplanation(String hExplanation) {
        this.hExplanation = hExplanation;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public int getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(int myAnswer) {
        this.myAnswer = myAnswer;
    }

    public int getMyAnswerOptionSel() {
        return myAnswerOptionSel;
    }

    public void setMyAnswerOptionSel(int myAnswerOptionSel) {
        this.myAnswerOptionSel = myAnswerOptionSel;
    }

    public boolean isYourAnswer() {
        return yourAnswer;
    }

    public void setYourAnswer(boolean yourAnswer) {
        this.yourAnswer = yourAnswer;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setIsNewComment(int isNewComment) {
        this.isNewComment = isNewComment;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getIdealTime() {
        return idealTime;
    }

    public void setIdealTime(int idealTime) {
        this.idealTime = idealTime;
    }

    public int getQuesTimeTaken() {
        return quesTimeTaken;
    }

    public void setQuesTimeTaken(int quesTimeTaken) {
        this.quesTimeTaken = quesTimeTaken;
    }

    public int getAttempted() {
        return attempted;
    }

    public void setAttempted(int attempted) {
        this.attempted = attempted;
    }

    /**
     * The lower-case q after get keeps the field's own casing, so the accessors are
     * getqTotalAttempt and setqTotalAttempt.
     */
    public int getqTotalAttempt() {
        return qTotalAttempt;
    }

    public void setqTotalAttempt(int qTotalAttempt) {
        this.qTotalAttempt = qTotalAttempt;
    }

    public int getqTotalCorrect() {
        return qTotalCorrect;
    }

    public void setqTotalCorrect(int qTotalCorrect) {
        this.qTotalCorrect = qTotalCorrect;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getIsMyDiscussion() {
        return isMyDiscussion;
    }

    public void setIsMyDiscussion(int isMyDiscussion) {
        this.isMyDiscussion = isMyDiscussion;
    }

    public String getFavDateTime() {
        return favDateTime;
    }

    public void setFavDateTime(String favDateTime) {
        this.favDateTime = favDateTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getQuesImg() {
        return quesImg;
    }

    public void setQuesImg(String quesImg) {
        this.quesImg = quesImg;
    }

    public String getQuesOptImg1() {
        return quesOptImg1;
    }

    public void setQuesOptImg1(String quesOptImg1) {
        this.quesOptImg1 = quesOptImg1;
    }

    public String getQuesOptImg2() {
        return quesOptImg2;
    }

    public void setQuesOptImg2(String quesOptImg2) {
        this.quesOptImg2 = quesOptImg2;
    }

    public String getQuesOptImg3() {
        return quesOptImg3;
    }

    public void setQuesOptImg3(String quesOptImg3) {
        this.quesOptImg3 = quesOptImg3;
    }

    public String getQuesOptImg4() {
        return quesOptImg4;
    }

    public void setQuesOptImg4(String quesOptImg4) {
        this.quesOptImg4 = quesOptImg4;
    }

    public String getQuesOptImg5() {
        return quesOptImg5;
    }

    public void setQuesOptImg5(String quesOptImg5) {
        this.quesOptImg5 = quesOptImg5;
    }

    public String getQuesExpImg() {
        return quesExpImg;
    }

    public void setQuesExpImg(String quesExpImg) {
        this.quesExpImg = quesExpImg;
    }
}
