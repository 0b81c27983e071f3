/*
 * Declares a class with no fields or methods.
 */
package com.zenvinia.sdk.push.tencent;

public class TPushConstants {
}
