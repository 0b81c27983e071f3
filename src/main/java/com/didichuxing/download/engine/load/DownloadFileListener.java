package com.didichuxing.download.engine.load;

import java.io.File;

public interface DownloadFileListener {

    void onStart();

    /**
     * percent is the overall progress value to show.
     */
    void onProgress(int percent);

    void onSuccess(File file);

    /**
     * @param throwable 异常
     * @param code  错误码
     */
    void onError(Throwable throwable, int code);

}
