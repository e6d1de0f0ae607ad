/*
 * Contract that IndexDdqNewFragment hands to IndexDdqPresenterImpl. It gives the presenter the
 * host activity, the child fragment manager, the tab background, the indicator, the view pager,
 * and the loading and error views.
 */
package com.belmelix.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belmelix.shoppingguide.ui.widget.HackyViewPager;
import com.belmelix.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;

public interface IndexDdqView {
    Activity getHostActivity();

    FragmentManager getPageFragmentManager();

    RelativeLayout getRelativeTabBac();

    RecyclerIndicatorView getRecIndicator();

    HackyViewPager getViewPager();

    LinearLayout getLinearErrorReload();

    Button getBtnErrorReload();

    LinearLayout getLinearLoading();
}
