/*
 * Shows the user's collected goods as a pull-to-refresh list on the home screen and leaves list
 * loading and selection logic to a FavoritePresenter. initPresenter builds the presenter, and
 * initView inflates the layout and pads it below the status bar. initEvents, which needs the bound
 * views, wires refreshing and asks the presenter for the first page. The presenter reaches the
 * views only through the IFavoriteView getters, each of which returns a bound field. Whenever the
 * fragment becomes visible after initialization it reloads the list. The first such time, it also
 * sends a logged-out user to the login screen.
 */
package com.belmelix.shoppingguide.page.index.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app1185254.R;
import com.belmelix.shoppingguide.page.favorite.IFavoriteView;
import com.belmelix.shoppingguide.page.favorite.presenter.FavoritePresenter;
import com.belmelix.shoppingguide.page.favorite.presenter.IFavoritePresenter;
import com.belmelix.shoppingguide.page.personal.login.UserLoginActivity;
import com.belmelix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.belmelix.shoppingguide.util.common.DensityUtil;
import com.belmelix.shoppingguide.util.common.LogUtil;
import com.belmelix.shoppingguide.util.common.UserLoginChecker;
import com.belmelix.shoppingguide.util.stat.PageStatTracker;

import io.reactivex.disposables.CompositeDisposable;

/*
 * 首页-收藏页面
 */
public class IndexCollectFragment extends BaseChildFragment
        implements View.OnClickListener, OnRefreshListener, IFavoriteView {

    /**
     * Created anew in initView each time the layout is inflated.
     */
    protected CompositeDisposable compositeDisposable;

    /**
     * The bound fields are package-private so the ViewBinder in this package can assign them. They
     * are null before ButterKnife.bind and again after unbind.
     */
    @Bind(R.id.linear_collect_manage)
    LinearLayout linear_collect_manage;
    @Bind(R.id.tv_collect_manage)
    TextView tv_collect_manage;
    @Bind(R.id.linear_invalid_base)
    LinearLayout linear_invalid_base;
    @Bind(R.id.linear_invalid_cbx)
    LinearLayout linear_invalid_cbx;
    @Bind(R.id.checkbox_collect_invalid)
    CheckBox checkbox_collect_invalid;
    @Bind(R.id.tv_collect_invalid_remind)
    TextView tv_collect_invalid_remind;
    @Bind(R.id.tv_collect_invalid_bracket1)
    TextView tv_collect_invalid_bracket1;
    @Bind(R.id.tv_collect_invalid_num)
    TextView tv_collect_invalid_num;
    @Bind(R.id.tv_collect_invalid_bracket2)
    TextView tv_collect_invalid_bracket2;

    @Bind(R.id.linear_all_base)
    LinearLayout linear_all_base;
    @Bind(R.id.linear_all_cbx)
    LinearLayout linear_all_cbx;
    @Bind(R.id.checkbox_collect_all)
    CheckBox checkbox_collect_all;
    @Bind(R.id.tv_collect_all_remind)
    TextView tv_collect_all_remind;
    @Bind(R.id.tv_collect_all_bracket1)
    TextView tv_collect_all_bracket1;
    @Bind(R.id.tv_collect_all_num)
    TextView tv_collect_all_num;
    @Bind(R.id.tv_collect_all_bracket2)
    TextView tv_collect_all_bracket2;
    @Bind(R.id.linear_collect_delete)
    LinearLayout linear_collect_delete;

    @Bind(R.id.linear_not_login)
    LinearLayout linear_not_login;
    @Bind(R.id.btn_to_login)
    TextView btn_to_login;

    /**
     * Looked up with findViewById in initView rather than bound, so it is set as soon as the
     * layout is inflated.
     */
    private LinearLayout topBase;

    /**
     * The getters from here on implement IFavoriteView and hand bound fields to the presenter so
     * it can show, hide and fill them. Called before bind or after unbind, they return null.
     */
    @Override
    public CheckBox getCollectAllCheckBox() {
        return checkbox_collect_all;
    }

    @Override
    public TextView getCollectAllBracketLeft() {
        return tv_collect_all_bracket1;
    }

    @Override
    public TextView getCollectAllRemind() {
        return tv_collect_all_remind;
    }

    @Override
    public TextView getCollectAllNum() {
        return tv_collect_all_num;
    }

    @Override
    public TextView getCollectAllBracketRight() {
        return tv_collect_all_bracket2;
    }

    @Override
    public LinearLayout getCollectDeleteLayout() {
        return linear_collect_delete;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    /**
     * Set only by initPresenter. initEvents and onVisible call methods on it, so initPresenter
     * must run before either of them or they throw NullPointerException.
     */
    private IFavoritePresenter presenter;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    // 下拉刷新 布局控件 重写方法

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    // 多状态管理 - ButterKnife
    @Bind(R.id.tv_goods_list_title)
    TextView tvGoodsListTitle;
    /**
     * Bound under swipe_target because SwipeToLoadLayout expects its content view to carry that
     * id.
     */
    @Bind(R.id.swipe_target)
    RecyclerView recyclerGoodsList;

    @Override
    public RecyclerView getGoodsListView() {
        return recyclerGoodsList;
    }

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
    @Bind(R.id.linear_left_back)
    LinearLayout linearLeftBack;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;

    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.custom_dialog_progress_message)
    TextView tvLoadingMessage;

    @Override
    public TextView getLoadingMessageView() {
        return tvLoadingMessage;
    }

    @Override
    public LinearLayout getNotLoginLayout() {
        return linear_not_login;
    }

    private String title = "Title";

    /**
     * Stores the title in the arguments Bundle under the key "tag". Unlike constructor parameters,
     * arguments are restored when Android recreates the fragment.
     */
    public static IndexCollectFragment newInstance(String newTitle) {
        IndexCollectFragment fragment = new IndexCollectFragment();
        Bundle args = new Bundle();
        args.putString("tag", newTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding has to follow this call because it searches the view returned here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife Bind
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    protected void initEvents() {

        // Sets isPrepared so that the check in loadData can pass. The refresh listener is
        // registered before the first load so a pull is handled from the start. presenter.init
        // runs before refresh with LOAD_FIRST.
        isPrepared = true;
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // 页面
        title = "";
        tvGoodsListTitle.setText(title);
        presenter.init();
        presenter.refresh(IFavoritePresenter.LOAD_FIRST);
        loadData();
    }

    @Override
    public void initPresenter() {
        presenter = new FavoritePresenter(this);
    }

    @Override
    protected void loadData() {
        // Acts only when the fragment is both visible to the user and prepared by initEvents;
        // otherwise the call does nothing.
        if (isVisibleToUser && isPrepared) {
            try {
                isVisibleToUser = true;
            } catch (Exception e) {
                LogUtil.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies layout parameters and the caller
        // attaches the returned view.
        mRootView = inflater.inflate(R.layout.fragment_index_collect, container, false);
        compositeDisposable = new CompositeDisposable();
        topBase = (LinearLayout) mRootView.findViewById(R.id.index_collect_top_base);
        // Padding the top container by the status bar height keeps the top bar's content below the
        // status bar.
        int paddingTop = DensityUtil.getStatusBarHeight();
        topBase.setPadding(0, paddingTop, 0, 0);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Nothing runs until the base class marks the fragment initialized. After that, each
        // return to visibility refreshes the list with LOAD_REFRESH, runs the login check and
        // records a page view.
        if (isInitialized) {
            presenter.refresh(IFavoritePresenter.LOAD_REFRESH);
            LogUtil.i("IndexPersonalFragment-onVisible->");
            checkLogin();
            PageStatTracker.trackPage(getContext(), "");
        }
    }

    /**
     * Once true, checkLogin does nothing for the rest of this fragment instance.
     */
    private boolean loginChecked = false;

    // Opens the login page once if the user is not logged in
    private void checkLogin() {
        // Both branches set loginChecked, so the login activity starts at most once per instance.
        // A user who backs out without logging in is not sent there again on later visits.
        if (!loginChecked) {
            if (!UserLoginChecker.isLogin(getContext())) {
                Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                getActivity().startActivity(intent);
                loginChecked = true;
            } else {
                loginChecked = true;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Called by SwipeToLoadLayout when the user pulls down, after initEvents registered this
        // fragment as its listener.
        presenter.refresh(IFavoritePresenter.LOAD_REFRESH);
    }


    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isInitialized) {
            LogUtil.i("IndexPersonalFragment-onInvisible->");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView and nulls every bound field through the ViewBinder's
        // unbind.
        ButterKnife.unbind(this);
    }

    @Override
    public Activity getHostActivity() {
        // getActivity returns null while the fragment is detached, so the presenter gets null in
        // that state.
        return getActivity();
    }

    @Override
    public LinearLayout getCollectManageLayout() {
        return linear_collect_manage;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i("IndexPersonalFragment-onPause->");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInitialized) {
        }
        LogUtil.i("IndexPersonalFragment-onResume->");
    }

    /**
     * These return the invalid-goods row: its checkbox layout, checkbox, remind text and count
     * between two bracket texts.
     */
    @Override
    public LinearLayout getInvalidCheckLayout() {
        return linear_invalid_cbx;
    }

    @Override
    public CheckBox getInvalidCheckBox() {
        return checkbox_collect_invalid;
    }

    @Override
    public TextView getInvalidRemind() {
        return tv_collect_invalid_remind;
    }

    @Override
    public TextView getInvalidBracketLeft() {
        return tv_collect_invalid_bracket1;
    }

    @Override
    public TextView getInvalidNum() {
        return tv_collect_invalid_num;
    }

    @Override
    public TextView getInvalidBracketRight() {
        return tv_collect_invalid_bracket2;
    }

    /**
     * Returns the row that holds the collect-all checkbox and its count texts.
     */
    @Override
    public LinearLayout getAllBaseLayout() {
        return linear_all_base;
    }

    @Override
    public TextView getCollectManageText() {
        return tv_collect_manage;
    }

    @Override
    public LinearLayout getAllCheckLayout() {
        return linear_all_cbx;
    }

    /**
     * Returns the row that holds the invalid-goods checkbox and its count texts.
     */
    @Override
    public LinearLayout getInvalidBaseLayout() {
        return linear_invalid_base;
    }
}
