/*
 * Mutable holder for one stat event, its four strings and property map lining up with the
 * parameters of StatEventTracker.trackEvent.
 */
package com.belmelix.shoppingguide.util.stat.event.track;

import java.util.HashMap;
import java.util.Map;

public class StatEventBuilder {
    /**
     * An unset field reads back as an empty string rather than null; a setter may still store
     * null.
     */
    private String eventType = "";
    private String eventName = "";
    private String eventRoute = "";
    private String eventMode = "";
    /**
     * Final and handed out directly by getEventProperties(), not copied, so callers add properties
     * to this map itself.
     */
    private final Map<String, String> eventProperties = new HashMap<>();

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventRoute() {
        return eventRoute;
    }

    public void setEventRoute(String eventRoute) {
        this.eventRoute = eventRoute;
    }

    public String getEventMode() {
        return eventMode;
    }

    public void setEventMode(String eventMode) {
        this.eventMode = eventMode;
    }

    public Map<String, String> getEventProperties() {
        return eventProperties;
    }
}
