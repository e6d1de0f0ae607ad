/*
 * Shows a two-level category screen: a vertical tab list of top-level categories beside a pager
 * whose pages come from the adapter, plus a search bar that shows a featured hot keyword. When the
 * fragment is both prepared and visible, loadData fills the search bar. If the pager has no
 * adapter yet, loadCategories attaches an empty one and requests the categories off the main
 * thread. The answer either reveals the content through setCategories and refreshAdapter or shows
 * an error panel whose button retries. The tab layout, pager, activity and adapter sit in static
 * fields, so the static methods work only between initView and onDestroyView.
 */
package com.belmelix.shoppingguide.page.index.category;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import com.dataoke.shoppingguide.app1185254.R;
import com.belmelix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.page.index.category.adapter.CategoryLevel2FgAdapter;
import com.belmelix.shoppingguide.page.index.category.adapter.CategoryTabAdapter;
import com.belmelix.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.belmelix.shoppingguide.page.index.category.bean.ResponseCategoryProNew;
import com.belmelix.shoppingguide.page.index.category.widget.vertical.DummyViewPager;
import com.belmelix.shoppingguide.page.index.category.widget.verticaltablayout.CheckableTabItemLayout;
import com.belmelix.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabLayout;
import com.belmelix.shoppingguide.page.index.home.presenter.HomePresenter;
import com.belmelix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.belmelix.shoppingguide.util.stat.PageStatTracker;
import com.belmelix.shoppingguide.util.common.DensityUtil;
import com.belmelix.shoppingguide.util.common.LogUtil;
import com.belmelix.shoppingguide.util.stat.event.track.StatEventBuilder;
import com.belmelix.shoppingguide.util.stat.event.track.StatEventTracker;
import com.belmelix.shoppingguide.util.intent.IntentJumpUtil;
import com.belmelix.shoppingguide.util.intent.SearchNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页 -> 分类 -> 超级分类
 */
public class IndexCategoryPro2Fg extends BaseChildFragment implements View.OnClickListener,
        OnRefreshListener {

    @Bind(R.id.linear_title_search_bac)
    LinearLayout linearSearchKeywordBac;//搜索关键词背景
    @Bind(R.id.tv_search_keyword)
    TextView tvSearch;//搜索关键词

    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;//加载中
    @Bind(R.id.linear_category_base)
    LinearLayout linearCategoryBase;//主要内容
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;//错误刷新界面
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;//错误界面前往设置
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;//错误界面重新加载

    /**
     * The hot-search item chosen by showHotSearch and passed to the search screen when the search
     * bar is tapped.
     */
    Goods_Search_Hot_New hotSearch;

    LinearLayout topBase;
    /**
     * These are static so that setCategories and refreshAdapter can reach them without an
     * instance. Each initView overwrites them and onDestroyView clears them.
     */
    static VerticalTabLayout tabLayout;
    static DummyViewPager viewPager;
    static FragmentActivity activity;
    static CategoryLevel2FgAdapter adapter;

    public static IndexCategoryPro2Fg newInstance() {
        Bundle args = new Bundle();
        IndexCategoryPro2Fg fragment = new IndexCategoryPro2Fg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    protected void initEvents() {

        // A tap records a click event first. It then builds the source route from that event's
        // route and name, and opens search with whatever hotSearch showHotSearch last stored.
        linearSearchKeywordBac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatEventBuilder builder = new StatEventBuilder();
                builder.setEventType("click");
                builder.setEventName("超级分类搜索");
                builder.setEventRoute("超级分类");
                builder.setEventMode("normal");
                StatEventTracker.trackEvent(activity.getApplicationContext(), builder.getEventType(), builder.getEventName(), builder.getEventRoute(), builder.getEventMode(), builder.getEventProperties());

                String route = StatEventTracker.buildSource(false, builder.getEventRoute(), builder.getEventName());
                SearchNavigator.startSearch(activity, "intent_search_from_normal_start", route, hotSearch);
            }
        });

        // bindListeners dereferences the static tabLayout and viewPager, so initView must already
        // have set them for this view.
        bindListeners();
        bindNetSettingClick();//网络断开的跳转
    }

    //设置分类
    public static void setCategories(List<CategoryLevel1> categories) {

        // The wider tab column is used as soon as one category has a non-empty image. If the two
        // views share a 1000 px row alone, that gives 300 px of tabs and 700 px of pager;
        // otherwise it is 250 px and 750 px.
        boolean hasImage = false;
        for (CategoryLevel1 category : categories) {
            if (!TextUtils.isEmpty(category.getImage())) {
                hasImage = true;
                break;
            }
        }
        if (hasImage) {
            tabLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.3f));
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.7f));
        } else {
            tabLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.25f));
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.75f));
        }

        tabLayout.setTabHeight(DensityUtil.dip2px(45.0));

        // Each call sets a new tab adapter, which replaces the tabs from any earlier load.
        tabLayout.setTabAdapter(new CategoryTabAdapter(activity, categories));

    }

    //-----------------逻辑--------------------

    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        // True for every key except back.
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    private void showHotSearch() {
        if (tvSearch != null) {

            // The list is read straight from HomePresenter's static field and its size is logged,
            // so it must already be set before this runs.
            List<Goods_Search_Hot_New> hotSearchList = HomePresenter.hotSearchList;

            LogUtil.debug("IndexCategoryPro2Fg-hotSearchList-->" + hotSearchList.size());

            // Starting from an empty item means hotSearch is never null. The loop keeps the last
            // entry whose assign is 1, so when several are marked the later one wins. When none is
            // marked, the text comes from the empty item's name, and the default label is used if
            // that name is empty.
            hotSearch = new Goods_Search_Hot_New();//保存热门搜索，这是一个热搜中的热搜

            for (Goods_Search_Hot_New item : hotSearchList) {
                if (item.getAssign() == 1) {
                    hotSearch = item;
                }
            }
            String keyword = hotSearch.getName();

            if (!TextUtils.isEmpty(keyword)) {
                tvSearch.setText(keyword);
            } else {
                tvSearch.setText("搜索");
            }


        }
    }

    private void bindListeners() {

        // The two listeners keep the tabs and pages in step: choosing a tab moves the pager to the
        // same index, and selecting a page selects the matching tab.
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CheckableTabItemLayout tab, int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(CheckableTabItemLayout tab, int position) {
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                tabLayout.setTabSelected(position);

            }
        });

    }

    //加载分类
    private void loadCategories() {

        // INVISIBLE rather than GONE keeps the space of the content in the layout while the
        // loading view shows.
        linearLoading.setVisibility(View.VISIBLE);
        linearCategoryBase.setVisibility(View.INVISIBLE);

        // The pager gets a new adapter with an empty list before the request is sent. loadData
        // checks only whether an adapter is set, so later visits skip loading even if this request
        // fails.
        List<CategoryLevel1> categories = new ArrayList<>();
        adapter = new CategoryLevel2FgAdapter(activity.getSupportFragmentManager(), categories, viewPager, "超级分类");
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(DensityUtil.dip2px(80.0));
        viewPager.setPageMarginDrawable(new ColorDrawable(activity.getResources().getColor(R.color.color_white)));

        //隐藏刷新
        linearErrorReload.setVisibility(View.GONE);

        //请求数据
        Map<String, Object> mapCates = new HashMap<>();
        // The parameter map holds the encoded route under key r, and the whole map is signed
        // before it is sent.
        mapCates.put("r", RequestSigner.encode("list/cates"));
        // The request runs on the io scheduler and the answer is delivered on the main thread,
        // because both callbacks touch views.
        ApiClient.getService("http://api.shopguide.example/").getCategoryPro(RequestSigner.sign(mapCates, getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseCategoryProNew>() {

                    @Override
                    public void accept(ResponseCategoryProNew response) {

                        LogUtil.debug("IndexCategoryProFragment--call---->" + response.getStatus());
                        // A null linearLoading means the view was unbound before the answer
                        // arrived, so the result is dropped.
                        if (linearLoading == null) {
                            return;
                        }
                        if (response != null) {
                            List<CategoryLevel1> categories = response.getData();
                            linearLoading.setVisibility(View.GONE);
                            linearCategoryBase.setVisibility(View.VISIBLE);

                            // setCategories rebuilds the tab column and refreshAdapter gives the
                            // same list to the adapter created above, so tab indexes match page
                            // indexes.
                            setCategories(categories);
                            refreshAdapter(categories);

                        } else {
                            showNetError();
                        }

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any request failure shows the same error panel as a null response.
                        showNetError();
                        LogUtil.debug("IndexCategoryProFragment_call---HTTP_ERROR->异常");
                        LogUtil.error("IndexCategoryProFragment_call---HTTP_ERROR->" + throwable.toString());
                        throwable.printStackTrace();
                    }
                });

    }

    //显示网络异常
    private void showNetError() {

        // Does nothing once the view is unbound. The retry listener is set again on each error and
        // replaces the previous one; pressing it runs loadCategories, which hides the panel and
        // shows loading.
        if (linearErrorReload != null) {

            linearLoading.setVisibility(View.GONE);
            linearErrorReload.setVisibility(View.VISIBLE);

            btnErrorReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCategories();
                }
            });

        }

    }

    public static void refreshAdapter(List<CategoryLevel1> menus) {

        // Does nothing before loadCategories has created an adapter, or after onDestroyView has
        // cleared it.
        if (adapter != null) {
            adapter.updateData(menus);
        }
    }

    //网络断开点击前往设置按钮
    public void bindNetSettingClick() {

        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                IntentJumpUtil.toNetSetting(getActivity());
            }
        });
    }

    @Override
    protected void loadData() {

        // isPrepared is set only in initView, so calls made before the view exists do nothing.
        if (isVisibleToUser && isPrepared) {

            showHotSearch();
            // Exceptions from loading are logged and swallowed, so a failure here leaves the
            // screen up without content instead of ending the app.
            try {
                if (viewPager.getAdapter() == null) {
                    loadCategories();
                }
            } catch (Exception e) {
                LogUtil.error("IndexFragments-error-->" + e.toString());
            }
        }

    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Adding the status bar height as top padding keeps the top bar below the status bar.
        mRootView = inflater.inflate(R.layout.fragment_index_category_pro2, container, false);
        topBase = (LinearLayout) mRootView.findViewById(R.id.index_category_top_base);
        int statusBarHeight = DensityUtil.getStatusBarHeight();
        topBase.setPadding(0, statusBarHeight, 0, 0);

        tabLayout = (VerticalTabLayout) mRootView.findViewById(R.id.tab_layout_category_level1);
        viewPager = (DummyViewPager) mRootView.findViewById(R.id.vertical_viewpager_category_level1);
        viewPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        ((SwipeToLoadLayout) mRootView.findViewById(R.id.swipeToLoadLayout)).setOnRefreshListener(this);

        // activity must be set before the loadData call below, because loadCategories and the
        // static methods use it.
        activity = getActivity();

        // isPrepared is set before the call so that loadData can proceed if the fragment is
        // already visible.
        isPrepared = true;
        loadData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Records a page view every time the fragment becomes visible.
        PageStatTracker.trackPage(getContext(), "超级分类");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isInitialized) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which is why showHotSearch, showNetError and a late
        // answer test for null; the static fields let the view and activity go too.
        ButterKnife.unbind(this);
        tabLayout = null;
        viewPager = null;
        activity = null;
        adapter = null;

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onRefresh() {

        // Unlike loadData, this reloads even when an adapter exists, and replaces it with a new
        // empty one. The refresh indicator is stopped right after the request starts, without
        // waiting for the answer.
        loadCategories();
        ((SwipeToLoadLayout) mRootView.findViewById(R.id.swipeToLoadLayout)).setRefreshing(false);
    }

}
