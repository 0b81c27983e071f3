/*
 * The class has no members; its body is empty.
 */
package com.didi.sdk.download.util;

public class ComputerMD5 {
}
