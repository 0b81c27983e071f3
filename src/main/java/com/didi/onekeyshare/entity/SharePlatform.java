package com.didi.onekeyshare.entity;

/** The places a share can go, each with the name used in configs and share models. */
public enum SharePlatform {
    WXCHAT_PLATFORM("wechat"),
    WXMOMENTS_PLATFORM("timeline");

    private final String name;

    SharePlatform(String name) {
        this.name = name;
    }

    public String platformName() {
        return name;
    }

    /** The platform with that name, or null. */
    public static SharePlatform valueOfName(String name) {
        for (SharePlatform p : values()) {
            if (p.name.equals(name)) return p;
        }
        return null;
    }
}
