/*
 * The class cannot be instantiated: its public constructor always throws AssertionError.
 */
package com.zenvinia.sdk.util;

public final class Objects {
    public Objects() {
        throw new AssertionError("No java.util.Objects instances for you!");
    }
}
