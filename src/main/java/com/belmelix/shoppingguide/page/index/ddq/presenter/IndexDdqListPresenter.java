package com.belmelix.shoppingguide.page.index.ddq.presenter;

public interface IndexDdqListPresenter {

    /** Gives the list its goods adapter, float button and error panel actions. */
    void initList();

    /** Loads the round's goods: 70004 first load, 70001 pull-to-refresh, 70002 reload after an error. */
    void loadGoodsList(int loadCode);

    /** Puts the shared float button in step with this list, whose last visible item is position. */
    void setCurrentPosition(int position);
}
