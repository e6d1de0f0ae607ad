package com.belmelix.shoppingguide.model;

import java.util.List;

/** A user's favourites: the goods (each with its valid flag), how many and how many no longer valid. */
public class FavoriteListBean {
    private List<GoodsBean> list;
    private int total;
    private int invalid;

    public List<GoodsBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public int getInvalid() {
        return invalid;
    }
}
