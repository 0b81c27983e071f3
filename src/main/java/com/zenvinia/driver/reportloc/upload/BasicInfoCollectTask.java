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

    CollectionLogBiz   biz;

    NetRequestCallback callback;

    @Override
    public void run() {

        // Read before the login check so the failure log can include it.
        String phone = DriverInfoStorage.a().b();
        // If the PassportCenter check fails, nothing is sent and only a log line is written.
        if (!PassportCenter.a()) {
            LogService.a().a("doCollectBasicInfo error "
                    + phone
                    + ", "
                    + DriverInfoStorage.a().e());
            return;
        }

        Application context = BaseApplication.getApplication();

        // "rom" and "ac" are always sent empty. "afn" and "apn" come from FileUtil and are null
        // when those helpers fail or storage is not mounted.
        NetParam param = new NetParam.Builder()
                .b("dLogCollection")
                .a(biz.threadType)
                .a("phone", phone)
                .a("user_type",  1)
                .a("ostype",     2)
                .a("ip",         NetworkUtil.getIpAddress(context))
                .a("net_type",   NetworkUtil.getNetworkType(context))
                .a("carriers",   TelephonyUtil.a(context))
                .a("imsi",       DeviceUtil.getDeviceId(context))
                .a("brand",      Build.MANUFACTURER)
                .a("screen_size",WindowUtil.getScreenSize())
                .a("rom", "")
                .a("ac", "")
                .a("afn", FileUtil.getMaxStorageSize())
                .a("apn", FileUtil.getDcimSize())
                .a();

        NetRequestManager.a().a(param, callback);
    }
}
