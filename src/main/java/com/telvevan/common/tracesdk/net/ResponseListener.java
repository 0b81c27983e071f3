/*
 * Callback for uploads: onSuccess gets the body text, and onFailure gets an HTTP status or a
 * negative error code.
 */
package com.telvevan.common.tracesdk.net;

public interface ResponseListener {
    void onSuccess(String object);
    void onFailure(int err);
}
