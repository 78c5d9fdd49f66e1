/*
 * Serializable holder for one news item: its id and type, title, short and full description, three
 * date strings, a comment count and an int flag. Being Serializable lets a whole item travel in an
 * Intent or Bundle.
 */
package com.priritix.training.model;

import java.io.Serializable;

public class News implements Serializable {
    private int newsId;
    private int newsType;
    private String title;
    private String shortDescription;
    private String description;
    /**
     * Dates stay the strings they were set with; nothing here parses or compares them, so their
     * format is whatever the caller supplied.
     */
    private String datePublished;
    private String endDate;
    private String nDateTime;
    /**
     * A count, 0 until set.
     */
    private int comments;
    /**
     * An int flag, not a boolean; any value is accepted and 0 is the default.
     */
    private int isMyJobList;

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDatePublished() {
        return datePublished;
    }

    public void setDatePublished(String datePublished) {
        this.datePublished = datePublished;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getnDateTime() {
        return nDateTime;
    }

    public void setnDateTime(String nDateTime) {
        this.nDateTime = nDateTime;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getIsMyJobList() {
        return isMyJobList;
    }

    public void setIsMyJobList(int isMyJobList) {
        this.isMyJobList = isMyJobList;
    }
}
