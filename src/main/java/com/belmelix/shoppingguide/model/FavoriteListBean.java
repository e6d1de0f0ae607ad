/*
 * Read-only wrapper for the favourites' goods list, which FavoritePresenter hands straight to its
 * adapter.
 */
package com.belmelix.shoppingguide.model;

import java.util.List;

/** A user's favourites: the goods, each with its valid flag. */
public class FavoriteListBean {
    private List<GoodsBean> list;

    public List<GoodsBean> getList() {
        return list;
    }
}
