/*
 * Exercises the category page, the fourth bottom tab of IndexActivity: loading its level-1 tabs
 * and pages, the search box's keyword, level-2 taps that open search, the network-error panel, and
 * leaving while a request is open. show() builds the activity, waits for the home hot-search list,
 * taps bottom item 3 and runs the fragment transaction at once; awaitLoad() then waits for the
 * loading panel to go. The static fields the tests read or set are shared by every test in the
 * run.
 */
package com.belmelix.shoppingguide.page.index.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.belmelix.shoppingguide.page.index.aindex.IndexActivity;
import com.belmelix.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.belmelix.shoppingguide.page.index.home.presenter.HomePresenter;
import com.belmelix.shoppingguide.page.search.SearchActivity;
import com.belmelix.shoppingguide.util.intent.SearchNavigator;
import com.dataoke.shoppingguide.app1185254.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;

import shopguide.host.Host;
import shopguide.stub.ApiStub;

/**
 * A fixed 360x720dp xhdpi screen keeps layout sizes the same on every machine the tests run on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class IndexCategoryPro2FgTest {
    private IndexActivity activity;
    private ActivityController<IndexActivity> controller;

    @Before
    public void start() throws Exception {
        Host.api();
    }

    @After
    public void clearHotSearch() {
        // hotSearchList is static, so a list set by one test would still be there in the next,
        // where show() waits on it being non-empty.
        HomePresenter.hotSearchList = new ArrayList<>();
    }

    @Test
    public void showingTheTabLoadsTheTabsAndTheirPagesWhichMoveTogetherAndAnyPictureWidensTheTabs() {
        show();
        assertTrue(view(R.id.linear_loading).isShown());
        awaitLoad();
        assertTrue(Host.screenTexts(activity).contains("女装\n美食\n数码\n美妆\n居家\n连衣裙\n针织衫"));
        assertEquals(5, pager().getAdapter().getCount());
        tab(2).performClick();
        assertEquals(2, pager().getCurrentItem());
        pager().setCurrentItem(1);
        assertTrue(((Checkable) tab(1)).isChecked());
        tab(1).performClick();
        assertEquals(1, pager().getCurrentItem());
        // Weights compare with zero tolerance: 0.3 with the loaded categories, 0.25 once
        // setCategories gets two entries, one of them with an image key.
        assertEquals(0.3f, tabWeight(), 0f);
        IndexCategoryPro2Fg.setCategories(Arrays.asList(new Gson().fromJson("[{'name':'a','image':''},{'name':'b'}]", CategoryLevel1[].class)));
        assertEquals(0.25f, tabWeight(), 0f);
    }

    @Test
    public void searchBoxShowsTheLastAssignedKeywordElseSearchAndOpensTheSearchPageWithIt() {
        show();
        // An entry with assign 0 is passed over, so the box shows its default text; of two
        // assigned entries the last one shows.
        hotSearch("[{'name':'面膜','assign':0}]");
        assertEquals("搜索", keyword());
        hotSearch("[{'name':'耳机','assign':1},{'name':'口红','assign':1}]");
        assertEquals("口红", keyword());
        view(R.id.linear_title_search_bac).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("口红", search.getStringExtra(SearchNavigator.EXTRA_KEYWORD));
    }

    @Test
    public void tappingALevel2CategoryOpensTheSearchPageWithItsNameAndGoods() {
        show();
        awaitLoad();
        ((GridView) pager().getChildAt(0)).performItemClick(null, 2, 2);
        Intent search = shadowOf(activity).getNextStartedActivity();
        // The route is two names joined by '_', the shape StatEventTracker.buildSource produces.
        assertEquals("超级分类_牛仔裤", search.getStringExtra(SearchNavigator.EXTRA_ROUTE));
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        Host.settle();
        assertTrue(Host.screenTexts(page).contains("牛仔裤\n搜索\n牛仔裤 热卖"));
    }

    @Test
    public void netErrorPanelReloadsOpensSettingsAndPullLoadsAgain() throws Exception {
        // apiDown before show makes the very first load fail, so the reload panel takes the list's
        // place.
        Host.apiDown();
        show();
        awaitLoad();
        assertTrue(view(R.id.linear_net_error_reload).isShown());
        view(R.id.tv_net_error_go_net_setting).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Host.api();
        view(R.id.btn_net_error_reload).performClick();
        awaitLoad();
        ((IndexCategoryPro2Fg) activity.getSupportFragmentManager().getFragments().get(3)).onRefresh();
        assertTrue(view(R.id.linear_loading).isShown());
        awaitLoad();
        assertEquals(5, pager().getAdapter().getCount());
    }

    @Test
    public void leavingBeforeTheAnswerEndsQuietlyAndLetsThePageGo() throws Exception {
        ApiStub.Route cates = Host.api().route("list/cates");
        CountDownLatch answered = new CountDownLatch(1);
        // The wrapped route sleeps half a second before answering, leaving time to destroy the
        // activity while the request is open, then counts down so the test knows the answer was
        // produced.
        Host.api().route("list/cates", request -> {
            LockSupport.parkNanos(500_000_000L);
            answered.countDown();
            return cates.answer(request);
        });
        try {
            show();
            controller.pause().stop().destroy();
            answered.await();
            Host.settle();
        } finally {
            // The original route goes back in finally, so a failing run cannot change what later
            // tests get.
            Host.api().route("list/cates", cates);
        }
        // No log line with the fragment's call tag may appear, and the static activity and
        // viewPager references must be null after destroy.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("IndexCategoryProFragment_call")));
        assertNull(IndexCategoryPro2Fg.activity);
        assertNull(IndexCategoryPro2Fg.viewPager);
    }

    private void show() {
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        activity = controller.get();
        // The wait's result is not asserted; the category page reads hotSearchList when shown, so
        // the tab is tapped only after the list fills or the wait times out.
        Host.waitFor(() -> !HomePresenter.hotSearchList.isEmpty(), 3000);
        ((ViewGroup) activity.findViewById(R.id.linear_index_bottom_bar)).getChildAt(3).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    private void awaitLoad() {
        Host.waitFor(() -> !view(R.id.linear_loading).isShown(), 5000);
        Host.settle();
    }

    /** The other pages have panels with the same ids. */
    private View view(int id) {
        return ((View) activity.findViewById(R.id.index_category_top_base).getParent()).findViewById(id);
    }

    private String keyword() {
        return ((TextView) view(R.id.tv_search_keyword)).getText().toString();
    }

    private float tabWeight() {
        return ((LinearLayout.LayoutParams) view(R.id.tab_layout_category_level1).getLayoutParams()).weight;
    }

    private ViewPager pager() {
        return (ViewPager) view(R.id.vertical_viewpager_category_level1);
    }

    private View tab(int position) {
        return ((ViewGroup) ((ViewGroup) view(R.id.tab_layout_category_level1)).getChildAt(0)).getChildAt(position);
    }

    private void hotSearch(String json) {
        HomePresenter.hotSearchList = Arrays.asList(new Gson().fromJson(json, Goods_Search_Hot_New[].class));
        // Leaving for page 0 and coming back to 3 makes the category page show again and read the
        // new hotSearchList.
        activity.showPage(0);
        activity.showPage(3);
        activity.getSupportFragmentManager().executePendingTransactions();
    }
}
