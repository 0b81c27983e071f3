package com.didi.hummer.adapter.http;

/** Answer of a page's HTTP request: status, message and data, or an error. */
public class HttpResponse<T> {
    public int status;
    public String message;
    public T data;
    public Error error;

    public static class Error {
        public int code;
        public String msg;

        public Error(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
