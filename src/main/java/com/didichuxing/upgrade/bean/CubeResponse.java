/*
 * Holds an update-check result as public fields: an error code and message, whether an update is
 * needed, and an interval. The fields are filled directly or through the nested Builder, whose
 * setters each write one field and return the builder for chaining.
 */
package com.didichuxing.upgrade.bean;

public class CubeResponse {
    public int          errorCode;
    public String       errorMessage;
    public boolean      needUpdate;
    public int          interval;

    @Override
    public final String toString() {
        return "CubeResponse :   errno = " + errorCode + " errMsg = " + errorMessage
                + "update : " + needUpdate
                + "  interval : " + interval;
    }

    public static class Builder {
        /**
         * build() returns this same instance, so setters called after build() still change the
         * response already handed out.
         */
        private final CubeResponse response = new CubeResponse();

        public Builder setErrNo(int errNo) {
            response.errorCode = errNo;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            response.errorMessage = errMsg;
            return this;
        }

        public Builder setUpdate(boolean update) {
            response.needUpdate = update;
            return this;
        }

        public Builder setInterval(int interval) {
            response.interval = interval;
            return this;
        }

        public CubeResponse build() {
            return response;
        }
    }
}
