package com.zenvinia.sdk.sidebar.compatible;

/**
 * Declares no fields or methods.
 */
public class MsgAndEventUtil {
}
