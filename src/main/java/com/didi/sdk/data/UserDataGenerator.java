package com.didi.sdk.data;

public interface UserDataGenerator {
    /**
     * 用户id
     */
    String getUserId();

    /**
     * 用户token
     */
    String getUserToken();

    /**
     * 用户手机号
     */
    String getUserPhone();
}
