package com.didi.security.diface.fpp;

import com.didichuxing.diface.utils.http.BaseResult;

/**
 * Answer of the face++ licence authorization: data.code 100000 means the licence in
 * data.result.license is granted.
 */
public class FppAuthResult extends BaseResult {

    public Data data;

    public static class Data {
        public int code;
        public int subCode;
        public String message;
        public Result result;
    }

    public static class Result {
        public String license;
    }
}
