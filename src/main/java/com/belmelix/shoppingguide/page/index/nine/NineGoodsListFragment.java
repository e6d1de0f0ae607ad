package com.belmelix.shoppingguide.page.index.nine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmelix.shoppingguide.model.GoodsBean;
import com.belmelix.shoppingguide.page.index.nine.presenter.NineGatherGoodsPresenterImpl;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.belmelix.shoppingguide.ui.fragment.base.BaseFragment;
import com.belmelix.shoppingguide.util.recycler.FloatButtonSync;
import com.dataoke.shoppingguide.app1185254.R;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/** A goods tab of the 9.9 page: the goods of one tag, loaded when the tab is first shown. */
public class NineGoodsListFragment extends BaseFragment {
    private final GoodsListAdapter adapter = new GoodsListAdapter();
    private final CompositeDisposable disposables = new CompositeDisposable();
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
        mRootView = inflater.inflate(R.layout.fragment_nine_goods_list, container, false);
    }

    @Override
    protected void initEvents() {
        RecyclerView list = (RecyclerView) mRootView;
        list.setLayoutManager(new GridLayoutManager(mActivity, 2));
        list.setAdapter(adapter);
        // The tab's one float button: the tab list scrolled last owns it.
        RelativeLayout floatBtn = IndexNineNewFragment.getRelativeFloatBtn();
        new FloatButtonSync(list, floatBtn, IndexNineNewFragment.getLinearFloatBtnNum(),
                (TextView) floatBtn.findViewById(R.id.tv_float_btn_num_current),
                (TextView) floatBtn.findViewById(R.id.tv_float_btn_num_total), IndexNineNewFragment.getLinearFloatBtnToTop());
        isPrepared = true;
        loadData();
    }

    @Override
    public void createPresenter() {
    }

    @Override
    protected void loadData() {
        if (!isVisibleToUser || !isPrepared || requested) {
            return;
        }
        requested = true;
        disposables.add(NineGatherGoodsPresenterImpl.goodsOfTag(mActivity, getArguments().getString("tag"))
                .subscribe(new Consumer<List<GoodsBean>>() {
                    @Override
                    public void accept(List<GoodsBean> goods) {
                        adapter.setData(goods);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Toast.makeText(mActivity, R.string.net_error_remind, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
