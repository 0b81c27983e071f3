package com.didi.beatles.im.api.url;

/**
 * Hosts of the message service for the mainland build, from the settings "kf.im.host",
 * "kf.im.pre.host" (environment type 1) and "kf.im.profile.host"; with none set, the hosts
 * IMApiUrlGlobal names.
 */
public class IMApiUrlChina extends IMBaseUrl {

    private static final IMBaseUrl CODE_HOSTS = new IMApiUrlGlobal();

    @Override
    public String getCommonHost(int type) {
        String host = System.getProperty("kf.im.host", CODE_HOSTS.getCommonHost(type));
        return type == 1 ? System.getProperty("kf.im.pre.host", host) : host;
    }

    @Override
    public String getProfileHost() {
        return System.getProperty("kf.im.profile.host", System.getProperty("kf.im.host", CODE_HOSTS.getProfileHost()));
    }
}
