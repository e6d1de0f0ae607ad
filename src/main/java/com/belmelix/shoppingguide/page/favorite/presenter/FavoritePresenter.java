package com.belmelix.shoppingguide.page.favorite.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belmelix.shoppingguide.model.FavoriteListBean;
import com.belmelix.shoppingguide.model.GoodsBean;
import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.BaseResponse;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.page.favorite.IFavoriteView;
import com.belmelix.shoppingguide.page.personal.login.UserLoginActivity;
import com.belmelix.shoppingguide.ui.adapter.GoodsListAdapter;
import com.belmelix.shoppingguide.util.common.LogUtil;
import com.belmelix.shoppingguide.util.common.UserLoginChecker;
import com.belmelix.shoppingguide.util.intent.IntentJumpUtil;
import com.belmelix.shoppingguide.util.recycler.FloatButtonSync;
import com.dataoke.shoppingguide.app1185254.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** The favourites tab: the user's favourites and their counts, choosing and deleting, and its panels. */
public class FavoritePresenter implements IFavoritePresenter, View.OnClickListener {
    private static final int FIRST_LOAD = 70002;
    private final IFavoriteView view;
    private final GoodsListAdapter adapter = new GoodsListAdapter();
    private final Runnable onCheckChange = new Runnable() {
        @Override
        public void run() {
            showChecks();
        }
    };
    private FloatButtonSync floatButtonSync;
    private boolean choosing;

    public FavoritePresenter(IFavoriteView view) {
        this.view = view;
    }

    @Override
    public void init() {
        RecyclerView list = view.getGoodsListView();
        list.setLayoutManager(new GridLayoutManager(view.getHostActivity(), 2));
        list.setAdapter(adapter);
        View listBase = (View) view.getSwipeToLoadLayout().getParent();
        floatButtonSync = new FloatButtonSync(list, listBase.findViewById(R.id.relative_float_btn),
                listBase.findViewById(R.id.linear_float_btn_num),
                (TextView) listBase.findViewById(R.id.tv_float_btn_num_current),
                (TextView) listBase.findViewById(R.id.tv_float_btn_num_total),
                listBase.findViewById(R.id.linear_float_btn_to_top));
        view.getCollectManageLayout().setOnClickListener(this);
        view.getAllBaseLayout().setOnClickListener(this);
        view.getInvalidBaseLayout().setOnClickListener(this);
        view.getCollectDeleteLayout().setOnClickListener(this);
        view.getErrorReloadButton().setOnClickListener(this);
        view.getErrorReloadLayout().findViewById(R.id.tv_net_error_go_net_setting).setOnClickListener(this);
        view.getNotLoginLayout().findViewById(R.id.btn_to_login).setOnClickListener(this);
    }

    @Override
    public void refresh(int code) {
        if (!UserLoginChecker.isLogin(view.getHostActivity())) {
            view.getSwipeToLoadLayout().setRefreshing(false);
            showPanel(view.getNotLoginLayout());
            return;
        }
        if (code == FIRST_LOAD) {
            view.getLoadingMessageView().setText(R.string.loading);
            showPanel(view.getLoadingLayout());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode("user/fav/list"));
        load(params);
    }

    @Override
    public void onClick(View v) {
        Activity activity = view.getHostActivity();
        if (v == view.getCollectManageLayout()) {
            setChoosing(!choosing);
        } else if (v == view.getAllBaseLayout()) {
            checkGroup(false, !view.getCollectAllCheckBox().isChecked());
        } else if (v == view.getInvalidBaseLayout()) {
            checkGroup(true, !view.getInvalidCheckBox().isChecked());
        } else if (v == view.getCollectDeleteLayout()) {
            delete();
        } else if (v == view.getErrorReloadButton()) {
            refresh(FIRST_LOAD);
        } else if (v.getId() == R.id.btn_to_login) {
            activity.startActivity(new Intent(activity, UserLoginActivity.class));
        } else {
            IntentJumpUtil.toNetSetting(activity);
        }
    }

    private void load(Map<String, Object> params) {
        ApiClient.getService(ApiClient.BASE_URL).getFavoriteList(RequestSigner.sign(params, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<FavoriteListBean>>() {
                    @Override
                    public void accept(BaseResponse<FavoriteListBean> response) {
                        view.getSwipeToLoadLayout().setRefreshing(false);
                        if (response.getStatus() == 0) {
                            showFavorites(response.getData());
                        } else {
                            showPanel(view.getErrorReloadLayout());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.error("FavoritePresenter-HTTP_ERROR-->" + throwable.toString());
                        view.getSwipeToLoadLayout().setRefreshing(false);
                        showPanel(view.getErrorReloadLayout());
                    }
                });
    }

    private void showFavorites(FavoriteListBean favorites) {
        showPanel(null);
        adapter.getCheckedIds().clear();
        adapter.setData(favorites.getList());
        view.getCollectAllNum().setText(String.valueOf(favorites.getTotal()));
        view.getInvalidNum().setText(String.valueOf(favorites.getInvalid()));
        showChecks();
        floatButtonSync.update(floatButtonSync.lastVisiblePosition(), true);
    }

    /** Shows one of the panels over the list (not logged in, loading, net error), or the list and its counts. */
    private void showPanel(View panel) {
        view.getNotLoginLayout().setVisibility(panel == view.getNotLoginLayout() ? View.VISIBLE : View.GONE);
        view.getLoadingLayout().setVisibility(panel == view.getLoadingLayout() ? View.VISIBLE : View.GONE);
        view.getErrorReloadLayout().setVisibility(panel == view.getErrorReloadLayout() ? View.VISIBLE : View.GONE);
        int content = panel == null ? View.VISIBLE : View.GONE;
        view.getCollectManageLayout().setVisibility(content);
        view.getAllBaseLayout().setVisibility(content);
        view.getInvalidBaseLayout().setVisibility(content);
    }

    private void setChoosing(boolean choosing) {
        this.choosing = choosing;
        adapter.getCheckedIds().clear();
        int shown = choosing ? View.VISIBLE : View.GONE;
        view.getAllCheckLayout().setVisibility(shown);
        view.getInvalidCheckLayout().setVisibility(shown);
        view.getCollectDeleteLayout().setVisibility(shown);
        view.getCollectManageText().setText(choosing ? R.string.collect_manage_done : R.string.collect_manage);
        adapter.setChoosing(choosing, onCheckChange);
        showChecks();
    }

    /** Checks (or unchecks) every item, or only the invalid ones. */
    private void checkGroup(boolean invalidOnly, boolean check) {
        if (!choosing) {
            return;
        }
        for (GoodsBean goods : adapter.getData()) {
            if (!invalidOnly || goods.getValid() == 0) {
                if (check) {
                    adapter.getCheckedIds().add(goods.getId());
                } else {
                    adapter.getCheckedIds().remove(goods.getId());
                }
            }
        }
        adapter.notifyDataSetChanged();
        showChecks();
    }

    /** "all" is checked when every item is, "invalid" when every invalid one is; a checked part is marked. */
    private void showChecks() {
        Set<String> checked = adapter.getCheckedIds();
        int invalid = 0;
        int invalidChecked = 0;
        for (GoodsBean goods : adapter.getData()) {
            if (goods.getValid() == 0) {
                invalid++;
                invalidChecked += checked.contains(goods.getId()) ? 1 : 0;
            }
        }
        boolean all = !checked.isEmpty() && checked.size() == adapter.getData().size();
        boolean allInvalid = invalid > 0 && invalidChecked == invalid;
        view.getCollectAllCheckBox().setChecked(all);
        view.getInvalidCheckBox().setChecked(allInvalid);
        mark(all, view.getCollectAllRemind(), view.getCollectAllBracketLeft(), view.getCollectAllNum(),
                view.getCollectAllBracketRight());
        mark(allInvalid, view.getInvalidRemind(), view.getInvalidBracketLeft(), view.getInvalidNum(),
                view.getInvalidBracketRight());
    }

    private void mark(boolean checked, TextView... texts) {
        int color = view.getHostActivity().getResources().getColor(checked ? R.color.color_theme : R.color.color_text_dark);
        for (TextView text : texts) {
            text.setTextColor(color);
        }
    }

    private void delete() {
        Set<String> checked = adapter.getCheckedIds();
        if (checked.isEmpty()) {
            Toast.makeText(view.getHostActivity(), R.string.collect_delete_none, Toast.LENGTH_SHORT).show();
            return;
        }
        view.getLoadingMessageView().setText(R.string.collect_deleting);
        showPanel(view.getLoadingLayout());
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode("user/fav/delete"));
        params.put("ids", TextUtils.join(",", checked));
        load(params);
    }
}
