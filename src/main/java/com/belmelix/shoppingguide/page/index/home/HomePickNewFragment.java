/*
 * A fragment page showing picked goods in a two-column staggered grid, with pull-to-refresh and a
 * network-error panel. initEvents reads the name, id and index arguments, builds the grid, marks
 * the page prepared and calls loadData, which either loads the pick data or, if the list already
 * has an adapter, reports the last visible position. The presenter is held in a static field, so
 * all instances share whichever one createPresenter made last. Push intents arriving through
 * onNewIntent hand their jump value to the presenter, and a refresh also reloads
 * IndexHomeNewFragment and the host IndexActivity.
 */
package com.belmelix.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app1185254.R;
import com.belmelix.shoppingguide.aapush.bean.IntentDataBean;
import com.belmelix.shoppingguide.page.index.aindex.IndexActivity;
import com.belmelix.shoppingguide.page.index.home.presenter.HomePickPresenter;
import com.belmelix.shoppingguide.page.index.home.util.HomePickSpaceItemDecoration;
import com.belmelix.shoppingguide.ui.fragment.base.BaseFragment;
import com.belmelix.shoppingguide.util.intent.IntentJumpUtil;
import com.belmelix.shoppingguide.util.common.LogUtil;
import com.belmelix.shoppingguide.util.stat.PageStatTracker;

public class HomePickNewFragment extends BaseFragment
        implements OnRefreshListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener,
        HomePickView {

  @Bind(R.id.v_home_pick_bac)
  View vHomePickBac;
  @Bind(R.id.swipe_target)
  RecyclerView recyclerNewsArrival;
  @Bind(R.id.swipeToLoadLayout)
  SwipeToLoadLayout mSwipeToLoadLayout;
  @Bind(R.id.linear_net_error_reload)
  LinearLayout linearErrorReload;
  @Bind(R.id.tv_net_error_go_net_setting)
  TextView tvNetErrorGoNetSetting;
  @Bind(R.id.btn_net_error_reload)
  Button btnErrorReload;

  private String pageName;
  private String pageId;
  private int pageIndex;
  private boolean isOtherBuyTimerStart = false;
  /**
   * True while the page is visible: set in loadData and onVisible, cleared in onInvisible.
   */
  private boolean isShowTop = false;
  private boolean pickLoaded = false;

  //Presenter
  private static HomePickPresenter presenter;

  private StaggeredGridLayoutManager layoutManager;

  public HomePickNewFragment() {
  }

  /**
   * Name and id are stored exactly as given, so a null id stays null in the arguments.
   */
  public static HomePickNewFragment newInstance(String pageName, String pageId, int pageIndex) {
    final Bundle args = new Bundle();
    args.putString("page_name", pageName);
    args.putString("page_id", pageId);
    args.putInt("page_index", pageIndex);
    HomePickNewFragment fragment = new HomePickNewFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // ButterKnife.bind fills the @Bind fields here; before it they are null.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  protected void initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mRootView = inflater.inflate(R.layout.fragment_home_pick, container, false);
  }

  @Override
  protected void initEvents() {
    pageName = getArguments().getString("page_name");
    pageId = getArguments().getString("page_id");
    // A missing "page_index" key falls back to 1.
    pageIndex = getArguments().getInt("page_index", 1);

    recyclerNewsArrival.setHasFixedSize(true);
    // Two vertical spans; loadData relies on this count when it sizes its position array.
    layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    recyclerNewsArrival.setLayoutManager(layoutManager);

    // The decoration gets the application context rather than the activity, plus the value 8.
    final HomePickSpaceItemDecoration itemDecoration = new HomePickSpaceItemDecoration(
        getActivity().getApplicationContext(),
        8);
    recyclerNewsArrival.addItemDecoration(itemDecoration);

    // Set before loadData, which does nothing while isPrepared is false.
    isPrepared = true;

    loadData();

    // The refresh listener is registered only after the first loadData call.
    mSwipeToLoadLayout.setOnRefreshListener(this);

    setNetErrorListener();
  }

  @Override
  protected void onInvisible() {
    LogUtil.debug("IndexTodayNewsArrivalFragment_onInvisible-isShowTop-isOtherBuyTimerStart-->" + isShowTop + "_" + isOtherBuyTimerStart);
    super.onInvisible();
    isShowTop = false;
    if (hasLoaded && mActivity != null) {
    }
  }

  @Override
  protected void loadData() {
    // Both flags must hold, so a page built off-screen waits until it is shown.
    if (isVisibleToUser && isPrepared) {
      // Position 1 is reported first; with an existing adapter it is replaced right after by the
      // second column's last visible item.
      presenter.updateFloatPosition(1);
      isOtherBuyTimerStart = true;
      pickLoaded = true;
      isShowTop = true;
      // A non-null adapter means the data was loaded earlier, so only the position is refreshed.
      if (recyclerNewsArrival.getAdapter() != null) {
        int[] lastItemPosition = new int[2];
        // Fills one entry per span, so with two spans showing items up to 8 and 9 the array is [8,
        // 9].
        lastItemPosition = layoutManager.findLastVisibleItemPositions(lastItemPosition);
        // Index 1 is the second column's last visible item, 9 in the example above.
        presenter.updateFloatPosition(lastItemPosition[1]);
      } else {
        // No adapter yet, so this is the first load of the pick data.
        presenter.loadPickData();
      }
    }
  }

  @Override
  protected void onVisible() {
    super.onVisible();
    LogUtil.debug("IndexTodayNewsArrivalFragment_onVisible-isShowTop-isOtherBuyTimerStart-->" + isShowTop + "_" + isOtherBuyTimerStart);
    // Skipped while detached, so no tracking runs without a host activity.
    if (mActivity != null) {
      isShowTop = true;
      // The arguments are re-read only when pageId is null.
      if (pageId == null) {
        pageName = getArguments().getString("page_name");
        pageId = getArguments().getString("page_id");
        pageIndex = getArguments().getInt("page_index", 1);
      }
      PageStatTracker.trackPage(getContext(), pageName);
      //运营数据统计
      PageStatTracker.trackPageEvent(getContext(), pageIndex + "", "", pageName, pageId);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    LogUtil.debug("IndexTodayNewsArrivalFragment_onPause-isShowTop-isOtherBuyTimerStart-->" + isShowTop + "_" + isOtherBuyTimerStart);
  }

  @Override
  public void onResume() {
    super.onResume();
    LogUtil.debug("IndexTodayNewsArrivalFragment_onResume-isShowTop-isOtherBuyTimerStart-->" + isShowTop + "_" + isOtherBuyTimerStart);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @Override
  public void onNewIntent(Intent intent) {
    LogUtil.debug("HomePickNewFragment----->" + intent);
    LogUtil.debug("HomePickNewFragment---onNewIntent--push--intent-->" + intent);
    final String intentFromType = intent
        .getStringExtra("INTENT_FROM_TYPE");
    final IntentDataBean intentBean = (IntentDataBean) intent
        .getSerializableExtra("intentBean");
    LogUtil.debug("HomePickNewFragment--onNewIntent-push-intent_from_type-->" + intentFromType);
    // Acts only when the intent carries both the type extra and the bean; any other intent is only
    // logged.
    if (intentFromType != null && intentBean != null) {
      final int jumpType = intentBean.getType();
      final String jumpValue = intentBean.getUrl();
      LogUtil.debug("HomePickNewFragment--onNewIntent-push-jumpType-->" + jumpType);
      LogUtil.debug("HomePickNewFragment--onNewIntent-push-jumpValue-->" + jumpValue);
      // The value is stored on the static field before handlePushJump runs, and onRefresh later
      // resets it to "".
      HomePickPresenter.pushJumpValue = jumpValue;
      presenter.handlePushJump(jumpValue);
    }
  }

  @Override
  public void onDestroy() {
    // The shared presenter is destroyed before the base class tears the fragment down.
    presenter.destroy();
    super.onDestroy();
  }

  @Override
  public void onRefresh() {
    // Reloads the home fragment's data statically before this page's own data.
    IndexHomeNewFragment.refreshData();
    // Clears any stored push value before loadPickData runs.
    HomePickPresenter.pushJumpValue = "";
    presenter.loadPickData();
    // The host must be an IndexActivity, or this cast throws.
    IndexActivity activity = (IndexActivity) getActivity();
    activity.refreshIndexState();
    activity.refreshIndexData();
  }

  // /////////////////////
  // //   ViewPager Listener
  // //////////////////////

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
  }

  // //////////////////
  // // AdapterView Item Click Listener
  // /////////////////

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


  }

  // ///////////////////////////////////
  // //  Presenter --> View 接口实现方法
  // ///////////////////////////////////

  @Override
  public void createPresenter() {
    // Replaces the shared static presenter, so the newest instance's presenter is the one every
    // instance uses.
    presenter = new HomePickPresenter(this);
  }

  @Override
  public Activity getHostActivity() {
    return mActivity;
  }

  @Override
  public StaggeredGridLayoutManager getLayoutManager() {
    return layoutManager;
  }

  @Override
  public View getNorBackground() {
    return IndexHomeNewFragment.getNorBackground();
  }

  @Override
  public View getBannerBackground() {
    return IndexHomeNewFragment.getBannerBackground();
  }

  @Override
  public View getPickFixationBase1() {
    return IndexHomeNewFragment.getPickFixationBase1();
  }

  @Override
  public View getPickFixationBase2() {
    return IndexHomeNewFragment.getPickFixationBase2();
  }

  @Override
  public View getHomePickBac() {
    return vHomePickBac;
  }

  @Override
  public View getRecyclerView() {
    // Returns the same recycler as getRecycler, typed as a plain View.
    return recyclerNewsArrival;
  }

  @Override
  public View getLineSnapTop() {
    return IndexHomeNewFragment.getLineSnapTop();
  }

  @Override
  public View getLineSnapBottom() {
    return IndexHomeNewFragment.getLineSnapBottom();
  }

  @Override
  public RecyclerView getRecycler() {
    return recyclerNewsArrival;
  }

  @Override
  public SwipeToLoadLayout getSwipeToLoadLayout() {
    return mSwipeToLoadLayout;
  }

  @Override
  public boolean isCategoryOpen() {
    // Reads a static flag on IndexHomeNewFragment, so all pick pages see the same value.
    return IndexHomeNewFragment.categoryOpen;
  }

  @Override
  public LinearLayout getDragFloatView() {
    return IndexHomeNewFragment.getDragFloatView();
  }

  @Override
  public RelativeLayout getFloatBtn() {
    return IndexHomeNewFragment.getFloatBtn();
  }

  @Override
  public LinearLayout getFloatBtnNum() {
    return IndexHomeNewFragment.getFloatBtnNum();
  }

  @Override
  public TextView getFloatNumCurrent() {
    return IndexHomeNewFragment.getFloatNumCurrent();
  }

  @Override
  public TextView getFloatNumTotal() {
    return IndexHomeNewFragment.getFloatNumTotal();
  }

  @Override
  public LinearLayout getFloatBtnToTop() {
    return IndexHomeNewFragment.getFloatBtnToTop();
  }

  public void setNetErrorListener() {
    // Tapping the error text opens the device network settings through IntentJumpUtil.
    tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        IntentJumpUtil.toNetSetting(getActivity());
      }
    });
  }
}
