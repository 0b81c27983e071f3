/*
 * Notified when the XPanel finishes moving down or up.
 */
package com.didi.map.synctrip.sdk.syncv2.base;

public interface IXPanelDownCompleteListener {
    void onXPanelGoDownComplete();

    void onXPanelGoUpComplete();
}
