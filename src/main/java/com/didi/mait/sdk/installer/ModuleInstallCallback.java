package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.bean.ModuleInfo;

/**
 * Progress of a lazy module install: started, progress 0..1, the installed module, or a
 * ModuleInstallTask.ErrorCode.
 */
public interface ModuleInstallCallback {
    void onStart();

    void onProgress(float progress);

    void onSucceed(ModuleInfo moduleInfo);

    void onFailed(int errCode);
}
