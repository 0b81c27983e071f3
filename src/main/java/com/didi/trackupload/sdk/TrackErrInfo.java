package com.didi.trackupload.sdk;

/**
 * Result codes of TrackManager and TrackClient calls.
 */
public final class TrackErrInfo {
    public static final int SUCCESS = 0;
    public static final int ERR_NOT_INIT = 1;
    public static final int ERR_INVALID_INIT_PARAMS = 2;
    public static final int ERR_INVALID_CLIENT = 3;
    public static final int ERR_INVALID_TRACK_OPTIONS = 4;
    public static final int ERR_ALREADY_STARTED = 5;
    public static final int ERR_NOT_STARTED = 6;
    public static final int ERR_ALREADY_INIT = 7;

    private TrackErrInfo() {
    }

    public static String toErrMsg(int errCode) {
        switch (errCode) {
            case SUCCESS:
                return "success";
            case ERR_NOT_INIT:
                return "TrackManager not initialized";
            case ERR_INVALID_INIT_PARAMS:
                return "invalid init params";
            case ERR_INVALID_CLIENT:
                return "invalid track client";
            case ERR_INVALID_TRACK_OPTIONS:
                return "invalid track options";
            case ERR_ALREADY_STARTED:
                return "track already started";
            case ERR_NOT_STARTED:
                return "track not started";
            case ERR_ALREADY_INIT:
                return "TrackManager already initialized";
            default:
                return "unknown error " + errCode;
        }
    }
}
