package com.didichuxing.download.engine.load;

/**
 * Posted to the main handler so that onFailure runs on the main thread. The listener is that of
 * the request whose planning failed, not of a download added since.
 */
class DownloadErrorRunnable implements Runnable {

    public final DownloadFileManager manager;
    public final Exception exception;
    public final int errorCode;
    private final DownloadFileListener listener;

    public DownloadErrorRunnable(DownloadFileManager task, DownloadRequest request, Exception exception, int errorCode) {
        this.manager = task;
        this.exception = exception;
        this.errorCode = errorCode;
        this.listener = request.getListener();
    }

    @Override
    public void run() {
        listener.onError(exception, errorCode);
    }
}
