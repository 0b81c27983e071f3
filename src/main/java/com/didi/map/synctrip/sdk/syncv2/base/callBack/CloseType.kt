/*
 * Values passed to IRealPicCallback.onCloseRealPicDialog to tell which kind of close happened.
 */
package com.didi.map.synctrip.sdk.syncv2.base.callBack

enum class CloseType {
    OUTERCALL,
    CLICKBUTTON,
    TRAFFICDIALOG,
    OTHER
}
