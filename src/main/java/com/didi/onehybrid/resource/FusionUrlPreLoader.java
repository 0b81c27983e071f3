/*
 * Holds one shared, mutable millisecond timeout starting at -1.
 */
package com.didi.onehybrid.resource;

public class FusionUrlPreLoader
{
    public static long timeoutMillis = -1;
}
