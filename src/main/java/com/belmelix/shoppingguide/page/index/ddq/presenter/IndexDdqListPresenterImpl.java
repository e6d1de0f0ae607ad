/*
 * Drives one round's goods list. initList creates the adapter, the FloatButtonSync and the error
 * panel's two actions, and must run before any load, because showResult writes to both the adapter
 * and the sync. loadGoodsList requests the goods of the round the view holds off the main thread
 * and hands the outcome to showResult on the main thread. A status of 0 counts as loaded; any
 * other status or a thrown error shows the error panel, whose button loads again with LOAD_RELOAD.
 */
package com.belmelix.shoppingguide.page.index.ddq.presenter;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import com.belmelix.shoppingguide.model.GoodsBean;
import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.BaseResponse;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.page.index.ddq.IndexDdqListView;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.belmelix.shoppingguide.util.intent.IntentJumpUtil;
import com.belmelix.shoppingguide.util.recycler.FloatButtonSync;
import com.dataoke.shoppingguide.app1185254.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** A round's goods page, on the rush-buy tab and in DdqActivity. */
public class IndexDdqListPresenterImpl implements IndexDdqListPresenter {
    private final IndexDdqListView view;
    private GoodsListAdapter adapter;
    private FloatButtonSync floatButtonSync;

    public IndexDdqListPresenterImpl(IndexDdqListView view) {
        this.view = view;
    }

    @Override
    public void initList() {
        adapter = new GoodsListAdapter();
        view.getRecyclerGoodsList().setAdapter(adapter);
        View floatBtn = view.getRelativeFloatBtn();
        floatButtonSync = new FloatButtonSync(view.getRecyclerGoodsList(), floatBtn, view.getLinearFloatBtnNum(),
                (TextView) floatBtn.findViewById(R.id.tv_float_btn_num_current),
                (TextView) floatBtn.findViewById(R.id.tv_float_btn_num_total), view.getLinearFloatBtnToTop()) {
            // Scrolls the list up through FloatButtonSync first; the app bar is then expanded by
            // giving its behaviour a negative unconsumed scroll as large as its whole scroll
            // range, with all other offsets 0.
            @Override
            protected void toTop() {
                super.toTop();
                // The app bar opens again too, as when the list's own scroll reaches its top.
                AppBarLayout appBar = view.getAppBarLayout();
                ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior())
                        .onNestedScroll(view.getCoordinatorLayout(), appBar, view.getRecyclerGoodsList(), 0, 0, 0,
                                -appBar.getTotalScrollRange(), ViewCompat.TYPE_TOUCH);
            }
        };
        // A reload from the error panel shows the loading panel again, unlike a pull-to-refresh.
        view.getBtnErrorReload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGoodsList(LOAD_RELOAD);
            }
        });
        view.getLinearErrorReload().findViewById(R.id.tv_net_error_go_net_setting)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentJumpUtil.toNetSetting(view.getHostActivity());
                    }
                });
    }

    @Override
    public void loadGoodsList(final int loadCode) {
        // A pull-to-refresh already has the swipe layout's indicator, which showResult turns off;
        // LOAD_FIRST and LOAD_RELOAD both show the loading panel.
        if (loadCode != LOAD_REFRESH) {
            view.getLinearLoading().setVisibility(View.VISIBLE);
        }
        // A retry hides the earlier error panel at once, before any answer arrives.
        view.getLinearErrorReload().setVisibility(View.GONE);
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode("list/goods"));
        // The round is read from the view at call time, so each load asks for the round the page
        // holds now.
        params.put("round", view.getRoundBean().getId());
        // What getGoodsList sends is RequestSigner.sign's result built from these params and the
        // host activity; the call runs on the io scheduler and both consumers run on the main
        // thread, where views may be touched.
        ApiClient.getService(ApiClient.BASE_URL).getGoodsList(RequestSigner.sign(params, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<GoodsBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<GoodsBean>> response) {
                        // Status 0 means loaded, and the data goes on as it came, to be handed to
                        // the adapter unchanged.
                        showResult(response.getStatus() == 0, response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any error the call raises ends like a failed status: error panel shown,
                        // list left as it was.
                        showResult(false, null);
                    }
                });
    }

    /**
     * Ends a load: loading panel and refresh indicator go off either way, the error panel shows
     * only on failure. On success the goods replace the list, the empty panel shows when the
     * adapter then holds 0 items, and the float button is re-synced to the last visible row
     * because the total may have changed.
     */
    private void showResult(boolean loaded, List<GoodsBean> goods) {
        // The page's views are unbound once it is gone.
        if (view.getRecyclerGoodsList() == null) {
            // Nothing is touched then, not even the loading panel.
            return;
        }
        view.getLinearLoading().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
        view.getLinearErrorReload().setVisibility(loaded ? View.GONE : View.VISIBLE);
        if (loaded) {
            adapter.setData(goods);
            view.getRelativeEmptyBase().setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            setCurrentPosition(floatButtonSync.lastVisiblePosition());
        }
    }

    @Override
    public void setCurrentPosition(int position) {
        // Null until initList, so an earlier call does nothing; true stands where the other lists
        // pass whether the list is at rest.
        if (floatButtonSync != null) {
            floatButtonSync.update(position, true);
        }
    }
}
