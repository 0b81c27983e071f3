/*
 * Makes sure the Face++ liveness SDK has a usable license cached before the guide decision runs.
 * runPreGuide registers a LivenessLicenseManager with a Manager and reads the cached license
 * value. If that value is more than three hours past the current time in seconds, the guide
 * decision runs at once; otherwise requestLicense asks the server for a license. The reply either
 * installs the license and continues, ends the activity with a failure code, or passes through
 * onFailed, which retries once while the network is up. The retried field is the state shared
 * across these calls. startBioassay later opens the Face++ bioassay activity for a result.
 */
package com.didichuxing.diface.biz.preguide;

import android.content.Intent;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.NetworkUtils;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.fpp.DiFaceFppBioassayActivity;
import com.didichuxing.diface.biz.guide.GuideHelper;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.biz.preguide.m.FppAuthModel;
import com.didichuxing.diface.biz.preguide.m.FppAuthResult;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.diface.utils.http.BaseResult;
import com.zenvinia.rider.R;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("WeakerAccess")
public class FppPreGuideInit implements IPreGuideInit {

    /**
     * Hosting activity. It gives Context to the SDK managers and receives the progress, toast and
     * finish calls.
     */
    private final DFPreGuideAct guideAct;
    private final GuideHelper guideHelper;
    /**
     * True while the single allowed retry is in flight. onFailed reads it to choose between
     * retrying and giving up, and clears it when giving up.
     */
    private       boolean      retried;

    public FppPreGuideInit(DFPreGuideAct guideAct, GuideHelper guideHelper) {
        this.guideAct = guideAct;
        this.guideHelper = guideHelper;
    }

    @Override
    public final void runPreGuide(final GuideResult guideResult) {
        LogUtils.log("plan face++, start authorize");
        final Manager manager = new Manager(guideAct);
        final LivenessLicenseManager licenseManager = new LivenessLicenseManager(guideAct);
        manager.registerLicenseManager(licenseManager);
        final long cachedLicense = licenseManager.checkCachedLicense();
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        long diffInSeconds = TimeUnit.HOURS.toSeconds(3);
        LogUtils.log("alex  checkCachedLicense ："+cachedLicense);
        LogUtils.log("alex  currentTimeSeconds ："+currentTimeSeconds);
        LogUtils.log("alex  diff ："+diffInSeconds);
        // Worked numbers: diffInSeconds is 10800. A cached value of now + 20000 gives 20000 >
        // 10800, which is a hit. A cached value of now + 3600 gives 3600, which is a miss. Any
        // value already in the past is also a miss, because the difference is negative.
        if (cachedLicense - currentTimeSeconds > diffInSeconds) {
            LogUtils.log("cache hit...");
            handleGuideResult(guideResult);
        } else {
            LogUtils.log("cache miss, request from network...");
            // The request carries the session id, the Manager context for that session and the
            // cached value. The same map is reported as event "86" before sending, and a retry
            // resends this identical map.
            HashMap<String, Object> params = new HashMap<>();
            params.put("sessionId", DiFaceFacade.getInstance().getSessionId());
            params.put("data", manager.getContext(DiFaceFacade.getInstance().getSessionId()));
            params.put("checkCachedLicense", cachedLicense);
            DiFaceFacade.getInstance().reportEvent("86", params);
            requestLicense(params, licenseManager, guideResult);
        }
    }

    /**
     * 请求服务器获取 face++ 在线sdk的 license
     */
    private void requestLicense(final Map<String, Object> params, final LivenessLicenseManager licenseManager, final GuideResult guideResult) {
        // Each call builds a new FppAuthModel. A retry reenters this method with the same params,
        // license manager and guide result.
        new FppAuthModel(guideAct).requestAuth(params, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseResult response) {
                onLicenseResult((FppAuthResult) response);
            }

            private void onLicenseResult(FppAuthResult authResult) {
                // A reply that reaches a finishing activity is dropped. No progress change,
                // navigation or "87" report happens then.
                if (guideAct.isFinishing()) {
                    return;
                }
                // Progress is hidden before any branch, including the ones that end the activity.
                guideAct.hideProgress();
                int errNo = authResult.data.code;
                int subCode = authResult.data.subCode;
                String errStr = authResult.data.message;
                LogUtils.log("request license code=" + errNo + ", subCode=" + subCode + ", msg=" + errStr);
                HashMap<String, Object> data = new HashMap<>();
                data.put("code", errNo);
                data.put("subCode", subCode);
                // Only code 100000 installs the license. setLicense returns the expiry in seconds:
                // any positive value continues to the guide decision, and 0 or below ends with
                // FAILED_SDK_AUTHORIZE.
                if (errNo == 100000) {
                    // 设置 license
                    long expirationInSecond = licenseManager.setLicense(authResult.data.result.license);
                    long cachedLicense = licenseManager.checkCachedLicense();
                    data.put("expiredTimeInSecond", expirationInSecond);
                    data.put("cachedLicense", cachedLicense);
                    LogUtils.log("fpp license expired time in second=" + expirationInSecond + " , cachedLicense : " + cachedLicense);
                    if (expirationInSecond > 0) {
                        handleGuideResult(guideResult);
                    } else {
                        guideAct.finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE));
                    }
                } else if (errNo == 100001) {
                    // Under code 100001, only subCode 1000 ends with FAILED_SERVER_ERROR. Every
                    // other subCode ends with FAILED_SDK_AUTHORIZE.
                    if (subCode == 1000) {
                        guideAct.finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SERVER_ERROR));
                    } else {
                        guideAct.finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE));
                    }
                } else if (errNo == 100002 || errNo == 100003) {
                    // 按请求失败处理，可重试一次
                    onFailed(errNo, errStr);
                } else {
                    // Any code not matched above also ends with FAILED_SDK_AUTHORIZE.
                    guideAct.finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE));
                }
                // This report runs after every branch. For codes 100002 and 100003, event "87" is
                // therefore sent twice: once from onFailed with the retry flag, and once here with
                // the subCode.
                DiFaceFacade.getInstance().reportEvent("87", data);
            }

            @Override
            public void onFailed(int errNo, String errStr) {
                if (guideAct.isFinishing()) {
                    return;
                }
                // Progress is hidden before the flow either ends or retries; a retry shows it
                // again.
                guideAct.hideProgress();
                LogUtils.log("request license failed, code=" + errNo + ", msg=" + errStr);
                HashMap<String, Object> data = new HashMap<>();
                data.put("code", errNo);
                data.put("retry", retried);
                DiFaceFacade.getInstance().reportEvent("87", data);
                // On the second failure the flag is cleared and the flow ends with
                // FAILED_SERVER_ERROR. One chain therefore sends at most two requests.
                if (retried) {
                    retried = false;
                    guideAct.finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SERVER_ERROR));
                } else {
                    // A retry is only tried while connected. Offline, the user gets a toast and
                    // the flow ends with FAILED_IO_EXCEPTION.
                    if (NetworkUtils.isNetworkConnected(guideAct)) {
                        // 重试一次
                        retried = true;
                        guideAct.showProgress();
                        requestLicense(params, licenseManager, guideResult);
                    } else {
                        ToastHelper.show(guideAct, R.string.df_no_net_connected_toast);
                        guideAct.finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_IO_EXCEPTION));
                    }
                }
            }
        });
    }

    @Override
    public final void startBioassay(DFBaseAct act, GuideResult data) {
        // The guide result is sent under the extra key "guide_result", and the screen is started
        // with request code 1, so its result comes back to act.
        Intent intent = new Intent(act, DiFaceFppBioassayActivity.class);
        intent.putExtra("guide_result", data);
        act.startActivityForResult(intent, 1);
    }

    /**
     * Makes the same decision as AlphaPreGuideInit.handleGuideResult: the guide page when
     * show_guide_page is set, otherwise bioassay for code 100000 and error page 3 for any other
     * code.
     */
    private void handleGuideResult(GuideResult guideResult) {
        int code = guideResult.data.code;
        GuideResult.Result grResult = guideResult.data.result;
        String message = guideResult.data.message;
        if (grResult.show_guide_page) {
            guideAct.showGuidePage(guideResult);
        } else {
            if (code == 100000) {
                guideAct.goToBioassay(guideResult);
            } else {
                guideAct.showErrorPage(
                        3,
                        message,
                        grResult.getAppealInfo().offlineLink,
                        grResult.highlightKeys);
            }
        }
    }
}
