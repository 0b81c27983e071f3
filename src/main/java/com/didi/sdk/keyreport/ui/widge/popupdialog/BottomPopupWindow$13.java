/*
 * Receives the result of an RPC whose reply type is EventUpdateResult. On failure, it first
 * reports the IOException through HttpOmega.trackHttpError, labelled with the /mapapi/eventupdate
 * path.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;

class BottomPopupWindow$13 implements RpcService.Callback<EventUpdateResult> {

    @Override
    public final void onSuccess(EventUpdateResult eventUpdateResult) {
        new HashMap<>();
        throw null;
    }

    @Override
    public final void onFailure(IOException iOException) {
        HttpOmega.trackHttpError("/mapapi/eventupdate", iOException);
        new HashMap<>();
        throw null;
    }
}
