/*
 * Shared failure hook: implementors receive each failure as one message string.
 */
package com.belmelix.shoppingguide.base;

/** What the page callbacks have in common: a failure with its message. */
public interface BaseCallback {
    void onFailure(String message);
}
