package com.didi.mait.sdk.http;

/**
 * Envelope of the config host's answers: errno, errmsg and the data.
 *
 * @param <T> data type
 */
public class HttpResult<T> {
    public int errno;
    public String errmsg;
    public T data;
}
