/*
 * Serializable data holder for one competition's id, name, image URL, enable flag, sort order and
 * the syllabus, features and sections texts, plus an unread count. Being Serializable lets a whole
 * object travel inside an Intent or Bundle; every setter stores its value as given.
 */
package com.priritix.training.model;

import java.io.Serializable;

public class Competition implements Serializable {
    private int competition_id;
    private String name;
    private String imgUrl;
    /**
     * An int flag, 0 until set; nothing here limits it to 0 or 1.
     */
    private int isEnable;
    private int sOrder;
    private String syllabus;
    private String features;
    /**
     * A single String, not a list, so any splitting into separate sections is left to the reader.
     */
    private String sections;
    /**
     * A count the caller sets; nothing in this class updates it, and it is 0 until set.
     */
    private int unreadCount;

    public int getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(int competition_id) {
        this.competition_id = competition_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public void setsOrder(int sOrder) {
        this.sOrder = sOrder;
    }

    public String getSyllabus() {
        return syllabus;
    }

    public void setSyllabus(String syllabus) {
        this.syllabus = syllabus;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getSections() {
        return sections;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
