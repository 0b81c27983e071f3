/*
 * Contract for turning a raw pushed byte payload into app behaviour.
 */
package com.zenvinia.sdk.push.getui.handle;

import android.content.Context;

/**
 * 定义处理getui推过来的消息的解析方法
 */
public interface GPushHandler {
    void handle(byte[] data, Context context);
}
