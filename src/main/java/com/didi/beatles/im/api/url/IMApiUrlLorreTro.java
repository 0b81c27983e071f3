package com.didi.beatles.im.api.url;

/**
 * Stands in for the missing host set of this app's own messaging servers. Hosts come from the
 * same settings as IMApiUrlChina (system properties kf.im.host / kf.im.pre.host /
 * kf.im.profile.host).
 */
public class IMApiUrlLorreTro extends IMApiUrlChina {
}
