package com.taptap.sdk;

/**
 * Stand-in for TapTap's profile of a signed-in account.
 */
public class Profile {
    private final String openid, unionid, name, avatar;

    public Profile(String openid, String unionid, String name, String avatar) {
        this.openid = openid;
        this.unionid = unionid;
        this.name = name;
        this.avatar = avatar;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
