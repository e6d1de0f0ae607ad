/*
 * Read-only home tab record: a numeric id and a display name, exposed through getters only.
 */
package com.belmelix.shoppingguide.model;

/** One of the home page's category tabs: its id is the goods' category (cid). */
public class HomeTabBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
