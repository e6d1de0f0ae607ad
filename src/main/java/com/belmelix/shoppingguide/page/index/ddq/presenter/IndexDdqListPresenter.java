/*
 * Contract for the presenter of one round's goods list: set up once with initList, then load by
 * code and keep the float button in step with scrolling.
 */
package com.belmelix.shoppingguide.page.index.ddq.presenter;

public interface IndexDdqListPresenter {
    /** Load codes: a pull-to-refresh, a reload after an error, and the first load. */
    int LOAD_REFRESH = 70001;
    int LOAD_RELOAD = 70002;
    int LOAD_FIRST = 70004;

    /** Gives the list its goods adapter, float button and error panel actions. */
    void initList();

    /** Loads the round's goods, with a load code; all but a pull-to-refresh show the loading panel. */
    void loadGoodsList(int loadCode);

    /** Puts the shared float button in step with this list, whose last visible item is position. */
    void setCurrentPosition(int position);
}
