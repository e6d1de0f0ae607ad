/*
 * Drives the favourites tab through IFavoriteView: init wires the grid and clicks once, then
 * refresh and delete both funnel into load, whose answer replaces the adapter's data and decides
 * which panel shows. Selection lives in the adapter's checked-id set; choosing mode, the group
 * checkboxes and the delete bar read and write that set, and showCounts recomputes counts and box
 * states after every change. Call init before refresh, because load uses the float-button sync
 * that init creates.
 */
package com.belmelix.shoppingguide.page.favorite.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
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

/** The favourites tab: the user's favourites, choosing and deleting them. */
public class FavoritePresenter implements IFavoritePresenter, View.OnClickListener {
    private final IFavoriteView view;
    /**
     * Owns the list data and the set of checked goods ids that every selection method reads.
     */
    private final GoodsListAdapter adapter = new GoodsListAdapter();
    private FloatButtonSync floatButtonSync;
    /**
     * True while in choosing mode; the group checkboxes ignore clicks otherwise.
     */
    private boolean choosing;

    public FavoritePresenter(IFavoriteView view) {
        this.view = view;
    }

    @Override
    public void init() {
        // Two-column grid.
        view.getGoodsListView().setLayoutManager(new GridLayoutManager(view.getHostActivity(), 2));
        view.getGoodsListView().setAdapter(adapter);
        // The float-button widgets are looked up in the swipe layout's parent, not among the tab's
        // own views.
        View listBase = (View) view.getSwipeToLoadLayout().getParent();
        floatButtonSync = new FloatButtonSync(view.getGoodsListView(), listBase.findViewById(R.id.relative_float_btn),
                listBase.findViewById(R.id.linear_float_btn_num),
                (TextView) listBase.findViewById(R.id.tv_float_btn_num_current),
                (TextView) listBase.findViewById(R.id.tv_float_btn_num_total),
                listBase.findViewById(R.id.linear_float_btn_to_top));
        view.getCollectManageLayout().setOnClickListener(this);
        view.getAllBaseLayout().setOnClickListener(this);
        view.getInvalidBaseLayout().setOnClickListener(this);
        view.getCollectDeleteLayout().setOnClickListener(this);
        view.getErrorReloadButton().setOnClickListener(this);
        // Nested widgets of the error and not-logged-in panels share this listener; onClick tells
        // them apart by id.
        view.getErrorReloadLayout().findViewById(R.id.tv_net_error_go_net_setting).setOnClickListener(this);
        view.getNotLoginLayout().findViewById(R.id.btn_to_login).setOnClickListener(this);
    }

    @Override
    public void refresh(int code) {
        // Logged-out users get the login panel and no request is made; the spinner is stopped so a
        // pull does not hang.
        if (!UserLoginChecker.isLogin(view.getHostActivity())) {
            view.getSwipeToLoadLayout().setRefreshing(false);
            showPanel(view.getNotLoginLayout());
            return;
        }
        // Only the first load covers the list with the loading panel; LOAD_REFRESH reloads behind
        // the pull spinner.
        if (code == LOAD_FIRST) {
            view.getLoadingMessageView().setText(R.string.loading);
            showPanel(view.getLoadingLayout());
        }
        load("user/fav/list", null);
    }

    @Override
    public void onClick(View v) {
        Activity activity = view.getHostActivity();
        if (v == view.getCollectManageLayout()) {
            // Toggles choosing mode, which also clears the selection.
            setChoosing(!choosing);
        } else if (v == view.getAllBaseLayout()) {
            // The target state is the opposite of the box's current check, so one click checks the
            // whole group and the next clears it.
            checkGroup(false, !view.getCollectAllCheckBox().isChecked());
        } else if (v == view.getInvalidBaseLayout()) {
            checkGroup(true, !view.getInvalidCheckBox().isChecked());
        } else if (v == view.getCollectDeleteLayout()) {
            delete();
        } else if (v == view.getErrorReloadButton()) {
            refresh(LOAD_FIRST);
        } else if (v.getId() == R.id.checkbox_goods_choose) {
            showCounts();
        } else if (v.getId() == R.id.btn_to_login) {
            activity.startActivity(new Intent(activity, UserLoginActivity.class));
        } else {
            // Anything else, which init wires only for the net-setting link, opens the network
            // settings.
            IntentJumpUtil.toNetSetting(activity);
        }
    }

    /** Both routes answer the favourites left ("user/fav/delete" after deleting the ids). */
    private void load(String route, String ids) {
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode(route));
        // Only the delete route passes ids; the list route passes null and sends no "ids" key.
        if (ids != null) {
            params.put("ids", ids);
        }
        ApiClient.getService(ApiClient.BASE_URL).getFavoriteList(RequestSigner.sign(params, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<FavoriteListBean>>() {
                    @Override
                    public void accept(BaseResponse<FavoriteListBean> response) {
                        // Stops the pull spinner on every outcome: success, error status or
                        // network failure.
                        view.getSwipeToLoadLayout().setRefreshing(false);
                        if (response.getStatus() == 0) {
                            showPanel(null);
                            // Old ids are dropped because the list is replaced; stale ids would
                            // upset the all-checked size comparison.
                            adapter.getCheckedIds().clear();
                            adapter.setData(response.getData().getList());
                            showCounts();
                            floatButtonSync.update(floatButtonSync.lastVisiblePosition(), true);
                        } else {
                            // A nonzero status shows the same reload panel as a network failure.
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

    /** Shows one panel (or none) instead of the list's manage button and bar. */
    private void showPanel(View panel) {
        for (View each : new View[] {view.getNotLoginLayout(), view.getLoadingLayout(), view.getErrorReloadLayout()}) {
            each.setVisibility(each == panel ? View.VISIBLE : View.GONE);
        }
        // No panel means content: the manage button and the check bar's parent become visible,
        // while any panel hides them.
        int content = panel == null ? View.VISIBLE : View.GONE;
        view.getCollectManageLayout().setVisibility(content);
        ((View) view.getAllBaseLayout().getParent()).setVisibility(content);
    }

    private void setChoosing(boolean choosing) {
        this.choosing = choosing;
        // Entering and leaving choosing mode both start with nothing checked.
        adapter.getCheckedIds().clear();
        int shown = choosing ? View.VISIBLE : View.GONE;
        view.getAllCheckLayout().setVisibility(shown);
        view.getInvalidCheckLayout().setVisibility(shown);
        view.getCollectDeleteLayout().setVisibility(shown);
        view.getCollectManageText().setText(choosing ? R.string.collect_manage_done : R.string.collect_manage);
        // Passing this presenter makes item checkbox clicks come back through onClick.
        adapter.setChoosing(choosing, this);
        showCounts();
    }

    /** Checks (or unchecks) every item, or only the invalid ones, while choosing. */
    private void checkGroup(boolean invalidOnly, boolean check) {
        // Outside choosing mode, group clicks do nothing and the boxes keep their state.
        if (!choosing) {
            return;
        }
        for (GoodsBean goods : adapter.getData()) {
            // With invalidOnly false every item matches; with true only items with valid 0 do,
            // e.g. items with valid 1, 0, 0 add two ids.
            if (!invalidOnly || goods.getValid() == 0) {
                if (check) {
                    adapter.getCheckedIds().add(goods.getId());
                } else {
                    // Unchecking the invalid group removes only invalid ids, leaving valid
                    // selections in place.
                    adapter.getCheckedIds().remove(goods.getId());
                }
            }
        }
        // A full rebind, so every item checkbox shows the new set.
        adapter.notifyDataSetChanged();
        showCounts();
    }

    /** The counts; "all" is checked when every item is, "invalid" when every invalid one is. */
    private void showCounts() {
        Set<String> checked = adapter.getCheckedIds();
        int invalid = 0;
        int invalidChecked = 0;
        for (GoodsBean goods : adapter.getData()) {
            if (goods.getValid() == 0) {
                invalid++;
                invalidChecked += checked.contains(goods.getId()) ? 1 : 0;
            }
        }
        view.getCollectAllNum().setText(String.valueOf(adapter.getItemCount()));
        view.getInvalidNum().setText(String.valueOf(invalid));
        // An empty list never counts as all checked: 0 checked equals 0 items, but the isEmpty
        // test rules it out.
        boolean all = !checked.isEmpty() && checked.size() == adapter.getItemCount();
        // With no invalid items the invalid box stays unchecked, even though 0 of 0 are checked.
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
        // Nothing chosen gives a toast and sends no request.
        if (adapter.getCheckedIds().isEmpty()) {
            Toast.makeText(view.getHostActivity(), R.string.collect_delete_none, Toast.LENGTH_SHORT).show();
        } else {
            view.getLoadingMessageView().setText(R.string.collect_deleting);
            showPanel(view.getLoadingLayout());
            // Ids are joined by commas, e.g. a and b become "a,b"; the answer refills the list
            // just as a refresh does.
            load("user/fav/delete", TextUtils.join(",", adapter.getCheckedIds()));
        }
    }
}
