package com.belmelix.shoppingguide.page.index.home.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmelix.shoppingguide.model.GoodsBean;
import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.BaseResponse;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.page.index.home.HomePickView;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.belmelix.shoppingguide.util.common.LogUtil;
import com.belmelix.shoppingguide.util.intent.IntentJumpUtil;
import com.belmelix.shoppingguide.util.recycler.FloatButtonSync;
import com.dataoke.shoppingguide.app1185254.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** The home page's pick tab: the picked goods in a staggered grid. */
public class HomePickPresenter {
    /** The jump value of the last push the pick page took. */
    public static String pushJumpValue = "";

    private final HomePickView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private GoodsListAdapter adapter;
    private FloatButtonSync floatSync;

    public HomePickPresenter(HomePickView view) {
        this.view = view;
    }

    /** Loads the picked goods into the grid; ends a pull-to-refresh. */
    public void loadPickData() {
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode("list/goods"));
        params.put("pick", "1");
        disposables.add(ApiClient.getService(ApiClient.BASE_URL).getGoodsList(RequestSigner.sign(params, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<GoodsBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<GoodsBean>> response) {
                        view.getSwipeToLoadLayout().setRefreshing(false);
                        if (response.getStatus() != 0) {
                            showNetError(true);
                            return;
                        }
                        showNetError(false);
                        if (adapter == null) {
                            adapter = new GoodsListAdapter();
                            view.getRecycler().setAdapter(adapter);
                            floatSync = new FloatButtonSync(view.getRecycler(), view.getFloatBtn(), view.getFloatBtnNum(),
                                    view.getFloatNumCurrent(), view.getFloatNumTotal(), view.getFloatBtnToTop());
                        }
                        adapter.setData(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.error("HomePickPresenter-->" + throwable);
                        view.getSwipeToLoadLayout().setRefreshing(false);
                        showNetError(true);
                    }
                }));
    }

    /** Keeps the float button in step with the grid whose last visible item is position. */
    public void updateFloatPosition(int position) {
        if (floatSync == null) {
            view.getFloatBtn().setVisibility(View.GONE);
            return;
        }
        floatSync.update(position, view.getRecycler().getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    public void handlePushJump(String jumpValue) {
        IntentJumpUtil.openUrl(view.getHostActivity(), jumpValue);
    }

    /** Ends the pending requests. */
    public void destroy() {
        disposables.clear();
    }

    private void showNetError(boolean show) {
        View root = (View) view.getSwipeToLoadLayout().getParent();
        root.findViewById(R.id.linear_net_error_reload).setVisibility(show ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.btn_net_error_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPickData();
            }
        });
    }
}
