/*
 * Registers business-level broadcast listeners with the app-local LocalBroadcastManager. Each
 * DidiBroadcastReceiver is wrapped in an InternalReceiver that passes every intent on together
 * with the BusinessContext instead of the Android Context. A map from each listener to its current
 * wrapper is the state that register and unregister share: the LocalBroadcastManager only knows
 * the wrapper, so unregistering must look it up there. Sending goes through BroadcastSender for
 * the business context's Context. The map is a plain HashMap with no locking.
 */
package com.zenvinia.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 广播接收者管理器接口实现
 */
class BroadcastReceiverManagerImpl implements BroadcastReceiverManager {
    // 用于注册及注销广播接收者的LocalBroadcastManager
    private LocalBroadcastManager localBroadcastManager;
    // 广播接收者
    private Map<DidiBroadcastReceiver, BroadcastReceiver> receiversByListener = new HashMap<>();
    // 业务组件context
    private BusinessContext businessContext;
    private Context context;

    /**
     * 广播接收者管理器构造方法
     * @param businessContext 业务组件context
     */
    BroadcastReceiverManagerImpl(BusinessContext businessContext) {
        // The LocalBroadcastManager and the stored context both come from
        // businessContext.getContext(), so a null businessContext throws here.
        localBroadcastManager = LocalBroadcastManager.getInstance(businessContext.getContext());
        this.businessContext = businessContext;
        this.context = businessContext.getContext();
    }

    @Override
    public final void unregisterReceiver(DidiBroadcastReceiver receiver) {
        // Null and never-registered listeners return quietly, so a second unregister of the same
        // listener does nothing.
        if (null == receiver) {
            return;
        }
        //查找注册过的接收者
        BroadcastReceiver registeredReceiver = receiversByListener.remove(receiver);
        if (null == registeredReceiver) {
            return;
        }
        //注销接收者
        localBroadcastManager.unregisterReceiver(registeredReceiver);
    }

    /**
     * Every call creates a new wrapper. Registering the same receiver again replaces its map
     * entry and unregisters the previous wrapper, so only the latest registration stays active.
     */
    @Override
    public final void registerReceiver(@NonNull DidiBroadcastReceiver receiver, @NonNull IntentFilter intentFilter) {
        //封装一个BroadcastReceiver, 维护了业务组件的context
        BroadcastReceiver internalReceiver = new InternalReceiver(businessContext, receiver);
        // The new wrapper is registered before the map is updated, so the previous one is
        // unregistered only after its replacement is live.
        localBroadcastManager.registerReceiver(internalReceiver, intentFilter);
        //保存注册过的接收者
        BroadcastReceiver previousReceiver = receiversByListener.put(receiver, internalReceiver);
        if (null != previousReceiver) {
            localBroadcastManager.unregisterReceiver(previousReceiver);
        }
    }

    @Override
    public final void send(@NonNull Intent intent) {
        BroadcastSender.getInstance(context).send(intent);
    }

    /**
     * 封装简单的BroadcastReceiver, 增加组件context
     */
    private static class InternalReceiver extends BroadcastReceiver {

        private BusinessContext businessContext;
        private DidiBroadcastReceiver receiver;

        public InternalReceiver(BusinessContext businessContext, DidiBroadcastReceiver receiver) {
            this.businessContext = businessContext;
            this.receiver = receiver;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Android's Context argument is dropped; listeners see the BusinessContext given at
            // registration.
            receiver.onReceive(businessContext, intent);
        }
    }
}
