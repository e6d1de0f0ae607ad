/*
 * Works on the window and decor view; the title bar's top padding grows by the status bar height
 * on every call, because it is added to the current value.
 */
package com.belmelix.shoppingguide.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.belmelix.shoppingguide.util.common.DensityUtil;

public class StatusBarUtils {

    /**
     * Lets the page draw under a transparent status bar and lays the title bar below it; with
     * darkText the status bar's icons turn dark for a light title bar.
     */
    public static void adjustTitleBar(Activity activity, View titleBar, boolean darkText) {
        // setStatusBarColor takes effect only with this flag set; both window calls need API 21 or
        // later, and the light-icon flag needs API 23.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content draw behind the status bar; LAYOUT_STABLE keeps the
        // insets the same as system bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + DensityUtil.getStatusBarHeight(),
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }
}
