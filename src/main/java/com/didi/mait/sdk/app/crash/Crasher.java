/*
 * Declares an empty public class that has no fields or methods.
 */
package com.didi.mait.sdk.app.crash;

public class Crasher {
}
