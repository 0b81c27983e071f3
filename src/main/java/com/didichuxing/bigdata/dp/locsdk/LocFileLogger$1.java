/*
 * Package-private Runnable whose run method is final and takes no arguments.
 */
package com.didichuxing.bigdata.dp.locsdk;

class LocFileLogger$1 implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
