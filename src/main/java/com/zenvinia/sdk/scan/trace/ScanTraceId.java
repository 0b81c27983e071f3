/*
 * Declares a public class with no members in the trace package.
 */
package com.zenvinia.sdk.scan.trace;

public class ScanTraceId {

}
