/*
 * What a pick page hands to HomePickPresenter: host activity, the RecyclerView that gets the goods
 * adapter, the swipe layout whose parent holds the error panel, the float button parts, and
 * further backgrounds, snap lines and the category-open state. getSwipeToLoadLayout giving null is
 * what the presenter takes as views unbound.
 */
package com.belmelix.shoppingguide.page.index.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public interface HomePickView {
    Activity getHostActivity();

    StaggeredGridLayoutManager getLayoutManager();

    View getNorBackground();

    View getBannerBackground();

    View getPickFixationBase1();

    View getPickFixationBase2();

    View getHomePickBac();

    View getRecyclerView();

    View getLineSnapTop();

    View getLineSnapBottom();

    RecyclerView getRecycler();

    SwipeToLoadLayout getSwipeToLoadLayout();

    boolean isCategoryOpen();

    LinearLayout getDragFloatView();

    RelativeLayout getFloatBtn();

    LinearLayout getFloatBtnNum();

    TextView getFloatNumCurrent();

    TextView getFloatNumTotal();

    LinearLayout getFloatBtnToTop();
}
