package com.belmelix.shoppingguide.page.index.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.belmelix.shoppingguide.page.index.aindex.IndexActivity;
import com.belmelix.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.belmelix.shoppingguide.page.index.home.presenter.HomePresenter;
import com.belmelix.shoppingguide.page.search.SearchActivity;
import com.belmelix.shoppingguide.util.common.DensityUtil;
import com.belmelix.shoppingguide.util.intent.SearchNavigator;
import com.dataoke.shoppingguide.app1185254.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import shopguide.host.Host;
import shopguide.stub.ApiStub;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class IndexCategoryPro2FgTest {
    private IndexActivity activity;
    private View page;

    @Before
    public void start() throws Exception {
        Host.api();
    }

    @After
    public void clearHotSearch() {
        HomePresenter.hotSearchList = new ArrayList<>();
    }

    @Test
    public void showingTheTabLoadsTheLevel1TabsAndTheirLevel2Pages() {
        show();
        assertEquals(View.VISIBLE, view(R.id.linear_loading).getVisibility());
        awaitLoad();
        assertTrue(Host.screenTexts(activity).contains("女装\n美食\n数码\n美妆\n居家\n连衣裙\n针织衫"));
        assertEquals(5, pager().getAdapter().getCount());
        assertEquals(DensityUtil.dip2px(45.0), tab(0).getLayoutParams().height);
        assertEquals(0.3f, weight(R.id.tab_layout_category_level1), 0f);
    }

    @Test
    public void tabsAndPagesMoveTogether() {
        show();
        awaitLoad();
        tab(2).performClick();
        assertEquals(2, pager().getCurrentItem());
        Host.settle();
        assertTrue(Host.screenTexts(activity).contains("耳机"));
        pager().setCurrentItem(1);
        assertTrue(((Checkable) tab(1)).isChecked());
        assertFalse(((Checkable) tab(2)).isChecked());
        tab(1).performClick();
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void searchBoxOpensTheSearchPageWithTheAssignedKeywordHomeLoaded() {
        show();
        assertEquals("蓝牙耳机", text(R.id.tv_search_keyword));
        view(R.id.linear_title_search_bac).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("蓝牙耳机", search.getStringExtra(SearchNavigator.EXTRA_KEYWORD));
        assertEquals("intent_search_from_normal_start", search.getStringExtra(SearchNavigator.EXTRA_FROM));
    }

    @Test
    public void netErrorPanelReloadsOpensSettingsAndPullLoadsAgain() throws Exception {
        Host.apiDown();
        show();
        awaitLoad();
        assertEquals(View.VISIBLE, view(R.id.linear_net_error_reload).getVisibility());
        view(R.id.tv_net_error_go_net_setting).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Host.api();
        view(R.id.btn_net_error_reload).performClick();
        awaitLoad();
        assertEquals(View.GONE, view(R.id.linear_net_error_reload).getVisibility());
        assertEquals(5, pager().getAdapter().getCount());
        // A pull ends by calling the layout's listener (its spinner's animation does not run here).
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.swipeToLoadLayout))).onRefresh();
        assertEquals(View.VISIBLE, view(R.id.linear_loading).getVisibility());
        assertFalse(((SwipeRefreshLayout) view(R.id.swipeToLoadLayout)).isRefreshing());
        awaitLoad();
        assertEquals(5, pager().getAdapter().getCount());
    }

    @Test
    public void noPictureNarrowsTheTabColumn() {
        show();
        awaitLoad();
        IndexCategoryPro2Fg.setCategories(Arrays.asList(new Gson().fromJson("[{'name':'a','image':''},{'name':'b'}]", CategoryLevel1[].class)));
        assertEquals(0.25f, weight(R.id.tab_layout_category_level1), 0f);
    }

    @Test
    public void searchBoxShowsTheLastAssignedKeywordElseSearchOnEveryShow() {
        show();
        hotSearch("[{'name':'面膜','assign':0}]");
        showAgain();
        assertEquals("搜索", text(R.id.tv_search_keyword));
        hotSearch("[{'name':'耳机','assign':1},{'name':'口红','assign':1},{'name':'面膜','assign':0}]");
        showAgain();
        assertEquals("口红", text(R.id.tv_search_keyword));
    }

    @Test
    public void refusedAnswerShowsTheNetErrorPanel() throws Exception {
        ApiStub refusing = ApiStub.start();
        refusing.route("list/cates", request -> {
            throw new ApiStub.ApiError(500, "busy");
        });
        System.setProperty("shoppingguide.api.url", refusing.url());
        show();
        awaitLoad();
        refusing.stop();
        assertEquals(View.VISIBLE, view(R.id.linear_net_error_reload).getVisibility());
    }

    /** Starts the app, lets the home page load, then taps the category tab. */
    private void show() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Host.waitFor(() -> !HomePresenter.hotSearchList.isEmpty(), 3000);
        ((ViewGroup) activity.findViewById(R.id.linear_index_bottom_bar)).getChildAt(3).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        page = (View) activity.findViewById(R.id.index_category_top_base).getParent();
    }

    /** Until the category answer (or its failure) has come, then the layout. */
    private void awaitLoad() {
        Host.waitFor(() -> view(R.id.linear_loading).getVisibility() != View.VISIBLE, 5000);
        Host.settle();
    }

    private void showAgain() {
        activity.showPage(0);
        activity.showPage(3);
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /** The other pages have panels with the same ids. */
    private View view(int id) {
        return page.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private float weight(int id) {
        return ((LinearLayout.LayoutParams) view(id).getLayoutParams()).weight;
    }

    private ViewPager pager() {
        return (ViewPager) view(R.id.vertical_viewpager_category_level1);
    }

    private View tab(int position) {
        return ((ViewGroup) ((ViewGroup) view(R.id.tab_layout_category_level1)).getChildAt(0)).getChildAt(position);
    }

    private static void hotSearch(String json) {
        HomePresenter.hotSearchList = Arrays.asList(new Gson().fromJson(json, Goods_Search_Hot_New[].class));
    }
}
