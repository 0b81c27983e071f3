/*
 * Declares a class with no fields or methods of its own.
 */
package com.zenvinia.sdk.sidebar.configer;

public class LockScreenSwitcherHelper {
}
