package com.torlaren.downup.downloads;

import android.content.Context;

import com.torlaren.downup.FLog;
import com.torlaren.downup.HttpRequest;
import com.torlaren.downup.HttpResp;
import com.torlaren.downup.trans.SystemFacade;
import com.torlaren.downup.trans.TransRequest;
import com.torlaren.downup.trans.TransThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Downloads the request's url into its filePath. A partly downloaded file is continued with a
 * Range request; a server that answers 200 to it restarts the file.
 */
public class DownloadThread extends TransThread {

    public DownloadThread(Context context, SystemFacade systemFacade, TransRequest request) {
        super(context, systemFacade, request);
    }

    @Override
    protected final void addRequestHeaders(InnerState innerState, HttpRequest httpRequest)
            throws UnsupportedEncodingException {
        long existing = targetFile().length();
        transRequest.transferredBytes = existing;
        if (existing > 0) {
            httpRequest.addHeader("Range", "bytes=" + existing + "-");
        }
        httpRequest.addHeader("Accept-Encoding", "identity");
    }

    @Override
    protected final void writeRequestBody(State state, InnerState innerState, HttpResp httpResp)
            throws StopRequestException, IOException, RetryException {
        int httpStatusCode = httpResp.getStatusCode();
        if (httpStatusCode == 416) {
            // the file is already complete
            return;
        }
        if (httpStatusCode >= 500) {
            throw new RetryException("http error " + httpStatusCode);
        }
        if (httpStatusCode != 200 && httpStatusCode != 206) {
            throw new StopRequestException(httpStatusCode, "http error " + httpStatusCode);
        }
        boolean append = httpStatusCode == 206;
        if (!append) {
            transRequest.transferredBytes = 0;
        }
        String length = httpResp.getHeader("Content-Length");
        if (length != null) {
            try {
                transRequest.totalBytes = transRequest.transferredBytes + Long.parseLong(length);
            } catch (NumberFormatException ignored) {
                transRequest.totalBytes = -1;
            }
        }
        if (transRequest.getNetworkError() == 4) {
            transRequest.notifyProgress(transRequest.totalBytes);
        }
        File file = targetFile();
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = httpResp.getInputStream();
        FileOutputStream out = new FileOutputStream(file, append);
        try {
            byte[] data = new byte[4096];
            int len;
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
                transRequest.transferredBytes += len;
                state.madeProgress = true;
                reportProgress(transRequest, innerState);
                checkPausedOrCanceled();
            }
            FLog.info("TransManager", "download " + transRequest.transferredBytes + " for " + transRequest.url);
        } finally {
            out.close();
            in.close();
        }
    }

    private File targetFile() {
        if (transRequest.fileName != null) {
            return new File(transRequest.filePath, transRequest.fileName);
        }
        return new File(transRequest.filePath);
    }
}
