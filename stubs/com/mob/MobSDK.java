package com.mob;

import android.app.ActivityThread;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for MobSDK's entry point: it takes the privacy-policy answer and gives the app's
 * context.
 */
public class MobSDK {

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        Log.i("MobSDK", "privacy policy granted: " + granted);
    }

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
