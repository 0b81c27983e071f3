/*
 * RPC callback that streams a successful response body into a file under external storage. It
 * reports percentage progress, success or failure through DownCallback. path is relative to the
 * external storage directory, and both fields must be set before the response arrives.
 */
package com.didi.payment.base.net.impl;

import android.os.Environment;

import com.didi.payment.base.net.DownCallback;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.Rpc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * rpc回调
 */
class PayHttpManager$4 implements Rpc.Callback<HttpRpcRequest, HttpRpcResponse> {
    DownCallback callback;
    String path;


    @Override
    public final void onSuccess(HttpRpcResponse response) {
        downloadToFile(response);
    }

    @Override
    public final void onFailure(HttpRpcRequest request, IOException exception) {
        handleFailure(request, exception);
    }

    private void downloadToFile(HttpRpcResponse response) {
        // Without a callback, the response body is neither read nor saved.
        if (callback == null) {
            return;
        }
        InputStream bis = null;
        FileOutputStream fos = null;
        // Copies in 1 KB chunks, and each chunk adds its length to current for the progress
        // figure.
        byte[] buffer = new byte[1024];
        long current = 0;
        long total = 0;
        try {
            bis = response.getEntity().getContent();
            // The content length may be unknown; a non-positive total suppresses progress reports
            // but not the download itself.
            total = response.getEntity().getContentLength();
            // An existing file is overwritten from the start because the stream is not opened for
            // append; a missing parent directory makes createNewFile throw and ends in onFailure.
            File targetFile = new File(Environment.getExternalStorageDirectory(), path);
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            fos = new FileOutputStream(targetFile);
            int len = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                current += len;
                if (total > 0) {
                    // Example: 512 of 2048 bytes gives 512 / 2048 * 100 = 25, and the float result
                    // is truncated to int.
                    callback.onProgress((int) (((float) current) * 1.0f / total * 100));
                }
            }
            fos.flush();
            // onSuccess follows the flush but comes before the streams are closed in finally.
            callback.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
        } finally {
            try {
                if (null != bis) {
                    bis.close();
                }
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure();
            }
        }
    }

    /**
     * A transport failure notifies only when a callback is set.
     */
    private void handleFailure(HttpRpcRequest request, IOException exception) {
        if (callback != null) {
            callback.onFailure();
        }
    }

}
