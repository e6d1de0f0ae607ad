package com.belmelix.shoppingguide.page.index.home.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmelix.shoppingguide.model.GoodsBean;
import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.BaseResponse;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.page.index.home.HomeCategoryView;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.belmelix.shoppingguide.ui.widget.GoodsListOrderByView;
import com.belmelix.shoppingguide.util.common.LogUtil;
import com.belmelix.shoppingguide.util.recycler.FloatButtonSync;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** A category tab of the home page: its goods in a grid, in the order the order view gives. */
public class HomeCategoryPresenterImpl implements HomeCategoryPresenter {
    private static final int LOAD_FIRST = 70002;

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
                loadGoodsList(LOAD_FIRST);
            }
        });
    }

    @Override
    public void initOrderView() {
        view.getOrderView().setOnOrderChangeListener(new GoodsListOrderByView.OnOrderChangeListener() {
            @Override
            public void onOrderChange(String sort) {
                loadGoodsList(LOAD_FIRST);
            }
        });
    }

    @Override
    public void loadGoodsList(final int loadType) {
        if (loadType == LOAD_FIRST) {
            view.getLinearLoading().setVisibility(View.VISIBLE);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode("list/goods"));
        params.put("cid", view.getCategoryId());
        params.put("sort", view.getOrderView().getSort());
        ApiClient.getService(ApiClient.BASE_URL).getGoodsList(RequestSigner.sign(params, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<GoodsBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<GoodsBean>> response) {
                        loaded(response.getStatus() == 0);
                        if (response.getStatus() == 0) {
                            adapter.setData(response.getData());
                            if (loadType == LOAD_FIRST) {
                                view.getRecyclerGoodsList().scrollToPosition(0);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.error("HomeCategoryPresenter-->" + throwable);
                        loaded(false);
                    }
                });
    }

    @Override
    public void updateFloatPosition(int position) {
        if (floatSync == null) {
            view.getFloatBtn().setVisibility(View.GONE);
            return;
        }
        floatSync.update(position, view.getRecyclerGoodsList().getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Ends the loading panel and the refresh; shows the net-error panel if the load failed. */
    private void loaded(boolean ok) {
        view.getLinearLoading().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
        view.getLinearErrorReload().setVisibility(ok ? View.GONE : View.VISIBLE);
    }
}
