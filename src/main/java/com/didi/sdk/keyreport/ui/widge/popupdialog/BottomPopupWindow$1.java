/*
 * Receives the result of an RPC whose reply type is EventVoteDetail. On failure, it reports the
 * IOException through HttpOmega.trackHttpError under the /mapapi/eventquery path.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class BottomPopupWindow$1 implements RpcService.Callback<EventVoteDetail> {
    BottomPopupWindow$1() {
    }

    @Override
    public final void onSuccess(EventVoteDetail eventVoteDetail) {
        throw null;
    }

    @Override
    public final void onFailure(IOException iOException) {
        HttpOmega.trackHttpError("/mapapi/eventquery", iOException);
        throw null;
    }
}
