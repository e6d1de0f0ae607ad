/*
 * A screen that shows a goods list under a title taken from the launching intent, with
 * pull-to-refresh, floating buttons, and loading and network-error panels.
 * NineGatherGoodsPresenterImpl does the loading, and it reaches the views through the getters of
 * NineGatherGoodsView. initData requests the first page only while the list has no adapter, and a
 * pull-to-refresh requests the refresh load. The back area finishes the activity, and the settings
 * link in the error panel opens the network settings.
 */
package com.belmelix.shoppingguide.page.index.nine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app1185254.R;
import com.belmelix.shoppingguide.page.index.nine.presenter.NineGatherGoodsPresenter;
import com.belmelix.shoppingguide.page.index.nine.presenter.NineGatherGoodsPresenterImpl;
import com.belmelix.shoppingguide.ui.activity.base.BaseActivity;
import com.belmelix.shoppingguide.util.intent.IntentJumpUtil;
import com.belmelix.shoppingguide.util.statusbar.StatusBarUtils;

public class NineGatherGoodsListActivity extends BaseActivity implements OnRefreshListener,
    NineGatherGoodsView {

  @Bind(R.id.tv_goods_list_title)
  TextView tvGoodsListTitle;
  @Bind(R.id.linear_left_back)
  LinearLayout linearLeftBack;
  @Bind(R.id.swipe_target)
  RecyclerView recyclerGoodsList;
  @Bind(R.id.swipeToLoadLayout)
  SwipeToLoadLayout mSwipeToLoadLayout;

  @Bind(R.id.relative_float_btn)
  RelativeLayout relativeFloatBtn;
  @Bind(R.id.linear_float_btn_num)
  LinearLayout linearFloatBtnNum;
  @Bind(R.id.tv_float_btn_num_current)
  TextView tvFloatBtnNumCurrent;
  @Bind(R.id.tv_float_btn_num_total)
  TextView tvFloatBtnNumTotal;
  @Bind(R.id.linear_float_btn_to_top)
  LinearLayout linearFloatBtnToTop;

  @Bind(R.id.linear_net_error_reload)
  LinearLayout linearErrorReload;
  @Bind(R.id.tv_net_error_go_net_setting)
  TextView tvNetErrorGoNetSetting;
  @Bind(R.id.btn_net_error_reload)
  Button btnErrorReload;

  @Bind(R.id.linear_loading)
  LinearLayout linearLoading;
  @Bind(R.id.custom_dialog_progress_message)
  TextView tvLoadingMessage;
  @Bind(R.id.ll_title_bar)
  LinearLayout ll_title_bar;

  /**
   * Holds "Title" only until initViews replaces it with the intent_title extra.
   */
  private String goodsListTitle = "Title";

  private NineGatherGoodsPresenter presenter;

  @Override
  protected void initTag() {
    // Builds the suffix from the intent_tag extra. For example, "abc" gives "_abc", and a missing
    // extra gives "_null" through string concatenation.
    tagSuffix = "_" + mIntent.getStringExtra("intent_tag");
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_nine_gather_goods_list;
  }

  @Override
  public void initPresenter() {
    presenter = new NineGatherGoodsPresenterImpl(this);
  }

  @Override
  public void initViews(Bundle savedInstanceState) {

    goodsListTitle = mIntent.getStringExtra("intent_title");
    mSwipeToLoadLayout.setOnRefreshListener(this);
    // The activity itself is the click listener, and onClick tells the back area apart by its id.
    linearLeftBack.setOnClickListener(this);
    tvGoodsListTitle.setText(goodsListTitle);

    setNetErrorListener();

    StatusBarUtils.adjustTitleBar(this, ll_title_bar, true);


  }

  @Override
  public LinearLayout getLinearErrorReload() {
    return linearErrorReload;
  }

  /**
   * Returns this activity to satisfy the view interface.
   */
  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public SwipeToLoadLayout getSwipeToLoadLayout() {
    return mSwipeToLoadLayout;
  }

  @Override
  public RecyclerView getRecyclerGoodsList() {
    return recyclerGoodsList;
  }


  @Override
  public void onRefresh() {
    // A pull-to-refresh asks the presenter for the refresh load, not the first load.
    presenter.loadData(NineGatherGoodsPresenter.LOAD_REFRESH);
  }

  @Override
  public RelativeLayout getRelativeFloatBtn() {
    return relativeFloatBtn;
  }

  @Override
  public LinearLayout getLinearFloatBtnNum() {
    return linearFloatBtnNum;
  }

  @Override
  public TextView getTvFloatBtnNumCurrent() {
    return tvFloatBtnNumCurrent;
  }

  @Override
  public TextView getTvFloatBtnNumTotal() {
    return tvFloatBtnNumTotal;
  }

  @Override
  public LinearLayout getLinearFloatBtnToTop() {
    return linearFloatBtnToTop;
  }

  @Override
  public Button getBtnErrorReload() {
    return btnErrorReload;
  }


  @Override
  protected void initData() {
    // initSetting runs before the first load. Both are skipped once the list has an adapter, so a
    // repeated initData call does not reload.
    if (recyclerGoodsList.getAdapter() == null) {
      presenter.initSetting(); //初始化设置
      presenter.loadData(NineGatherGoodsPresenter.LOAD_FIRST);
    }

  }


  @Override
  public void onClick(View v) {
    // Only the back area is handled here. Other ids fall through and do nothing.
    switch (v.getId()) {
      case R.id.linear_left_back:
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  public LinearLayout getLinearLoading() {
    return linearLoading;
  }

  @Override
  public TextView getTvLoadingMessage() {
    return tvLoadingMessage;
  }

  /**
   * A tap on the settings link in the error panel opens the system network settings for this
   * activity.
   */
  public void setNetErrorListener() {
    tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        IntentJumpUtil.toNetSetting(NineGatherGoodsListActivity.this);

      }
    });

  }
}
