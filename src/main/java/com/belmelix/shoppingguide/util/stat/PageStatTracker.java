/*
 * Both methods only format their arguments into one info log line through LogUtil, with event
 * fields joined by '|'; the Context is never used, and a null argument prints as "null".
 */
package com.belmelix.shoppingguide.util.stat;

import android.content.Context;

import com.belmelix.shoppingguide.util.common.LogUtil;

/** Page statistics. No analytics server is reached: each record goes to the log. */
public class PageStatTracker {

    public static void trackPage(Context context, String pageName) {
        LogUtil.i("stat-page-->" + pageName);
    }

    public static void trackPageEvent(Context context, String pageIndex, String from, String pageName, String pageId) {
        LogUtil.i("stat-page-event-->" + pageIndex + "|" + from + "|" + pageName + "|" + pageId);
    }
}
