/*
 * Declares a package-private Runnable with no fields and no constructor.
 */
package com.didi.sdk.map.common.minibus;

class MiniBusDestinationController$7 implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
