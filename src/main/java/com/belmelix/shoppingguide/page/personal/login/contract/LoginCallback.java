/*
 * Login callback contract that adds one no-argument result notification to BaseCallback.
 */
package com.belmelix.shoppingguide.page.personal.login.contract;

import com.belmelix.shoppingguide.base.BaseCallback;

public interface LoginCallback extends BaseCallback {
    /**
     * Passes no outcome, so implementers learn only that a result arrived.
     */
    public void onResult();
}
