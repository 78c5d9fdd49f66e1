/*
 * A plain mutable holder pairing a numeric section id with a display title, with no behaviour
 * beyond its getters and setters.
 */
package com.priritix.training.model;

public class SamplePagerItem {
    private int sectionId;
    private String title;

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
