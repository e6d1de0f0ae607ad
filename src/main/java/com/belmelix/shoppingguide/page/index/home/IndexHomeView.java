/*
 * What HomePresenter reads from the home page: the fragment whose child manager owns the tab
 * pages, the pager and tab strip, the pop-up category grid, the error panel, the search hint text,
 * the sign-in panels, the message dot, and the configurable strategy entry and drag float with its
 * image and close button.
 */
package com.belmelix.shoppingguide.page.index.home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmelix.shoppingguide.ui.widget.HackyViewPager;
import com.belmelix.shoppingguide.ui.widget.MyGridView;
import com.belmelix.shoppingguide.ui.widget.tablayout.CustomTabLayout;

public interface IndexHomeView {
    View getPlaceholderView();

    View getMsgPointView();

    LinearLayout getStrategyBtn();

    HackyViewPager getViewPager();

    CustomTabLayout getTabLayout();

    MyGridView getCategoryGrid();

    LinearLayout getErrorReloadBase();

    TextView getSearchRecommend();

    Fragment getSupportFragment();

    RelativeLayout getSignBase();

    LinearLayout getNotSignBase();

    LinearLayout getSignInfoBase();

    LinearLayout getStrategyLayout();

    Activity getHostActivity();

    LinearLayout getDragFloat();

    LinearLayout getFloatClose();

    ImageView getFloatImage();
}
