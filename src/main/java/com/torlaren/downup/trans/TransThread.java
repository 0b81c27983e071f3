package com.torlaren.downup.trans;

import android.content.Context;

import com.torlaren.downup.FLog;
import com.torlaren.downup.HttpRequest;
import com.torlaren.downup.HttpResp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Worker thread of one transfer. Each attempt opens an HttpRequest, lets the subclass add its
 * headers and move the body, and ends with statusCode 200. Network failures are retried up to
 * MAX_RETRIES times after 1 s plus the request's jitter; a pause ends the thread with 193, a
 * missing network with 195 (TransRequest.resume starts it again).
 */
public abstract class TransThread extends Thread {

    private static final int MAX_RETRIES = 5;
    private static final long PROGRESS_INTERVAL_MILLIS = 500L;

    protected final Context context;
    protected final SystemFacade systemFacade;
    protected final TransRequest transRequest;

    /** State of the whole run, across attempts. */
    public static class State {
        /** True once an attempt moved bytes; such an attempt does not use up a retry. */
        public boolean madeProgress;
    }

    /** State of one attempt. */
    public static class InnerState {
        public long lastReportTime;
        public long lastReportBytes;
    }

    /** Ends the transfer with finalStatus (a DownloadManager-style status code). */
    public static class StopRequestException extends Exception {
        public final int finalStatus;

        public StopRequestException(int finalStatus, String message) {
            super(message);
            this.finalStatus = finalStatus;
        }
    }

    /** The attempt failed in a way worth trying again. */
    public static class RetryException extends Exception {
        public RetryException(String message) {
            super(message);
        }
    }

    public TransThread(Context context, SystemFacade systemFacade, TransRequest request) {
        this.context = context;
        this.systemFacade = systemFacade;
        this.transRequest = request;
    }

    protected abstract void addRequestHeaders(InnerState innerState, HttpRequest httpRequest)
            throws UnsupportedEncodingException;

    protected abstract void writeRequestBody(State state, InnerState innerState, HttpResp httpResp)
            throws StopRequestException, IOException, RetryException;

    @Override
    public void run() {
        State state = new State();
        try {
            while (true) {
                try {
                    runAttempt(state);
                    transRequest.statusCode = 200;
                    transRequest.status = 1;
                    return;
                } catch (IOException | RetryException e) {
                    FLog.info("TransManager", "attempt failed for " + transRequest.url + ": " + e);
                    if (transRequest.getNetworkError() == 2) {
                        throw new StopRequestException(195, "waiting for network");
                    }
                    if (!state.madeProgress) {
                        transRequest.retryCount++;
                    }
                    state.madeProgress = false;
                    if (transRequest.retryCount > MAX_RETRIES) {
                        throw new StopRequestException(495, "too many retries: " + e.getMessage());
                    }
                    sleepBeforeRetry();
                }
            }
        } catch (StopRequestException e) {
            FLog.info("TransManager", "stopped " + transRequest.url + ": " + e.getMessage());
            transRequest.statusCode = e.finalStatus;
            transRequest.errorCode = e.finalStatus;
        } finally {
            transRequest.running = false;
        }
    }

    private void runAttempt(State state) throws IOException, StopRequestException, RetryException {
        checkPausedOrCanceled();
        InnerState innerState = new InnerState();
        HttpRequest httpRequest = new HttpRequest(transRequest);
        for (android.util.Pair<String, String> header : transRequest.getHeaders()) {
            httpRequest.addHeader(header.first, header.second);
        }
        addRequestHeaders(innerState, httpRequest);
        HttpResp httpResp = httpRequest.execute();
        try {
            writeRequestBody(state, innerState, httpResp);
        } finally {
            httpResp.disconnect();
        }
    }

    private void sleepBeforeRetry() throws StopRequestException {
        try {
            Thread.sleep(1000L + transRequest.jitter);
        } catch (InterruptedException e) {
            throw new StopRequestException(193, "interrupted");
        }
    }

    /** Tells the progress listener at most every 500 ms, and always when the transfer is complete. */
    protected final void reportProgress(TransRequest request, InnerState innerState) {
        long now = systemFacade.currentTimeMillis();
        boolean done = request.totalBytes > 0 && request.transferredBytes >= request.totalBytes;
        if (!done && now - innerState.lastReportTime < PROGRESS_INTERVAL_MILLIS) {
            return;
        }
        innerState.lastReportTime = now;
        innerState.lastReportBytes = request.transferredBytes;
        if (request.progressListener != null) {
            request.progressListener.onProgress(request.transferredBytes, request.totalBytes);
        }
    }

    /** Ends the transfer when it was paused (193). */
    protected final void checkPausedOrCanceled() throws StopRequestException {
        if (transRequest.paused) {
            if (transRequest.progressListener != null) {
                transRequest.progressListener.onStateChanged(true);
            }
            throw new StopRequestException(193, "paused");
        }
    }
}
