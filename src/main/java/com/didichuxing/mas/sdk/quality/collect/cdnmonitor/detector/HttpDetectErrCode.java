/*
 * Empty holder class with no members, in the CDN detector package.
 */
package com.didichuxing.mas.sdk.quality.collect.cdnmonitor.detector;

public class HttpDetectErrCode {

}
