package com.didi.sdk.map.mapbusiness.departure.extra;

import com.didi.sdk.view.dialog.AlertDialogFragment;

/**
 * What the departure component asks of its host: the passenger's phone and id for the reverse
 * geocoding request, and a place to show the dialog it builds.
 */
public interface ISupportCallback {
    String getPhoneNum();

    String getPassengerId();

    /** The dialog was built; the host shows it. */
    void onDialogCreated(AlertDialogFragment dialogFragment);
}
