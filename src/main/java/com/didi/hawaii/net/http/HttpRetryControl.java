/*
 * Declares a package-private class whose only member is an empty public constructor.
 */
package com.didi.hawaii.net.http;

class HttpRetryControl {
    public HttpRetryControl() {}
}
