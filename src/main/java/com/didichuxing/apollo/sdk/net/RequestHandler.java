package com.didichuxing.apollo.sdk.net;

/** Lets the app add parameters to each toggle request; override either method. */
public abstract class RequestHandler {

    public void handle(RequestParams params) {
    }

    public void handleRequestParams(RequestParams params) {
    }
}
