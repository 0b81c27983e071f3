/*
 * Builds one request describing the driver's device and network and sends it to the
 * "dLogCollection" path when run. CollectionLogBiz supplies the thread type, and a callback set by
 * the caller receives the result. The task reads the driver phone and stops with a verbose log if
 * the passport reports no login. Otherwise it gathers values from the network, device, window and
 * file helpers into a single NetParam.
 */
package com.zenvinia.driver.reportloc.upload;

import android.app.Application;
import android.os.Build;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.foundation.net.NetParam;
import com.didi.sdk.foundation.net.NetRequestCallback;
import com.didi.sdk.foundation.net.NetRequestManager;
import com.didi.sdk.foundation.passport.DriverInfoStorage;
import com.didi.sdk.foundation.passport.PassportCenter;
import com.didichuxing.foundation.util.TelephonyUtil;
import com.zenvinia.driver.app.BaseApplication;
import com.zenvinia.driver.util.DeviceUtil;
import com.zenvinia.driver.util.FileUtil;
import com.zenvinia.driver.util.NetworkUtil;
import com.zenvinia.driver.util.WindowUtil;

/**
 * Class to perform the log collection
 *
 */
class BasicInfoCollectTask implements Runnable {

    /**
     * Must be assigned before run(). Its threadType is read only after the login check, so a null
     * biz fails only for a logged-in driver.
     */
    CollectionLogBiz   biz;

    NetRequestCallback callback;

    @Override
    public void run() {

        // Read before the login check.
        String phone = DriverInfoStorage.getInstance().getDriverPhone();
        // When not logged in, nothing is sent, and the method returns before biz or callback is
        // used.
        if (!PassportCenter.isLoggedIn()) {
            LogService.getInstance().logVerbose("doCollectBasicInfo error: not logged in");
            return;
        }

        Application context = BaseApplication.getApplication();

        // user_type and ostype are fixed at 1 and 2, and rom and ac are sent empty. afn and apn
        // carry FileUtil results, which are null when those helpers fail; imsi comes from
        // DeviceUtil.getDeviceId.
        NetParam param = new NetParam.Builder()
                .setPath("dLogCollection")
                .setThreadType(biz.threadType)
                .addParam("phone", phone)
                .addParam("user_type",  1)
                .addParam("ostype",     2)
                .addParam("ip",         NetworkUtil.getIpAddress(context))
                .addParam("net_type",   NetworkUtil.getNetworkType(context))
                .addParam("carriers",   TelephonyUtil.a(context))
                .addParam("imsi",       DeviceUtil.getDeviceId(context))
                .addParam("brand",      Build.MANUFACTURER)
                .addParam("screen_size",WindowUtil.getScreenSize())
                .addParam("rom", "")
                .addParam("ac", "")
                .addParam("afn", FileUtil.getMaxStorageSize())
                .addParam("apn", FileUtil.getDcimSize())
                .build();

        NetRequestManager.getInstance().request(param, callback);
    }
}
