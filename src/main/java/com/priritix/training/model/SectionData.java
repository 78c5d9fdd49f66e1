/*
 * Describes one section as a Serializable bean: ids, counts, a time value, name and instruction
 * text, a list of QuestionList items and a nested SectionPerformData. The list and the nested
 * object are held by reference, so later changes a caller makes to them show through this object.
 * Serializing an instance also serializes the list and the nested SectionPerformData, which is
 * itself Serializable.
 */
package com.priritix.training.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SectionData implements Serializable {

  private int sectionId,  time, startQuesNumber, idealScore;
  private String sectionName, instruction;
  private int question, subsection, sectionProgress;
  private ArrayList<QuestionList> mQuestionList;
  private SectionPerformData sectionPerformData;

  /**
   * Restates the defaults: the list starts null and sectionProgress at 0 until their setters run.
   */
  public SectionData() {
    mQuestionList = null;
    sectionProgress=0;
  }

  public int getIdealScore() {
    return idealScore;
  }

  public void setIdealScore(int idealScore) {
    this.idealScore = idealScore;
  }

  public SectionPerformData getSectionPerformData() {
    return sectionPerformData;
  }

  public void setSectionPerformData(SectionPerformData sectionPerformData) {
    this.sectionPerformData = sectionPerformData;
  }

  public int getSectionProgress() {
    return sectionProgress;
  }

  public void setSectionProgress(int sectionProgress) {
    this.sectionProgress = sectionProgress;
  }

  public ArrayList<QuestionList> getmQuestionList() {
    return mQuestionList;
  }

  public void setmQuestionList(ArrayList<QuestionList> mQuestionList) {
    this.mQuestionList = mQuestionList;
  }

  /**
   * startQuesNumber is stored as given; nothing here derives it from earlier sections or checks it
   * against question.
   */
  public int getStartQuesNumber() {
    return this.startQuesNumber;
  }

  public void setStartQuesNumber(int startQuesNumber) {
    this.startQuesNumber = startQuesNumber;
  }


  public int getSectionId() {
    return sectionId;
  }

  public void setSectionId(int sectionId) {
    this.sectionId = sectionId;
  }

  public String getSectionName() {
    return sectionName;
  }

  public void setSectionName(String sectionName) {
    this.sectionName = sectionName;
  }

  public int getSubsection() {
    return subsection;
  }

  public void setSubsection(int subsection) {
    this.subsection = subsection;
  }

  public int getTime() {
    return time;
  }

  public void setTime(int time) {
    this.time = time;
  }

  public String getInstruction() {
    return instruction;
  }

  public void setInstruction(String instruction) {
    this.instruction = instruction;
  }

  public int getQuestion() {
    return question;
  }

  public void setQuestion(int question) {
    this.question = question;
  }

}
