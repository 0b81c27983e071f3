/*
 * Callback told whether a model download succeeded.
 */
package com.didi.ifx.sdk;

public interface IFXModelDownloadListener {
    void notifyModelDownloadResult(boolean downloadResult);
}
