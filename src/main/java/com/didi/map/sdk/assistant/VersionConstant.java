/*
 * Writes the assistant version name and build app type from BuildConfig as one line to the
 * assistant log under tag V_INFO.
 */
package com.didi.map.sdk.assistant;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;

/**
 * 输出版本信息到日志
 */
public class VersionConstant {


    public static void dumpVersionInfo() {

        NaviAssistantLogger.getInstance().log2sd("V_INFO", "v1:" + BuildConfig.ASSISTANT_VERSION_NAME + " build_app_type:" + BuildConfig.BUILD_APP_TYPE);

    }
}
