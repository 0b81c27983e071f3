package com.didi.drouter.api;

/** Stands in for the router library's target kinds of a request. */
public enum RouterType {
    UNDEFINED, ACTIVITY, FRAGMENT, VIEW, HANDLER
}
