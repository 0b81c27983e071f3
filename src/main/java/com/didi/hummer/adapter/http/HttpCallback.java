package com.didi.hummer.adapter.http;

/** Receives the answer of a page's HTTP request. */
public interface HttpCallback<T> {
    void onResult(HttpResponse<T> response);
}
