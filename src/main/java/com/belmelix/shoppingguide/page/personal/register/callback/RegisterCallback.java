/*
 * Callback contract that adds a single no-argument execute method to BaseCallback.
 */
package com.belmelix.shoppingguide.page.personal.register.callback;

import com.belmelix.shoppingguide.base.BaseCallback;

public interface RegisterCallback extends BaseCallback{

    /**
     * No input or result passes through this call.
     */
    void execute();

}
