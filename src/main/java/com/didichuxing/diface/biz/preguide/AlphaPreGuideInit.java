/*
 * Decides what the pre-guide screen shows next, after first asking the server whether newer
 * algorithm model files exist. runPreGuide reports event "53" and requests a model update. On the
 * reply it may download and unzip a model archive before calling handleGuideResult, which picks
 * the guide page, the bioassay screen or an error page. A failed update check or download never
 * stops the flow; only a missing network at the start ends it. Every callback acts on the shared
 * guideAct, and the RPC callbacks return early if it is finishing.
 */
package com.didichuxing.diface.biz.preguide;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.NetworkUtils;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.self.DiFaceBioassayActivity;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.biz.preguide.m.AlgorithmModel;
import com.didichuxing.diface.biz.preguide.m.ModelUpdateResult;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.utils.DifaceApi;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.ModelFileUpdateUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("WeakerAccess")
public class AlphaPreGuideInit implements IPreGuideInit {

    /**
     * Hosting activity: the Context for the network, storage and RPC calls, and the target of
     * every navigation or finish call.
     */
    private final DFPreGuideAct guideAct;

    public AlphaPreGuideInit(DFPreGuideAct guideAct) {
        this.guideAct = guideAct;
    }

    @Override
    public void runPreGuide(GuideResult guideResult) {
        checkModelUpdate(guideResult);
    }

    private void checkModelUpdate(final GuideResult guideResult) {
        // Without a connection the flow ends at once with FAILED_IO_EXCEPTION, and no guide
        // decision is made.
        if (NetworkUtils.isNetworkConnected(guideAct)) {
            String modelsJson = ModelFileUpdateUtils.getModelsJson();
            // The locally held models JSON goes under modelVersion, next to the fixed SDK version
            // string and the DifaceApi extras. The same map is reported as event "53" and also
            // sent as the request body.
            HashMap<String, Object> params = new HashMap<>();
            params.put("sdkVersion", "5.6.0.53");
            params.put("modelVersion", modelsJson);
            params.put("extra", DifaceApi.getExtras());
            DiFaceFacade.getInstance().reportEvent("53", params);
            new AlgorithmModel(guideAct).requestModelUpdate(params, new AbsRpcCallback() {
                @Override
                public final void onRpcSuccess(Serializable response, int code, String msg) {
                    onModelUpdate((ModelUpdateResult) response, code, msg);
                }

                private void onModelUpdate(ModelUpdateResult result, int code, String msg) {
                    // A reply can arrive after the activity has started finishing. It is dropped
                    // then, so a closing screen is not navigated.
                    if (guideAct.isFinishing()) {
                        return;
                    }
                    // Success is reported under "54" with the fixed code 100000. A failure reports
                    // the RPC error number under the same event.
                    DiFaceFacade.getInstance().reportResultCode("54", 100000);
                    // A null result or an empty newModelUrl means there is nothing to download, so
                    // the guide decision runs right away.
                    if (result != null && !TextUtils.isEmpty(result.newModelUrl)) {
                        downloadModelFiles(result.newModelUrl, guideResult);
                    } else {
                        handleGuideResult(guideResult);
                    }
                }

                @Override
                protected final void onRpcFailure(int errNo, String errStr) {
                    if (guideAct.isFinishing()) {
                        return;
                    }
                    // A failed update check is only reported. The guide flow continues with
                    // whatever models are already on the device.
                    DiFaceFacade.getInstance().reportResultCode("54", errNo);
                    handleGuideResult(guideResult);
                }
            });
        } else {
            guideAct.finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_IO_EXCEPTION));
        }
    }

    /**
     * Shared decision step, also used by the subclasses that skip the update check.
     * show_guide_page takes priority over the code: when it is true, the guide page shows even if
     * the code is 100001. Otherwise code 100000 leads to bioassay, and any other code leads to
     * error page type 3 with the server message, the appeal offline link and the highlight keys.
     */
    protected final void handleGuideResult(GuideResult guideResult) {
        GuideResult.Result grResult = guideResult.data.result;
        String message = guideResult.data.message;
        int code = guideResult.data.code;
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

    private void downloadModelFiles(String url, final GuideResult guideResult) {
        LogUtils.log("find new model files, zipUrl===" + url);
        // The archive is placed in the app-private "dfalpha_models" directory under a fixed file
        // name.
        final File zipFile = new File(guideAct.getDir("dfalpha_models", Context.MODE_PRIVATE), "models_update.zip");
        HttpUtils.downloadAndUnzip(guideAct, url, zipFile, new HttpUtils.IDownloadUnzipListener() {
            @Override
            public final void onResult(boolean ok) {
                LogUtils.log("model files download & unzip ok? " + ok);
                // 无论文件是否更新，最终都删除文件
                zipFile.delete();
                // The guide decision runs whether ok is true or false, so a bad download or unzip
                // never stops the flow.
                handleGuideResult(guideResult);
            }
        });
    }

    /**
     * Default bioassay screen. The subclasses shown override this to launch their own activity.
     */
    @Override
    public void startBioassay(DFBaseAct act, GuideResult data) {
        DiFaceBioassayActivity.start(act, data);
    }
}
