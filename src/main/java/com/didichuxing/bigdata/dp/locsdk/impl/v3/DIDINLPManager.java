package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;

/**
 * DiDi network location failures.
 */
class DIDINLPManager {
    private DIDINLPManager() {
    }

    /**
     * Sets why a network location failed: missing permission or location switch gives 101, no
     * network 301, otherwise a non-zero code already set is kept and zero becomes 1000.
     */
    static void handleNlpFailure(Context context, ErrInfo errInfo, LocationServiceRequest request) {
        if (Utils.hasLocationPermission(context) && SensorMonitor.getInstance(context).isLocationSwitchOn()) {
            if (!NetUtils.isNetworkConnected(context)) {
                errInfo.setErrNo(301);
                errInfo.setErrMessage("网络连接错误，请检查网络。");
            } else if (errInfo.getErrNo() == 0) {
                errInfo.setErrNo(1000);
                errInfo.setErrMessage("其他原因引起的定位失败。");
            }
        } else {
            errInfo.setErrNo(101);
            errInfo.setErrMessage("无定位权限，请授予应用定位相关权限,并开启定位开关和GPS。");
        }
        LogHelper.forceLogBamai("nlp failed: " + errInfo + (request != null ? " valid_flag=" + request.valid_flag : ""));
    }
}
