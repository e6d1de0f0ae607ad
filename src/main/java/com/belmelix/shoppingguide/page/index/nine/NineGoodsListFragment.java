package com.belmelix.shoppingguide.page.index.nine;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belmelix.shoppingguide.model.GoodsBean;
import com.belmelix.shoppingguide.network.BaseResponse;
import com.belmelix.shoppingguide.page.index.nine.presenter.NineGatherGoodsPresenterImpl;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.belmelix.shoppingguide.ui.fragment.base.BaseFragment;

import java.util.List;

import io.reactivex.functions.Consumer;

/** A goods tab of the 9.9 page: the goods of one tag, loaded when the tab is first shown. */
public class NineGoodsListFragment extends BaseFragment {
    private final GoodsListAdapter adapter = new GoodsListAdapter();
    private boolean requested;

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
        isPrepared = true;
        loadData();
    }

    @Override
    protected void loadData() {
        if (!isVisibleToUser || !isPrepared || requested) {
            return;
        }
        requested = true;
        NineGatherGoodsPresenterImpl.goodsOfTag(mActivity, getArguments().getString("tag"))
                .subscribe(new Consumer<BaseResponse<List<GoodsBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<GoodsBean>> response) {
                        adapter.setData(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The tab's own load shows the net-error panel.
                    }
                });
    }

}
