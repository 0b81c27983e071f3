/*
 * Declares an empty public class in the scan constant package.
 */
package com.zenvinia.sdk.scan.constant;

public class QrCodeContant {
}
