// Stand-in for Kochava's Event builder (see com.kochava.tracker.Tracker).
package com.kochava.tracker.events;

import com.kochava.tracker.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public final class Event {
    private final String name;
    private final JSONObject data = new JSONObject();

    private Event(String name) {
        this.name = name;
    }

    public static Event buildWithEventType(EventTypeApi eventType) {
        return new Event(eventType.getEventName());
    }

    public static Event buildWithEventName(String eventName) {
        return new Event(eventName);
    }

    public Event setName(String name) {
        return put("name", name);
    }

    public Event setCustomStringValue(String key, String value) {
        return put(key, value);
    }

    public Event setCustomBoolValue(String key, boolean value) {
        return put(key, value);
    }

    public Event setCustomNumberValue(String key, double value) {
        return put(key, value);
    }

    public Event setPrice(double price) {
        return put("price", price);
    }

    public Event setCurrency(String currency) {
        return put("currency", currency);
    }

    public Event setGooglePlayReceipt(String originalJson, String signature) {
        return put("receipt", originalJson).put("receipt_signature", signature);
    }

    /**
     * This stub only logs the name and collected data through its Tracker, while Kochava's send
     * delivers the event to Kochava.
     */
    public void send() {
        Tracker.getInstance().send("event " + name + " " + data);
    }

    private Event put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
