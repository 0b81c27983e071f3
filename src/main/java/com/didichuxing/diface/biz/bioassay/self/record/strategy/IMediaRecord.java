package com.didichuxing.diface.biz.bioassay.self.record.strategy;

/**
 * The video recorder the recording strategies drive.
 */
public interface IMediaRecord {

    /** Starts recording for the given action. */
    void startRecord(RecordAction action);

    /** Stops recording; durationMs is how long the strategy ran, in milliseconds. */
    void stopRecord(int durationMs, RecordAction action);
}
