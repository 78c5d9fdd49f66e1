/*
 * Stores one notification as a Serializable bean of int ids and type codes plus strings for its
 * texts, titles, time and end date. Each accessor passes a single field straight through with no
 * conversion. As a result, nTime and endDate stay in whatever string form the caller supplied.
 */
package com.priritix.training.model;

import java.io.Serializable;

public class NotificationData implements Serializable {

    /**
     * isNew is an int here, so any int is accepted; catId and catType link this notification to a
     * category only by value, with no object reference held.
     */
    private int nId,nType,catId,isNew,catType;
    private String nStmt,nTitle,nTypeTitle,catTitle;

    private String nTime, endDate;

    public String getCatTitle() {
        return catTitle;
    }

    public void setCatTitle(String catTitle) {
        this.catTitle = catTitle;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getCatId() {
        return catId;
    }


    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Accessors for fields with a leading n keep that lowercase letter after get and set, as in
     * getnTypeTitle and setnTypeTitle.
     */
    public String getnTypeTitle() {
        return nTypeTitle;
    }

    public void setnTypeTitle(String nTypeTitle) {
        this.nTypeTitle = nTypeTitle;
    }

    public int getCatType() {
        return catType;
    }

    public void setCatType(int catType) {
        this.catType = catType;
    }

    public int getnId() {
        return nId;
    }

    public void setnId(int nId) {
        this.nId = nId;
    }

    public int getnType() {
        return nType;
    }

    public void setnType(int nType) {
        this.nType = nType;
    }

    public String getnStmt() {
        return nStmt;
    }

    public void setnStmt(String nStmt) {
        this.nStmt = nStmt;
    }

    public String getnTitle() {
        return nTitle;
    }

    public void setnTitle(String nTitle) {
        this.nTitle = nTitle;
    }

    public String getnTime() {
        return nTime;
    }

    public void setnTime(String nTime) {
        this.nTime = nTime;
    }
}
