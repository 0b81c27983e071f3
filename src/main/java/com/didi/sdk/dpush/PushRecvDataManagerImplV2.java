/*
 * Keeps two thread-safe maps: one from each plain listener to its PushReceiveListenerAdapter, and
 * one from each seq-id listener to its PushReceiveWithSeqIdListenerAdapter. Each listener key
 * therefore pairs with a single adapter.
 */
package com.didi.sdk.dpush;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

class PushRecvDataManagerImplV2 implements PushRecvDataManagerInterface {

    private final ConcurrentMap<AbsPushRcvDataListener, PushReceiveListenerAdapter> listenerAdapters = new ConcurrentHashMap<>();
    private final ConcurrentMap<PushReceiverDataWithSeqIdListener, PushReceiveWithSeqIdListenerAdapter> seqIdListenerAdapters = new ConcurrentHashMap<>();

}
