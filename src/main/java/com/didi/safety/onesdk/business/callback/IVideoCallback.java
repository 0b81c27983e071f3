package com.didi.safety.onesdk.business.callback;

import com.didi.safety.onesdk.callback.RecordCallback;

/**
 * Recording callback: onStartRecord marks the start and onSuccess delivers a
 * RecordCallback.RecordResult.
 */
public interface IVideoCallback {
    void onStartRecord();

    void onSuccess(RecordCallback.RecordResult recordResult);
}
