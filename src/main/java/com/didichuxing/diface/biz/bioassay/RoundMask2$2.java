/*
 * Runnable that invalidates the RoundMask2 in view; view must be set before run.
 */
package com.didichuxing.diface.biz.bioassay;

class RoundMask2$2 implements Runnable {

    /**
     * 需要刷新的View
     */
    RoundMask2 view;

    @Override
    public void run() {
        view.invalidate();

    }
}
