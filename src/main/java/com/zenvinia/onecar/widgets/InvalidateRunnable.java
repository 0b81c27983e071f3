/*
 * Redraws the assigned RoundProgressBar by calling invalidate when run; view must be set before
 * posting.
 */
package com.zenvinia.onecar.widgets;

class InvalidateRunnable implements Runnable {

    RoundProgressBar view;

    @Override
    public void run() {
        view.invalidate();
    }
}
