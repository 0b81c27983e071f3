/*
 * Declares no members, so only Object's inherited behaviour applies.
 */
package com.didi.sdk.numsecurity.manger;

public class DemoConstants {
}
