package com.didi.trackupload.sdk;

/**
 * Fixed values of the track upload SDK.
 */
public final class Constants {
    /** Log to logcat too; off in release. */
    public static final boolean DEBUG = false;
    /** Push message type of a track upload. */
    public static final int MSG_TYPE_TRACK_UPLOAD = 0x0107;
    /** Most locations kept per client between two uploads. */
    public static final int MAX_CACHED_LOCATIONS = 100;

    private Constants() {
    }
}
