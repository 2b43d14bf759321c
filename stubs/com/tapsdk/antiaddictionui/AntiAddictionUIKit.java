package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.util.Log;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;

import java.util.HashMap;

/**
 * Stand-in for TapTap's anti-addiction service. No real name can be verified here, so startup
 * answers 9002, the verification window closed, and the gate stays shut. It logs each call (tag
 * "AntiAddiction").
 */
public class AntiAddictionUIKit {
    private static final String TAG = "AntiAddiction";
    private static AntiAddictionUICallback callback;

    public static void init(Activity activity, String clientId, AntiAddictionFunctionConfig config,
                            AntiAddictionUICallback uiCallback) {
        Log.i(TAG, "init " + config);
        callback = uiCallback;
    }

    public static boolean isInitialized() {
        return callback != null;
    }

    public static void startup(Activity activity, boolean useTapLogin, String userIdentifier) {
        Log.i(TAG, "startup " + userIdentifier + ": no real name can be verified here");
        callback.onCallback(9002, new HashMap<String, Object>());
    }

    public static void enterGame() {
        Log.i(TAG, "enterGame");
    }

    public static void leaveGame() {
        Log.i(TAG, "leaveGame");
    }

    public static void logout() {
        Log.i(TAG, "logout");
    }

    /** No user is verified here, so the age limit is unknown. */
    public static int currentUserAgeLimit() {
        return -1;
    }

    /** No user is verified here, so no play time remains. */
    public static int currentUserRemainingTime() {
        return 0;
    }
}
