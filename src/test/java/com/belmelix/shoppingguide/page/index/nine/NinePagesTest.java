/*
 * Tests page 2 of IndexActivity, an IndexNineNewFragment holding a navigation row, a tab row and a
 * ViewPager of goods pages. It also tests NineGatherGoodsListActivity, which navigation entries
 * open. Each test starts with Host.api() up, opens the tab through openTab, then taps through tabs
 * and entries, settling after each step. shownPage asks the pager adapter for the fragment at the
 * current position, and goods counts come from that fragment's root RecyclerView.
 * assertErrorPanelWorks checks a network-error panel from end to end.
 */
package com.belmelix.shoppingguide.page.index.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmelix.shoppingguide.page.ddq.DdqActivity;
import com.belmelix.shoppingguide.page.index.aindex.IndexActivity;
import com.belmelix.shoppingguide.util.common.DensityUtil;
import com.dataoke.shoppingguide.app1185254.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopguide.host.Host;

@RunWith(RobolectricTestRunner.class)
public class NinePagesTest {
    /**
     * Both are set by openTab, which every test calls before using them.
     */
    private IndexActivity host;
    private IndexNineNewFragment tab;

    @Before
    public void startStandIn() throws Exception {
        Host.api();
    }

    @Test
    public void tabShowsNavigationAndOneGoodsPagePerTab() {
        openTab();
        // The screen texts begin with the navigation labels followed by the tab titles, in order.
        // The first tab then shows 15 goods and the third shows 3.
        assertTrue(Host.screenTexts(host).startsWith("9.9包邮\n今日上新\n爆款热销\n咚咚抢\n9.9精选\n全部\n女装\n"));
        assertEquals(15, shownGoodsCount());
        showGoodsTab(2);
        assertEquals(3, shownGoodsCount());
    }

    @Test
    public void aScrolledGoodsTabShowsThePageFloatButtonWhichGoesBackToTop() {
        openTab();
        RecyclerView list = (RecyclerView) shownPage().getView();
        list.scrollBy(0, 2000);
        Host.settle();
        // The float button belongs to the tab's view, not to the goods page, yet it counts that
        // page's 15 goods.
        View button = tab.getView().findViewById(R.id.relative_float_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("15", ((TextView) button.findViewById(R.id.tv_float_btn_num_total)).getText());
        button.performClick();
        Host.settle();
        // The click hides the button and returns the list to the top.
        assertEquals(View.GONE, button.getVisibility());
        assertFalse(list.canScrollVertically(-1));
    }

    @Test
    public void aGoodsTabThatFailsShowsThePageNetErrorPanelWhoseReloadLoadsItAgain() throws Exception {
        openTab();
        // The API goes down only after the first tab has loaded, so only the newly shown tab
        // fails. Its panel is found in the tab's view.
        Host.apiDown();
        showGoodsTab(2);
        assertErrorPanelWorks(host, tab.getView());
        assertEquals(3, shownGoodsCount());
    }

    @Test
    public void theNetErrorPanelStaysWithTheTabShownAndReloadsIt() throws Exception {
        openTab();
        Host.apiDown();
        showGoodsTab(1);
        // Tab 1 fails and shows the panel. Tab 0 had already loaded, so showing it hides the
        // panel.
        assertEquals(View.VISIBLE, tab.getLinearErrorReload().getVisibility());
        showGoodsTab(0);
        assertEquals(View.GONE, tab.getLinearErrorReload().getVisibility());
        ((ViewGroup) tab.getTabLayout().getChildAt(0)).getChildAt(1).performClick();
        showGoodsTab(0);
        assertEquals(View.GONE, tab.getLinearErrorReload().getVisibility());
        showGoodsTab(1);
        assertErrorPanelWorks(host, tab.getView());
        assertEquals(3, shownGoodsCount());
    }

    @Test
    public void pullToRefreshOnlyWithTheAppBarOpenAndItLoadsThePageAgain() {
        openTab();
        // Collapsing the app bar disables the pull, and expanding it enables the pull again.
        tab.getAppBarLayout().setExpanded(false, false);
        Host.settle();
        assertFalse(tab.getSwipeToLoadLayout().isEnabled());
        tab.getAppBarLayout().setExpanded(true, false);
        Host.settle();
        assertTrue(tab.getSwipeToLoadLayout().isEnabled());
        Fragment page = shownPage();
        tab.getSwipeToLoadLayout().setRefreshing(true);
        tab.onRefresh();
        Host.settle();
        assertFalse(tab.getSwipeToLoadLayout().isRefreshing());
        // The pull replaces the current goods page with a new fragment.
        assertNotSame(page, shownPage());
    }

    @Test
    public void navigationOpensTheGatherListWhichLoadsRefreshesScrollsToTopAndGoesBack() {
        openTab();
        // Navigation entry 2 starts DdqActivity. Entry 1's intent is used to build the gather
        // list.
        assertEquals(DdqActivity.class.getName(), tapNavigation(2).getComponent().getClassName());
        NineGatherGoodsListActivity list = openList(tapNavigation(1));
        assertTrue(Host.screenTexts(list).startsWith("返回\n爆款热销\n"));
        // The title bar is padded down by exactly the status bar height.
        assertEquals(DensityUtil.getStatusBarHeight(), list.findViewById(R.id.ll_title_bar).getPaddingTop());
        list.getRecyclerGoodsList().scrollBy(0, 2000);
        Host.settle();
        // Scrolled to the end, current and total both read 10.
        assertEquals("10 10", list.getTvFloatBtnNumCurrent().getText() + " " + list.getTvFloatBtnNumTotal().getText());
        list.getRelativeFloatBtn().performClick();
        Host.settle();
        assertEquals(View.GONE, list.getRelativeFloatBtn().getVisibility());
        list.getSwipeToLoadLayout().setRefreshing(true);
        list.onRefresh();
        Host.settle();
        assertFalse(list.getSwipeToLoadLayout().isRefreshing());
        list.findViewById(R.id.linear_left_back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void netErrorOnTabAndListAndAnUnknownTag() throws Exception {
        Host.apiDown();
        openTab();
        assertErrorPanelWorks(host, tab.getView());
        // The API is taken down a second time because assertErrorPanelWorks turned it back on.
        Host.apiDown();
        NineGatherGoodsListActivity list = openList(new Intent().putExtra("intent_tag", "gather_new"));
        assertErrorPanelWorks(list, list.getWindow().getDecorView());
        // An unknown tag loads no goods and shows no error panel either.
        list = openList(new Intent().putExtra("intent_tag", "no_such_tag"));
        assertEquals(0, list.getRecyclerGoodsList().getAdapter().getItemCount());
        assertEquals(View.GONE, list.getLinearErrorReload().getVisibility());
    }

    /**
     * activity is the one whose started intents are checked; page is the view searched for the
     * panel's ids.
     */
    private static void assertErrorPanelWorks(Activity activity, View page) throws Exception {
        View panel = page.findViewById(R.id.linear_net_error_reload);
        assertEquals(View.VISIBLE, panel.getVisibility());
        page.findViewById(R.id.tv_net_error_go_net_setting).performClick();
        // After the settings check, the API comes back up, and the reload must hide the panel.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Host.api();
        page.findViewById(R.id.btn_net_error_reload).performClick();
        Host.settle();
        assertEquals(View.GONE, panel.getVisibility());
    }

    private void openTab() {
        host = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Host.settle();
        // Switching to page 2 makes the nine page show. Its fragment sits at index 2 of the
        // manager's list.
        host.showPage(2);
        Host.settle();
        tab = (IndexNineNewFragment) host.getSupportFragmentManager().getFragments().get(2);
    }

    private void showGoodsTab(int position) {
        ((ViewGroup) tab.getTabLayout().getChildAt(0)).getChildAt(position).performClick();
        Host.settle();
    }

    private Intent tapNavigation(int position) {
        // Returns the intent the tap started, taking it off the queue.
        tab.getRecyclerNavigation().findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private static NineGatherGoodsListActivity openList(Intent intent) {
        // The list activity reads its tag from the given intent during setup. Settling lets its
        // first load finish.
        NineGatherGoodsListActivity list = Robolectric.buildActivity(NineGatherGoodsListActivity.class, intent)
                .setup().get();
        Host.settle();
        return list;
    }

    private Fragment shownPage() {
        // instantiateItem with the current position gives the fragment the tests treat as the
        // shown page.
        return (Fragment) tab.getViewPager().getAdapter().instantiateItem(tab.getViewPager(), tab.getViewPager().getCurrentItem());
    }

    private int shownGoodsCount() {
        return ((RecyclerView) shownPage().getView()).getAdapter().getItemCount();
    }
}
