/*
 * Holds the current push state in one static field, starting at "-1", and logs each new value when
 * it is set.
 */
package com.belmelix.shoppingguide.core.push;

import com.belmelix.shoppingguide.util.common.LogUtil;

/** Where pushes are received: the state tells which page takes them, "-1" for none. */
public class PushRegistrar {
    private static String state = "-1";

    public static void setState(String newState) {
        state = newState;
        LogUtil.debug("push-state-->" + state);
    }
}
