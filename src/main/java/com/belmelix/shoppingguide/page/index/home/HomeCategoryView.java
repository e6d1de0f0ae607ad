/*
 * Everything HomeCategoryPresenterImpl needs from one category's goods page: host activity,
 * category id, order control, list and layout manager, swipe layout, loading and error panels, and
 * the float button with its number and to-top parts. View getters can give null once the page's
 * views are unbound, which the presenter tests through getLinearLoading.
 */
package com.belmelix.shoppingguide.page.index.home;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.belmelix.shoppingguide.ui.widget.GoodsListOrderByView;
import com.belmelix.shoppingguide.ui.widget.recycler.BetterRecyclerView;

public interface HomeCategoryView {
    Activity getHostActivity();

    BetterRecyclerView getRecyclerGoodsList();

    String getCategoryId();

    String getPageFromStat();

    View getLineSnapTop();

    View getLineSnapBottom();

    SwipeToLoadLayout getSwipeToLoadLayout();

    GridLayoutManager getLayoutManager();

    LinearLayout getDragFloatView();

    RelativeLayout getFloatBtn();

    LinearLayout getFloatBtnNum();

    TextView getFloatNumCurrent();

    TextView getFloatNumTotal();

    LinearLayout getFloatBtnToTop();

    Button getBtnErrorReload();

    LinearLayout getLinearErrorReload();

    LinearLayout getLinearLoading();

    GoodsListOrderByView getOrderView();
}
