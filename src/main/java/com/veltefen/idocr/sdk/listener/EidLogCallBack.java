package com.veltefen.idocr.sdk.listener;

/**
 * 日志回调: 打开回调开关后, SDK 的每条日志都交给它.
 */
public interface EidLogCallBack {

    void onLog(String msg);
}
