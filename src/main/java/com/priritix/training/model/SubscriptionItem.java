/*
 * A serializable record of one subscription offer: ids that link it to a competition, its type,
 * fee, discount, title, description and a list of SubMonthItem entries. Serializing it also
 * serializes that list, which works because ArrayList and SubMonthItem are both Serializable. Fee
 * and discount are stored as different numeric types (float and long) and are kept exactly as set.
 */
package com.priritix.training.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscriptionItem implements Serializable {
    private int subscriptionId;
    private int competitionId;
    private String type;
    private float fee;
    private long discount;
    private String title;
    private String description;
    private ArrayList<SubMonthItem> subMonthItemArrayList;

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public int getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getFee() {
        return fee;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public long getDiscount() {
        return discount;
    }

    public void setDiscount(long discount) {
        this.discount = discount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored reference itself, so changes made through the returned list change this
     * item.
     */
    public ArrayList<SubMonthItem> getSubMonthItemArrayList() {
        return subMonthItemArrayList;
    }

    /**
     * Stores the reference as given, null included; the getter then hands back that same list.
     */
    public void setSubMonthItemArrayList(ArrayList<SubMonthItem> subMonthItemArrayList) {
        this.subMonthItemArrayList = subMonthItemArrayList;
    }
}
