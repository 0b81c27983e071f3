package com.zenvinia.driver.reportloc.upload;

import android.text.TextUtils;

import com.didi.sdk.foundation.net.NetParam;
import com.didi.sdk.foundation.net.NetRequestCallback;
import com.didi.sdk.foundation.net.NetRequestManager;
import com.didi.sdk.foundation.passport.DriverInfoStorage;

import java.util.Map;

import org.json.JSONObject;

/**
 * Execute the task of uploading log info classes
 * 
 *
 */
class LogUploadTask implements Runnable {

    CollectionLogBiz biz;

    Map              logMap;

    NetRequestCallback callback;

    @Override
    public void run() {

        // An empty map serialises to "{}", which is not an empty string, so it is still uploaded.
        String logStr = new JSONObject(logMap).toString();
        if (TextUtils.isEmpty(logStr)) {
            return;
        }

        NetParam param = new NetParam.Builder()
                .b("dLogCollection")
                .a("phone",      DriverInfoStorage.a().b())
                .a("user_type",  1)
                .a("type",  "1001")
                .a("logstr", logStr)
                .a(biz.threadType)
                .a();

        // Returns as soon as the request is handed over. The outcome reaches only the callback.
        NetRequestManager.a().a(param, callback);
    }
}
