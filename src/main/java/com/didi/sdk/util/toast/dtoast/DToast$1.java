/*
 * A Runnable that reads DToast.DEFAULT_OFFSET and then throws null, raising a
 * NullPointerException.
 */
package com.didi.sdk.util.toast.dtoast;

class DToast$1 implements Runnable {

    @Override
    public final void run() {
        int offset = DToast.DEFAULT_OFFSET;
        throw null;
    }
}
