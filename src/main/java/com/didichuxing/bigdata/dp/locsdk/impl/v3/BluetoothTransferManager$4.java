/*
 * A Runnable whose run method throws NullPointerException when invoked.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

class BluetoothTransferManager$4 implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
