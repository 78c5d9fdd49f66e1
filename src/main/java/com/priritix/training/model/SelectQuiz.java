/*
 * Describes one quiz test as a Serializable bean that groups several kinds of field. It holds int
 * ids, counts, price and time limits, float scores and times, and string texts such as title,
 * description, instruction, reason and sections. Every accessor reads or writes one field directly
 * with no arithmetic, so averages, best values and rank are whatever the caller stores. Ints and
 * floats default to 0 and strings to null until set.
 */
package com.priritix.training.model;

import java.io.Serializable;

public class SelectQuiz implements Serializable {

  /**
   * CategoryId begins with a capital letter, so its setter assigns it without this; isExpand is an
   * int, not a boolean.
   */
  private int CategoryId, testTakenCount, isExpand,totalQuestion, qPrice,qTaken, readCount;
  /**
   * Ideal score, ideal time and max time are ints, while the matching best, average and taken
   * values below are floats; a Java comparison between them widens the int, so 30 against 29.5f is
   * evaluated as 30.0f > 29.5f.
   */
  private int qMaxTime,qIdealScore, qIdealTime, quizId, myRank;
  /**
   * Floats keep about seven significant digits, so a score of 1234567.8 is stored as 1234567.75.
   */
  private float  myScore, qBestScore,qBestTime, qTimeTaken,qAvgTime,qAvgScore;
  private String title,testDescription,testInstruction,testReason,testSections;

  public int getReadCount() {
    return readCount;
  }

  public void setReadCount(int readCount) {
    this.readCount = readCount;
  }

  public int getIsExpand() {
    return isExpand;
  }

  public void setIsExpand(int isExpand) {
    this.isExpand = isExpand;
  }

  public int getTestTakenCount() {
    return testTakenCount;
  }

  public void setTestTakenCount(int testTakenCount) {
    this.testTakenCount = testTakenCount;
  }

  public int getMyRank() {
    return myRank;
  }

  public void setMyRank(int myRank) {
    this.myRank = myRank;
  }

  /**
   * testSections is a single string; nothing here splits or parses it into sections.
   */
  public String getTestSections() {
    return testSections;
  }

  public void setTestSections(String testSections) {
    this.testSections = testSections;
  }

  public String getTestDescription() {
    return testDescription;
  }

  public void setTestDescription(String testDescription) {
    this.testDescription = testDescription;
  }

  public String getTestInstruction() {
    return testInstruction;
  }

  public void setTestInstruction(String testInstruction) {
    this.testInstruction = testInstruction;
  }

  public String getTestReason() {
    return testReason;
  }

  public void setTestReason(String testReason) {
    this.testReason = testReason;
  }

  public float getqBestScore() {
    return qBestScore;
  }

  public void setqBestScore(float qBestScore) {
    this.qBestScore = qBestScore;
  }

  public float getqBestTime() {
    return qBestTime;
  }

  public void setqBestTime(float qBestTime) {
    this.qBestTime = qBestTime;
  }

  public float getqTimeTaken() {
    return qTimeTaken;
  }

  public void setqTimeTaken(float qTimeTaken) {
    this.qTimeTaken = qTimeTaken;
  }

  public float getqAvgTime() {
    return qAvgTime;
  }

  public void setqAvgTime(float qAvgTime) {
    this.qAvgTime = qAvgTime;
  }

  public float getqAvgScore() {
    return qAvgScore;
  }

  public void setqAvgScore(float qAvgScore) {
    this.qAvgScore = qAvgScore;
  }

  public int getqIdealTime() {
    return qIdealTime;
  }

  public void setqIdealTime(int qIdealTime) {
    this.qIdealTime = qIdealTime;
  }

  public int getqIdealScore() {
    return qIdealScore;
  }

  public void setqIdealScore(int qIdealScore) {
    this.qIdealScore = qIdealScore;
  }

  public int getTotalQuestion() {
    return totalQuestion;
  }

  public void setTotalQuestion(int totalQuestion) {
    this.totalQuestion = totalQuestion;
  }

  public int getqPrice() {
    return qPrice;
  }

  public void setqPrice(int qPrice) {
    this.qPrice = qPrice;
  }

  public int getqMaxTime() {
    return qMaxTime;
  }

  public void setqMaxTime(int qMaxTime) {
    this.qMaxTime = qMaxTime;
  }

  public int getqTaken() {
    return qTaken;
  }

  public void setqTaken(int qTaken) {
    this.qTaken = qTaken;
  }

  public int getCategoryId() {
    return CategoryId;
  }

  public void setCategoryId(int categoryId) {
    CategoryId = categoryId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Field myScore is reached through getMyscore and setMyscore, so name-based bean lookup sees a
   * property called myscore rather than myScore.
   */
  public float getMyscore() {
    return myScore;
  }

  public void setMyscore(float myScore) {
    this.myScore = myScore;
  }


  public int getQuizId() {
    return quizId;
  }

  public void setQuizId(int quizId) {
    this.quizId = quizId;
  }
}
