/*
 * Shows the soft keyboard for the header's destination address field; $4 posts it with a delay
 * after asking for focus.
 */
package com.sdk.address.address.confirm.destination.widget;

import android.view.inputmethod.InputMethodManager;

import com.didi.sdk.apm.SystemUtils;

class DestinationConfirmFragmentHeaderView$8 implements Runnable {

    public final DestinationConfirmFragmentHeaderView headerView;

    public DestinationConfirmFragmentHeaderView$8(DestinationConfirmFragmentHeaderView destinationConfirmFragmentHeaderView) {
        this.headerView = destinationConfirmFragmentHeaderView;
    }

    @Override
    public final void run() {
        DestinationConfirmFragmentHeaderView destinationConfirmFragmentHeaderView = this.headerView;
        // "input_method" is the platform's input method service name, so the returned service is
        // cast to InputMethodManager.
        InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(destinationConfirmFragmentHeaderView.getContext(), "input_method");
        // Flags 0 asks for the keyboard with no extra show options.
        imm.showSoftInput(destinationConfirmFragmentHeaderView.endPoiSearchItem.getSearchAddressEditTextErasable(), 0);
    }
}
