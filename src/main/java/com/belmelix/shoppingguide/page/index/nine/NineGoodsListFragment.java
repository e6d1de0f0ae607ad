/*
 * Shows one goods tab of the 9.9 page as a two-column grid and fetches its goods lazily: a load
 * runs only once the tab is both prepared and visible, and a load that succeeded is not repeated.
 * The tab borrows the parent page's float button, loading panel and net-error panel. On each
 * showing it takes over the float button and hides the error panel. A failed load clears the
 * loaded flag and points the shared reload button at this tab.
 */
package com.belmelix.shoppingguide.page.index.nine;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmelix.shoppingguide.model.GoodsBean;
import com.belmelix.shoppingguide.network.BaseResponse;
import com.belmelix.shoppingguide.page.index.nine.presenter.NineGatherGoodsPresenterImpl;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.belmelix.shoppingguide.ui.fragment.base.BaseFragment;
import com.belmelix.shoppingguide.util.recycler.FloatButtonSync;
import com.dataoke.shoppingguide.app1185254.R;

import java.util.List;

import io.reactivex.functions.Consumer;

/** A goods tab of the 9.9 page: the goods of one tag, loaded when the tab is first shown. */
public class NineGoodsListFragment extends BaseFragment {
    private final GoodsListAdapter adapter = new GoodsListAdapter();
    /**
     * True while a request is in flight or after one has succeeded, which stops repeat requests
     * when the tab is shown again; it is reset on failure, so the next showing or reload retries.
     */
    private boolean requested;
    private FloatButtonSync floatButtonSync;

    public static NineGoodsListFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        NineGoodsListFragment fragment = new NineGoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(mActivity);
        list.setLayoutManager(new GridLayoutManager(mActivity, 2));
        list.setAdapter(adapter);
        mRootView = list;
    }

    @Override
    protected void initEvents() {
        // The page's one float button: the tab shown owns it.
        RelativeLayout floatBtn = IndexNineNewFragment.getRelativeFloatBtn();
        floatButtonSync = new FloatButtonSync((RecyclerView) mRootView, floatBtn, IndexNineNewFragment.getLinearFloatBtnNum(),
                (TextView) floatBtn.findViewById(R.id.tv_float_btn_num_current),
                (TextView) floatBtn.findViewById(R.id.tv_float_btn_num_total), IndexNineNewFragment.getLinearFloatBtnToTop());
        // Set only after floatButtonSync exists, because loadData uses it; the tab may already be
        // visible here, so a load is tried at once.
        isPrepared = true;
        loadData();
    }

    @Override
    protected void loadData() {
        if (!isVisibleToUser || !isPrepared) {
            return;
        }
        // Puts the shared float button in step with this list's last visible position each time
        // the tab passes the check above.
        floatButtonSync.update(floatButtonSync.lastVisiblePosition(), true);
        ((IndexNineNewView) getParentFragment()).getLinearErrorReload().setVisibility(View.GONE);
        if (requested) {
            return;
        }
        // Set before the request starts, so a second showing while the request is in flight sends
        // no duplicate.
        requested = true;
        NineGatherGoodsPresenterImpl.goodsOfTag(mActivity, getArguments().getString("tag"))
                .subscribe(new Consumer<BaseResponse<List<GoodsBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<GoodsBean>> response) {
                        showResult(response.getStatus() == 0);
                        adapter.setData(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showResult(false);
                    }
                });
    }

    /** A failed load of the shown tab shows the page's net-error panel, whose reload loads this tab again. */
    private void showResult(boolean loaded) {
        // Any non-zero status or any error counts as a failure, and clearing the flag lets a later
        // loadData retry.
        requested = loaded;
        // A hidden tab leaves the shared error panel alone, so it never covers the tab that is
        // shown.
        if (!isVisibleToUser || !isPrepared) {
            return;
        }
        IndexNineNewView page = (IndexNineNewView) getParentFragment();
        page.getLinearErrorReload().setVisibility(loaded ? View.GONE : View.VISIBLE);
        if (!loaded) {
            page.getBtnErrorReload().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

}
