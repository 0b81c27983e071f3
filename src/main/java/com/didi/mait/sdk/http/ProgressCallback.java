package com.didi.mait.sdk.http;

/**
 * Http download progress callback
 */
interface ProgressCallback {
}
