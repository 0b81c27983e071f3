package com.didi.sdk.push.dpush;

import selvolor.model.DnsParam;

/**
 * Data the app's own push channel needs to connect: who the user is, which server to reach and
 * how to resolve it.
 */
public interface DiDiPushDataGenerator {
    String getRoleTag();

    String getPhone();

    String getUid();

    String getToken();

    String getIP();

    int getPort();

    String getAppId();

    Integer getPushRole();

    DnsParam getDnsParam();

    int getChannel();

    String[] getServerList();
}
