/*
 * Read-only message record with title, content, time and read flag; time is kept as text, not
 * parsed into a date.
 */
package com.belmelix.shoppingguide.model;

/** One of the user's messages. */
public class MessageBean {
    private String id;
    private String title;
    private String content;
    private String time;
    private boolean read;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public boolean isRead() {
        return read;
    }
}
