/*
 * Stores and reads the login in a private preferences file; any non-empty token counts as logged
 * in.
 */
package com.belmelix.shoppingguide.util.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** The stored login: the token and name that the login page keeps. */
public class UserLoginChecker {
    private static final String PREFS = "user_login";

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }

    public static String getToken(Context context) {
        // Empty when nothing has been saved, which isLogin reads as logged out.
        return prefs(context).getString("token", "");
    }

    public static void saveLogin(Context context, String name, String token) {
        // apply writes to disk in the background, but later reads in this process see the new
        // values at once.
        prefs(context).edit().putString("name", name).putString("token", token).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // The application context makes every caller, including an activity, read the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
