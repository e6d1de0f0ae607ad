/*
 * Connects the view fields of a DdqActivity, or a subclass, to views in its layout through
 * ButterKnife and later clears them again. bind looks up each of nine resource ids in the given
 * source and fails when any is missing, because findRequiredView is used. It casts each view to
 * the field's declared type and stores it, and unbind sets the same nine fields back to null. The
 * field list in both methods must match the @Bind fields of DdqActivity, and bind must run before
 * any code reads those fields.
 */
package com.belmelix.shoppingguide.page.ddq;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app1185254.R;
import com.belmelix.shoppingguide.ui.widget.HackyViewPager;
import com.belmelix.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;

/**
 * @Description 页面ViewBinder
 */

public class DdqActivity$$ViewBinder<T extends DdqActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The string passed with each id names the field in the error that is raised when the view
        // is absent or has the wrong type.
        target.linear_top = finder.castView((View) finder.findRequiredView(source, R.id.linear_top, "field 'linear_top'"), R.id.linear_top, "field 'linear_top'");
        target.linear_left_back = finder.castView((View) finder.findRequiredView(source, R.id.linear_left_back, "field 'linear_left_back'"), R.id.linear_left_back, "field 'linear_left_back'");
        target.relativeTabBac = finder.castView((View) finder.findRequiredView(source, R.id.relative_tab_bac, "field 'relativeTabBac'"), R.id.relative_tab_bac, "field 'relativeTabBac'");
        target.recIndicator = finder.castView((View) finder.findRequiredView(source, R.id.recycler_indicator, "field 'recIndicator'"), R.id.recycler_indicator, "field 'recIndicator'");
        target.viewpager = finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
        target.linearLoading = finder.castView((View) finder.findRequiredView(source, R.id.linear_loading, "field 'linearLoading'"), R.id.linear_loading, "field 'linearLoading'");
        target.linearErrorReload = finder.castView((View) finder.findRequiredView(source, R.id.linear_net_error_reload, "field 'linearErrorReload'"), R.id.linear_net_error_reload, "field 'linearErrorReload'");
        target.tvNetErrorGoNetSetting = finder.castView((View) finder.findRequiredView(source, R.id.tv_net_error_go_net_setting, "field 'tvNetErrorGoNetSetting'"), R.id.tv_net_error_go_net_setting, "field 'tvNetErrorGoNetSetting'");
        target.btnErrorReload = finder.castView((View) finder.findRequiredView(source, R.id.btn_net_error_reload, "field 'btnErrorReload'"), R.id.btn_net_error_reload, "field 'btnErrorReload'");

    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the views be collected once the page is torn down; a field
        // left set here would keep pointing at a detached view.
        target.linear_top = null;
        target.linear_left_back = null;
        target.relativeTabBac = null;
        target.recIndicator = null;
        target.viewpager = null;
        target.linearLoading = null;
        target.linearErrorReload = null;
        target.tvNetErrorGoNetSetting = null;
        target.btnErrorReload = null;
    }
}
