/*
 * Empty abstract base type that declares no members.
 */
package com.didi.sdk.numsecurity.config;

public abstract class DialingConfirmDialog {
}
