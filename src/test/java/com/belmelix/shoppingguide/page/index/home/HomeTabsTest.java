package com.belmelix.shoppingguide.page.index.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelix.shoppingguide.model.GoodsBean;
import com.belmelix.shoppingguide.page.index.home.presenter.HomePickPresenter;
import com.belmelix.shoppingguide.page.index.home.util.HomePickSpaceItemDecoration;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.dataoke.shoppingguide.app1185254.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import shopguide.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class HomeTabsTest extends HomePageHost {

    /** Pulls the list down as a finger does: the layout starts refreshing and calls its listener. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        Host.settle();
    }

    static List<GoodsBean> goods(RecyclerView list) {
        return ((GoodsListAdapter) list.getAdapter()).getData();
    }

    static String floatText() {
        return IndexHomeNewFragment.getFloatNumCurrent().getText() + "/" + IndexHomeNewFragment.getFloatNumTotal().getText();
    }

    @Test
    public void pickPageShowsThePicksAndPullToRefreshLoadsTheHomeAndTheIndexAgain() throws Exception {
        open();
        HomePickNewFragment pick = page(0);
        assertEquals(15, goods(pick.recyclerNewsArrival).size());
        assertEquals(2, ((StaggeredGridLayoutManager) pick.recyclerNewsArrival.getLayoutManager()).getSpanCount());
        assertTrue(pick.recyclerNewsArrival.getItemDecorationAt(0) instanceof HomePickSpaceItemDecoration);

        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.linear_index_bottom_bar);
        ((TextView) bar.getChildAt(3)).setText("");
        bar.getChildAt(0).setSelected(false);
        View oldTab = ((LinearLayout) home.getTabLayout().getChildAt(0)).getChildAt(1);
        pull(pick.mSwipeToLoadLayout);
        assertFalse(pick.mSwipeToLoadLayout.isRefreshing());
        assertNotSame(oldTab, ((LinearLayout) home.getTabLayout().getChildAt(0)).getChildAt(1));
        assertEquals("超级分类", ((TextView) bar.getChildAt(3)).getText().toString());
        assertTrue(bar.getChildAt(0).isSelected());
    }

    @Test
    public void categoryPageListsItsGoodsInTheChosenOrder() throws Exception {
        open();
        showTab(1);
        HomeCategoryNewFragment women = page(1);
        assertEquals("连衣裙 热卖", goods(women.recyclerGoodsList).get(0).getTitle());
        String[] sorts = {"sales", "price", "price_desc"};
        for (int i = 0; i < sorts.length; i++) {
            women.orderView.getChildAt(i + 1).performClick();
            Host.settle();
            assertEquals(sorts[i], women.orderView.getSort());
            List<GoodsBean> shown = goods(women.recyclerGoodsList);
            assertEquals(8, shown.size());
            for (int k = 1; k < shown.size(); k++) {
                GoodsBean a = shown.get(k - 1), b = shown.get(k);
                assertTrue(sorts[i], i == 0 ? a.getSales() >= b.getSales() : i == 1 ? a.getPrice() <= b.getPrice() : a.getPrice() >= b.getPrice());
            }
        }
        pull(women.mSwipeToLoadLayout);
        assertFalse(women.mSwipeToLoadLayout.isRefreshing());
        assertEquals(8, goods(women.recyclerGoodsList).size());
    }

    @Test
    public void floatButtonCountsTheShownListAndTakesItBackToTheTop() {
        open();
        HomePickNewFragment pick = page(0);
        View button = IndexHomeNewFragment.getFloatBtn();
        assertFalse(button.isShown());
        pick.recyclerNewsArrival.scrollBy(0, 100000);
        Host.settle();
        assertEquals("15/15", floatText());
        assertTrue(IndexHomeNewFragment.getFloatBtnToTop().isShown());

        showTab(1);
        assertFalse(button.isShown());
        ((HomeCategoryNewFragment) page(1)).recyclerGoodsList.scrollBy(0, 100000);
        Host.settle();
        assertEquals("8/8", floatText());
        showTab(0);
        assertTrue(button.isShown());
        assertTrue(floatText().endsWith("/15"));

        button.performClick();
        Host.settle();
        assertFalse(button.isShown());
        assertEquals(0, pick.recyclerNewsArrival.getChildAdapterPosition(pick.recyclerNewsArrival.getChildAt(0)));
    }

    @Test
    public void pickPageOpensAPushedJumpShowsItsErrorPanelAndItsRequestsEndWithThePage() throws Exception {
        open();
        HomePickNewFragment pick = page(0);
        pick.onNewIntent(push(13, "https://example.org/jump"));
        assertEquals("https://example.org/jump", HomePickPresenter.pushJumpValue);
        assertEquals("android.intent.action.VIEW https://example.org/jump", nextStarted());

        Host.apiDown();
        pull(pick.mSwipeToLoadLayout);
        assertTrue(pick.linearErrorReload.isShown());
        assertFalse(pick.mSwipeToLoadLayout.isRefreshing());
        Host.api();
        final List<Throwable> late = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                late.add(throwable);
            }
        });
        try {
            pick.btnErrorReload.performClick();
            controller.pause().stop().destroy();
            Host.settle();
            assertEquals(new ArrayList<Throwable>(), late);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void categoryPageShowsTheErrorPanelWithTheStandInStoppedAndReloads() throws Exception {
        open();
        Host.apiDown();
        showTab(3);
        HomeCategoryNewFragment digital = page(3);
        assertTrue(digital.linearErrorReload.isShown());
        assertFalse(digital.linearLoading.isShown());
        digital.tvNetErrorGoNetSetting.performClick();
        assertEquals("android.settings.WIRELESS_SETTINGS null", nextStarted());

        Host.api();
        digital.btnErrorReload.performClick();
        Host.settle();
        assertFalse(digital.linearErrorReload.isShown());
        assertEquals(8, goods(digital.recyclerGoodsList).size());
    }
}
