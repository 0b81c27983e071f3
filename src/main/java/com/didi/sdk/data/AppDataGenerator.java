package com.didi.sdk.data;

public interface AppDataGenerator {
    /**
     * @return App id
     */
    String getAppId2();

    /**
     * 渠道号
     */
    String getAppChannel();

    /**
     * 客户端版本名称
     */
    String getAppVersionName();

    /**
     * 客户端版本号
     */
    int getAppVersionCode();

    /**
     * 客户端类型
     */
    String getAppType();
}
