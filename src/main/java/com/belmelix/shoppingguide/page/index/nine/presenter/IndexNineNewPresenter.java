/*
 * Loads the 9.9 page structure, a list of navigation items and a list of goods tabs, and builds
 * the views from it. loadData signs a request, runs it on the io scheduler and handles the reply
 * on the main thread. showResult settles the loading, refresh and error panels, and on success
 * showPage copies both lists into the presenter's fields. The navigation adapter and the pager
 * adapter read those same list objects, so they are built once and later loads only notify them.
 */
package com.belmelix.shoppingguide.page.index.nine.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.BaseResponse;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.page.ddq.DdqActivity;
import com.belmelix.shoppingguide.page.index.nine.IndexNineNewView;
import com.belmelix.shoppingguide.page.index.nine.NineGatherGoodsListActivity;
import com.belmelix.shoppingguide.page.index.nine.NineGoodsListFragment;
import com.belmelix.shoppingguide.util.intent.IntentJumpUtil;
import com.dataoke.shoppingguide.app1185254.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The 9.9 tab: its navigation items (a gather list of a tag, or the rush-buy page) and its goods
 * tabs, one pager page each, from the API's "nine/page".
 */
public class IndexNineNewPresenter {
    private final IndexNineNewView view;
    /**
     * Each entry is a string map; the keys read here are type, tag and title.
     */
    private final List<Map<String, String>> navigation = new ArrayList<>();
    /**
     * Each entry's tag is handed to a new goods tab, and its title labels that tab.
     */
    private final List<Map<String, String>> tabs = new ArrayList<>();

    public IndexNineNewPresenter(IndexNineNewView view) {
        this.view = view;
    }

    public void loadData(int code) {
        // Only a first load or a reload shows the loading panel; a pull-to-refresh relies on the
        // refresh layout's own indicator, which showResult stops.
        if (code == NineGatherGoodsPresenter.LOAD_FIRST) {
            view.getLinearErrorReload().setVisibility(View.GONE);
            view.getLinearLoading().setVisibility(View.VISIBLE);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode("nine/page"));
        // The signed params carry the encoded route under r; the request runs on the io scheduler
        // and both callbacks run on the main thread, where views may be touched.
        ApiClient.getService(ApiClient.BASE_URL).getNinePage(RequestSigner.sign(params, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Map<String, List<Map<String, String>>>>>() {
                    @Override
                    public void accept(BaseResponse<Map<String, List<Map<String, String>>>> response) {
                        // Status 0 means success. The panels are settled first, and the page is
                        // rebuilt only on success, so a failure keeps the previous navigation and
                        // tabs.
                        showResult(response.getStatus() == 0);
                        if (response.getStatus() == 0) {
                            showPage(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showResult(false);
                    }
                });
    }

    /** Pull-to-refresh: loads the page again, its goods pages too. */
    public void refresh() {
        loadData(NineGatherGoodsPresenter.LOAD_REFRESH);
    }

    /** Opens the url a push carries. */
    public void jumpToPage(String url) {
        IntentJumpUtil.openUrl(view.getHostActivity(), url);
    }

    private void showResult(boolean loaded) {
        view.getLinearLoading().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
        view.getLinearErrorReload().setVisibility(loaded ? View.GONE : View.VISIBLE);
        // The reload button is rewired on every result, success included, and it always reloads as
        // a first load so the loading panel shows.
        view.getBtnErrorReload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(NineGatherGoodsPresenter.LOAD_FIRST);
            }
        });
    }

    private void showPage(Map<String, List<Map<String, String>>> page) {
        // Cleared and refilled in place rather than replaced, because both adapters hold these
        // exact lists. The response must carry both the navigation and the tabs keys, since addAll
        // of null throws.
        navigation.clear();
        navigation.addAll(page.get("navigation"));
        tabs.clear();
        tabs.addAll(page.get("tabs"));
        RecyclerView recycler = view.getRecyclerNavigation();
        // The first successful load builds the four-column grid and its adapter; later loads only
        // notify that adapter.
        if (recycler.getAdapter() == null) {
            recycler.setLayoutManager(new GridLayoutManager(view.getHostActivity(), 4));
            recycler.setAdapter(new NavigationAdapter());
        } else {
            recycler.getAdapter().notifyDataSetChanged();
        }
        ViewPager pager = view.getViewPager();
        if (pager.getAdapter() == null) {
            // A state pager adapter drops and recreates fragments, and with POSITION_NONE a reload
            // replaces every goods tab; each new tab then fetches its tag afresh.
            pager.setAdapter(new FragmentStatePagerAdapter(view.getPagerFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return NineGoodsListFragment.newInstance(tabs.get(position).get("tag"));
                }

                @Override
                public int getCount() {
                    return tabs.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return tabs.get(position).get("title");
                }

                @Override
                public int getItemPosition(Object object) {
                    return PagerAdapter.POSITION_NONE; // a new page load makes every goods page anew
                }
            });
            // The tab layout is bound to the pager once; later loads only notify it.
            view.getTabLayout().setViewPager(pager);
        } else {
            pager.getAdapter().notifyDataSetChanged();
            view.getTabLayout().notifyDataSetChanged();
        }
    }

    /** A navigation item opens its gather list, or the rush-buy page. */
    private void open(Map<String, String> item) {
        Activity activity = view.getHostActivity();
        Intent intent;
        // The type ddq opens the rush-buy page with no extras; any other type, a missing one
        // included, opens the gather list with the item's tag and title.
        if ("ddq".equals(item.get("type"))) {
            intent = new Intent(activity, DdqActivity.class);
        } else {
            intent = new Intent(activity, NineGatherGoodsListActivity.class);
            // intent_tag is the key the gather list presenter reads its tag from.
            intent.putExtra("intent_tag", item.get("tag"));
            intent.putExtra("intent_title", item.get("title"));
        }
        activity.startActivity(intent);
    }

    private class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_nine_navigation, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Captured as final for the click listener, so a click opens the item bound at this
            // position.
            final Map<String, String> item = navigation.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_nine_navigation_title)).setText(item.get("title"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return navigation.size();
        }
    }
}
