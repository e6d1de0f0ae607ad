/*
 * Formats stat events as single info log lines and builds underscore-joined source strings from a
 * parent source and a page name.
 */
package com.belmelix.shoppingguide.util.stat.event.track;

import android.content.Context;
import android.text.TextUtils;

import com.belmelix.shoppingguide.util.common.LogUtil;

import java.util.Map;

/** Event statistics. No analytics server is reached: each event goes to the log. */
public class StatEventTracker {

    public static void trackEvent(Context context, String type, String name, String route, String mode,
                                  Map<String, String> properties) {
        // The map prints through its toString, such as {k=v}; an empty map prints {} and a null
        // one prints null.
        LogUtil.i("stat-event-->" + type + "|" + name + "|" + route + "|" + mode + "|" + properties);
    }

    public static void trackPageEvent(boolean isPush, String route, String name) {
        LogUtil.i("stat-page-event-->" + (isPush ? "push" : "normal") + "|" + route + "|" + name);
    }

    /**
     * A page's stat source: its parent's source with the page's own name after it, "_" between;
     * a push source starts with "push".
     */
    public static String buildSource(boolean isPush, String parentSource, String pageName) {
        // Trace: (true, "home", "ddq") gives push_home_ddq; (false, "", "ddq") gives ddq; (false,
        // null, null) gives an empty string, since empty parts are skipped and '_' is added only
        // after existing text.
        StringBuilder source = new StringBuilder(isPush ? "push" : "");
        for (String part : new String[]{parentSource, pageName}) {
            if (!TextUtils.isEmpty(part)) {
                source.append(source.length() > 0 ? "_" : "").append(part);
            }
        }
        return source.toString();
    }
}
