package com.didi.drouter.router;

/** Stands in for the router library's handler target: handles a routed request. */
public interface IRouterHandler {
    void handle(Request request, Result result);
}
