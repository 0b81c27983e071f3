/*
 * Callback pair: one for a double click, one for its confirmation.
 */
package com.didi.sdk.keyreport.ui.widge.photo;

public interface OnDoubleClickListener {

    /**
     * 双击回调
     */
    void onDoubleClick();
    /**
     * 双击确认回调
     */
    void onDoubleClickConfirmed();
}
