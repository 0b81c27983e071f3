package com.didi.trackupload.sdk;

/**
 * Business data sent along with each upload of a client; read again on every upload.
 */
public interface ITrackDataDelegate {
    byte[] getTrackData();
}
