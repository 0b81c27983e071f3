package com.didi.sdk.keyreport.ui.widge.photo;

public interface OnSingleFlingListener {

    /**
     * Single finger flung event
     */
    boolean onSingleFling();
}
