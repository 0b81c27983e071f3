package com.didi.beatles.im.api.url;

/**
 * Hosts of the message service: the common API host (by environment type; 1 = pre-release) and
 * the profile host. Each region's subclass says where they are.
 */
public abstract class IMBaseUrl {

    public abstract String getCommonHost(int type);

    public abstract String getProfileHost();
}
