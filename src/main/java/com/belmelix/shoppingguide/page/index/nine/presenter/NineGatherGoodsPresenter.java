/*
 * Contract for the gather list presenter: call initSetting once, then loadData with a load code.
 */
package com.belmelix.shoppingguide.page.index.nine.presenter;

public interface NineGatherGoodsPresenter {
    /** Load codes: a pull-to-refresh, and a first load or reload that shows the loading panel. */
    int LOAD_REFRESH = 70001;
    int LOAD_FIRST = 70002;

    /** Sets up the goods list, its float button and the net-error panel's reload. */
    void initSetting();

    /**
     * The 9.9 page presenter uses these codes too.
     */
    void loadData(int code);
}
