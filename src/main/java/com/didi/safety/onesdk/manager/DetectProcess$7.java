/*
 * Runs model initialization for one detect pattern on the algorithm handler and routes the result.
 * Code 100000 counts as success: the guide is shown if the session is still registered and the
 * manager is available, otherwise STATE_EXCEPTION is reported. Any other code ends in
 * MODEL_INIT_EXCEPTION, and so does an exception thrown by initAlgo itself.
 */
package com.didi.safety.onesdk.manager;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.util.LogUtils;
import com.didi.safety.onesdk.util.ModelUtil;
import com.didichuxing.alphaonesdk.AlphaOnesdk;

class DetectProcess$7 implements Runnable
{
    public final int detectPattern;
    public final int detectType;
    public final DetectProcess process;
    
    public DetectProcess$7(DetectProcess process, int detectPattern, int detectType) {
        this.process = process;
        this.detectPattern = detectPattern;
        this.detectType = detectType;
    }
    
    @Override
    public void run() {
        final int pattern = this.detectPattern;
        final DetectProcess process = this.process;
        try {
            DetectProcess.initAlgo(process, pattern, new AlphaOnesdk.IInitCallback() {
                @Override
                public void onResult(int code, String msg) {
                    LogUtils.d("OneSDK", "模型加载 code : " + code + "  msg : " + msg);
                    // onModelInit is told about every result, successful or not, before any
                    // routing happens.
                    process.onModelInit(code == 100000, detectPattern, code, msg);
                    if (code == 100000) {
                        if (DetectProcess.inst != null && OneSdkManager.isAvailable()) {
                            process.onShowGuide(detectType);
                        } else {
                            process.reportError(OneSdkError.STATE_EXCEPTION);
                        }
                        return;
                    }
                    // Diagnostics require a biz type in the manager's params. When one is set, two
                    // toggles decide whether model info is logged through the bury point and
                    // whether the model files for that biz type are checked.
                    if (OneSdkManager.getOneSdkParam() != null
                            && OneSdkManager.getOneSdkParam().bizType != null) {

                        if (ApolloHolder.isModelExistCheckReport()) {
                            String modelInfo = ModelUtil.getModelInfo(process.context, code, msg);
                            process.buildBuryPoint(detectType).trackModelInfoLog(modelInfo);
                        }

                        if (ApolloHolder.isModelExistCheck(
                                OneSdkManager.getOneSdkParam().bizType.toString())) {
                            ModelUtil.checkModelFiles(process.context, OneSdkManager.getOneSdkParam().bizType);
                        }
                    }
                    // Reached for every non-success code, whether or not diagnostics ran.
                    process.reportError(OneSdkError.MODEL_INIT_EXCEPTION);
                }
            });
        } catch (Throwable e) {
            // A thrown failure is reported with code 0 and the exception text prefixed with
            // initAlgo:.
            process.onModelInit(false, pattern, 0, "initAlgo:" + e);
            process.reportError(OneSdkError.MODEL_INIT_EXCEPTION);
        }
    }
}
