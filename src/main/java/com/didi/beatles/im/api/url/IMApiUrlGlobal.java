/*
 * Supplies the IM API hosts: getCommonHost returns the plain-HTTP pre-release host only for type 1
 * and the HTTPS host for every other type.
 */
package com.didi.beatles.im.api.url;

public class IMApiUrlGlobal extends IMBaseUrl {
    private final static String IM_URL_PRE_HOST = "http://lion-pre.im.example";

    @Override
    public String getCommonHost(int type) {
        if (type == 1) {
            return IM_URL_PRE_HOST;
        }
        return "https://lion.im.example";
    }

    @Override
    public String getProfileHost() {
        return "https://message.im.example";
    }

}
