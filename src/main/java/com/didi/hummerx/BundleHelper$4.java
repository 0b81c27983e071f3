/*
 * Handles the result of one bundle download. It hashes the bytes with MD5 and checks the hash
 * against the bundle's sign. Only on a match does it replace the cached bundle: it deletes the old
 * one, saves and unzips the new one, and writes its info file. It then reports success or failure
 * to the optional single-download callback.
 */
package com.didi.hummerx;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummerx.bundle.data.BundleInfo;
import com.didi.hummerx.bundle.http.DownloadCallback;
import com.didi.hummerx.bundle.utils.EncryptUtils;
import com.didi.hummerx.bundle.utils.LogUtil;

final class BundleHelper$4 implements DownloadCallback {
    public final BundleInfo val$info;
    public final Context val$context;
    public final BundleHelper.OnSingleDownloadCallback val$callback;

    public BundleHelper$4(final BundleInfo val$info, final Context val$context, final BundleHelper.OnSingleDownloadCallback val$callback) {
        this.val$info = val$info;
        this.val$context = val$context;
        this.val$callback = val$callback;
    }

    @Override
    public void onComplete(final byte[] bytes) {
        final String md5 = EncryptUtils.encryptMD5ToString(bytes);
        LogUtil.v("BundleHelper", "loadServerJs, md5 = " + md5);
        // The expected sign is upper-cased before comparing. An empty or mismatched sign is
        // reported as a download failure, and nothing on disk changes.
        if (!TextUtils.isEmpty((CharSequence)this.val$info.bundleSign) && this.val$info.bundleSign.toUpperCase().equals(md5)) {
            final boolean saved;
            // Delete, save and info write run together under bundleLock. The info file is written
            // only after a successful unzip, so a directory without info is later treated by
            // hasNewJsBundle as needing a fresh download.
            synchronized (BundleHelper.bundleLock) {
                BundleHelper.deleteBundle(this.val$context, this.val$info.bundleName);
                saved = BundleHelper.saveAndUnzipBundle(this.val$context, this.val$info, bytes);
                if (saved) {
                    BundleHelper.writeBundleInfo(this.val$context, this.val$info);
                }
            }
            if (this.val$callback != null) {
                if (saved) {
                    this.val$callback.onSuccess(this.val$info);
                } else {
                    this.val$callback.onFailed(new RuntimeException("save bundle failed"));
                }
            }
        }
        else if (this.val$callback != null) {
            this.val$callback.onFailed(new RuntimeException("download bundle failed"));
        }
    }

    @Override
    public void onError(final Exception ex) {
        if (this.val$callback != null) {
            this.val$callback.onFailed(ex);
        }
    }
}
