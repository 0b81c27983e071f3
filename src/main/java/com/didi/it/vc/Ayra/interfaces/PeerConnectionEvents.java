package com.didi.it.vc.Ayra.interfaces;

import org.webrtc.IceCandidate;
import org.webrtc.RTCStatsReport;
import org.webrtc.SessionDescription;

/** What the peer connection client tells the calling service. */
public interface PeerConnectionEvents {
    /** The local description is ready to go to the remote peer. */
    void sendSessionDescription(SessionDescription sessionDescription);

    /** A local ICE candidate is ready to go to the remote peer. */
    void sendIceCandidate(IceCandidate candidate);

    void onConnected();

    void onConnectionError();

    void onPeerDisconnected();

    void onPeerError(String description);

    void onRenderStats(RTCStatsReport statReport);

    /** The local camera changed; mirror the local view for the front camera. */
    void setLocalMirror(boolean isMirror);

    /** ICE candidates were removed. */
    void onRemoteCandidates(IceCandidate[] candidates);

    /** Remote media arrived. */
    void onMediaReady();

    /** The connection was closed. */
    void onMediaClosed();
}
