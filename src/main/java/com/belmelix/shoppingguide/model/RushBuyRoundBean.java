/*
 * Read-only, serializable rush-buy round record; round_show and state are display strings kept as
 * the API sends them, and current flags one round.
 */
package com.belmelix.shoppingguide.model;

import java.io.Serializable;

/** A rush-buy round of the day: its id, start time, state text and whether it is the current one. */
public class RushBuyRoundBean implements Serializable {
    private String id;
    private String round_show;
    private String state;
    private boolean current;

    public String getId() {
        return id;
    }

    public String getRound_show() {
        return round_show;
    }

    public String getState() {
        return state;
    }

    public boolean isCurrent() {
        return current;
    }
}
