/*
 * Hosts a paged screen: it makes the status bar transparent, binds its header, tab strip,
 * indicator, pager, loading and network-error views, and hands itself to an IndexDdqPresenterImpl
 * that loads data and reads those views through the IndexDdqView getters. initPresenter must run
 * before initViews, because initViews calls presenter.loadData and presenter is only assigned in
 * initPresenter. The floating-button, coordinator and app bar views are kept in static fields so
 * list fragments can reach them through the static getters, and the latest app bar offset is
 * mirrored into a static int. onDestroy clears those view statics.
 */
package com.belmelix.shoppingguide.page.ddq;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dataoke.shoppingguide.app1185254.R;
import com.belmelix.shoppingguide.page.index.ddq.presenter.IndexDdqPresenterImpl;
import com.belmelix.shoppingguide.page.index.ddq.IndexDdqView;
import com.belmelix.shoppingguide.page.index.ddq.presenter.IndexDdqPresenter;
import com.belmelix.shoppingguide.ui.activity.base.BaseActivity;
import com.belmelix.shoppingguide.ui.widget.HackyViewPager;
import com.belmelix.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;
import com.belmelix.shoppingguide.util.common.DensityUtil;
import com.belmelix.shoppingguide.util.intent.IntentJumpUtil;
import com.belmelix.shoppingguide.util.stat.PageStatTracker;

/**
 * @Description  页面
 */

public class DdqActivity extends BaseActivity implements IndexDdqView {

    /*标题*/
    private String title = "Title";
    /*状态栏与顶部标题栏布局*/
    @Bind(R.id.linear_top)
    LinearLayout linear_top;
    /*返回*/
    @Bind(R.id.linear_left_back)
    LinearLayout linear_left_back;
    /*导航栏*/
    @Bind(R.id.relative_tab_bac)
    RelativeLayout relativeTabBac;
    /*指示器*/
    @Bind(R.id.recycler_indicator)
    RecyclerIndicatorView recIndicator;
    /**
     * The presenter reaches this pager through getViewPager.
     */
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    /*加载中布局*/
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    /*网络断开后重试,请点击屏幕*/
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    /*去设置*/
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    /*重新加载数据*/
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    /**
     * Assigned only in initPresenter and null until then.
     */
    private IndexDdqPresenter presenter;
    /*悬浮按钮区域，悬浮图标区域,回到顶部区域*/
    private static RelativeLayout floatButtonLayout;
    private static LinearLayout floatNumLayout;
    private static LinearLayout floatToTopLayout;
    /*悬浮按钮-图标数字-当前第几个*/
    private static TextView currentNumText;
    /*悬浮按钮-图标数字-一共多少个*/
    private static TextView totalNumText;
    /**
     * Static so DdqListFragment can fetch it through getCoordinatorLayout without holding this
     * activity; it is set in initViews and nulled in onDestroy, so callers get null before the
     * first and after the second.
     */
    public static CoordinatorLayout coordinatorLayout;
    /*AppBar布局*/
    public static AppBarLayout appBarLayout;
    /*垂直偏移量默认为0*/
    public static int verticalOffset = 0;

    /**
     * 设置调整状态栏适配android版本
     */
    private void initStatusBar() {
        /*状态栏布局高度*/
        int statusBarHeight = DensityUtil.getStatusBarHeight();
        // Top padding equal to the status bar height keeps the header below the status bar, which
        // the flags below make see-through so the content draws beneath it.
        linear_top.setPadding(0, statusBarHeight, 0, 0);
        // From API 21 the window draws the system bar background itself and the colour is set to
        // transparent; the translucent flag has to be cleared for setStatusBarColor to take
        // effect. Older versions only offer the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 悬浮按钮的区域
     */
    public static LinearLayout getFloatNumLayout() {
        // Returns null unless initViews has run and onDestroy has not; the same holds for the
        // other static getters below.
        return floatNumLayout;
    }

    public static RelativeLayout getFloatButtonLayout() {
        return floatButtonLayout;
    }

    public static LinearLayout getFloatToTopLayout() {
        return floatToTopLayout;
    }

    public static CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public static AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * 网络断开的布局容器
     */
    @Override
    public LinearLayout getLinearErrorReload() {
        return linearErrorReload;
    }

    /**
     * 重新加载数据
     */
    @Override
    public Button getBtnErrorReload() {
        return btnErrorReload;
    }

    /**
     * 网络断开后去设置网络界面
     */
    public void initNetSettingClick() {
        // The click is passed to IntentJumpUtil.toNetSetting with this activity as the context.
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentJumpUtil.toNetSetting(DdqActivity.this);
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initStatusBar();

        /**
         * 悬浮按钮区域，悬浮图标区域,回到顶部区域
         */
        floatButtonLayout = (RelativeLayout) findViewById(R.id.relative_float_btn);
        floatNumLayout = (LinearLayout) findViewById(R.id.linear_float_btn_num);
        floatToTopLayout = (LinearLayout) findViewById(R.id.linear_float_btn_to_top);
        currentNumText = (TextView) findViewById(R.id.tv_float_btn_num_current);
        totalNumText = (TextView) findViewById(R.id.tv_float_btn_num_total);
        /*监听AppBar的偏移量*/
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // AppBarLayout reports 0 when fully expanded and a negative value as it collapses; for
        // example, after it scrolls up by 120 px the static verticalOffset holds -120.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The parameter shadows the static field, so the field has to be qualified with
                // the class name.
                DdqActivity.verticalOffset = verticalOffset;
            }
        });
        // Back clicks go to onClick below, which picks the action by view id.
        linear_left_back.setOnClickListener(this);
        // The floating views and the app bar are assigned before this call, so they are already
        // set for anything loadData starts.
        presenter.loadData();
        initNetSettingClick();
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ddq_new;
    }

    @Override
    public void initPresenter() {
        // Passes this activity as the IndexDdqView from which the presenter reads its views.
        presenter = new IndexDdqPresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; any other id falls through with
        // no action.
        switch (v.getId()) {
            /*返回*/
            case R.id.linear_left_back:
                goBack();
                break;
        }
    }

    /**
     * 跳出
     */
    public void goBack() {
        finish();
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public FragmentManager getPageFragmentManager() {
        // Returns the support-library fragment manager rather than the framework one.
        return getSupportFragmentManager();
    }

    @Override
    public RelativeLayout getRelativeTabBac() {
        return relativeTabBac;
    }

    @Override
    public RecyclerIndicatorView getRecIndicator() {
        return recIndicator;
    }

    @Override
    public HackyViewPager getViewPager() {
        return viewpager;
    }

    @Override
    public LinearLayout getLinearLoading() {
        return linearLoading;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A page view is recorded on every resume, not only the first time the page is shown.
        super.onResume();
        /*页面统计*/
        PageStatTracker.trackPage(getApplicationContext(), "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The statics outlive this instance, so clearing them releases the destroyed activity's
        // views, and fragments calling the static getters afterwards receive null. verticalOffset
        // is not reset and keeps its last value.
        floatButtonLayout = null;
        floatNumLayout = null;
        floatToTopLayout = null;
        currentNumText = null;
        totalNumText = null;
        coordinatorLayout = null;
        appBarLayout = null;
    }
}
