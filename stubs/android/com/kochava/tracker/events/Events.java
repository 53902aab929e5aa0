// Stand-in for Kochava's Events (see com.kochava.tracker.Tracker).
package com.kochava.tracker.events;

import com.kochava.tracker.Tracker;

public final class Events {
    private static final Events instance = new Events();

    public static Events getInstance() {
        return instance;
    }

    /**
     * Only logs through the stub Tracker; Kochava sends the event.
     */
    public void send(String eventName) {
        Tracker.getInstance().send("event " + eventName);
    }

    public void sendWithString(String eventName, String data) {
        Tracker.getInstance().send("event " + eventName + " " + data);
    }
}
