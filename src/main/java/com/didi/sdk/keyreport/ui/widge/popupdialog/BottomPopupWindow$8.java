/*
 * Receives the result of an RPC whose reply type is EventVoteResult. On failure, it reports the
 * IOException through HttpOmega.trackHttpError under the /mapapi/eventvote path.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;

class BottomPopupWindow$8 implements RpcService.Callback<EventVoteResult> {
    BottomPopupWindow$8() {
    }

    @Override
    public final void onSuccess(EventVoteResult eventVoteResult) {
        // query_success is set to 2 when a reply arrives and to 1 in onFailure.
        new HashMap<>().put("query_success", 2);
        throw null;
    }

    @Override
    public final void onFailure(IOException iOException) {
        HttpOmega.trackHttpError("/mapapi/eventvote", iOException);
        new HashMap<>().put("query_success", 1);
        throw null;
    }
}
