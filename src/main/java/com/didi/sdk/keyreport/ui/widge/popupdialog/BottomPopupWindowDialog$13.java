/*
 * Callback typed for an EventUpdateResult response. On failure it first reports the
 * /mapapi/eventupdate path and the IOException to HttpOmega's exception tracker. The vote and
 * detail callbacks make the same call for their own request paths.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

/**
 * rpc callback : 结果上报
 */
class BottomPopupWindowDialog$13 implements RpcService.Callback<EventUpdateResult> {
    BottomPopupWindowDialog$13() {
    }

    @Override
    public final void onSuccess(@Nullable EventUpdateResult result) {
        new HashMap<>();
        throw null;
    }

    @Override
    public final void onFailure(IOException e) {
        HttpOmega.trackMapHttpResException("/mapapi/eventupdate", e);
        new HashMap<>();
        throw null;
    }
}
