/*
 * Handles the answer to the request for the modules' download urls. A failed request, or a url
 * list whose size differs from the module list, ends the install with -122. Otherwise each module
 * is paired by position with its url in a DownloadTask that writes to targetDir/moduleName.zip.
 * The tasks go to DownloadManager as one group under the app id, and the group's outcome (0 or
 * -124) is passed on to RemoteInstaller.onDownloadFinished. Every field is captured by
 * onConfigReceived before the request is sent.
 */
package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.app.IApp;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.CodeCallback;
import com.didi.mait.sdk.http.HttpCallback;
import com.didi.mait.sdk.installer.download.DownloadManager;
import com.didi.mait.sdk.installer.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

final class RemoteInstaller$1 implements HttpCallback {
    public final ArrayList modules;
    public final IApp app;
    public final long startTime;
    public final BundleConfig config;
    public final CodeCallback callback;
    public final String targetDir;

    public RemoteInstaller$1(ArrayList modules, IApp app, long startTime, BundleConfig config, CodeCallback callback, String targetDir) {
        this.modules = modules;
        this.app = app;
        this.startTime = startTime;
        this.config = config;
        this.callback = callback;
        this.targetDir = targetDir;
    }

    @Override
    public final void onFailed(Exception exception) {
        RemoteInstaller.notifyInstallResult(app, startTime, -122, config, this.callback);
    }

    @Override
    public final void onSucceed(Object obj) {
        List list = (List) obj;
        // Urls are matched to modules only by index, so the counts must agree; for example, 3
        // modules with 2 urls ends with -122 before any download starts.
        if (list == null || list.isEmpty() || list.size() != this.modules.size()) {
            RemoteInstaller.notifyInstallResult(this.app, this.startTime, -122, this.config, this.callback);
            return;
        }
        ArrayList modules = this.modules;
        ArrayList<DownloadTask> tasks = new ArrayList<>();
        int index = 0;
        IApp app;
        while (true) {
            int size = modules.size();
            app = this.app;
            if (index >= size) {
                break;
            }
            BundleConfig.Module module = (BundleConfig.Module) modules.get(index);
            // The url at the same index as the module is used, and the zip goes in the bundle dir
            // under the module's name, e.g. targetDir/core.zip for a module named core.
            DownloadTask downloadTask = new DownloadTask(module.id, module.md5, (String) list.get(index),
                    this.targetDir + "/" + module.moduleName + ".zip");
            // Breakpoint support is read from the app and set on every task of the group.
            downloadTask.setSupportBreakPoint(app.isSupportBreakPoint());
            tasks.add(downloadTask);
            index++;
        }
        // DownloadManager returns without running the lambda if a group with this app id is still
        // downloading.
        DownloadManager instance = DownloadManager.getInstance();
        String appId = app.getAppId();
        IApp callbackApp = this.app;
        long startTime = this.startTime;
        CodeCallback callback = this.callback;
        String targetDir = this.targetDir;
        BundleConfig config = this.config;
        // -124: a module zip could not be downloaded (after the manager's retries).
        instance.download(appId, tasks, isSuccess -> RemoteInstaller.onDownloadFinished(
                Boolean.TRUE.equals(isSuccess) ? 0 : -124, startTime, callbackApp, config, callback, targetDir));
    }
}
