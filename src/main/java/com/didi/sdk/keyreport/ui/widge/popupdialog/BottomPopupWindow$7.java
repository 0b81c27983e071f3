/*
 * A Runnable whose whole behaviour is in its run method.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

class BottomPopupWindow$7 implements Runnable {
    BottomPopupWindow$7() {
    }

    @Override
    public final void run() {
        throw null;
    }
}
