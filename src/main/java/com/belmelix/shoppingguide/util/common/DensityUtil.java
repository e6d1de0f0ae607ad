/*
 * Pixel helpers that use the system resources, so they follow the device display rather than an
 * app context.
 */
package com.belmelix.shoppingguide.util.common;

import android.content.res.Resources;

public class DensityUtil {

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such dimension.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(double dp) {
        // Adds 0.5 before truncating, which rounds: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
