package com.belmelix.shoppingguide.page.index.home.presenter;

public interface HomeCategoryPresenter {
    void initGoodsList();

    void initOrderView();

    /** loadType: 70001 a pull-to-refresh, 70002 a first load (with the loading panel). */
    void loadGoodsList(int loadType);

    void updateFloatPosition(int position);
}
