/*
 * Read-only sign-in summary: today's signed flag and a day count, as the sign routes answer them.
 */
package com.belmelix.shoppingguide.model;

/** The user's sign-ins: whether today is signed and how many days are. */
public class SignInfoBean {
    private boolean signed_today;
    private int days;

    public boolean isSigned_today() {
        return signed_today;
    }

    public int getDays() {
        return days;
    }
}
