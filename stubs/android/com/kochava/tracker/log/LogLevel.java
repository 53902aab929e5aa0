// Stand-in for Kochava's LogLevel (see com.kochava.tracker.Tracker).
package com.kochava.tracker.log;

public enum LogLevel {
    TRACE, INFO
}
