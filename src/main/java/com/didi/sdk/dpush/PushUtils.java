/*
 * Public class in the dpush package that declares no members.
 */
package com.didi.sdk.dpush;

public class PushUtils {
}
