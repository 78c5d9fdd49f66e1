/*
 * Carries per-section counts as a Serializable bean: ids, a question count, attempted and
 * correct-attempt counts, a question type id, an isNew value and a name, each exposed by a direct
 * getter and setter.
 */
package com.priritix.training.model;

import java.io.Serializable;

public class Sections implements Serializable{
    /**
     * All counts are plain ints with no checks, so attempted above question, or correctAtmpt above
     * attempted, is accepted as set.
     */
    private int sectionId,question,attempted, correctAtmpt,queTypeId,isNew;
    private String name;

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getCorrectAtmpt() {
        return correctAtmpt;
    }

    public void setCorrectAtmpt(int correctAtmpt) {
        this.correctAtmpt = correctAtmpt;
    }

    public int getQueTypeId() {
        return queTypeId;
    }

    public void setQueTypeId(int queTypeId) {
        this.queTypeId = queTypeId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getQuestion() {
        return question;
    }

    public void setQuestion(int question) {
        this.question = question;
    }

    public int getAttempted() {
        return attempted;
    }

    public void setAttempted(int attempted) {
        this.attempted = attempted;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
