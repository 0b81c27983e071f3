package com.didichuxing.diface.core;

import java.io.Serializable;

/**
 * The outcome of one face detection as handed to the caller's callback: the session it belongs to
 * and its result code.
 */
public class DiFaceResult implements Serializable {

    /**
     * resultCode is the group (3 success, 2 stopped by the user, 1 failure), subCode the reason
     * inside that group, and uniCode the one number callers pass on: below 100 for a success,
     * 102 for a user cancel, other codes of 100 and above for everything else.
     */
    public enum ResultCode {
        SUCCESS(3, 0, "success", 0),
        USER_CANCEL(2, 1, "user canceled", 102),
        FAILED_FACE_AGREEMENT_DENY(2, 2, "face agreement denied", 103),
        USER_TOKEN_INVALIDATE(1, 1, "token invalid", 101),
        FAILED_PARAM_INCORRECT(1, 2, "parameter incorrect", 104),
        FAILED_SDK_AUTHORIZE(1, 3, "sdk authorize failed", 105),
        FAILED_SERVER_ERROR(1, 4, "server error", 106),
        FAILED_IO_EXCEPTION(1, 5, "network error", 107),
        FAILED_ALPHA_SDK(1, 6, "detection engine failed", 108),
        FAILED_BIOASSAY_FAILED(1, 7, "bioassay failed", 109);

        public final int resultCode;

        public final int subCode;

        public final String resultMessage;

        public final int uniCode;

        ResultCode(int resultCode, int subCode, String resultMessage, int uniCode) {
            this.resultCode = resultCode;
            this.subCode = subCode;
            this.resultMessage = resultMessage;
            this.uniCode = uniCode;
        }

        public int getCode() {
            return resultCode;
        }

        public String getMessage() {
            return resultMessage;
        }
    }

    public final ResultCode resultCode;

    private String sessionId;

    public DiFaceResult(ResultCode resultCode) {
        this(null, resultCode);
    }

    public DiFaceResult(String sessionId, ResultCode resultCode) {
        this.sessionId = sessionId;
        this.resultCode = resultCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isSuccess() {
        return resultCode == ResultCode.SUCCESS;
    }

    /**
     * The unified code of this result; a result without a code counts as a server error.
     */
    public int toUniCode() {
        return resultCode != null ? resultCode.uniCode : ResultCode.FAILED_SERVER_ERROR.uniCode;
    }
}
