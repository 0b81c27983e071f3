package com.didi.safety.onesdk.business.callback;

import com.didi.safety.onesdk.callback.RecordCallback;

/**
 * Recording callback: onRecordStart marks the start and onRecordResult delivers a
 * RecordCallback.RecordResult.
 */
public interface IVideoCallback {

    void onRecordStart();

    void onRecordResult(RecordCallback.RecordResult recordResult);
}
