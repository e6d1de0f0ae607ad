/*
 * Read-only goods record: id, title, price and valid flag; FavoritePresenter selects items by id
 * and groups them by the flag.
 */
package com.belmelix.shoppingguide.model;

import java.io.Serializable;

/** One goods item as the API lists it. */
public class GoodsBean implements Serializable {
    private String id;
    private String title;
    private double price;
    /**
     * Defaults to 1 when the answer omits it; FavoritePresenter counts an item as invalid only
     * when it is 0.
     */
    private int valid = 1;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public int getValid() {
        return valid;
    }
}
