/*
 * Enum of HTTP methods, each constant fixed with a flag for whether a request body is allowed;
 * requiresRequestBody names a stricter subset.
 */
package com.didichuxing.foundation.net.http;

/** HTTP request methods. */
public enum HttpMethod {
    GET(false), HEAD(false), POST(true), PUT(true), PATCH(true), DELETE(true), OPTIONS(false),
    TRACE(false), MOVE(false), REPORT(true);

    private final boolean permitsRequestBody;

    HttpMethod(boolean permitsRequestBody) {
        this.permitsRequestBody = permitsRequestBody;
    }

    public boolean permitsRequestBody() {
        return permitsRequestBody;
    }

    /**
     * True only for POST, PUT, PATCH and REPORT, so DELETE permits a body but never requires one.
     */
    public boolean requiresRequestBody() {
        return this == POST || this == PUT || this == PATCH || this == REPORT;
    }
}
