/*
 * Immutable serializable pair of a jump type and a url; only the constructor sets them, and there
 * are no setters.
 */
package com.belmelix.shoppingguide.aapush.bean;

import java.io.Serializable;

/** What a push carries to the page it opens: a jump type and its url. */
public class IntentDataBean implements Serializable {
    private int type;
    private String url;

    public IntentDataBean(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
