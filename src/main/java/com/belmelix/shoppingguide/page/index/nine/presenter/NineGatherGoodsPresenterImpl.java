package com.belmelix.shoppingguide.page.index.nine.presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.belmelix.shoppingguide.model.GoodsBean;
import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.BaseResponse;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.page.index.nine.NineGatherGoodsView;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.belmelix.shoppingguide.util.common.LogUtil;
import com.belmelix.shoppingguide.util.recycler.FloatButtonSync;
import com.dataoke.shoppingguide.app1185254.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/** The gather list: the goods of the intent's tag, reloaded by a pull or by the net-error panel. */
public class NineGatherGoodsPresenterImpl implements NineGatherGoodsPresenter {
    private final NineGatherGoodsView view;
    private final GoodsListAdapter adapter = new GoodsListAdapter();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private FloatButtonSync floatButton;

    public NineGatherGoodsPresenterImpl(NineGatherGoodsView view) {
        this.view = view;
    }

    /** The goods of a list tag, on the main thread; an answer with an error status is an error. */
    public static Observable<List<GoodsBean>> goodsOfTag(Context context, String tag) {
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode("list/goods"));
        params.put("tag", tag);
        return ApiClient.getService(ApiClient.BASE_URL).getGoodsList(RequestSigner.sign(params, context))
                .map(new Function<BaseResponse<List<GoodsBean>>, List<GoodsBean>>() {
                    @Override
                    public List<GoodsBean> apply(BaseResponse<List<GoodsBean>> response) throws IOException {
                        if (response.getStatus() != 0) {
                            throw new IOException(response.getMsg());
                        }
                        return response.getData();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void initSetting() {
        RecyclerView list = view.getRecyclerGoodsList();
        list.setLayoutManager(new GridLayoutManager(view.getActivity(), 2));
        list.setAdapter(adapter);
        floatButton = new FloatButtonSync(list, view.getRelativeFloatBtn(), view.getLinearFloatBtnNum(),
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
        if (code == LOAD_FIRST) {
            view.getLinearErrorReload().setVisibility(View.GONE);
            view.getLinearLoading().setVisibility(View.VISIBLE);
        }
        String tag = view.getActivity().getIntent().getStringExtra("intent_tag");
        disposables.add(goodsOfTag(view.getActivity(), tag).subscribe(new Consumer<List<GoodsBean>>() {
            @Override
            public void accept(List<GoodsBean> goods) {
                endLoading();
                view.getLinearErrorReload().setVisibility(View.GONE);
                adapter.setData(goods);
                if (goods.isEmpty()) {
                    Toast.makeText(view.getActivity(), R.string.goods_list_empty, Toast.LENGTH_SHORT).show();
                }
                floatButton.update(floatButton.lastVisiblePosition(), true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtil.error("NineGatherGoods-load-->" + throwable);
                endLoading();
                view.getLinearErrorReload().setVisibility(View.VISIBLE);
            }
        }));
    }

    private void endLoading() {
        view.getLinearLoading().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
    }
}
