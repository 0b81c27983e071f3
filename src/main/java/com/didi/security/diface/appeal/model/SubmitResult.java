package com.didi.security.diface.appeal.model;

import com.didichuxing.diface.utils.http.BaseResult;

import java.io.Serializable;

/** The answer to an appeal submission: data.code 100000 passed, 100001 needs review. */
public class SubmitResult extends BaseResult implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public int code;
        public String message;
        public Result result;
    }

    public static class Result implements Serializable {
        /** Words of the message to highlight, such as the name. */
        public String[] highlightKeys;
    }
}
