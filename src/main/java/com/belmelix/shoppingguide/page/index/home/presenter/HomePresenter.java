/*
 * Runs the home screen: loadData fetches the tabs and fills a FragmentPagerAdapter whose page 0 is
 * always the pick page and whose pages 1 to n are the tabs' category pages, tying the tab strip to
 * the pager. loadConfig, loadSearchHint, loadSignInfo and updateMsgPoint fill the page's other
 * parts from requests of their own. All requests go through the static api, params and request
 * helpers, which the pick and category presenters reuse. A failed tab load shows the home error
 * panel, whose reload repeats every load.
 */
package com.belmelix.shoppingguide.page.index.home.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ArrayAdapter;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HomePresenter {
    /**
     * Static, so it outlives this presenter; each loadSearchHint answer replaces it and
     * assignedHotSearch reads it.
     */
    public static List<Goods_Search_Hot_New> hotSearchList = new ArrayList<>();

    private final IndexHomeView view;
    /**
     * Only the server's tabs, without the pick page, so tab i backs pager page i + 1.
     */
    private final List<HomeTabBean> tabs = new ArrayList<>();
    /**
     * Null until the first tab answer creates it; later answers refresh it in place.
     */
    private TabAdapter adapter;

    private final Consumer<Throwable> logError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            LogUtil.error("HomePresenter-->" + throwable);
        }
    };

    /**
     * Used by loadData alone: a failed tab load shows the home error panel and binds its reload.
     */
    private final Consumer<Throwable> showNetError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            LogUtil.error("HomePresenter-->" + throwable);
            view.getErrorReloadBase().setVisibility(View.VISIBLE);
            view.getErrorReloadBase().findViewById(R.id.btn_net_error_reload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeats all four home loads, not just the tab load that failed.
                    loadData();
                    loadConfig();
                    loadSearchHint();
                    loadSignInfo();
                    // The shown tab page's own panel stands under this one: it reloads with it.
                    BaseFragment page = getTabFragment(view.getViewPager().getCurrentItem());
                    // page is null when no child fragment carries the shown position as its
                    // page_index.
                    View panel = page == null ? null : page.getView().findViewById(R.id.linear_net_error_reload);
                    if (panel != null && panel.isShown()) {
                        panel.findViewById(R.id.btn_net_error_reload).performClick();
                    }
                }
            });
        }
    };

    public HomePresenter(IndexHomeView view) {
        this.view = view;
    }

    public void loadData() {
        request(api().getHomeTabs(params(view.getHostActivity(), "home/tabs")), new Consumer<List<HomeTabBean>>() {
            @Override
            public void accept(List<HomeTabBean> data) {
                // Only a tab answer hides the error panel; the other loads never touch it.
                hideNetErrorTip();
                tabs.clear();
                tabs.addAll(data);
                // On the first answer the adapter is made on the host fragment's child manager and
                // tied to the tab strip; later answers only notify, and getItemPosition then
                // decides which pages stay.
                if (adapter == null) {
                    adapter = new TabAdapter(view.getSupportFragment().getChildFragmentManager());
                    view.getViewPager().setAdapter(adapter);
                    view.getTabLayout().setViewPager(view.getViewPager());
                } else {
                    adapter.notifyDataSetChanged();
                    view.getTabLayout().notifyDataSetChanged();
                }
            }
        }, showNetError);
    }

    /** Fills the pop-up's grid with the tabs' titles in pager order: a grid position is its page. */
    public void loadCategory() {
        List<String> titles = new ArrayList<>();
        // Loops zero times while the adapter is null, leaving the grid empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(adapter.getPageTitle(i).toString());
        }
        view.getCategoryGrid().setAdapter(new ArrayAdapter<>(view.getHostActivity(), R.layout.item_home_category_pop, titles));
    }

    public void loadConfig() {
        request(api().getHomeConfig(params(view.getHostActivity(), "home/config")), new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> config) {
                // parseBoolean is true only for the text "true" in any case, so a missing key
                // gives null and hides that part.
                view.getStrategyLayout().setVisibility(Boolean.parseBoolean(config.get("strategy")) ? View.VISIBLE : View.GONE);
                view.getDragFloat().setVisibility(Boolean.parseBoolean(config.get("float")) ? View.VISIBLE : View.GONE);
                // Clicks are bound even when the parts are hidden; a missing url key passes null
                // on to openPushUrl.
                openOnClick(view.getStrategyBtn(), config.get("strategy_url"));
                openOnClick(view.getFloatImage(), config.get("float_url"));
                // Closing only hides the float until the next config answer sets its visibility
                // again.
                view.getFloatClose().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.getDragFloat().setVisibility(View.GONE);
                    }
                });
            }
        }, logError);
    }

    public void loadSearchHint() {
        request(api().getHotSearch(params(view.getHostActivity(), "home/hot_search")), new Consumer<List<Goods_Search_Hot_New>>() {
            @Override
            public void accept(List<Goods_Search_Hot_New> data) {
                // Replaces the shared list for every reader; the hint text changes only when an
                // assigned keyword exists, otherwise the old text stays.
                hotSearchList = data;
                if (assignedHotSearch() != null) {
                    view.getSearchRecommend().setText(assignedHotSearch().getName());
                }
            }
        }, logError);
    }

    public void loadSignInfo() {
        // Both steps check login themselves and fall back to the signed-out look.
        updateSignDays();
        updateMsgPoint();
    }

    public void updateMsgPoint() {
        if (!UserLoginChecker.isLogin(view.getHostActivity())) {
            view.getMsgPointView().setVisibility(View.GONE);
            return;
        }
        request(api().getUnreadCount(params(view.getHostActivity(), "user/msg/unread")), new Consumer<Map<String, Integer>>() {
            @Override
            public void accept(Map<String, Integer> data) {
                // The dot shows only for a count above 0.
                view.getMsgPointView().setVisibility(data.get("unread") > 0 ? View.VISIBLE : View.GONE);
            }
        }, logError);
    }

    public void updateSignDays() {
        if (!UserLoginChecker.isLogin(view.getHostActivity())) {
            // Signed out gives the not-signed panel, the same as a day not yet signed.
            showSignInfo(null);
            return;
        }
        request(api().getSignInfo(params(view.getHostActivity(), "user/sign/info")), new Consumer<SignInfoBean>() {
            @Override
            public void accept(SignInfoBean info) {
                showSignInfo(info);
            }
        }, logError);
    }

    private void showSignInfo(SignInfoBean info) {
        // signed is false for null info, so info is read below only when it is non-null.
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

    public void toSearch() {
        // Hands the assigned keyword, or null, to the search page with a fixed source label.
        SearchNavigator.startSearch(view.getHostActivity(), "intent_search_from_normal_start", "首页", assignedHotSearch());
    }

    public void openPushUrl(String url) {
        IntentJumpUtil.openUrl(view.getHostActivity(), url);
    }

    /** A tap on the view opens the url as a push's url is opened. */
    private void openOnClick(View clicked, final String url) {
        clicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPushUrl(url);
            }
        });
    }

    public BaseFragment getTabFragment(int position) {
        for (Fragment fragment : view.getSupportFragment().getChildFragmentManager().getFragments()) {
            // Matches on the page_index argument, so every child fragment needs arguments holding
            // it; the first match wins and null means no page at that position is attached.
            if (fragment.getArguments().getInt("page_index") == position) {
                return (BaseFragment) fragment;
            }
        }
        return null;
    }

    /** The keyword marked by assign 1 (the last such, as the other search bars take it), or null. */
    private static Goods_Search_Hot_New assignedHotSearch() {
        // Scans the whole list and keeps the last match: assigns 0,1,1 give the third entry, a
        // list without a 1 gives null.
        Goods_Search_Hot_New assigned = null;
        for (Goods_Search_Hot_New hotSearch : hotSearchList) {
            if (hotSearch.getAssign() == 1) {
                assigned = hotSearch;
            }
        }
        return assigned;
    }

    public static ApiService api() {
        return ApiClient.getService(ApiClient.BASE_URL);
    }

    public static Map<String, Object> params(Context context, String route, Object... pairs) {
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode(route));
        // Pairs are read as key then value, with the route put in first; an odd count or a key
        // that is not a String fails here. params(ctx, "list/goods", "pick", "1") adds the entry
        // pick = "1" beside the route.
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        return RequestSigner.sign(params, context);
    }

    /** Runs a request; an answer whose status is not 0 is an error. */
    static <T> Disposable request(Observable<BaseResponse<T>> call, Consumer<T> onData, Consumer<Throwable> onError) {
        return call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<T>>() {
                    @Override
                    public void accept(BaseResponse<T> response) throws Exception {
                        // A status other than 0 becomes an IOException carrying the answer's
                        // message, so callers handle it in onError like a network failure.
                        if (response.getStatus() == 0) {
                            onData.accept(response.getData());
                        } else {
                            onError.accept(new IOException(response.getMsg()));
                        }
                    }
                }, onError);
    }

    /**
     * Page 0 is the pick page and page i above 0 the category page of tabs[i - 1]; the count is
     * the tabs plus one, so with no tabs only the pick page shows.
     */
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
            // Each category page gets its tab's name and id, its pager position and the host
            // fragment's tag argument.
            return HomeCategoryNewFragment.newInstance(tab.getName(), tab.getId(), position,
                    view.getSupportFragment().getArguments().getString("tag"));
        }

        @Override
        public int getCount() {
            return tabs.size() + 1;
        }

        /** A page is kept while the same tab stands at its position; any other tab gets a page of its own. */
        @Override
        public long getItemId(int position) {
            // The page id sits above bit 16 and the position below; FragmentPagerAdapter names its
            // stored pages by this id, so a new id gets a new page. Tab id 42 at position 3 gives
            // 42 << 16 | 3 = 2752515; the pick page at 0 gives 0.
            return Long.parseLong(pageId(position)) << 16 | position;
        }

        @Override
        public int getItemPosition(Object page) {
            Bundle args = ((Fragment) page).getArguments();
            int position = args.getInt("page_index");
            // A page stays only while its position still exists and the tab there has the same id;
            // otherwise POSITION_NONE drops it on notifyDataSetChanged. Tabs [5, 7] becoming [7]:
            // the page at 1 held id 5, now 7 stands there, so it is replaced.
            return position < getCount() && pageId(position).equals(args.getString("page_id")) ? POSITION_UNCHANGED : POSITION_NONE;
        }

        private String pageId(int position) {
            // Position 0 always gives "0", the pick page's id; String.valueOf turns a tab's id
            // into the text compared with the page_id argument.
            return position == 0 ? "0" : String.valueOf(tabs.get(position - 1).getId());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? view.getHostActivity().getString(R.string.home_pick) : tabs.get(position - 1).getName();
        }
    }
}
