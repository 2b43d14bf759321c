package com.taptap.sdk;

import org.json.JSONObject;

/**
 * Stand-in for TapTap's access token of a signed-in account.
 */
public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String toJsonString() {
        return "{\"access_token\":" + JSONObject.quote(accessToken) + "}";
    }
}
