/*
 * A holder class that cannot be instantiated, because its constructor is private.
 */
package com.zenvinia.sdk.util;

/**
 * <h1>埋点Tag</h1>
 */
public final class Tag {
    private Tag() {
    }
}
