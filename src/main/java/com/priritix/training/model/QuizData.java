/*
 * Wraps a list of QuestionList items together with a double score, storing and returning both as
 * given with no computation.
 */
package com.priritix.training.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QuizData implements Serializable {

  private double score;

  /**
   * Field initializers run before this body, so the list is null either way; getmQuestionList
   * returns null until setmQuestionList is called.
   */
  public QuizData(){
    mQuestionList =null;
  }

  public ArrayList<QuestionList> getmQuestionList() {
    return mQuestionList;
  }

  public void setmQuestionList(ArrayList<QuestionList> mQuestionList) {
    this.mQuestionList = mQuestionList;
  }

  private ArrayList<QuestionList> mQuestionList=null;

  public double getScore() {
    return score;
  }

  public void setScore(double score) {
    this.score = score;
  }

}
