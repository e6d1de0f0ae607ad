/*
 * Gives FavoritePresenter every widget of the favourites tab, so it can drive the tab's state
 * without knowing the layout. The widgets cover the not-logged-in, loading and error panels, the
 * manage toggle, the two select-all groups and the delete bar.
 */
package com.belmelix.shoppingguide.page.favorite;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/** The favourites tab as its presenter sees it: the views it fills and wires. */
public interface IFavoriteView {

    Activity getHostActivity();

    RecyclerView getGoodsListView();

    /**
     * Its parent view must also hold the float-button widgets that FavoritePresenter.init looks
     * up.
     */
    SwipeToLoadLayout getSwipeToLoadLayout();

    LinearLayout getNotLoginLayout();

    LinearLayout getLoadingLayout();

    TextView getLoadingMessageView();

    LinearLayout getErrorReloadLayout();

    Button getErrorReloadButton();

    LinearLayout getCollectManageLayout();

    TextView getCollectManageText();

    LinearLayout getAllBaseLayout();

    LinearLayout getAllCheckLayout();

    CheckBox getCollectAllCheckBox();

    /**
     * The remind text, brackets and count of each group are recoloured together whenever the group
     * becomes fully checked or stops being so.
     */
    TextView getCollectAllRemind();

    TextView getCollectAllBracketLeft();

    TextView getCollectAllNum();

    TextView getCollectAllBracketRight();

    LinearLayout getInvalidBaseLayout();

    LinearLayout getInvalidCheckLayout();

    CheckBox getInvalidCheckBox();

    TextView getInvalidRemind();

    TextView getInvalidBracketLeft();

    TextView getInvalidNum();

    TextView getInvalidBracketRight();

    LinearLayout getCollectDeleteLayout();
}
