/*
 * Declares an empty interface with no methods for implementers to supply.
 */
package com.zenvinia.sdk.sidebar.configer;

public interface ILockScreenController {
}
