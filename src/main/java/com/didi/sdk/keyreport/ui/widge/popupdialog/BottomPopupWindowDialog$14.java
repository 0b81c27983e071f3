/*
 * Callback for a ReportedItemDetail response. onSuccess logs the result under the
 * ONE_KEY_REPORT_BAMAI tag, or the literal text result == null when there is none. It then counts
 * the response as usable only when it is non-null, errno is 0 and data is non-empty. Only that
 * branch reads the current time before building a parameter map; onFailure builds its own map.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.text.TextUtils;

import com.didi.sdk.keyreport.unity.fromserver.ReportedItemDetail;
import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.IOException;
import java.util.HashMap;

class BottomPopupWindowDialog$14 implements RpcService.Callback<ReportedItemDetail> {
    BottomPopupWindowDialog$14() {
    }

    @Override
    public final void onSuccess(ReportedItemDetail result) {
        PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "fetchHistoryItem success result", result == null ? "result == null" : result);
        if (result != null && result.errno == 0 && !TextUtils.isEmpty(result.data)) {
            long currentTime = System.currentTimeMillis();
            HashMap<String, Object> params = new HashMap<>();
            throw null;
        }
        throw null;
    }

    @Override
    public final void onFailure(IOException e) {
        HashMap<String, Object> params = new HashMap<>();
        throw null;
    }
}
