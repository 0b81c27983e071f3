/*
 * Marker interface declaring no methods, so implementers supply nothing.
 */
package com.didichuxing.mas.sdk.quality.collect.crash;

public interface JavaCrashCallback {

}
