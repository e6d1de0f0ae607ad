/*
 * Lets the 9.9 page presenter and its goods tab fragments reach the page's views; each goods tab
 * casts its parent fragment to this type.
 */
package com.belmelix.shoppingguide.page.index.nine;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.belmelix.shoppingguide.ui.widget.tablayout.CustomTabLayout;

public interface IndexNineNewView {
    ViewPager getViewPager();

    Activity getHostActivity();

    FragmentManager getPagerFragmentManager();

    SwipeToLoadLayout getSwipeToLoadLayout();

    RecyclerView getRecyclerNavigation();

    AppBarLayout getAppBarLayout();

    FrameLayout getIndicatorBase();

    CustomTabLayout getTabLayout();

    LinearLayout getLinearLoading();

    /**
     * The loading and net-error panels are shared: the presenter and every goods tab toggle them,
     * and whichever one shows the error panel rewires the reload button.
     */
    LinearLayout getLinearErrorReload();

    Button getBtnErrorReload();
}
