package cn.sharesdk.framework;

import android.app.Activity;

/**
 * Stand-in for ShareSDK's entry point: it hands out the platform of a name.
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** No sign-in page is shown here, so there is nothing to attach to the activity. */
    public static void setActivity(Activity activity) {
    }
}
