/*
 * A Runnable whose whole behaviour is in its run method.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

class BottomPopupWindow$12$1 implements Runnable {
    BottomPopupWindow$12$1() {
    }

    @Override
    public final void run() {
        throw null;
    }
}
