/*
 * Contract for loading a day's rush-buy rounds into the page's strip and pager.
 */
package com.belmelix.shoppingguide.page.index.ddq.presenter;

public interface IndexDdqPresenter {

    /** Loads the day's rounds into the strip and the pager, the current round shown first. */
    void loadData();
}
