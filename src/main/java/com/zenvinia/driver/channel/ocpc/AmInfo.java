package com.zenvinia.driver.channel.ocpc;

/**
 * Ad-channel account of one channel id: its display name, the app and account ids, the key pair
 * and the provider class that talks to the channel.
 */
public final class AmInfo {
    public final String name;
    public final String appId;
    public final String accountId;
    public final String appKey;
    public final String appSecret;
    public final Class<? extends IOcpc> providerClass;

    public AmInfo(String name, String appId, String accountId, String appKey, String appSecret,
                  Class<? extends IOcpc> providerClass) {
        this.name = name;
        this.appId = appId;
        this.accountId = accountId;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.providerClass = providerClass;
    }
}
