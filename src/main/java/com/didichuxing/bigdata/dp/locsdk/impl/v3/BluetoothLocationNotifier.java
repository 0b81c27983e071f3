/*
 * Runnable that hands one BluetoothLocation to every listener registered on the given
 * BluetoothTransferManager; both fields must be set before run.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

class BluetoothLocationNotifier implements Runnable {
    BluetoothLocation location;
    BluetoothTransferManager manager;

    @Override
    public void run() {
        for (BluetoothTransferManager.BluetoothLocationListener listener : manager.listeners) {
            listener.onBluetoothLocation(location);
        }
    }
}
