/*
 * Shows the goods list for one round. The round and its index come from the fragment arguments,
 * and IndexDdqListPresenter fills the recycler through the IndexDdqListView getters. The
 * float-button, coordinator and app bar getters delegate to static fields of IndexDdqNewFragment,
 * so they return null while that fragment has no view. initLayout reads the arguments, and
 * initEvents sets up the layout manager, marks the page prepared and loads. A touch listener then
 * coordinates pull-to-refresh with the collapsing app bar.
 */
package com.belmelix.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app1185254.R;
import com.belmelix.shoppingguide.model.RushBuyRoundBean;
import com.belmelix.shoppingguide.page.index.ddq.presenter.IndexDdqListPresenter;
import com.belmelix.shoppingguide.page.index.ddq.presenter.IndexDdqListPresenterImpl;
import com.belmelix.shoppingguide.ui.fragment.base.BaseFragment;
import com.belmelix.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.belmelix.shoppingguide.util.common.LogUtil;
import com.belmelix.shoppingguide.util.stat.PageStatTracker;
import com.belmelix.shoppingguide.util.recycler.SpaceItemDecoration;

public class IndexDdqNewListFragment extends BaseFragment implements com.aspsine.swipetoloadlayout.OnRefreshListener,
        com.bigkoo.convenientbanner.listener.OnItemClickListener, IndexDdqListView {

    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;

    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.relative_empty_base)
    RelativeLayout relativeEmptyBase;

    /**
     * Static, so shared by every instance: the latest onVisible sets 1 and the latest onInvisible
     * sets 0.
     */
    public static int pageVisible = 0;

    /**
     * Raw screen coordinates of the previous touch event, used to compute each move's delta.
     */
    int touchX = 0, touchY = 0;

    // page_obj:该页面代表轮次对象, 该轮的字符串形式
    private RushBuyRoundBean roundBean = new RushBuyRoundBean();
    /**
     * The round's display text, copied from roundBean in initLayout and used as the statistics
     * label.
     */
    private String roundShow;
    // page_index:该页面代表轮次对象在集合中的索引，下标从 0 开始
    private int pageIndex;

    private int pendingRound = 0;
    private IndexDdqListPresenter presenter;

    /**
     * Stores the round under "page_obj" and the index under "page_index". The index is boxed to an
     * Integer, which getInt reads back.
     */
    public static IndexDdqNewListFragment newInstance(RushBuyRoundBean roundBean,
                                                      int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("page_obj", roundBean);
        bundle.putSerializable("page_index", pageIndex);
        IndexDdqNewListFragment newFragment = new IndexDdqNewListFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the annotated fields against the view that the base class created.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onAttach(final Context context) {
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

    /**
     * Runs only when the page is visible and prepared. The first time, with no adapter and an
     * attached activity, it builds the list and requests the first page. Later calls only report
     * the last visible item, overriding the position 1 set first; e.g. 7 when items 3 to 7 are on
     * screen.
     */
    @Override
    protected void loadData() {
        if (isVisibleToUser && isPrepared) {
            presenter.setCurrentPosition(1);
            if (recyclerGoodsList.getAdapter() == null) {
                if (mActivity != null) {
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

    /**
     * Both round text getters return null here, so callers must accept null.
     */
    @Override
    public String getRoundTitle() {
        return null;
    }

    @Override
    public String getRoundSubtitle() {
        return null;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    private LinearLayoutManager layoutManager;

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RelativeLayout getRelativeEmptyBase() {
        return relativeEmptyBase;
    }

    /**
     * Delegates to the host's static field, so the result is null whenever the host's view does
     * not exist.
     */
    @Override
    public RelativeLayout getRelativeFloatBtn() {
        return IndexDdqNewFragment.getRelativeFloatBtn();
    }

    @Override
    public LinearLayout getLinearFloatBtnNum() {
        return IndexDdqNewFragment.getLinearFloatBtnNum();
    }


    @Override
    public LinearLayout getLinearFloatBtnToTop() {
        return IndexDdqNewFragment.getLinearFloatBtnToTop();
    }


    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return IndexDdqNewFragment.getCoordinatorLayout();
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return IndexDdqNewFragment.getAppBarLayout();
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


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
    }

    @Override
    protected void initLayout(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        mRootView = layoutInflater.inflate(R.layout.fragment_index_ddq_new_list, viewGroup,
                false);
        // Replaces the default bean created at the field with the round passed to newInstance.
        roundBean = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
        roundShow = roundBean.getRound_show();
        pageIndex = getArguments().getInt("page_index");
    }

    @Override
    protected void initEvents() {
        // The layout manager is created before loadData runs below, because loadData's else branch
        // asks it for the last visible item.
        recyclerGoodsList.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(mActivity,
                LinearLayoutManager.VERTICAL,
                false);
        recyclerGoodsList.setLayoutManager(layoutManager);

        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(getActivity().getApplicationContext(), 10018, 15));
        // Set before loadData so its check can pass; the refresh listener is attached only after
        // that first load.
        isPrepared = true;
        loadData();
        mSwipeToLoadLayout.setOnRefreshListener(IndexDdqNewListFragment.this);
        // 解决 swipeToLoadLayout 与 coordinatorLayout 滑动冲突
        mSwipeToLoadLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                // Each move is compared with the previous event, not with the down point. Pressing
                // at y=500 and moving to 520 gives offsetY 20; moving on to 530 then gives 10.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = rawX;
                        touchY = rawY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int offsetX = rawX - touchX;
                        int offsetY = rawY - touchY;
                        touchX = rawX;
                        touchY = rawY;
                        // A downward drag while the app bar is collapsed at all (offset below 0)
                        // expands the bar and turns refresh off, so the drag opens the bar instead
                        // of refreshing. With the bar fully open, refresh is turned back on.
                        // Upward moves leave the refresh setting unchanged.
                        if (offsetY > 0) {

                            // 下拉
                            if (IndexDdqNewFragment.appBarOffset < 0) {
                                // appBar 关闭状态下
                                IndexDdqNewFragment.appBarLayout.setExpanded(true,
                                        true);
                                mSwipeToLoadLayout.setRefreshEnabled(false); // 禁用刷新
                            } else {
                                mSwipeToLoadLayout.setRefreshEnabled(true); // 启用刷新
                            }

                        }
                        LogUtil.debug("IndexDdqNewListFragment--mSwipeToLoadLayout-offsetY-->" + offsetY);
                        break;
                }
                // Returning false leaves the event to the swipe layout's own handling, so dragging
                // and refreshing still work.
                return false;
            }
        });
    }

    /**
     * Pull-to-refresh reloads through the presenter in refresh mode.
     */
    @Override
    public void onRefresh() {
        presenter.loadGoodsList(IndexDdqListPresenter.LOAD_REFRESH);
    }

    // 埋点
    @Override
    protected void onResumeStat() {
        super.onResumeStat();
        if (isShowing) {
            if (roundBean == null) {
                roundBean = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
                roundShow = roundBean.getRound_show();
                pageIndex = getArguments().getInt("page_index");
            }
            PageStatTracker.trackPage(getContext(), "" + roundShow);
            PageStatTracker.trackPageEvent(getContext(), "" + (pageIndex + 1), "", roundShow,
                    "" + roundShow);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through the generated binder once the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        pageVisible = 1;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        pageVisible = 0;
    }
}
