package com.didi.safety.onesdk.listener;

/**
 * Errors arrive as an Exception; onRecordData delivers raw bytes whose format the caller sets.
 */
public interface RecordStateListener {

    void onRecordStart();

    void onRecordError(Exception error);

    void onRecordData(byte[] data);
}
