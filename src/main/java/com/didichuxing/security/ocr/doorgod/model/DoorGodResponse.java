package com.didichuxing.security.ocr.doorgod.model;

import java.io.Serializable;

/** Envelope of the document server's answers: apiCode 200 for the call, data.code for the business. */
public class DoorGodResponse<T> implements Serializable {
    public int apiCode;
    public String apiMsg;
    public Data<T> data;

    public static class Data<R> implements Serializable {
        /** 100000 success. */
        public int code;
        public String message;
        public R result;
    }
}
