/*
 * Maps the upload reply's errno and errmsg fields; code stays -1 when errno is absent, and
 * toString feeds the upload log.
 */
package com.zenvinia.sdk.statistic;

import com.google.gson.annotations.SerializedName;

public class TraceNetLogParams {
    public static class Response {
        @SerializedName("errno")
        public int code = -1;
        @SerializedName("errmsg")
        public String msg;
        @Override
        public final String toString() {
            return "{code: "+code+", msg: "+msg+"}";
        }
    }

}
