/*
 * Drives one category's goods page. initGoodsList must run before any load, since the answer
 * handler writes to the adapter it creates; initOrderView makes each order change reload the list
 * from its top. loadGoodsList sends the category id and the order view's current sort through
 * HomePresenter.request, so a status other than 0 reaches the error consumer like a thrown error,
 * and both paths end in loaded.
 */
package com.belmelix.shoppingguide.page.index.home.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmelix.shoppingguide.model.GoodsBean;
import com.belmelix.shoppingguide.page.index.home.HomeCategoryView;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.belmelix.shoppingguide.ui.widget.GoodsListOrderByView;
import com.belmelix.shoppingguide.util.common.LogUtil;
import com.belmelix.shoppingguide.util.recycler.FloatButtonSync;

import java.util.List;

import io.reactivex.functions.Consumer;

public class HomeCategoryPresenterImpl implements HomeCategoryPresenter {
    private final HomeCategoryView view;
    private GoodsListAdapter adapter;
    private FloatButtonSync floatSync;

    public HomeCategoryPresenterImpl(HomeCategoryView view) {
        this.view = view;
    }

    @Override
    public void initGoodsList() {
        adapter = new GoodsListAdapter();
        view.getRecyclerGoodsList().setAdapter(adapter);
        floatSync = new FloatButtonSync(view.getRecyclerGoodsList(), view.getFloatBtn(), view.getFloatBtnNum(),
                view.getFloatNumCurrent(), view.getFloatNumTotal(), view.getFloatBtnToTop());
        view.getBtnErrorReload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error panel's reload counts as a first load: loading panel shown, list back
                // at its top afterwards.
                loadGoodsList(LOAD_FIRST);
            }
        });
    }

    @Override
    public void initOrderView() {
        view.getOrderView().setOnOrderChangeListener(new GoodsListOrderByView.OnOrderChangeListener() {
            @Override
            public void onOrderChange(String sort) {
                // A new order reloads as a first load, so the list starts again at row 0.
                loadGoodsList(LOAD_FIRST);
            }
        });
    }

    @Override
    public void loadGoodsList(int loadType) {
        // Only LOAD_FIRST shows the loading panel; a refresh has the swipe indicator, which loaded
        // turns off.
        if (loadType == LOAD_FIRST) {
            view.getLinearLoading().setVisibility(View.VISIBLE);
        }
        HomePresenter.request(HomePresenter.api().getGoodsList(HomePresenter.params(view.getHostActivity(), "list/goods",
                "cid", view.getCategoryId(), "sort", view.getOrderView().getSort())), new Consumer<List<GoodsBean>>() {
            @Override
            public void accept(List<GoodsBean> data) {
                // Stops when the page's views are gone; otherwise the panels are already reset
                // before the data goes in.
                if (!loaded(true)) {
                    return;
                }
                adapter.setData(data);
                if (loadType == LOAD_FIRST) {
                    // Only a first load scrolls back; a refresh keeps the reader's place.
                    view.getRecyclerGoodsList().scrollToPosition(0);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtil.error("HomeCategoryPresenter-->" + throwable);
                // The result is not needed: after a failure nothing more happens whether or not
                // the views are bound.
                loaded(false);
            }
        });
    }

    @Override
    public void updateFloatPosition(int position) {
        // Before initGoodsList there is no sync, so the button is just hidden.
        if (floatSync == null) {
            view.getFloatBtn().setVisibility(View.GONE);
            return;
        }
        // The second argument is true only while the list is at rest.
        floatSync.update(position, view.getRecyclerGoodsList().getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Ends a load on the page's views; false when they are unbound, the page's view being gone. */
    private boolean loaded(boolean ok) {
        // A null loading panel is taken to mean all the page's views are unbound.
        if (view.getLinearLoading() == null) {
            return false;
        }
        view.getLinearLoading().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
        view.getLinearErrorReload().setVisibility(ok ? View.GONE : View.VISIBLE);
        return true;
    }
}
