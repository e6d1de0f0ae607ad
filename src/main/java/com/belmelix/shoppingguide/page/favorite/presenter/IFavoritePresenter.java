/*
 * Contract for the favourites presenter: init once, then refresh with LOAD_FIRST to show the
 * loading panel or with another code to reload quietly.
 */
package com.belmelix.shoppingguide.page.favorite.presenter;

public interface IFavoritePresenter {
    /** Load codes: a reload, and the first load, which shows the loading panel. */
    int LOAD_REFRESH = 70001;
    int LOAD_FIRST = 70002;

    /** Sets up the list and wires the tab's views. */
    void init();

    /** Loads the user's favourites again, with a load code. */
    void refresh(int code);
}
