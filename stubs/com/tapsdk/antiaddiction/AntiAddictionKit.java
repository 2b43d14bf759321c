package com.tapsdk.antiaddiction;

import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

/**
 * Stand-in for TapTap's anti-addiction core: it answers as the UI kit does.
 */
public class AntiAddictionKit {

    public static int currentUserAgeLimit() {
        return AntiAddictionUIKit.currentUserAgeLimit();
    }
}
