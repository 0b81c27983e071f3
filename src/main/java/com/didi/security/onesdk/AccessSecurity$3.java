/*
 * Drives the rest of startCollect after downloadModel fetches a missing model. For types 0 and 1,
 * message events update shared static state in AccessSecurity (configRequested and lastModelError)
 * and log load start and end points. onFail later reads lastModelError to show a toast and report
 * the stored error to the business. On success for types 0, 1 or 4, the model directory goes to
 * the engine and collection starts through FlavorHelper, using the context and param captured at
 * construction. A no-space event opens a dialog whose listener reports the storage error.
 */
package com.didi.security.onesdk;

import android.content.Context;
import android.text.TextUtils;

import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.alphaonesdk.AlphaOnesdk;
import com.didichuxing.dfbasesdk.act.DialogActivity;
import com.didichuxing.dfbasesdk.algomodel.AlgoModelTaskImpl;

class AccessSecurity$3 implements AlgoModelTaskImpl.Callback {
    public AccessSecurity$3(Context context, OneSdkParam param, OneSdkCallback callback, long startTime) {
        this.context = context;
        this.param = param;
        this.callback = callback;
        this.startTime = startTime;
    }

    @Override
    public final void onSuccess(int type, String modelPath) {
        // Only types 0, 1 and 4 start collection. downloadModel passes 4 for car face, so a
        // car-face success also proceeds here, while other types are ignored.
        if (type == 0 || 1 == type || 4 == type) {
            //通知引擎下载完成
            AlphaOnesdk.getInstance().setCustomModelDir(modelPath);
            // skipTime is reset to -1 before collection starts, as on the no-download path in
            // startCollect.
            OneSdkManager.skipTime = -1L;
            FlavorHelper.startCollect(context, param);
        }
    }

    @Override
    public final void onFail(int type) {
        // Relies on onMessage having stored lastModelError (code 13 or 22) before a failure is
        // reported. Type 4 failures show no toast and send no business callback.
        if (type == 0 || 1 == type) {
            //端上弹toast
            ToastHelper.showShortInfo(OneSdkManager.getApplicationContext(), AccessSecurity.lastModelError.code + " : " + AccessSecurity.lastModelError.message);
            OneSdkManager.callbackBusiness(AccessSecurity.lastModelError, null);
            AlphaOnesdk.getInstance().setCustomModelDir(null);
        }
    }

    @Override
    public final void onNoSpace(int type) {
        // Passing this callback lets the dialog listener reach param and startTime for its bury
        // point.
        DialogActivity.noSpaceDialog(OneSdkManager.getApplicationContext(), new AccessSecurity$3$1(this));
    }

    @Override
    public final void onMessage(int type, int code, String msg) {
        // Only types 0 and 1 are tracked, so messages for car face (type 4) leave configRequested
        // and lastModelError unchanged.
        if (type == 0 || 1 == type) {
            switch (code){
                case 10: {
                    // Code 10 means the config endpoint is being queried. The flag tells the code
                    // 100 branch that a local cached model could not have been used.
                    AccessSecurity.configRequested = true;
                    AccessSecurity.buildBuryPoint(param).trackModelLoadStart(0,"需要请求config接口");
                }break;
                case 13: {
                    // Codes 13 and 22 store the error for onFail to report. They also log a load
                    // end with the library's msg and the time since startTime.
                    AccessSecurity.lastModelError = OneSdkError.MODEL_CONFIG_REQUEST_EXCEPTION;
                    AccessSecurity.buildBuryPoint(param).trackModelLoadEnd(AccessSecurity.lastModelError.code, msg, startTime);
                }break;
                case 22: {
                    AccessSecurity.lastModelError = (OneSdkError.MODEL_DOWNLOAD_EXCEPTION);
                    AccessSecurity.buildBuryPoint(param).trackModelLoadEnd(AccessSecurity.lastModelError.code, msg, startTime);
                }break;
                case 100: {
                    // Code 100 always logs a load end with code 100000. The cache-hit start event
                    // comes first only if configRequested is still false after downloadModel reset
                    // it, and msg mentions the cached model.
                    if (!AccessSecurity.configRequested) {
                        //只有在未请求配置接口的情况下，有可能走本地缓存
                        if (!TextUtils.isEmpty(msg) && msg.contains("使用缓存模型")) {
                            AccessSecurity.buildBuryPoint(param).trackModelLoadStart(1, "本地模型与服务端一致");
                        }
                    }
                    AccessSecurity.buildBuryPoint(param).trackModelLoadEnd(100000, msg, startTime);
                }break;
            }



        }
    }

    /**
     * Captured at construction so the later download callbacks can start collection and time their
     * bury points from the original start.
     */
    public final Context context;
    public final OneSdkParam param;
    public final OneSdkCallback callback;
    public final long startTime;
}
