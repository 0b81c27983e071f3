package com.zenvinia.sdk.app;

import android.content.IntentFilter;

import androidx.annotation.NonNull;

/**
 * 广播接收者管理器接口
 */
public interface BroadcastReceiverManager extends IBroadcastSender {

    /**
     * 注销广播接收者
     * @param receiver 需要注销的广播接收者
     */
    void unregisterReceiver(DidiBroadcastReceiver receiver);

    /**
     * 注册广播接收者, 并监听相应的消息
     * @param receiver 监听者接口
     * @param intentFilter 监听的消息
     */
    void registerReceiver(@NonNull DidiBroadcastReceiver receiver, @NonNull IntentFilter intentFilter);

}
