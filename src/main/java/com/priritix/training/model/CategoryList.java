/*
 * Holds one category entry as a mutable Serializable bean of int counters and ids, string texts
 * and dates, and a boolean flag. Each field is reached only through its own getter and setter, and
 * no method computes or checks anything. Every getter returns what its matching setter last
 * stored, or 0, null or false before any set. Java serialization writes and reads back all of
 * these fields with the instance.
 */
package com.priritix.training.model;

import java.io.Serializable;

public class CategoryList implements Serializable {

    /**
     * Ints default to 0 until set, so 0 cannot be told apart from a value never assigned; isMyList
     * and catType are plain ints, not booleans or enums, and accept any value.
     */
    private int qCId,favCount, sectionId,quizCount, isMyList, unreadCount, catType;
    /**
     * Dates are kept as raw strings; nothing here parses or validates their format.
     */
    private String catImgUrl,catSections, updatedDate, qCTitle, description, checkedDate;
    private boolean isNew;

    public String getCatSections() {
        return catSections;
    }

    public void setCatSections(String catSections) {
        this.catSections = catSections;
    }


    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public int getQuizCount() {
        return quizCount;
    }

    public void setQuizCount(int quizCount) {
        this.quizCount = quizCount;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId=sectionId;
    }

    public int getIsMyList() {
        return isMyList;
    }

    public void setIsMyList(int isMyList) {
        this.isMyList=isMyList;
    }
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount=unreadCount;
    }


    public String getCatImgUrl() {
        return catImgUrl;
    }

    public void setCatImgUrl(String catImgUrl) {
        this.catImgUrl=catImgUrl;
    }
    /**
     * The description field is exposed under the accessor names getDiscription and setDiscription,
     * so code that looks up accessors by name must use that spelling.
     */
    public String getDiscription() {
        return description;
    }

    public void setDiscription(String description) {
        this.description = description;
    }
    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
    public int getqCId() {
        return qCId;
    }

    public void setqCId(int qCId) {
        this.qCId = qCId;
    }
    public String getqCTitle() {
        return qCTitle;
    }

    public void setqCTitle(String qCTitle) {
        this.qCTitle = qCTitle;
    }

    public String getCheckedDate() {
        return checkedDate;
    }

    public void setCheckedDate(String checkedDate) {
        this.checkedDate = checkedDate;
    }

    public int getCatType() {
        return catType;
    }

    public void setCatType(int catType) {
        this.catType = catType;
    }

    /**
     * With a boolean field named isNew, the bean accessors are isNew() and setNew(), so name-based
     * bean lookup sees a property called new.
     */
    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
