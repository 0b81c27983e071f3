package com.didi.map.element.card.entity;

import android.view.View;

public interface IMapFlowCardDialogListener {
    /**
     * Receives the card view when its dialog shows; dismissal is reported separately with no arguments.
     */
    void onCardDialogShow(View view);

    void onCardDialogDissmiss();
}
