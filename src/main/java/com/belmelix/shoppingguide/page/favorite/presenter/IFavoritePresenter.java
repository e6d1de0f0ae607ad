package com.belmelix.shoppingguide.page.favorite.presenter;

public interface IFavoritePresenter {

    /** Sets up the list and wires the tab's views. */
    void init();

    /** Loads the user's favourites again: 70002 the first load (with the loading panel), 70001 a reload. */
    void refresh(int code);
}
