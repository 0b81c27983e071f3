/*
 * A package-private Runnable, so only classes in this package can create it.
 */
package com.didi.map.flow.scene.order.confirm.cheaperCarpool;

class CheaperCarpoolConfirmRunnable implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
