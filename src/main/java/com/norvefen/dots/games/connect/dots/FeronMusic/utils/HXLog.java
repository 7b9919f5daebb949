/*
 * Gates Android logging behind one lazily created static instance: d, e and w forward to
 * android.util.Log only once setLogging(true) has created that instance and set its flag. Until
 * setLogging is first called, every call is dropped, so logging is off by default.
 */
package com.norvefen.dots.games.connect.dots.FeronMusic.utils;

import android.util.Log;

public class HXLog {

    //<editor-fold desc="Private Member Variables & Constants">
    private boolean isLogging;
    private static HXLog hxLog;
    //</editor-fold>

    //<editor-fold desc="Public API">
    public static void d(String tag, String message) {
        if (hxLog != null && hxLog.isLogging) {
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (hxLog != null && hxLog.isLogging) {
            Log.e(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (hxLog != null && hxLog.isLogging) {
            Log.w(tag, message);
        }
    }

    public static void setLogging(boolean isLogging) {
        if (hxLog == null) {
            hxLog = new HXLog();
        }

        hxLog.isLogging = isLogging;
    }
    //</editor-fold>

}
