package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;

/**
 * Stand-in for SecVerify, the operator's number sign-in. No operator service can be reached here,
 * so verify reports a failure to the callback, saying so.
 */
public class SecVerify {

    public static void verify(VerifyCallback callback) {
        callback.onFailure(new VerifyException("no operator sign-in service can be reached here"));
    }
}
