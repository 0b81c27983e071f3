package com.didi.sdk.data;

public interface BuildDataGenerator {
    /**
     * build编译次数
     */
    String getBuildNumber();

    /**
     * build编译时间
     */
    String getBuildTime();

    /**
     * build类型
     */
    String getBuildType();
}
