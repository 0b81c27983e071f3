package com.didi.mait.sdk.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.FilesUtil;

import java.io.File;

/**
 * Reads the file a bundle url names from the installed app: the url's host is the module, its
 * path the file inside appDir/module/version. The result goes to the listener on the main thread;
 * with ignoreContent only the file path is given.
 */
public class LoadTask implements Runnable {
    private final Context context;
    private final String url;
    private final String appId;
    private final BundleConfig config;
    private final boolean ignoreContent;
    private final int env;
    private final OnLoadListener listener;

    public LoadTask(Context context, String url, String appId, BundleConfig config, boolean ignoreContent,
                    @Mait.Env int env, OnLoadListener listener) {
        this.context = context;
        this.url = url;
        this.appId = appId;
        this.config = config;
        this.ignoreContent = ignoreContent;
        this.env = env;
        this.listener = listener;
    }

    @Override
    public void run() {
        BundleConfig.Module module = BundleUtil.searchModuleByUrl(config, url);
        if (module == null) {
            Loader.reportFailure(listener, new RuntimeException("load bundle failed: no module for " + url));
            return;
        }
        String appDir = BundleUtil.getAppDir(context, appId, env);
        Uri uri = BundleUtil.formatUri(url);
        String path = uri.getPath();
        if (TextUtils.isEmpty(path) || "/".equals(path)) {
            path = "/index.js";
        }
        File file = new File(appDir + "/" + module.moduleName + "/" + module.version + path);
        if (!file.isFile()) {
            Loader.reportFailure(listener, new RuntimeException("load bundle failed: file not exist " + file));
            return;
        }
        final BundleResult result = new BundleResult();
        result.jsFilePath = file.getAbsolutePath();
        if (!ignoreContent) {
            result.jsContent = FilesUtil.readFile(result.jsFilePath);
            if (TextUtils.isEmpty(result.jsContent)) {
                Loader.reportFailure(listener, new RuntimeException("load bundle failed: empty file " + file));
                return;
            }
        }
        if (listener != null) {
            Loader.handler.post(() -> listener.onLoadSucceed(result));
        }
    }
}
