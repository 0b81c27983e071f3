/*
 * Listener implementation whose four callbacks all do nothing, so a subclass can override only the
 * events it handles.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack.common;

import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;

public class OnEventVoteViewChangedAdapter implements IBottomPopupWindowDialog.OnEventVoteViewChangedListener {
    @Override
    public void onLayoutHeightChanged(String groupId, int originHeight) {

    }

    @Override
    public void onHideAll(String cause) {

    }

    @Override
    public void onHideOld(IBottomPopupWindowDialog.EventInfo eventInfo) {

    }

    @Override
    public void onShowNew(String error, int code) {

    }
}
