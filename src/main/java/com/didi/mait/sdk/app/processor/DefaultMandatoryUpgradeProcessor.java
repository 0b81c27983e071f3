package com.didi.mait.sdk.app.processor;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.AppUtils;
import com.didi.mait.sdk.utils.LogUtil;

/**
 * Do App relaunch.
 */
public class DefaultMandatoryUpgradeProcessor implements IMandatoryUpgradeProcessor {

    @Override
    public void onUpgradeRequired(@Mait.Env int env, String appId) {
        if (env == 1) {
            TraceUtil.traceRelaunch(appId);
        }
        LogUtil.i("DefaultMandatoryUpgradeProcessor", "** install finish, need force upgrade, relaunch App!!!");
        // The app is relaunched in every env. Only env 1 records a trace first.
        AppUtils.relaunchApp(Mait.getContext());
    }
}
