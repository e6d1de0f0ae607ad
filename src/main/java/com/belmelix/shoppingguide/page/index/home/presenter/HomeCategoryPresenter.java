/*
 * Contract for one category's goods page: list and order control are set up once, then the list
 * loads by code and the float button follows scrolling.
 */
package com.belmelix.shoppingguide.page.index.home.presenter;

public interface HomeCategoryPresenter {
    /** Load codes: a pull-to-refresh, and a first load, which shows the loading panel. */
    int LOAD_REFRESH = 70001;
    int LOAD_FIRST = 70002;

    void initGoodsList();

    void initOrderView();

    void loadGoodsList(int loadType);

    void updateFloatPosition(int position);
}
