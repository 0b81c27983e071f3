package com.kf.universal.pay.sdk.util;

/**
 * Declares no fields or methods, so it offers nothing to call.
 */
public class ThirdPayUtil {

}
