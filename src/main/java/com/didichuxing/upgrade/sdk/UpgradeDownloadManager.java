/*
 * Downloads an update package, verifies it and hands it to installation. startDownload builds a
 * DownloadEngine request whose listener turns each event into a Message. A handler on the main
 * looper takes these in posting order, maintains the downloading flag and forwards each event to
 * the IUpgradeCallback. The codes are 1 start, 2 progress, 3 finish, 4 download error, 5 verify
 * start, 6 verify failure and 7 success. Every startDownload call replaces the shared context and
 * callback.
 */
package com.didichuxing.upgrade.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.download.engine.DownloadEngine;
import com.didichuxing.download.engine.DownloadFactory;
import com.didichuxing.download.engine.load.DownloadFileListener;
import com.didichuxing.download.engine.load.DownloadRequest;
import com.didichuxing.download.engine.load.FileProvider;
import com.didichuxing.upgrade.bean.DownloadEntity;
import com.didichuxing.upgrade.util.FileUtils;
import com.didichuxing.upgrade.util.UpLogger;
import com.didichuxing.upgrade.util.Utils;

import java.io.File;

public class UpgradeDownloadManager {

    private Context context;
    private static UpgradeDownloadManager instance;
    private IUpgradeCallback callback;
    private boolean downloading = false;
    private DownloadEngine downloadEngine;
    /**
     * Bound to the main looper, so the downloading flag is written and callback methods are
     * invoked only on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    downloading = true;
                    if (callback != null) {
                        callback.onStart();
                    }
                    break;
                case 2:
                    downloading = true;
                    if (callback != null) {
                        callback.onProgress(message.arg1);
                    }
                    break;
                case 3:
                    downloading = false;
                    if (callback != null) {
                        callback.onFinish();
                    }
                    break;
                case 4:
                    downloading = false;
                    if (callback != null) {
                        callback.onError(message.arg1, (String) message.obj);
                    }
                    break;
                // Verification messages leave downloading unchanged; the finish message posted
                // before them has already set it false.
                case 5:
                    if (callback != null) {
                        callback.onVerifyStart();
                    }
                    break;
                case 6:
                    if (callback != null) {
                        callback.onVerifyFailed(message.arg1);
                    }
                    break;
                case 7:
                    // Installation starts only when a callback is registered, right after
                    // onDownloadSuccess returns.
                    if (callback != null) {
                        File file = (File) message.obj;
                        callback.onDownloadSuccess(file);
                        FileUtils.installApk(context, file.getAbsolutePath());
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private UpgradeDownloadManager() {
    }

    public static UpgradeDownloadManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeDownloadManager.class) {
                if (instance == null) {
                    instance = new UpgradeDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reflects messages the main thread has already handled: true once a start or progress message
     * is processed, false after finish or error.
     */
    public final boolean isDownloading() {
        return downloading;
    }

    /**
     * 正式开始下载
     *
     * @param entity 下载文件信息
     */
    public final void startDownload(Context cxt, final DownloadEntity entity, IUpgradeCallback cb) {
        // Each call replaces the shared context and callback and creates a new engine, so messages
        // still pending from an earlier download reach the new callback.
        context = cxt;
        callback = cb;
        //引擎初始化
        this.downloadEngine = new DownloadFactory(context).createEngine();
        //最大进度
        final int[] maxProgress = {0};
        // The one-element maxProgress array lets this anonymous listener update the highest
        // progress seen.
        DownloadFileListener listener = new DownloadFileListener() {

            @Override
            public void onStart() {
            }

            @Override
            public final void onProgress(int progress) {
                // Only strictly increasing progress is forwarded: reports of 10, 10, 8 and 15 post
                // 10 and 15, and a report of 0 is never posted.
                if (progress <= maxProgress[0]) {
                    return;
                }
                maxProgress[0] = progress;
                postMessage(2, progress, null);
            }

            @Override
            public final void onError(Throwable e, int code) {
                // A null throwable yields an empty message; the engine's code goes into arg1.
                String errorMsg = "";
                if (e != null) {
                    errorMsg = e.getMessage();
                }
                postMessage(4, code, errorMsg);
            }

            @Override
            public final void onSuccess(File file) {
                // Finish is posted before verification, so onFinish reaches the callback ahead of
                // onVerifyStart and the verification result.
                postState(3);
                downloadEngine.start();
                verifyDownloadedFile(entity, file);
            }
        };
        DownloadRequest requester = new DownloadRequest.Builder()
                .setListener(listener)
                .setPriority(100)
                .setUrl(entity.downloadUrl)
                .setTag(entity.apkMd5)
                .build();
        // The start message is queued before the request is added, so onStart precedes any
        // progress message from the engine.
        postState(1);
        downloadEngine.add(requester);
    }


    /**
     * Checks the download against the expected MD5 and posts either 7 with the file to install or
     * 6 with a failure code: 4 rename failed, 5 not enough space, 6 patch MD5 mismatch, 7 APK MD5
     * mismatch, 9 temp file not created. A full update checks the downloaded APK directly. A patch
     * update first checks the patch, then checks the upgrade.apk temp file against apkMd5 and
     * renames it to the provider's APK location.
     */
    private void verifyDownloadedFile(DownloadEntity entity, File file) {
        postState(5);
        if (entity.isFullUpdate) {
            //apk校验
            if (FileUtils.checkFileMd5(entity.apkMd5, file)) {
                postMessage(7, 0, file);
            } else {
                postMessage(6, 7, null);
            }
        } else {
            if (FileUtils.checkFileMd5(entity.patchMd5, file)) {
                // Space is checked only after the patch MD5 matches; on failure the patch is
                // deleted so it does not occupy storage.
                if (!Utils.hasEnoughSpace(entity.requiredSpace)) {
                    postMessage(6, 5, null);
                    //剩余空间不足也删除文件
                    FileUtils.deleteFile(file);
                    UpLogger.error("UpgradeSDK_DownLoad", "文件空间不足");
                    return;
                }
                FileProvider provider = FileProvider.getInstance();
                File apkTempFile = FileUtils.getOrCreateFile(context, "upgrade.apk");
                if (apkTempFile == null) {
                    UpLogger.error("UpgradeSDK_DownLoad", "文件创建失败");
                    postMessage(6, 9, null);
                    return;
                }
                //清理临时文件
                FileUtils.deleteFile(file);
                //校验apk md5
                if (FileUtils.checkFileMd5(entity.apkMd5, apkTempFile)) {
                    //重命名文件,通知安装
                    File distFile = provider.getOrCreateApk("");
                    if (apkTempFile.renameTo(distFile)) {//通知更新
                        postMessage(7, 0, distFile);
                    } else {
                        UpLogger.error("UpgradeSDK_DownLoad", "apk 重新命名失败");
                        postMessage(6, 4, null);
                    }
                } else {
                    UpLogger.error("UpgradeSDK_DownLoad", "apk 文件md5 校验失败");
                    postMessage(6, 7, null);
                    FileUtils.deleteFile(file);
                }
            } else {
                UpLogger.error("UpgradeSDK_DownLoad", "patch md5 = ");
                postMessage(6, 6, null);
            }
        }
    }

    /**
     * 供handler发送通知
     */
    private void postMessage(int what, int arg1, Object obj) {
        // arg1 holds a progress value, error code or failure code depending on what; obj holds a
        // File or an error message.
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    private void postState(int state) {
        handler.sendEmptyMessage(state);
    }
}
