/*
 * Receives the result of an RPC whose reply type is ReportedItemDetail.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.text.TextUtils;

import com.didi.sdk.keyreport.unity.fromserver.ReportedItemDetail;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;

class BottomPopupWindow$14 implements RpcService.Callback<ReportedItemDetail> {

    @Override
    public final void onSuccess(ReportedItemDetail reportedItemDetail) {
        // A reply counts as successful only when it is non-null, has errno 0 and carries non-empty
        // data. A null reply, a non-zero errno or empty data all take the path after this block.
        if (reportedItemDetail != null && reportedItemDetail.errno == 0 && !TextUtils.isEmpty(reportedItemDetail.data)) {
            System.currentTimeMillis();
            new HashMap<>();
            throw null;
        }
        throw null;
    }

    @Override
    public final void onFailure(IOException iOException) {
        new HashMap<>();
        throw null;
    }
}
