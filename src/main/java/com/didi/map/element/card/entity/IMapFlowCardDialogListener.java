package com.didi.map.element.card.entity;

import android.view.View;

public interface IMapFlowCardDialogListener {
    /**
     * Receives the clicked View; dismissal is reported separately with no arguments.
     */
    void onViewClick(View view);

    void onDialogDismiss();
}
