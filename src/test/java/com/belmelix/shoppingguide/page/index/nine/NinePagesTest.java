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
import android.support.v7.widget.GridLayoutManager;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import shopguide.host.Host;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class NinePagesTest {
    private IndexActivity host;
    private IndexNineNewFragment tab;

    @Before
    public void startStandIn() throws Exception {
        Host.api();
    }

    @Test
    public void tabShowsNavigationAndOneGoodsPagePerTab() throws Exception {
        openTab();
        Host.screenshot(host, "nine_tab");
        RecyclerView navigation = (RecyclerView) host.findViewById(R.id.recycler_nine_new_top_navigation);
        assertEquals(4, navigation.getAdapter().getItemCount());
        assertTrue(Host.screenTexts(host).startsWith("9.9包邮\n今日上新\n爆款热销\n咚咚抢\n9.9精选\n全部\n女装\n"));
        ViewGroup tabs = (ViewGroup) tab.getTabLayout().getChildAt(0);
        assertEquals(6, tabs.getChildCount());
        assertEquals(15, shownGoodsList().getAdapter().getItemCount());
        tabs.getChildAt(2).performClick();
        Host.settle();
        assertEquals(2, tab.getViewPager().getCurrentItem());
        assertEquals(3, shownGoodsList().getAdapter().getItemCount());
        assertTrue(Host.screenTexts(host).contains("坚果礼盒 热卖"));
    }

    @Test
    public void pullToRefreshOnlyWithTheAppBarOpenAndItLoadsThePageAgain() {
        openTab();
        assertTrue(tab.getSwipeToLoadLayout().isEnabled());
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
        assertNotSame(page, shownPage());
        assertEquals(15, shownGoodsList().getAdapter().getItemCount());
    }

    @Test
    public void navigationItemOpensItsGatherListOrTheRushBuyPage() {
        openTab();
        Intent opened = tapNavigation(1);
        assertEquals(NineGatherGoodsListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("gather_hot", opened.getStringExtra("intent_tag"));
        assertEquals("爆款热销", opened.getStringExtra("intent_title"));
        assertEquals(DdqActivity.class.getName(), tapNavigation(2).getComponent().getClassName());
    }

    @Test
    public void gatherListShowsTheTagsGoodsRefreshesScrollsToTopAndGoesBack() throws Exception {
        openTab();
        NineGatherGoodsListActivity list = openList(tapNavigation(1));
        Host.screenshot(list, "nine_gather");
        assertEquals("爆款热销", ((TextView) list.findViewById(R.id.tv_goods_list_title)).getText().toString());
        assertEquals(DensityUtil.getStatusBarHeight(), list.findViewById(R.id.ll_title_bar).getPaddingTop());
        RecyclerView goods = list.getRecyclerGoodsList();
        assertEquals(10, goods.getAdapter().getItemCount());

        goods.scrollBy(0, 2000);
        Host.settle();
        assertEquals(View.VISIBLE, list.getRelativeFloatBtn().getVisibility());
        assertEquals("10", list.getTvFloatBtnNumCurrent().getText().toString());
        assertEquals("10", list.getTvFloatBtnNumTotal().getText().toString());
        list.getRelativeFloatBtn().performClick();
        Host.settle();
        assertEquals(View.GONE, list.getRelativeFloatBtn().getVisibility());
        assertEquals(0, ((GridLayoutManager) goods.getLayoutManager()).findFirstVisibleItemPosition());

        list.getSwipeToLoadLayout().setRefreshing(true);
        list.onRefresh();
        Host.settle();
        assertFalse(list.getSwipeToLoadLayout().isRefreshing());
        assertEquals(10, goods.getAdapter().getItemCount());

        list.findViewById(R.id.linear_left_back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void unknownTagShowsAnEmptyListAndSaysSo() {
        NineGatherGoodsListActivity list = openList(gatherIntent("no_such_tag"));
        assertEquals(0, list.getRecyclerGoodsList().getAdapter().getItemCount());
        assertEquals("暂无商品", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getLinearErrorReload().getVisibility());
    }

    @Test
    public void netErrorPanelOnTabAndListGoesToSettingsAndReloads() throws Exception {
        Host.apiDown();
        openTab();
        assertErrorPanelWorks(host, tab.getView(), new Runnable() {
            @Override
            public void run() {
                assertEquals(4, tab.getRecyclerNavigation().getAdapter().getItemCount());
            }
        });

        Host.apiDown();
        final NineGatherGoodsListActivity list = openList(gatherIntent("gather_new"));
        assertErrorPanelWorks(list, list.getWindow().getDecorView(), new Runnable() {
            @Override
            public void run() {
                assertEquals(10, list.getRecyclerGoodsList().getAdapter().getItemCount());
            }
        });
    }

    private void assertErrorPanelWorks(Activity activity, View page, Runnable loaded) throws Exception {
        View panel = page.findViewById(R.id.linear_net_error_reload);
        assertEquals(View.VISIBLE, panel.getVisibility());
        page.findViewById(R.id.tv_net_error_go_net_setting).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Host.api();
        page.findViewById(R.id.btn_net_error_reload).performClick();
        Host.settle();
        assertEquals(View.GONE, panel.getVisibility());
        loaded.run();
    }

    private void openTab() {
        host = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Host.settle();
        host.showPage(2);
        Host.settle();
        for (Fragment page : host.getSupportFragmentManager().getFragments()) {
            if (page instanceof IndexNineNewFragment) {
                tab = (IndexNineNewFragment) page;
            }
        }
    }

    private Intent tapNavigation(int position) {
        RecyclerView navigation = tab.getRecyclerNavigation();
        navigation.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private static Intent gatherIntent(String tag) {
        return new Intent().putExtra("intent_tag", tag).putExtra("intent_title", tag);
    }

    private static NineGatherGoodsListActivity openList(Intent intent) {
        NineGatherGoodsListActivity list = Robolectric.buildActivity(NineGatherGoodsListActivity.class, intent)
                .setup().get();
        Host.settle();
        return list;
    }

    private Fragment shownPage() {
        for (Fragment page : tab.getPagerFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                return page;
            }
        }
        throw new AssertionError("no goods page shown");
    }

    private RecyclerView shownGoodsList() {
        return (RecyclerView) shownPage().getView();
    }
}
