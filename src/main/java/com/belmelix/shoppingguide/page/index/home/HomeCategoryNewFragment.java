/*
 * A fragment page that lists the goods of one category in a two-column grid, with pull-to-refresh,
 * an order-by bar, and loading and network-error panels. newInstance packs name, id, index and
 * stat source into the arguments; initEvents reads them back, builds the grid, registers the
 * refresh listener, marks the page prepared and calls loadData. loadData acts only when the page
 * is both visible and prepared: on the first pass it asks the presenter to build the list and
 * order bar and load the first page, otherwise it only reports the scroll position. The presenter
 * reaches the views through the getters here, and the float-button and snap-line views come from
 * static getters on IndexHomeNewFragment, so every category page shares them.
 */
package com.belmelix.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dataoke.shoppingguide.app1185254.R;
import com.belmelix.shoppingguide.page.index.home.presenter.HomeCategoryPresenter;
import com.belmelix.shoppingguide.page.index.home.presenter.HomeCategoryPresenterImpl;
import com.belmelix.shoppingguide.ui.fragment.base.BaseFragment;
import com.belmelix.shoppingguide.ui.widget.GoodsListOrderByView;
import com.belmelix.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.belmelix.shoppingguide.util.intent.IntentJumpUtil;
import com.belmelix.shoppingguide.util.common.LogUtil;
import com.belmelix.shoppingguide.util.recycler.SpaceItemDecoration;
import com.belmelix.shoppingguide.util.stat.PageStatTracker;
import com.belmelix.shoppingguide.util.stat.event.track.StatEventTracker;

public class HomeCategoryNewFragment extends BaseFragment
        implements OnRefreshListener, OnItemClickListener, HomeCategoryView {
    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.order_view_today_category)
    GoodsListOrderByView orderView;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;

    //首页实例
    IndexHomeNewFragment indexHomeFragment = new IndexHomeNewFragment();


    //Presenter
    private HomeCategoryPresenter presenter;

    private GridLayoutManager layoutManager;

    /**
     * Empty-string defaults; initEvents replaces them only with non-empty argument values.
     */
    private String categoryId = "";
    private String categoryName = "";
    /**
     * Zero-based page position; the stat source and page event below are built from it.
     */
    private int pageIndex = 1;
    private String pageFromStat = "";

    public HomeCategoryNewFragment() {
    }

    /**
     * The int id is turned into text by concatenation before it is stored, so id 12 is kept as
     * "12"; getCategoryId therefore always hands out a String.
     */
    public static HomeCategoryNewFragment newInstance(String categoryName, int categoryId, int pageIndex, String pageFromStat) {
        final Bundle args = new Bundle();
        args.putString("page_name", categoryName + "");
        args.putString("page_id", categoryId + "");
        args.putInt("page_index", pageIndex);
        args.putString("page_from_stat", pageFromStat);
        HomeCategoryNewFragment fragment = new HomeCategoryNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind fills the @Bind fields from the view the base class returns; until this
        // line they are null.
        View view = super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated root is not yet added to container; the fragment
        // returns it to be attached later.
        mRootView = inflater.inflate(R.layout.fragment_home_category, container, false);
    }

    @Override
    protected void initEvents() {
        //获取参数
        final String id = getArguments().getString("page_id");
        // An empty or missing id leaves categoryId at "", never null, through this path.
        if (!TextUtils.isEmpty(id)){
            categoryId = id;
        }
        final String name = getArguments().getString("page_name");
        if (!TextUtils.isEmpty(name)){
            categoryName = name;
        }
        // A missing "page_index" key falls back to 1.
        pageIndex = getArguments().getInt("page_index", 1);

        LogUtil.debug("IndexTodayCategoryFragment-initEvents--categoryID-->" +categoryId);
        LogUtil.debug("IndexTodayCategoryFragment-initEvents--categoryName-->" +categoryName);

        // The position passed to buildSource is one above pageIndex, so index 2 produces "3" as
        // the third argument.
        pageFromStat = StatEventTracker.buildSource(
                false, getArguments().getString("page_from_stat", ""), "" + (pageIndex + 1)
        );

        //初始化控件
        recyclerGoodsList.setHasFixedSize(true);
        // Two columns, so each goods item takes half the width.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerGoodsList.setLayoutManager(layoutManager);
        final SpaceItemDecoration spaceDecoration = new SpaceItemDecoration(
                getActivity().getApplicationContext(), SpaceItemDecoration.TYPE_GRID, 0
        );
        // The decoration is added once here; initEvents running again would stack another one on
        // the same recycler.
        recyclerGoodsList.addItemDecoration(spaceDecoration);
        //刷新框架初始化
        mSwipeToLoadLayout.setOnRefreshListener(this);

        // isPrepared must be set before loadData, which returns without work while it is false.
        isPrepared = true;

        loadData();

        // Needs tvNetErrorGoNetSetting already bound, so it comes after ButterKnife.bind has run.
        setNetErrorListener();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (hasLoaded){

        }

    }

    @Override
    protected void loadData() {
        // Both flags must hold, so a page created off-screen loads nothing until it is shown.
        if (isVisibleToUser && isPrepared) {
            // Position 1 is reported first; with an existing adapter it is replaced right after by
            // the real last visible item.
            presenter.updateFloatPosition(1);
            // A null adapter means the list has never been built, so this branch is the first
            // load.
            if (recyclerGoodsList.getAdapter() == null) {
                presenter.initGoodsList();
                presenter.initOrderView();
                presenter.loadGoodsList(HomeCategoryPresenter.LOAD_FIRST);
            }else {
                // If items 0 to 9 are on screen, 9 is passed, so the float counter matches where
                // the user left off.
                presenter.updateFloatPosition(layoutManager.findLastVisibleItemPosition());
            }
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Re-reads the arguments only when categoryId is null; unlike initEvents these assignments
        // take the values as they are, empty ones included.
        if(categoryId == null){
            categoryName = getArguments().getString("page_name");
            categoryId = getArguments().getString("page_id");
            pageIndex = getArguments().getInt("page_index", 1);
            pageFromStat = StatEventTracker.buildSource(
                    false, getArguments().getString("page_from_stat", ""), "" + (pageIndex + 1)
            );
        }

        // Runs each time the page becomes visible, so every return to this tab records a page view
        // and a page event.
        PageStatTracker.trackPage(getContext(),categoryName);
        //运营数据统计
        PageStatTracker.trackPageEvent(getContext(),"" + pageIndex, "", categoryName, categoryId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the view is gone, so they must not be read until the
        // next bind.
        ButterKnife.unbind(this);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void createPresenter() {
        // loadData and onRefresh dereference presenter, so this must have run before either is
        // called.
        presenter = new HomeCategoryPresenterImpl(this);
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
    }

    @Override
    public BetterRecyclerView getRecyclerGoodsList() {
        return recyclerGoodsList;
    }

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public String getPageFromStat() {
        return pageFromStat;
    }

    @Override
    public View getLineSnapTop() {
        // Snap lines and float views below are fetched from IndexHomeNewFragment statically, so
        // all category pages act on the same views.
        return IndexHomeNewFragment.getLineSnapTop();
    }

    @Override
    public View getLineSnapBottom() {
        return IndexHomeNewFragment.getLineSnapBottom();
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return layoutManager;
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

    @Override
    public Button getBtnErrorReload() {
        return btnErrorReload;
    }

    @Override
    public LinearLayout getLinearErrorReload() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLinearLoading() {
        return linearLoading;
    }

    @Override
    public GoodsListOrderByView getOrderView() {
        return orderView;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads with LOAD_REFRESH, while the first load in loadData uses
        // LOAD_FIRST.
        presenter.loadGoodsList(HomeCategoryPresenter.LOAD_REFRESH);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setNetErrorListener(){
        // Tapping the error text opens the device network settings through IntentJumpUtil.
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentJumpUtil.toNetSetting(getActivity());
            }
        });
    }
}
