package com.didi.trackupload.sdk;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;

import java.util.List;

/**
 * Told of each batch of locations a client uploads (on the SDK thread, just before the upload).
 */
public interface ITrackBatchListener {
    void onTrackBatch(List<TrackLocationInfo> trackList);
}
