/*
 * Turns a map supplied by the caller into JSON and posts it, with the driver phone, to the same
 * "dLogCollection" path as the basic-info task. The request carries type "1001" and uses the
 * thread type from CollectionLogBiz.
 */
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

    /**
     * Must be set before run(), because its threadType is read while the request is built.
     */
    CollectionLogBiz biz;

    Map              logMap;

    NetRequestCallback callback;

    @Override
    public void run() {

        // An empty map still becomes "{}" and is sent, since the JSON text is never an empty
        // string.
        String logStr = new JSONObject(logMap).toString();
        if (TextUtils.isEmpty(logStr)) {
            return;
        }

        NetParam param = new NetParam.Builder()
                .setPath("dLogCollection")
                .addParam("phone",      DriverInfoStorage.getInstance().getDriverPhone())
                .addParam("user_type",  1)
                .addParam("type",  "1001")
                .addParam("logstr", logStr)
                .setThreadType(biz.threadType)
                .build();

        NetRequestManager.getInstance().request(param, callback);
    }
}
