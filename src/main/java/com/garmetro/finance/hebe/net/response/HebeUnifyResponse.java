package com.garmetro.finance.hebe.net.response;

/** The envelope of the hebe pay service's answers: errorCode (10000 ok), errorMsg and the data. */
public class HebeUnifyResponse<T> {
    public int errorCode;
    public String errorMsg;
    public T data;
}
