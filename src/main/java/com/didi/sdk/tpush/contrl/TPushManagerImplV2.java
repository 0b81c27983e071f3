/*
 * Implements TPushManagerInterface and keeps a thread-safe map from each IConnectionRspListener to
 * its PushConnectionListenerAdapter.
 */
package com.didi.sdk.tpush.contrl;

import com.didi.sdk.tpush.IConnectionRspListener;

import java.util.concurrent.ConcurrentHashMap;

class TPushManagerImplV2 implements TPushManagerInterface{

    private final ConcurrentHashMap<IConnectionRspListener, PushConnectionListenerAdapter> listenerAdapters = new ConcurrentHashMap<IConnectionRspListener, PushConnectionListenerAdapter>();

}
