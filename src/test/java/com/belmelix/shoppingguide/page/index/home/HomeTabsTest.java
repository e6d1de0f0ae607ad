/*
 * Tests the pages inside the home fragment's pager: the pick page at position 0 and the category
 * pages after it. They cover the lists, pulls, sort order and the shared float button. They also
 * cover reloading after views are destroyed, rebinding when the tab list changes, and the error
 * panels. Requests still running when a page or the activity goes away must end without errors
 * reaching RxJavaPlugins; the tests catch such errors by installing a collecting handler and
 * resetting it afterwards. Tests that re-route an endpoint restore it in finally, so later tests
 * get the default answers.
 */
package com.belmelix.shoppingguide.page.index.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmelix.shoppingguide.model.GoodsBean;
import com.belmelix.shoppingguide.model.HomeTabBean;
import com.belmelix.shoppingguide.page.index.home.presenter.HomePresenter;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.dataoke.shoppingguide.app1185254.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import io.reactivex.plugins.RxJavaPlugins;
import shopguide.host.Host;
import shopguide.stub.ApiStub;

public class HomeTabsTest extends HomePageHost {

    /**
     * Reads the float button's static current and total views and gives them as "current/total".
     */
    static String floatText() {
        return IndexHomeNewFragment.getFloatNumCurrent().getText() + "/" + IndexHomeNewFragment.getFloatNumTotal().getText();
    }

    @Test
    public void pickPageShowsThePicksAndItsPullLoadsTheHomeAndTheIndexAgain() {
        HomePickNewFragment pick = page(0);
        assertEquals(15, pick.recyclerNewsArrival.getAdapter().getItemCount());
        TextView indexTab = (TextView) ((ViewGroup) activity.findViewById(R.id.linear_index_bottom_bar)).getChildAt(3);
        // The bottom-bar label is blanked so that its refilled text proves the pull reloaded it.
        indexTab.setText("");
        ViewGroup homeTabs = (ViewGroup) home.getTabLayout().getChildAt(0);
        // The old second tab view is kept. assertNotSame then shows that the pull rebuilt the tab
        // row instead of reusing it.
        Object oldTab = homeTabs.getChildAt(1);
        pick.mSwipeToLoadLayout.setRefreshing(true);
        pick.onRefresh();
        Host.settle();
        assertFalse(pick.mSwipeToLoadLayout.isRefreshing());
        assertNotSame(oldTab, homeTabs.getChildAt(1));
        assertEquals("超级分类", indexTab.getText().toString());
    }

    @Test
    public void categoryPageListsItsGoodsInTheChosenOrder() {
        showTab(1);
        HomeCategoryNewFragment women = page(1);
        // The third order option is the one the loop below checks, expecting non-decreasing prices
        // across the 8 goods.
        women.orderView.getChildAt(2).performClick();
        Host.settle();
        women.mSwipeToLoadLayout.setRefreshing(true);
        women.onRefresh();
        Host.settle();
        assertFalse(women.mSwipeToLoadLayout.isRefreshing());
        List<GoodsBean> shown = ((GoodsListAdapter) women.recyclerGoodsList.getAdapter()).getData();
        assertEquals(8, shown.size());
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.get(i - 1).getPrice() <= shown.get(i).getPrice());
        }
    }

    @Test
    public void floatButtonCountsTheShownListAndTakesItBackToTheTop() {
        HomePickNewFragment pick = page(0);
        // Scrolling far past the end leaves the last row visible, so current equals total: 15/15
        // here, then 8/8 on the category page.
        pick.recyclerNewsArrival.scrollBy(0, 100000);
        Host.settle();
        assertEquals("15/15", floatText());
        showTab(1);
        ((HomeCategoryNewFragment) page(1)).recyclerGoodsList.scrollBy(0, 100000);
        Host.settle();
        assertEquals("8/8", floatText());
        showTab(0);
        // The click hides the button and returns the list to the top, where
        // canScrollVertically(-1) is false.
        IndexHomeNewFragment.getFloatBtn().performClick();
        Host.settle();
        assertFalse(IndexHomeNewFragment.getFloatBtn().isShown());
        assertFalse(pick.recyclerNewsArrival.canScrollVertically(-1));
    }

    @Test
    public void pagesShownAgainAfterTheirViewsWereDestroyedLoadAgain() {
        // Jumping to page 5 without animation moves pages 0 and 1 far from the current one. The
        // test relies on this to destroy their views, so showing them again must load anew.
        home.getViewPager().setCurrentItem(5, false);
        showTab(1);
        assertEquals(8, ((HomeCategoryNewFragment) page(1)).recyclerGoodsList.getAdapter().getItemCount());
        home.getViewPager().setCurrentItem(5, false);
        home.linear_index_home_pick_fixation_base.performClick();
        Host.settle();
        assertEquals(15, ((HomePickNewFragment) page(0)).recyclerNewsArrival.getAdapter().getItemCount());
    }

    @Test
    public void aPullThatBringsOtherTabsGivesEachPageItsOwnTab() throws Exception {
        // The real tab list is fetched straight from the API. The route then answers with that
        // list minus its first entry, so page 1 must rebind to the new list and report id "2".
        List<HomeTabBean> tabs = HomePresenter.api().getHomeTabs(HomePresenter.params(activity, "home/tabs")).blockingFirst().getData();
        try {
            Host.api().route("home/tabs", request -> tabs.subList(1, tabs.size()));
            ((HomePickNewFragment) page(0)).onRefresh();
            Host.settle();
            showTab(1);
            assertEquals("2", ((HomeCategoryNewFragment) page(1)).getCategoryId());
        } finally {
            Host.api().route("home/tabs", request -> tabs);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void theSelectedTitleStandsWholeRightOfThePickLabelAndThePickPageRestsAtTheStart() {
        // Native graphics give real layout widths. x is the title's left edge in the row's visible
        // coordinates, after subtracting the row's scroll.
        View row = home.getTabLayout();
        View title = ((ViewGroup) home.getTabLayout().getChildAt(0)).getChildAt(5);
        title.performClick();
        Host.settle();
        int x = title.getLeft() - row.getScrollX();
        assertTrue(x >= home.linear_index_home_pick_fixation_base.getRight() && x + title.getWidth() <= row.getWidth());
        showTab(0);
        // Going back to the pick page scrolls the tab row to its start.
        assertEquals(0, row.getScrollX());
    }

    @Test
    public void afterAFailedPullOneTapOnTheHomePanelBringsThePicksBack() throws Exception {
        Host.apiDown();
        HomePickNewFragment pick = page(0);
        pick.onRefresh();
        Host.settle();
        Host.api();
        // One reload on the home fragment's panel clears both the home panel and the pick page's
        // panel.
        home.btnErrorReload.performClick();
        Host.settle();
        assertFalse(home.linearErrorReload.isShown());
        assertFalse(pick.linearErrorReload.isShown());
    }

    @Test
    public void pickPageRequestsEndWithThePage() {
        List<Throwable> late = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(late::add);
        ((HomePickNewFragment) page(0)).btnErrorReload.performClick();
        // The reload starts requests, and then the activity is destroyed before they finish. Any
        // error those requests raise after that lands in late.
        controller.pause().stop().destroy();
        Host.settle();
        RxJavaPlugins.reset();
        assertTrue(late.isEmpty());
    }

    @Test
    public void answersThatComeAfterATabPageViewIsGoneEndNothingAndThePageLoadsWhenShownAgain() throws Exception {
        // The original route is kept so the slow route can delegate to it and finally restore it.
        ApiStub.Route goods = Host.api().route("list/goods");
        AtomicInteger answered = new AtomicInteger();
        Host.api().route("list/goods", request -> {
            // Each answer is held for 300 ms, so the pager moves the pages away before any answer
            // arrives.
            LockSupport.parkNanos(300_000_000L);
            answered.incrementAndGet();
            return goods.answer(request);
        });
        List<Throwable> late = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(late::add);
        try {
            ((HomePickNewFragment) page(0)).btnErrorReload.performClick();
            home.getViewPager().setCurrentItem(1, false);
            home.getViewPager().setCurrentItem(5, false);
            // Waits up to 5000 ms for three answers, then settles so their delivery runs before
            // late is checked.
            Host.waitFor(() -> answered.get() == 3, 5000);
            Host.settle();
            assertTrue(late.isEmpty());
            showTab(1);
            // Page 1 loads again when shown, reaching 8 goods within 3000 ms.
            assertTrue(Host.waitFor(() -> ((HomeCategoryNewFragment) page(1)).recyclerGoodsList.getAdapter().getItemCount() == 8, 3000));
        } finally {
            RxJavaPlugins.reset();
            Host.api().route("list/goods", goods);
        }
    }

    @Test
    public void withTheStandInStoppedBothPagesShowTheErrorPanelAndReload() throws Exception {
        Host.apiDown();
        HomePickNewFragment pick = page(0);
        pick.onRefresh();
        Host.settle();
        // With the API down, the pick page and category page 3 both show their own error panel.
        assertTrue(pick.linearErrorReload.isShown());
        showTab(3);
        HomeCategoryNewFragment digital = page(3);
        assertTrue(digital.linearErrorReload.isShown());
        digital.tvNetErrorGoNetSetting.performClick();
        // The settings link starts the wireless-settings action. The reload then fills the page
        // with 8 goods.
        assertTrue(nextStarted().contains("WIRELESS_SETTINGS"));
        Host.api();
        digital.btnErrorReload.performClick();
        Host.settle();
        assertEquals(8, digital.recyclerGoodsList.getAdapter().getItemCount());
    }
}
