package com.didi.drouter.router;

import androidx.fragment.app.Fragment;

/** Stands in for the router library's request result: what the route produced. */
public class Result {
    private final Request request;
    Fragment fragment;
    boolean activityStarted;
    int routerCount;

    Result(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    /** The fragment a fragment route created, or null. */
    public Fragment getFragment() {
        return fragment;
    }

    public boolean isActivityStarted() {
        return activityStarted;
    }

    /** Whether some target (activity, fragment, handler) took the request. */
    public boolean isSuccess() {
        return routerCount > 0;
    }
}
