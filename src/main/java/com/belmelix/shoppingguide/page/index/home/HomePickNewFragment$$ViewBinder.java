/*
 * Binds the six views of the pick page's layout into the fragment's package-visible fields, and
 * sets them back to null on unbind. Each view is found by resource id in source; all but the
 * background view are cast to their field type before being stored. The fragment calls these
 * through ButterKnife.bind and ButterKnife.unbind, so the fields hold views only between the two
 * calls.
 */
package com.belmelix.shoppingguide.page.index.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app1185254.R;

public class HomePickNewFragment$$ViewBinder<T extends HomePickNewFragment> implements ButterKnife.ViewBinder<T> {

    @SuppressWarnings("unchecked")
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // A required lookup, so a layout without this id fails at bind time with the quoted field
        // name in the error.
        view = finder.findRequiredView(source, R.id.v_home_pick_bac, "field 'vHomePickBac'");
        // The field is a plain View, so no castView check is needed for this one.
        target.vHomePickBac = view;
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'recyclerNewsArrival'");
        // castView checks that swipe_target is a RecyclerView before the assignment.
        target.recyclerNewsArrival = (RecyclerView)finder.castView(view, R.id.swipe_target, "field 'recyclerNewsArrival'");
        view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
        target.mSwipeToLoadLayout = (SwipeToLoadLayout)finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
        view = finder.findRequiredView(source, R.id.linear_net_error_reload, "field 'linearErrorReload'");
        target.linearErrorReload = (LinearLayout)finder.castView(view, R.id.linear_net_error_reload, "field 'linearErrorReload'");
        view = finder.findRequiredView(source, R.id.tv_net_error_go_net_setting, "field 'tvNetErrorGoNetSetting'");
        target.tvNetErrorGoNetSetting = (TextView)finder.castView(view, R.id.tv_net_error_go_net_setting, "field 'tvNetErrorGoNetSetting'");
        view = finder.findRequiredView(source, R.id.btn_net_error_reload, "field 'btnErrorReload'");
        target.btnErrorReload = (Button)finder.castView(view, R.id.btn_net_error_reload, "field 'btnErrorReload'");
    }

    @Override
    public void unbind(T target) {
        // Clears each field bound above so no view outlives the fragment's view.
        target.vHomePickBac = null;
        target.recyclerNewsArrival = null;
        target.mSwipeToLoadLayout = null;
        target.linearErrorReload = null;
        target.tvNetErrorGoNetSetting = null;
        target.btnErrorReload = null;
    }
}
