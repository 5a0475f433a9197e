package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for Google Analytics, which can't be had: hands out trackers that send nowhere. */
public class GoogleAnalytics {
    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    public Logger getLogger() {
        return new Logger();
    }

    public Tracker newTracker(int configResId) {
        // Resource ignored; the library reads the tracker's settings from it.
        return new Tracker();
    }

    /** Stand-in for the analytics logger. */
    public static class Logger {
        public void setLogLevel(int level) {
        }
    }
}
