package com.taptap.sdk;

/**
 * Stand-in for TapTap's error of a failed sign-in.
 */
public class AccountGlobalError extends Exception {

    public AccountGlobalError(String message) {
        super(message);
    }
}
