/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics): logs each hit with the
 * screen name that was set.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("GoogleAnalytics", "screen " + screenName + " " + hit);
    }
}
