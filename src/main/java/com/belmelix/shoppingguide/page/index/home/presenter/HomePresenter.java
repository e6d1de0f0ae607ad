package com.belmelix.shoppingguide.page.index.home.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelix.shoppingguide.model.HomeTabBean;
import com.belmelix.shoppingguide.model.SignInfoBean;
import com.belmelix.shoppingguide.model.db.Goods_Search_Hot_New;
import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.ApiService;
import com.belmelix.shoppingguide.network.BaseResponse;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.page.index.home.HomeCategoryNewFragment;
import com.belmelix.shoppingguide.page.index.home.HomePickNewFragment;
import com.belmelix.shoppingguide.page.index.home.IndexHomeView;
import com.belmelix.shoppingguide.ui.fragment.base.BaseFragment;
import com.belmelix.shoppingguide.util.common.LogUtil;
import com.belmelix.shoppingguide.util.common.UserLoginChecker;
import com.belmelix.shoppingguide.util.intent.IntentJumpUtil;
import com.belmelix.shoppingguide.util.intent.SearchNavigator;
import com.dataoke.shoppingguide.app1185254.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** The home page: its tabs, search hint, sign-in and message marks, configuration and category pop-up. */
public class HomePresenter {
    /** The hot search keywords, as loadSearchHint last loaded them. */
    public static List<Goods_Search_Hot_New> hotSearchList = new ArrayList<>();

    private final IndexHomeView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<HomeTabBean> tabs = new ArrayList<>();
    private final SparseArray<BaseFragment> tabFragments = new SparseArray<>();
    private TabAdapter adapter;

    private final Consumer<Throwable> logError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            LogUtil.error("HomePresenter-->" + throwable);
        }
    };

    public HomePresenter(IndexHomeView view) {
        this.view = view;
    }

    /** Loads the home tabs into the pager: the pick page, then a page per category. */
    public void loadData() {
        request(api().getHomeTabs(params("home/tabs")), new Consumer<List<HomeTabBean>>() {
            @Override
            public void accept(List<HomeTabBean> data) {
                view.getErrorReloadBase().setVisibility(View.GONE);
                tabs.clear();
                tabs.addAll(data);
                if (adapter == null) {
                    adapter = new TabAdapter(view.getSupportFragment().getChildFragmentManager());
                    view.getViewPager().setAdapter(adapter);
                    view.getTabLayout().setViewPager(view.getViewPager());
                } else {
                    adapter.notifyDataSetChanged();
                    view.getTabLayout().notifyDataSetChanged();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtil.error("HomePresenter-tabs-->" + throwable);
                showNetError();
            }
        });
    }

    /** Fills the pop-up's grid with the tabs' titles in pager order: a grid position is its page. */
    public void loadCategory() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(adapter.getPageTitle(i).toString());
        }
        view.getCategoryGrid().setAdapter(new ArrayAdapter<>(view.getHostActivity(), R.layout.item_home_category_pop, titles));
    }

    /** Shows or hides the strategy button and the floating picture as the configuration says. */
    public void loadConfig() {
        request(api().getHomeConfig(params("home/config")), new Consumer<Map<String, Boolean>>() {
            @Override
            public void accept(Map<String, Boolean> config) {
                view.getStrategyLayout().setVisibility(Boolean.TRUE.equals(config.get("strategy")) ? View.VISIBLE : View.GONE);
                view.getDragFloat().setVisibility(Boolean.TRUE.equals(config.get("float")) ? View.VISIBLE : View.GONE);
                view.getFloatClose().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.getDragFloat().setVisibility(View.GONE);
                    }
                });
            }
        }, logError);
    }

    /** Loads the hot search keywords and shows the assigned one in the search bar. */
    public void loadSearchHint() {
        request(api().getHotSearch(params("home/hot_search")), new Consumer<List<Goods_Search_Hot_New>>() {
            @Override
            public void accept(List<Goods_Search_Hot_New> data) {
                hotSearchList = data;
                Goods_Search_Hot_New hotSearch = assignedHotSearch();
                if (hotSearch != null) {
                    view.getSearchRecommend().setText(hotSearch.getName());
                }
            }
        }, logError);
    }

    /** The top bar's user part: the sign-ins and the message dot. */
    public void loadSignInfo() {
        updateSignDays();
        updateMsgPoint();
    }

    /** Shows the message dot while the logged-in user has unread messages. */
    public void updateMsgPoint() {
        if (!UserLoginChecker.isLogin(view.getHostActivity())) {
            view.getMsgPointView().setVisibility(View.GONE);
            return;
        }
        request(api().getUnreadCount(params("user/msg/unread")), new Consumer<Map<String, Integer>>() {
            @Override
            public void accept(Map<String, Integer> data) {
                view.getMsgPointView().setVisibility(data.get("unread") > 0 ? View.VISIBLE : View.GONE);
            }
        }, logError);
    }

    /** Asks for a logged-in user's sign-ins and shows them. */
    public void updateSignDays() {
        if (!UserLoginChecker.isLogin(view.getHostActivity())) {
            showSignInfo(null);
            return;
        }
        request(api().getSignInfo(params("user/sign/info")), new Consumer<SignInfoBean>() {
            @Override
            public void accept(SignInfoBean info) {
                showSignInfo(info);
            }
        }, logError);
    }

    /** The sign-info part with the signed days if today is signed, else the not-signed part. */
    private void showSignInfo(SignInfoBean info) {
        boolean signed = info != null && info.isSigned_today();
        view.getSignInfoBase().setVisibility(signed ? View.VISIBLE : View.GONE);
        view.getNotSignBase().setVisibility(signed ? View.GONE : View.VISIBLE);
        if (signed) {
            ((TextView) view.getSignInfoBase().findViewById(R.id.tv_index_home_sign_days))
                    .setText(view.getHostActivity().getString(R.string.home_sign_days, info.getDays()));
        }
    }

    public void hideNetErrorTip() {
        view.getErrorReloadBase().setVisibility(View.GONE);
    }

    /** Opens the search page with the search bar's keyword. */
    public void toSearch() {
        SearchNavigator.startSearch(view.getHostActivity(), "intent_search_from_normal_start", "首页", assignedHotSearch());
    }

    public void openPushUrl(String url) {
        IntentJumpUtil.openUrl(view.getHostActivity(), url);
    }

    /** The page the pager shows at this position. */
    public BaseFragment getTabFragment(int position) {
        return tabFragments.get(position);
    }

    /** The keyword marked by assign 1 (the last such, as the other search bars take it), or null. */
    private static Goods_Search_Hot_New assignedHotSearch() {
        Goods_Search_Hot_New assigned = null;
        for (Goods_Search_Hot_New hotSearch : hotSearchList) {
            if (hotSearch.getAssign() == 1) {
                assigned = hotSearch;
            }
        }
        return assigned;
    }

    private void showNetError() {
        LinearLayout panel = view.getErrorReloadBase();
        panel.setVisibility(View.VISIBLE);
        panel.findViewById(R.id.btn_net_error_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
                loadConfig();
                loadSearchHint();
                loadSignInfo();
            }
        });
    }

    private ApiService api() {
        return ApiClient.getService(ApiClient.BASE_URL);
    }

    private Map<String, Object> params(String route) {
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode(route));
        return RequestSigner.sign(params, view.getHostActivity());
    }

    /** Runs a request; an answer whose status is not 0 is an error. */
    private <T> void request(Observable<BaseResponse<T>> call, final Consumer<T> onData, final Consumer<Throwable> onError) {
        disposables.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<T>>() {
                    @Override
                    public void accept(BaseResponse<T> response) throws Exception {
                        if (response.getStatus() == 0) {
                            onData.accept(response.getData());
                        } else {
                            onError.accept(new IOException(response.getMsg()));
                        }
                    }
                }, onError));
    }

    private class TabAdapter extends FragmentPagerAdapter {

        TabAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return HomePickNewFragment.newInstance(getPageTitle(0).toString(), "0", 0);
            }
            HomeTabBean tab = tabs.get(position - 1);
            return HomeCategoryNewFragment.newInstance(tab.getName(), tab.getId(), position,
                    view.getSupportFragment().getArguments().getString("tag"));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            tabFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.size() + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? view.getHostActivity().getString(R.string.home_pick) : tabs.get(position - 1).getName();
        }
    }
}
