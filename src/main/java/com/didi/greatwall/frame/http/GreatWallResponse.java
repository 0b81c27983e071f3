package com.didi.greatwall.frame.http;

import java.io.Serializable;

/** Envelope of the verification flow server's answers: apiCode for the call, data for the payload. */
public class GreatWallResponse<T> implements Serializable {
    public int apiCode;
    public String apiMsg;
    public T data;

    public int getApiCode() {
        return apiCode;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GreatWallResponse{apiCode=" + apiCode + ", apiMsg=" + apiMsg + ", data=" + data + "}";
    }
}
