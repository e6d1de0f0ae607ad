package com.belmelix.shoppingguide.page.index.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.belmelix.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.belmelix.shoppingguide.page.index.home.presenter.HomePresenter;
import com.belmelix.shoppingguide.page.search.SearchActivity;
import com.belmelix.shoppingguide.util.common.DensityUtil;
import com.belmelix.shoppingguide.util.intent.SearchNavigator;
import com.dataoke.shoppingguide.app1185254.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import shopguide.host.Host;
import shopguide.stub.ApiStub;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class IndexCategoryPro2FgTest {
    private FragmentActivity activity;
    private IndexCategoryPro2Fg page;

    @After
    public void reset() throws Exception {
        HomePresenter.hotSearchList.clear();
        Host.api();
    }

    @Test
    public void showingTheTabLoadsTheLevel1TabsAndTheirLevel2Pages() throws Exception {
        Host.api();
        show();
        assertEquals(View.VISIBLE, view(R.id.linear_loading).getVisibility());
        Host.settle();
        assertEquals(View.GONE, view(R.id.linear_loading).getVisibility());
        String screen = Host.screenTexts(activity);
        assertTrue(screen, screen.contains("女装\n美食\n数码\n美妆\n居家\n连衣裙\n针织衫"));
        assertEquals(5, pager().getAdapter().getCount());
        assertEquals(DensityUtil.dip2px(45.0), tab(0).getLayoutParams().height);
        assertEquals(0.3f, ((LinearLayout.LayoutParams) view(R.id.tab_layout_category_level1).getLayoutParams()).weight, 0f);
    }

    @Test
    public void tabsAndPagesMoveTogether() throws Exception {
        Host.api();
        show();
        Host.settle();
        tab(2).performClick();
        assertEquals(2, pager().getCurrentItem());
        pager().setCurrentItem(1);
        assertTrue(((Checkable) tab(1)).isChecked());
        assertFalse(((Checkable) tab(2)).isChecked());
        tab(1).performClick();
        assertEquals(1, pager().getCurrentItem());
        assertTrue(((Checkable) tab(1)).isChecked());
    }

    @Test
    public void searchBoxOpensTheSearchPageWithTheLastAssignedKeyword() throws Exception {
        HomePresenter.hotSearchList.addAll(hotList("[{'name':'耳机','assign':1},{'name':'口红','assign':1},{'name':'面膜','assign':0}]"));
        Host.api();
        show();
        assertEquals("口红", ((TextView) view(R.id.tv_search_keyword)).getText().toString());
        view(R.id.linear_title_search_bac).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("口红", search.getStringExtra(SearchNavigator.EXTRA_KEYWORD));
        assertEquals("intent_search_from_normal_start", search.getStringExtra(SearchNavigator.EXTRA_FROM));
    }

    @Test
    public void netErrorPanelReloadsSettingsAndPullLoadsAgain() throws Exception {
        Host.apiDown();
        show();
        Host.settle();
        assertEquals(View.VISIBLE, view(R.id.linear_net_error_reload).getVisibility());
        view(R.id.tv_net_error_go_net_setting).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Host.api();
        view(R.id.btn_net_error_reload).performClick();
        Host.settle();
        assertEquals(View.GONE, view(R.id.linear_net_error_reload).getVisibility());
        assertEquals(5, pager().getAdapter().getCount());
        pull();
        assertEquals(View.VISIBLE, view(R.id.linear_loading).getVisibility());
        Host.settle();
        assertEquals(View.VISIBLE, view(R.id.linear_category_base).getVisibility());
        assertEquals(5, pager().getAdapter().getCount());
    }

    @Test
    public void noPictureNarrowsTheTabColumn() throws Exception {
        Host.api();
        show();
        Host.settle();
        List<CategoryLevel1> plain = new Gson().fromJson("[{'name':'a','image':''},{'name':'b'}]",
                new TypeToken<List<CategoryLevel1>>() { }.getType());
        IndexCategoryPro2Fg.setCategories(plain);
        assertEquals(0.25f, ((LinearLayout.LayoutParams) view(R.id.tab_layout_category_level1).getLayoutParams()).weight, 0f);
        assertEquals(0.75f, ((LinearLayout.LayoutParams) pager().getLayoutParams()).weight, 0f);
        assertEquals(2, ((ViewGroup) ((ViewGroup) view(R.id.tab_layout_category_level1)).getChildAt(0)).getChildCount());
    }

    @Test
    public void searchBoxSaysSearchWithoutAnAssignedKeywordAndPicksOneUpWhenShownAgain() throws Exception {
        HomePresenter.hotSearchList.addAll(hotList("[{'name':'面膜','assign':0}]"));
        Host.api();
        show();
        assertEquals("搜索", ((TextView) view(R.id.tv_search_keyword)).getText().toString());
        view(R.id.linear_title_search_bac).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra(SearchNavigator.EXTRA_KEYWORD));
        HomePresenter.hotSearchList.addAll(hotList("[{'name':'耳机','assign':1}]"));
        activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        assertEquals("耳机", ((TextView) view(R.id.tv_search_keyword)).getText().toString());
    }

    @Test
    public void refusedAnswerShowsTheNetErrorPanel() throws Exception {
        ApiStub refusing = ApiStub.start();
        try {
            refusing.route("list/cates", request -> {
                throw new ApiStub.ApiError(500, "busy");
            });
            System.setProperty("shoppingguide.api.url", refusing.url());
            show();
            Host.settle();
            assertEquals(View.VISIBLE, view(R.id.linear_net_error_reload).getVisibility());
            assertEquals(View.GONE, view(R.id.linear_loading).getVisibility());
        } finally {
            refusing.stop();
        }
    }

    private void show() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = IndexCategoryPro2Fg.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).hide(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(page).commitNow();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private ViewPager pager() {
        return (ViewPager) view(R.id.vertical_viewpager_category_level1);
    }

    private View tab(int position) {
        return ((ViewGroup) ((ViewGroup) view(R.id.tab_layout_category_level1)).getChildAt(0)).getChildAt(position);
    }

    private void pull() throws Exception {
        Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.swipeToLoadLayout))).onRefresh();
    }

    private static List<Goods_Search_Hot_New> hotList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<Goods_Search_Hot_New>>() { }.getType());
    }
}
