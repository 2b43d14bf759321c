package com.tapsdk.moment;

import android.app.Activity;

import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for TapTap's community pages. No page can be shown here: each call is reported to the
 * callback with the code that names it and what it was given; publish and fetchNotification fail.
 */
public class TapMoment {
    public static final int ORIENTATION_DEFAULT = -1;
    public static final int ORIENTATION_PORTRAIT = 1;

    private static TapMomentCallback callback;

    public interface TapMomentCallback {
        void onCallback(int code, String msg);
    }

    /** There is no TapTap service to connect to here. */
    public static void init(Activity activity, String clientId) {
    }

    public static void setCallback(TapMomentCallback momentCallback) {
        callback = momentCallback;
    }

    public static void open(int orientation) {
        report(30000, "main page");
    }

    public static void directlyOpen(int orientation, String page, Map<String, String> extras) {
        report(30000, page + extras);
    }

    public static void close() {
        report(30100, "");
    }

    public static void closeWithConfirmWindow(String title, String content) {
        report(50100, title + "|" + content);
    }

    public static void publish(int orientation, String[] imagePaths, String content) {
        report(10100, "no community service can be reached here to publish "
                + Arrays.toString(imagePaths) + " " + content);
    }

    public static void fetchNotification() {
        report(20100, "no community service can be reached here");
    }

    private static void report(int code, String msg) {
        if (callback != null) {
            callback.onCallback(code, msg);
        }
    }
}
