/*
 * Drives the gather list screen. initSetting builds a two-column goods grid, its float button sync
 * and the reload button, and it must run before loadData, because loadData's success callback uses
 * the float button sync. loadData reads the tag from the host activity's intent and fetches it
 * through goodsOfTag, which the 9.9 page's goods tabs also call.
 */
package com.belmelix.shoppingguide.page.index.nine.presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmelix.shoppingguide.model.GoodsBean;
import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.BaseResponse;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.page.index.nine.NineGatherGoodsView;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.belmelix.shoppingguide.util.recycler.FloatButtonSync;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** The gather list: the goods of the intent's tag, reloaded by a pull or by the net-error panel. */
public class NineGatherGoodsPresenterImpl implements NineGatherGoodsPresenter {
    private final NineGatherGoodsView view;
    private final GoodsListAdapter adapter = new GoodsListAdapter();
    private FloatButtonSync floatButtonSync;

    public NineGatherGoodsPresenterImpl(NineGatherGoodsView view) {
        this.view = view;
    }

    /** The goods of a list tag, answered on the main thread. */
    public static Observable<BaseResponse<List<GoodsBean>>> goodsOfTag(Context context, String tag) {
        // The route goes encoded under r and the tag as its own param; subscription runs on the io
        // scheduler.
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode("list/goods"));
        params.put("tag", tag);
        return ApiClient.getService(ApiClient.BASE_URL).getGoodsList(RequestSigner.sign(params, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void initSetting() {
        RecyclerView list = view.getRecyclerGoodsList();
        list.setLayoutManager(new GridLayoutManager(view.getActivity(), 2));
        list.setAdapter(adapter);
        // Built once here and kept, so every load reuses the same sync for the same list.
        floatButtonSync = new FloatButtonSync(list, view.getRelativeFloatBtn(), view.getLinearFloatBtnNum(),
                view.getTvFloatBtnNumCurrent(), view.getTvFloatBtnNumTotal(), view.getLinearFloatBtnToTop());
        view.getBtnErrorReload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(LOAD_FIRST);
            }
        });
    }

    @Override
    public void loadData(int code) {
        // A refresh leaves the error panel as it is until the result arrives; a first load hides
        // it and shows the loading panel.
        if (code == LOAD_FIRST) {
            view.getLinearErrorReload().setVisibility(View.GONE);
            view.getLinearLoading().setVisibility(View.VISIBLE);
        }
        // The tag comes from the intent_tag extra that the 9.9 page's navigation puts in.
        String tag = view.getActivity().getIntent().getStringExtra("intent_tag");
        goodsOfTag(view.getActivity(), tag).subscribe(new Consumer<BaseResponse<List<GoodsBean>>>() {
            @Override
            public void accept(BaseResponse<List<GoodsBean>> response) {
                showResult(response.getStatus() == 0);
                adapter.setData(response.getData());
                // Syncs the float button again after the data changes, so it reflects the new
                // list.
                floatButtonSync.update(floatButtonSync.lastVisiblePosition(), true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                showResult(false);
            }
        });
    }

    private void showResult(boolean loaded) {
        view.getLinearLoading().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
        // The reload button needs no rewiring here; initSetting wired it once to a first load.
        view.getLinearErrorReload().setVisibility(loaded ? View.GONE : View.VISIBLE);
    }
}
