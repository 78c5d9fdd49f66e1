/*
 * A serializable holder of a month label and an int selection marker. Because it is Serializable,
 * a SubscriptionItem that holds a list of these can be serialized along with that list.
 */
package com.priritix.training.model;

import java.io.Serializable;

public class SubMonthItem implements Serializable {
    private String month;
    private int selected;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
