/*
 * Behaves exactly like GetRequestHandler, whose createRequest is final and cannot be overridden.
 */
package com.didi.sdk.foundation.net.core

class SimpleGetRequestHandler : GetRequestHandler() {
}
