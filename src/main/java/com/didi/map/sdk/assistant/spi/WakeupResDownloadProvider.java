package com.didi.map.sdk.assistant.spi;

import android.content.Context;

import com.didi.map.sdk.assistant.DownloadResCallBack;

/** Supplied by the host: downloads the wake-up (voice) resources of the assistant. */
public interface WakeupResDownloadProvider {

    void downloadRes(Context context, DownloadResCallBack downloadResCallBack);

    /** Whether the resources are already on the device. */
    boolean isDownLoad(Context context);
}
