package com.didi.security.diface.protocol;

import com.didichuxing.diface.utils.http.BaseResult;

import java.io.Serializable;

/**
 * Answer of the face agreement check. status 0 with a docId means the agreement still has to be
 * signed; the texts and link describe the agreement page.
 */
public class AuthResult extends BaseResult implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public int code;
        public String message;
        public Result result;
    }

    public static class Result implements Serializable {
        public int status;
        public String docId;
        public String title;
        public String content;
        public String linkUrl;
        public String linkText;
    }
}
