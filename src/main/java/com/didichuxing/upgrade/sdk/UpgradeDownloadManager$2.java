/*
 * Reacts to download engine events for an update package and reports them to
 * UpgradeDownloadManager through its handler and postMessage. On success, a full package is
 * checked against apkMd5 and reported directly. A patch is first checked against patchMd5; then,
 * after a storage check, a file named upgrade.apk in the app files directory is checked against
 * apkMd5 and renamed into the FileProvider directory. Progress is forwarded only when it grows,
 * tracked in a one-element array supplied by the caller.
 */
package com.didichuxing.upgrade.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.download.engine.load.DownloadFileListener;
import com.didichuxing.download.engine.load.FileProvider;
import com.didichuxing.upgrade.bean.DownloadEntity;
import com.didichuxing.upgrade.util.FileUtils;
import com.didichuxing.upgrade.util.Utils;

import java.io.File;
import java.io.IOException;

class UpgradeDownloadListener
        implements DownloadFileListener {

    public UpgradeDownloadListener(UpgradeDownloadManager outer, int[] progressHolder, final DownloadEntity entity) {
        this.outer = outer;
        this.progressHolder = progressHolder;
        this.entity = entity;
    }

    public final UpgradeDownloadManager    outer;
    public final     DownloadEntity entity;

    @Override
    public final void onDownloadSuccess(File outputFile) {
        // Both messages are sent on every success, before any md5 verification.
        outer.handler.sendEmptyMessage(3);
        outer.downloadEngine.release();

        outer.handler.sendEmptyMessage(5);
        if (entity.isFullUpdate) {
            // 完整包处理
            boolean verifyMd5 = FileUtils.verifyMd5(outputFile, entity.apkMd5);
            // A result of 7 carries the file to use. Failures go through 6 with a reason in the
            // second argument; for example, 7 means the final apk failed its md5 check, in either
            // branch.
            if (verifyMd5) {
                outer.postMessage(7, 0, outputFile);
            } else {
                outer.postMessage(6, 7, null);
            }
        } else {
            // 增量包处理
             boolean verifyMd5 = FileUtils.verifyMd5(outputFile, entity.patchMd5);
            // A patch that fails its own md5 check is reported with reason 6.
            if (!verifyMd5) {
                outer.postMessage(6, 6, null);
            } else {
                // Too little space for requiredSpace gives reason 5 and deletes the downloaded
                // patch.
                if (Utils.hasEnoughStorage(entity.requiredSpace)) {
                    FileProvider fileProvider = FileProvider.getInstance();
                    Context context = outer.activity;
                    File outFile;
                    // The literal name is never empty, so only a null context takes the else
                    // branch; that branch, like a failed file creation, ends in reason 9.
                    if (context != null && !TextUtils.isEmpty("upgrade.apk")) {
                        outFile = new File(context.getFilesDir(), "upgrade.apk");
                        try {
                            if (!outFile.exists()) {
                                outFile.createNewFile();
                            }
                        } catch (IOException e) {
                            outFile = null;
                        }
                    } else {
                        outFile = null;
                    }
                    if (outFile == null) {
                        outer.postMessage(6, 9, null);
                    } else {
                        // The downloaded patch is deleted before upgrade.apk is checked against
                        // apkMd5.
                        FileUtils.deleteFile(outputFile);
                        verifyMd5 = FileUtils.verifyMd5(outFile, entity.apkMd5);
                        if (verifyMd5) {
                            // The target is named .apk inside the FileProvider directory. It is
                            // created if absent, a creation failure is ignored, and renameTo
                            // decides the outcome, with reason 4 on failure.
                            File applyFile = new File(fileProvider.dir, ".apk");
                            if (!applyFile.exists()) {
                                try {
                                    applyFile.createNewFile();
                                } catch (IOException e) {
                                }
                            }
                            boolean renameReault = outFile.renameTo(applyFile);

                            if (renameReault) {
                                outer.postMessage(7, 0, applyFile);
                            } else {
                                outer.postMessage(6, 4, null);
                            }
                        } else {
                            outer.postMessage(6, 7, null);
                            FileUtils.deleteFile(outputFile);
                        }
                    }
                } else {
                    outer.postMessage(6, 5, null);
                    FileUtils.deleteFile(outputFile);
                }
            }
        }
    }

    @Override
    public final void onDownloadFailed(int errorCode, Exception e) {
        // A null exception leaves the message empty, and the engine's error code is passed on
        // unchanged under type 4.
        String message = "";
        if (e != null) {
            message = e.getMessage();
        }
        outer.postMessage(4, errorCode, message);
    }


    public final int[] progressHolder;

    /**
     * 下载过程中的下载进度回调
     *
     * @param hadDownloadSize hadDownloadSize
     */
    @Override
    public final void onProgress(int hadDownloadSize) {
        // Sizes no larger than the last reported one are dropped. For example, after 500, a
        // repeated 500 or a lower 300 sends nothing, while 600 posts type 2 and becomes the new
        // mark.
        if (hadDownloadSize <= progressHolder[0]) {
            return;
        }
        progressHolder[0] = hadDownloadSize;
        outer.postMessage(2, hadDownloadSize, null);
    }
}
