package com.didiglobal.rabbit.stat.model;

/**
 * Size of the request body of one attempt; -1 when unknown.
 */
public class RequestInfo {

    public final long requestBodyFlow;

    public RequestInfo(long requestBodyFlow) {
        this.requestBodyFlow = requestBodyFlow;
    }
}
