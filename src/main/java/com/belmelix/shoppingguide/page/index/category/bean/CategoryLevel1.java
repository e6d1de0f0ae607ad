/*
 * Plain holder with getters only; each getter returns the stored value or reference as is, and a
 * field never filled is null.
 */
package com.belmelix.shoppingguide.page.index.category.bean;

import java.util.ArrayList;

/** A level-1 category: its name, its picture (may be empty) and the names of its level-2 categories. */
public class CategoryLevel1 {
    private String name;
    private String image;
    private ArrayList<String> children;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the stored list itself, so a caller's changes show in this object.
     */
    public ArrayList<String> getChildren() {
        return children;
    }
}
