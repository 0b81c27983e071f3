/*
 * Callback interface with two sinks, onInfo and onDebug, each taking one string.
 */
package com.didi.flp;

/**
 * 向bamaiSDK写入log的接口
 */
public interface IBamaiLogInterface {

    void onInfo(String tag);
    void onDebug(String tag);
}
