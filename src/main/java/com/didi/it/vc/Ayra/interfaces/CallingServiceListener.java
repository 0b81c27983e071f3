package com.didi.it.vc.Ayra.interfaces;

/**
 * Events of an incoming/ongoing call.
 */
public interface CallingServiceListener extends IListener {

    void onCallIn();

    void onHangUpByRemote();

    void onConnectReady(boolean isVolumeLow);

    void onDisconnectedByError();

    void onSwapCameraByRemote();

    void onCameraNoPermission();

    void onNewRemoteFeed();

    void onRemoteFeedLeave();
}
