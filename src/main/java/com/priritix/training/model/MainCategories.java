/*
 * Groups a category id, title and type with its list of CategoryList entries.
 */
package com.priritix.training.model;

import java.util.ArrayList;

public class MainCategories {
    private int catId;
    private String catTitle;
    private int catType;
    /**
     * Kept by reference: setCatList stores the caller's list and getCatList hands back that same
     * list, so edits through either are shared; null until set.
     */
    private ArrayList<CategoryList> catList;

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getCatTitle() {
        return catTitle;
    }

    public void setCatTitle(String catTitle) {
        this.catTitle = catTitle;
    }

    public int getCatType() {
        return catType;
    }

    public void setCatType(int catType) {
        this.catType = catType;
    }

    public ArrayList<CategoryList> getCatList() {
        return catList;
    }

    public void setCatList(ArrayList<CategoryList> catList) {
        this.catList = catList;
    }
}
