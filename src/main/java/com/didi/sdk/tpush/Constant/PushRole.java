/*
 * Declares the public class PushRole, which holds no fields or methods.
 */
package com.didi.sdk.tpush.Constant;

public class PushRole {

}
