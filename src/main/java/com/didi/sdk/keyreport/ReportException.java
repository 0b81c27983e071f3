package com.didi.sdk.keyreport;

/** Thrown when a report cannot be built or the server refuses it. */
public class ReportException extends RuntimeException {
    public static final int ERROR_CODE_UNKNOWN = -1;
    public static final int ERROR_CODE_PARAMETER = 1;

    public final int errorCode;

    public ReportException(String message) {
        this(ERROR_CODE_UNKNOWN, message);
    }

    public ReportException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
