package com.didi.map.sdk.assistant.log;

/**
 * Writes the voice assistant's log lines; NaviAssistantLogger loads an implementation through
 * the ServiceLoader.
 */
public interface NaviAssistantLogProvider {

    /**
     * 输出到日志文件
     */
    void log2sd(String tag, String content);
}
