package com.didi.it.vc.Ayra.interfaces;

/**
 * Events of an incoming/ongoing call.
 */
public interface CallingServiceListener {

    void onCallIn();

    void onHangUpByRemote();

    void onConnectReady(boolean isVolumeLow);

    void onDisconnectedByError();

    void onSwapCameraByRemote();

    void onCameraNoPermission();

    void onNewRemoteFeed();

    void onRemoteFeedLeave();
}
