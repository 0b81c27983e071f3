package com.didi.security.diface.appeal.activity;

import java.io.Serializable;

/** The answer to asking for an id card appeal session: data.code 100000 with the session id. */
public class EidOneIdResponse implements Serializable {
    public int apiCode;
    public Data data;

    public static class Data implements Serializable {
        public int code;
        public String message;
        public Result result;
    }

    public static class Result implements Serializable {
        public String sessionId;
        public String license;
    }
}
