/*
 * Runnable that forwards each run to the presenter's onSlidingTick hook.
 */
package com.zenvinia.onecar.component.carsliding.presenter;

class SlidingTickRunnable implements Runnable {

    AbsCarSlidingPresenter presenter;

    @Override
    public void run() {
        presenter.onSlidingTick();
    }
}
