package com.didichuxing.download.engine.load;

/**
 * Posted to the main handler so that onFailure runs on the main thread. currentRequest is read
 * when the runnable runs, not when it is posted.
 */
class DownloadErrorRunnable implements Runnable {

    public final DownloadFileManager manager;
    public final Exception exception;
    public final int errorCode;

    public DownloadErrorRunnable(DownloadFileManager task, Exception exception, int errorCode) {
        this.manager = task;
        this.exception = exception;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        manager.currentRequest.getListener().onError(exception, errorCode);
    }
}
