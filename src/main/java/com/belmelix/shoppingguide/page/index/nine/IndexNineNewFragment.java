/*
 * A home-page child fragment built around a collapsing app bar, which holds a navigation
 * RecyclerView, a tab strip and a view pager, plus pull-to-refresh, loading and network-error
 * views. IndexNineNewPresenter does the loading and filling, and it reaches these views through
 * the getter methods of IndexNineNewView. initView must run before initEvents, because initEvents
 * uses the swipe layout, the app bar and mRootView that initView sets. The presenter, the swipe
 * layout, the app bar and the floating-button views are kept in static fields, so every instance
 * shares them until onDestroyView sets them to null.
 */
package com.belmelix.shoppingguide.page.index.nine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app1185254.R;
import com.belmelix.shoppingguide.aapush.bean.IntentDataBean;
import com.belmelix.shoppingguide.page.index.nine.presenter.IndexNineNewPresenter;
import com.belmelix.shoppingguide.page.index.nine.presenter.NineGatherGoodsPresenter;
import com.belmelix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.belmelix.shoppingguide.ui.widget.HackyViewPager;
import com.belmelix.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.belmelix.shoppingguide.util.common.DensityUtil;
import com.belmelix.shoppingguide.util.common.LogUtil;
import com.belmelix.shoppingguide.util.stat.PageStatTracker;
import com.belmelix.shoppingguide.util.intent.IntentJumpUtil;

/**
 * 首页 -- 主功能区
 */
public class IndexNineNewFragment extends BaseChildFragment implements View.OnClickListener,
    OnRefreshListener, IndexNineNewView {


  //导航icon RecyclerView
  @Bind(R.id.recycler_nine_new_top_navigation)
  RecyclerView recyclerNineNewNavigation;
  /**
   * Starts empty. initEvents adds the inflated tab layout to it, and getTabLayout returns the
   * CustomTabLayout found inside.
   */
  @Bind(R.id.tab)
  FrameLayout indicatorBase; //指示器，包含 tabLayout
  @Bind(R.id.viewpager)
  HackyViewPager viewpager;
  //加载及加载错误页面
  @Bind(R.id.linear_loading)
  LinearLayout linearLoading;
  @Bind(R.id.linear_net_error_reload)
  LinearLayout linearErrorReload;
  @Bind(R.id.tv_net_error_go_net_setting)
  TextView tvNetErrorGoNetSetting;
  @Bind(R.id.btn_net_error_reload)
  Button btnErrorReload;
  /**
   * Public and static, so code outside the fragment can reach the current layout. It is set in
   * initView and set to null in onDestroyView.
   */
  public static SwipeToLoadLayout swipeToLoadLayout;

  private LinearLayout topBase;

  private CustomTabLayout tabLayout;
  /**
   * Created in initPresenter and set to null in onDestroyView. onNewIntent and onRefresh call it
   * without a null check, so they need it to be set.
   */
  private static IndexNineNewPresenter presenter;

  public static CoordinatorLayout coordinatorLayout;
  public static AppBarLayout appBarLayout;

  /**
   * The last vertical offset reported by the app bar. It is 0 when the bar is fully expanded and
   * negative as the bar collapses.
   */
  public static int appBarOffset = 0;  // AppBarLayout 偏移量

  /*点击通知推送时页面跳转处理*/
  private String pushUrl = "";
  /**
   * Set and cleared within the same onNewIntent call, so it is false between calls.
   */
  private boolean pendingPush = false;


  /**
   * These five views are found by id in mRootView during initEvents rather than bound by
   * ButterKnife. The static getters below expose three of them.
   */
  private static RelativeLayout relativeFloatBtn;
  private static LinearLayout linearFloatBtnNum;
  private static LinearLayout linearFloatBtnToTop;
  private static TextView tvFloatBtnNumCurrent;
  private static TextView tvFloatBtnNumTotal;


  /**
   * Returns true for any key except back. The event argument is not read.
   */
  public static boolean isNotBackKey(int keyCode, KeyEvent event) {
    return keyCode != KeyEvent.KEYCODE_BACK;
  }

  public static LinearLayout getLinearFloatBtnNum() {
    return linearFloatBtnNum;
  }

  public static RelativeLayout getRelativeFloatBtn() {
    return relativeFloatBtn;
  }

  public static LinearLayout getLinearFloatBtnToTop() {
    return linearFloatBtnToTop;
  }

  /**
   * The title goes into the arguments under the key "tag".
   */
  public static IndexNineNewFragment newInstance(String title_name) {
    Bundle args = new Bundle();
    args.putString("tag", title_name);
    IndexNineNewFragment fragment = new IndexNineNewFragment();
    fragment.setArguments(args);
    return fragment;
  }


  @Override
  public void onLazyLoad() {
    super.onLazyLoad();
  }

  @Override
  public ViewPager getViewPager() {
    return viewpager;
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {


    return super.onCreateView(inflater, container, savedInstanceState);
  }

  // 点击推送通知进入时的页面跳转处理
  @Override
  public void onNewIntent(Intent intent) {
    LogUtil.debug("IndexNineNewFragment---onNewIntent--push--intent-->" + intent);
    // Both extras must be present to jump. If either INTENT_FROM_TYPE or intentBean is missing,
    // the method only logs.
    String intentFromType = intent.getStringExtra("INTENT_FROM_TYPE");
    IntentDataBean intentDataBean = (IntentDataBean) intent.getSerializableExtra("intentBean");

    LogUtil.debug("IndexNineNewFragment--onNewIntent-push-intent_from_type-->" + intentFromType);
    if (intentFromType != null && intentDataBean != null) {

      pushUrl = intentDataBean.getUrl();
      pendingPush = true;

      LogUtil.debug("IndexNineNewFragment--onNewIntent-push-jumpPage-->" + pushUrl);

      // pendingPush was set just above, so the presenter opens pushUrl at once and the flag is
      // then cleared.
      if (pendingPush) {
        presenter.jumpToPage(pushUrl);
        pendingPush = false;
      }

    }

  }

  /**
   * inflate is passed false so the layout is not attached by the inflater; addView then attaches
   * it once. The tab layout is then looked up inside indicatorBase.
   */
  @Override
  protected void initEvents() {

    // 初始化指示器
    indicatorBase.addView(LayoutInflater.from(getActivity()).inflate(
        R.layout.layout_indicator_tab_nine_new, indicatorBase, false
    ));
    tabLayout = (CustomTabLayout) indicatorBase.findViewById(R.id.custom_smart_text_tab);
    tabLayout.setTabTextSize(14.0F, 14.0F);// tab 文字大小设置
    tabLayout.setScrollOffset(5);

    swipeToLoadLayout.setOnRefreshListener(this);
    // Refresh starts off. From here on, only the offset listener below turns it on.
    swipeToLoadLayout.setRefreshEnabled(false);

    relativeFloatBtn = (RelativeLayout) mRootView.findViewById(R.id.relative_float_btn);
    linearFloatBtnNum = (LinearLayout) mRootView.findViewById(R.id.linear_float_btn_num);
    linearFloatBtnToTop = (LinearLayout) mRootView.findViewById(R.id.linear_float_btn_to_top);
    tvFloatBtnNumCurrent = (TextView) mRootView.findViewById(R.id.tv_float_btn_num_current);
    tvFloatBtnNumTotal = (TextView) mRootView.findViewById(R.id.tv_float_btn_num_total);

    // Pull-to-refresh is enabled only when the app bar is fully expanded. For example, an offset
    // of 0 enables it, and an offset of -120 after scrolling up disables it.
    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        /* AppBarLayout 偏移量 */
        appBarOffset = verticalOffset;

        // 仅在 AppBarLayout 完全展开时允许下拉刷新
        if (appBarOffset >= 0) {
          swipeToLoadLayout.setRefreshEnabled(true);
        } else {
          swipeToLoadLayout.setRefreshEnabled(false);
        }

      }
    });

        /*---------------- lazyLoad ---------------------*/
    isPrepared = true;
    loadData();
    /*----------------/lazyLoad ---------------------*/

    setNetErrorListener();

  }

  @Override
  public void initPresenter() {
    // Replaces the shared static presenter with one that drives this instance.
    presenter = new IndexNineNewPresenter(this);
  }

  public void setNetErrorListener() {
    tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        IntentJumpUtil.toNetSetting(getActivity());

      }
    });

  }

  @Override
  public Activity getHostActivity() {
    return mActivity;
  }


  @Override
  protected void loadData() {
    // The first page is requested only when the fragment is visible and prepared, and only while
    // the pager still has no adapter. Once an adapter is set, later calls do nothing.
    if (isVisibleToUser && isPrepared) {
      try {
        if (viewpager.getAdapter() == null) {
          presenter.loadData(NineGatherGoodsPresenter.LOAD_FIRST);
        }

      } catch (Exception e) {
                /*
                可能存在的异常！
                 */
      }
    }
  }

  @Override
  protected void initView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // The layout is inflated without attaching it to the container. The top bar is then padded by
    // the status bar height, so its content starts below the status bar.
    mRootView = inflater.inflate(R.layout.fragment_index_nine_new, container, false);

    topBase = (LinearLayout) mRootView.findViewById(R.id.index_nine_top_base);
    int statusBarHeight = DensityUtil.getStatusBarHeight();
    topBase.setPadding(0, statusBarHeight, 0, 0);

    swipeToLoadLayout = (SwipeToLoadLayout) mRootView.findViewById(R.id.swipeToLoadLayout);
    coordinatorLayout = (CoordinatorLayout) mRootView.findViewById(R.id.coordinatorLayout);
    appBarLayout = (AppBarLayout) mRootView.findViewById(R.id.app_bar_layout);
  }

  @Override
  protected void onVisible() {
    super.onVisible();
    PageStatTracker.trackPage(getContext(), "");
  }


  @Override
  public void onRefresh() { // 下拉刷新
    // Reached only while the app bar is fully expanded, because the offset listener enables
    // refresh only then.
    presenter.refresh();
  }


  @Override
  protected void onInvisible() {
    super.onInvisible();
    if (isInitialized) {
    }
  }


  @Override
  public android.support.v4.app.FragmentManager getPagerFragmentManager() {
    // Uses the child fragment manager, so the pager's pages are nested fragments of this one.
    return getChildFragmentManager();
  }

  @Override
  public SwipeToLoadLayout getSwipeToLoadLayout() {
    return swipeToLoadLayout;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbind clears the fields that ButterKnife bound. The static fields are cleared by hand after
    // it, because they would otherwise keep this destroyed view tree reachable from the class.
    ButterKnife.unbind(this);
    swipeToLoadLayout = null;
    presenter = null;
    coordinatorLayout = null;
    appBarLayout = null;
    relativeFloatBtn = null;
    linearFloatBtnNum = null;
    linearFloatBtnToTop = null;
    tvFloatBtnNumCurrent = null;
    tvFloatBtnNumTotal = null;
  }

  /**
   * This getter and the ones below give the presenter the views it fills through IndexNineNewView.
   */
  @Override
  public RecyclerView getRecyclerNavigation() {
    return recyclerNineNewNavigation;
  }

  @Override
  public AppBarLayout getAppBarLayout() {
    return appBarLayout;
  }

  @Override
  public FrameLayout getIndicatorBase() {
    return indicatorBase;
  }

  @Override
  public CustomTabLayout getTabLayout() {
    return tabLayout;
  }

  @Override
  public LinearLayout getLinearLoading() {
    return linearLoading;
  }

  @Override
  public void onClick(View v) {

  }

  @Override
  public LinearLayout getLinearErrorReload() {
    return linearErrorReload;
  }

  @Override
  public Button getBtnErrorReload() {
    return btnErrorReload;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }
}
