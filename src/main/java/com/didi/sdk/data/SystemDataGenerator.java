package com.didi.sdk.data;

public interface SystemDataGenerator {
    /**
     * 系统版本
     */
    String getSystemVersion();
}
