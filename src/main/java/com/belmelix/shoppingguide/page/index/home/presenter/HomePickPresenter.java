/*
 * Loads the pick tab's goods and keeps its float button in step. The first successful answer
 * creates the adapter and FloatButtonSync on the recycler; later answers only replace the data.
 * Every request goes into a CompositeDisposable so destroy can drop answers still on their way,
 * and both outcomes pass through loaded, which stops the swipe indicator and shows or hides the
 * error panel found beside the swipe layout.
 */
package com.belmelix.shoppingguide.page.index.home.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmelix.shoppingguide.model.GoodsBean;
import com.belmelix.shoppingguide.page.index.home.HomePickView;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.belmelix.shoppingguide.util.common.LogUtil;
import com.belmelix.shoppingguide.util.intent.IntentJumpUtil;
import com.belmelix.shoppingguide.util.recycler.FloatButtonSync;
import com.dataoke.shoppingguide.app1185254.R;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class HomePickPresenter {
    public static String pushJumpValue = "";

    private final HomePickView view;
    /**
     * Holds each request loadPickData makes, for destroy to drop.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private GoodsListAdapter adapter;
    private FloatButtonSync floatSync;

    public HomePickPresenter(HomePickView view) {
        this.view = view;
    }

    public void loadPickData() {
        disposables.add(HomePresenter.request(HomePresenter.api().getGoodsList(
                HomePresenter.params(view.getHostActivity(), "list/goods", "pick", "1")), new Consumer<List<GoodsBean>>() {
            @Override
            public void accept(List<GoodsBean> data) {
                if (!loaded(true)) {
                    return;
                }
                // Made lazily on the first success, so until then updateFloatPosition finds no
                // sync and hides the button.
                if (adapter == null) {
                    adapter = new GoodsListAdapter();
                    view.getRecycler().setAdapter(adapter);
                    floatSync = new FloatButtonSync(view.getRecycler(), view.getFloatBtn(), view.getFloatBtnNum(),
                            view.getFloatNumCurrent(), view.getFloatNumTotal(), view.getFloatBtnToTop());
                }
                adapter.setData(data);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtil.error("HomePickPresenter-->" + throwable);
                loaded(false);
            }
        }));
    }

    public void updateFloatPosition(int position) {
        if (floatSync == null) {
            view.getFloatBtn().setVisibility(View.GONE);
            return;
        }
        // True is passed only while the recycler is at rest.
        floatSync.update(position, view.getRecycler().getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    public void handlePushJump(String jumpValue) {
        IntentJumpUtil.openUrl(view.getHostActivity(), jumpValue);
    }

    public void destroy() {
        // clear, unlike dispose, leaves the container open, so loadPickData can still add requests
        // afterwards.
        disposables.clear();
    }

    /** Ends a load on the page's views; false when they are unbound, the page's view being gone. */
    private boolean loaded(boolean ok) {
        if (view.getSwipeToLoadLayout() == null) {
            return false;
        }
        view.getSwipeToLoadLayout().setRefreshing(false);
        // The error panel and its button are looked up through the swipe layout's parent, so they
        // must sit in that parent's view tree.
        View root = (View) view.getSwipeToLoadLayout().getParent();
        root.findViewById(R.id.linear_net_error_reload).setVisibility(ok ? View.GONE : View.VISIBLE);
        // Bound again after every finished load, success included; a tap reloads the pick list.
        root.findViewById(R.id.btn_net_error_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPickData();
            }
        });
        return true;
    }
}
