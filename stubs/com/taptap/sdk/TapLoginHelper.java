package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for TapTap's sign-in. No TapTap account can sign in here: startTapLogin reports an error
 * to the registered callback. Only a test's own call to signIn puts an account in place.
 */
public class TapLoginHelper {
    private static AccessToken currentAccessToken;
    private static Profile currentProfile;
    private static TapLoginResultCallback loginCallback;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError e);
    }

    /** There is no TapTap service to connect to here. */
    public static void init(Context context, String clientId) {
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        loginCallback = callback;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        if (loginCallback != null) {
            loginCallback.onLoginError(new AccountGlobalError("no TapTap account can sign in here"));
        }
    }

    public static void logout() {
        currentAccessToken = null;
        currentProfile = null;
    }

    /** For tests only: signs an account in, as a finished TapTap sign-in would. */
    public static void signIn(AccessToken token, Profile profile) {
        currentAccessToken = token;
        currentProfile = profile;
    }
}
