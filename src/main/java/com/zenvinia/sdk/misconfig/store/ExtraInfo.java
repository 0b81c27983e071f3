/*
 * Declares an empty type whose only member is a public no-argument constructor.
 */
package com.zenvinia.sdk.misconfig.store;

public class ExtraInfo {
    public ExtraInfo() {}
}
