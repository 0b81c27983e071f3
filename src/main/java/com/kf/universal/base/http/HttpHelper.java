/*
 * Holds no state or behaviour; HttpManager creates one per instance and stores it.
 */
package com.kf.universal.base.http;

public class HttpHelper {
}
