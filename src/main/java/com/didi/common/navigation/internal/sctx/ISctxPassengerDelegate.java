/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.didi.common.navigation.internal.sctx;

public abstract class ISctxPassengerDelegate {
}
