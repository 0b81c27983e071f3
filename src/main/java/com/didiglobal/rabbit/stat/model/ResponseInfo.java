package com.didiglobal.rabbit.stat.model;

public class ResponseInfo {

    public long responseSize;

    // size of the response body of one attempt; -1 when unknown
    public long responseBodyFlow = -1;

    public ResponseInfo() {
    }

    public ResponseInfo(long responseBodyFlow) {
        this.responseBodyFlow = responseBodyFlow;
    }

}
