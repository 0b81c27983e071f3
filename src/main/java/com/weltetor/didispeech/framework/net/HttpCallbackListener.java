package com.weltetor.didispeech.framework.net;

/**
 * Result of one upload request sent by HttpUploadService.
 */
public interface HttpCallbackListener {
    void onFinish(String response);

    void onError(Exception e);
}
