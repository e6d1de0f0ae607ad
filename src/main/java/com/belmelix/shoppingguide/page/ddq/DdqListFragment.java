/*
 * Shows one round's goods list with pull-to-refresh and loading, empty and network-error views.
 * newInstance packs the round, its page index and a stat source into the arguments. initLayout
 * inflates the layout and reads those values back, and initEvents sets up the recycler, marks the
 * fragment prepared and calls loadData. An IndexDdqListPresenterImpl fetches the goods and fills
 * the views, reading them through the IndexDdqListView getters, including the floating-button,
 * coordinator and app bar views borrowed from DdqActivity's statics. Visibility changes are
 * mirrored into the static visibleFlag.
 */
package com.belmelix.shoppingguide.page.ddq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.belmelix.shoppingguide.model.RushBuyRoundBean;
import com.belmelix.shoppingguide.page.index.ddq.presenter.IndexDdqListPresenterImpl;
import com.belmelix.shoppingguide.page.index.ddq.IndexDdqListView;
import com.belmelix.shoppingguide.page.index.ddq.presenter.IndexDdqListPresenter;
import com.belmelix.shoppingguide.ui.fragment.base.BaseFragment;
import com.belmelix.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.belmelix.shoppingguide.util.intent.IntentJumpUtil;
import com.belmelix.shoppingguide.util.recycler.SpaceItemDecoration;
import com.belmelix.shoppingguide.util.stat.PageStatTracker;
import com.belmelix.shoppingguide.util.stat.event.track.StatEventTracker;

/**
 * @Description 页面
 */

public class DdqListFragment extends BaseFragment implements OnRefreshListener
        , OnItemClickListener
        , IndexDdqListView {

    /**
     * This is the list that sits inside the swipe layout.
     */
    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    /*网络断开,请点击屏幕重新加载数据*/
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    /*去设置*/
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    /*重新加载数据*/
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    /*缓冲中布局*/
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    /*无数据就会显示为空的布局*/
    @Bind(R.id.relative_empty_base)
    RelativeLayout relativeEmptyBase;

    int itemCount = 0;
    int errorCount = 0;
    private String statSource;
    /**
     * Starts as an empty bean so getRoundBean returns an object before initLayout replaces it with
     * the argument.
     */
    private RushBuyRoundBean roundBean = new RushBuyRoundBean();
    /**
     * Position passed to newInstance; onResumeStat reports it plus one.
     */
    private int pageIndex;
    /*页面显示/隐藏标志位*/
    public static int visibleFlag = 0;
    private int pageNumber = 0;
    /**
     * 记录当前分类时间内的场次
     */
    private String roundShow;
    /**
     * 列表布局管理器
     */
    private LinearLayoutManager layoutManager;
    /**
     * Presenter
     */
    private IndexDdqListPresenter presenter;

    /**
     * The system needs a public no-argument constructor to recreate a fragment, so the data
     * travels in newInstance's arguments instead.
     */
    public DdqListFragment() {
    }

    /**
     * For example, newInstance(bean, 2, src) stores the round under page_obj, 2 under page_index
     * and src under page_from_stat, and initLayout reads the same keys back. The bean has to be
     * Serializable to go through putSerializable.
     */
    public static DdqListFragment newInstance(RushBuyRoundBean roundBean, int pageIndex, String statSource) {
        Bundle args = new Bundle();
        args.putSerializable("page_obj", roundBean);
        // The int is boxed into an Integer, and getInt later reads that Integer back from the same
        // key.
        args.putSerializable("page_index", pageIndex);
        args.putSerializable("page_from_stat", statSource);
        DdqListFragment fragment = new DdqListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens after the base class returns the view, so the @Bind fields are null
        // until this line.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (isShowing && roundBean.getRound_show() != null) {
        }
    }

    @Override
    protected void loadData() {
        // Both flags must be set: isPrepared is set in initEvents once the recycler is configured,
        // and isVisibleToUser comes from the base class, so a page that is not on screen does not
        // load.
        if (isVisibleToUser && isPrepared) {
            // The position is reset to 1 first and is kept only when the list has no adapter yet.
            presenter.setCurrentPosition(1);
            // A null adapter means the list has never been filled, so the presenter builds it and
            // loads the first page. Otherwise only the presenter's position is updated, to the
            // last visible row: for example 7 when rows up to index 7 are on screen.
            if (recyclerGoodsList.getAdapter() == null) {
                if (mActivity != null) {
                    /*没有数据或者重新加载*/
                    presenter.initList();
                    presenter.loadGoodsList(IndexDdqListPresenter.LOAD_FIRST);
                }
            } else {
                presenter.setCurrentPosition(layoutManager.findLastVisibleItemPosition());
            }
        }
    }

    @Override
    public void createPresenter() {
        presenter = new IndexDdqListPresenterImpl(this);
    }

    @Override
    public BetterRecyclerView getRecyclerGoodsList() {
        return recyclerGoodsList;
    }

    @Override
    public RushBuyRoundBean getRoundBean() {
        return roundBean;
    }

    @Override
    public String getRoundTitle() {
        return roundShow;
    }

    @Override
    public String getRoundSubtitle() {
        return statSource;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RelativeLayout getRelativeEmptyBase() {
        return relativeEmptyBase;
    }

    @Override
    public RelativeLayout getRelativeFloatBtn() {
        // Returns DdqActivity's static view, which is null before its initViews and after its
        // onDestroy; the same holds for the four getters below.
        return DdqActivity.getFloatButtonLayout();
    }

    @Override
    public LinearLayout getLinearFloatBtnNum() {
        return DdqActivity.getFloatNumLayout();
    }

    @Override
    public LinearLayout getLinearFloatBtnToTop() {
        return DdqActivity.getFloatToTopLayout();
    }

    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return DdqActivity.getCoordinatorLayout();
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return DdqActivity.getAppBarLayout();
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
    public Button getBtnErrorReload() {
        return btnErrorReload;
    }

    /**
     * 网络断开后去设置网络界面
     */
    public void bindNetSettingClick() {
        // getActivity() returns null once the fragment is detached from its activity.
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentJumpUtil.toNetSetting(getActivity());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Activity getHostActivity() {
        // mActivity is kept by the base class, and loadData checks it for null before the first
        // load.
        return mActivity;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the fragment machinery adds the view to the container itself.
        mRootView = inflater.inflate(R.layout.fragment_index_ddq_new_list, container, false);
        // Precondition: the fragment was built through newInstance, because the arguments bundle
        // and its page_obj are read here without checks.
        roundBean = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
        roundShow = roundBean.getRound_show();
        pageIndex = getArguments().getInt("page_index");
        // The stat source combines the passed source with the round's display text; the "" +
        // prefix turns a null roundShow into the text null instead of failing.
        statSource = StatEventTracker.buildSource(false,
                getArguments().getString("page_from_stat"), "" + roundShow);
    }

    @Override
    protected void initEvents() {
        // Tells the recycler that item changes do not change its own size, so it does not relayout
        // its parent for them.
        recyclerGoodsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(getActivity().getApplicationContext(),
                10023, 15));
        // isPrepared must be set before loadData, which returns early without it; the refresh
        // listener is only attached afterwards.
        isPrepared = true;
        loadData();
        /*下拉刷新*/
        mSwipeToLoadLayout.setOnRefreshListener(this);
        bindNetSettingClick();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads through the presenter in refresh mode rather than first-load
        // mode.
        presenter.loadGoodsList(IndexDdqListPresenter.LOAD_REFRESH);
    }

    @Override
    protected void onResumeStat() {
        super.onResumeStat();
        // Stats are counted only while the page is showing, and a null roundShow makes it read the
        // arguments again the way initLayout does. The event sends pageIndex + 1 + "", which Java
        // evaluates left to right, so index 0 is sent as "1", not "01".
        if (isShowing) {
            /*统计*/
            if (roundShow == null) {
                roundBean = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
                roundShow = roundBean.getRound_show();
                pageIndex = getArguments().getInt("page_index");
                statSource = StatEventTracker.buildSource(false, getArguments().getString("page_from_stat"),
                        "" + roundShow);
            }
            /*场次*/
            PageStatTracker.trackPage(getContext(), "" + roundShow);
            /*场次序号*/
            PageStatTracker.trackPageEvent(getContext(), pageIndex + 1 + "", "", roundShow,
                    roundShow + "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so the view getters return null after this.
        ButterKnife.unbind(this);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Static, so it holds the state of whichever instance last changed visibility, not of this
        // page alone.
        visibleFlag = 1;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        visibleFlag = 0;
    }
}
