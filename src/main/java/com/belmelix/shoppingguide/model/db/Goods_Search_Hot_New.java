/*
 * Search keyword record; the no-argument constructor leaves both fields empty, while the name
 * constructor builds a keyword for a search, with assign left at 0.
 */
package com.belmelix.shoppingguide.model.db;

/** A hot search keyword; assign 1 marks the keyword the search boxes show. */
public class Goods_Search_Hot_New {
    private String name;
    private int assign;

    public Goods_Search_Hot_New() {
    }

    public Goods_Search_Hot_New(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getAssign() {
        return assign;
    }
}
