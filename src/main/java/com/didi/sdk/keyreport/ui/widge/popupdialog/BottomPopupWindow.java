/*
 * Declares BottomPopupWindow with one nested, empty listener interface,
 * OnEventVoteViewChangedListener.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

public class BottomPopupWindow {

    public interface OnEventVoteViewChangedListener {
    }
}
