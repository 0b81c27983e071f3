/*
 * Task that switches the page to city mode: it stores the mode, turns off the header's map display
 * mode, then applies the mode to the page.
 */
package com.sdk.address.address.confirm.departure;

import com.sdk.address.util.Constent;

class DepartureConfirmActivity$23 implements Runnable {
    public final DepartureConfirmActivity activity;

    public DepartureConfirmActivity$23(DepartureConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.showMode = Constent.SHOW_CITY_MODE;
        this.activity.headerView.setMapDisplayMode(false);
        // setPageMode is given showMode, which is assigned first.
        this.activity.setPageMode(this.activity.showMode);
    }
}
