/*
 * Hosts a page made of a tab background, an indicator and a view pager, whose content the
 * IndexDdqPresenter loads once the page is both prepared and visible. Its app bar, that bar's
 * offset, its coordinator layout and its float-button views are kept in static fields.
 * IndexDdqNewListFragment reads them through the static getters. initView fills those fields,
 * initEvents then registers on the app bar, and onDestroyView nulls the views again.
 */
package com.belmelix.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app1185254.R;
import com.belmelix.shoppingguide.page.index.ddq.presenter.IndexDdqPresenter;
import com.belmelix.shoppingguide.page.index.ddq.presenter.IndexDdqPresenterImpl;
import com.belmelix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.belmelix.shoppingguide.ui.widget.HackyViewPager;
import com.belmelix.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;
import com.belmelix.shoppingguide.util.common.LogUtil;
import com.belmelix.shoppingguide.util.stat.PageStatTracker;

public class IndexDdqNewFragment extends BaseChildFragment implements IndexDdqView {

    @Bind(R.id.relative_tab_bac)
    RelativeLayout relativeTabBac ;
    @Bind(R.id.recycler_indicator)
    RecyclerIndicatorView recIndicator;
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    /**
     * Static so that IndexDdqNewListFragment can expand the bar from its touch listener.
     */
    public static AppBarLayout appBarLayout;
    /**
     * Latest vertical offset reported by the app bar: 0 when fully expanded and negative as it
     * collapses, e.g. -120 after scrolling 120 pixels.
     */
    public static int appBarOffset = 0;

    /**
     * Returns true for every key except back; the event is not consulted.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    /**
     * Found by id in initView rather than bound, and static so that list pages reach these views
     * through the getters below.
     */
    private static RelativeLayout relativeFloatBtn;
    private static LinearLayout linearFloatBtnNum;
    private static LinearLayout linearFloatBtnToTop;
    private static TextView tvFloatBtnNumCurrent;
    private static TextView tvFloatBtnNumTotal;

    public static LinearLayout getLinearFloatBtnNum() {
        return linearFloatBtnNum;
    }

    public static RelativeLayout getRelativeFloatBtn() {
        return relativeFloatBtn;
    }

    public static LinearLayout getLinearFloatBtnToTop() {
        return linearFloatBtnToTop;
    }

    private IndexDdqPresenter presenter;
    public static CoordinatorLayout coordinatorLayout;

    public static CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public static AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * 返回一个 IndexDdqNewFragment 的实例
     */
    public static IndexDdqNewFragment newInstance(String from) {
        // Stores the caller's label under "tag"; nothing in this class reads it back.
        Bundle bundle = new Bundle();
        bundle.putString("tag", from);
        IndexDdqNewFragment newFragment = new IndexDdqNewFragment();
        newFragment.setArguments(bundle);
        return newFragment;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * appBarLayout must already be set by initView, or registering the listener throws. isPrepared
     * is set before loadData so that this call can pass its check.
     */
    @Override
    protected void initEvents() {
        // 监听appbar
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarOffset = verticalOffset;
            }
        });
        isPrepared = true;
        loadData();
    }

    @Override
    public void initPresenter() {
        presenter = new IndexDdqPresenterImpl(this);
    }

    /**
     * Loads only when the page is visible and prepared, and only while the pager has no adapter,
     * so becoming visible again after a load does not reload. Exceptions are logged, not
     * propagated.
     */
    @Override
    protected void loadData() {
        if (isVisibleToUser && isPrepared) {
            try {
                if (viewpager.getAdapter() == null && viewpager != null) {
                    presenter.loadData();
                }
            } catch (Exception e) {
                LogUtil.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    @Override
    protected void initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container; the views below are looked
        // up in this root.
        mRootView = layoutInflater.inflate(R.layout.fragment_index_ddq_new, viewGroup,
                false);
        relativeFloatBtn = (RelativeLayout) mRootView.findViewById(R.id.relative_float_btn);
        linearFloatBtnNum = (LinearLayout) mRootView.findViewById(R.id.linear_float_btn_num);
        linearFloatBtnToTop = (LinearLayout) mRootView.findViewById(R.id.linear_float_btn_to_top);
        tvFloatBtnNumCurrent = (TextView) mRootView.findViewById(R.id.tv_float_btn_num_current);
        tvFloatBtnNumTotal = (TextView) mRootView.findViewById(R.id.tv_float_btn_num_total);

        coordinatorLayout = (CoordinatorLayout) mRootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) mRootView.findViewById(R.id.app_bar_layout);
    }

    // 埋点
    @Override
    protected void onVisible() {
        super.onVisible();
        PageStatTracker.trackPage(getContext(), "");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isInitialized) {
        }
    }

    /**
     * Besides unbinding the annotated fields, this nulls the static views so the destroyed
     * hierarchy is not held. The static getters return null until initView runs again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        relativeFloatBtn = null;
        linearFloatBtnNum = null;
        linearFloatBtnToTop = null;
        tvFloatBtnNumCurrent = null;
        tvFloatBtnNumTotal = null;
        coordinatorLayout = null;
        appBarLayout = null;
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
    }

    /**
     * The child manager nests any fragment added through it inside this fragment, so it follows
     * this fragment's lifecycle.
     */
    @Override
    public FragmentManager getPageFragmentManager() {
        return getChildFragmentManager();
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
}
