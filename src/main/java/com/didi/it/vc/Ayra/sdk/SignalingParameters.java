package com.didi.it.vc.Ayra.sdk;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.util.List;

/** What signalling brought for a peer connection: ICE servers, role, remote SDP and candidates. */
final class SignalingParameters {
    final List<PeerConnection.IceServer> iceServers;
    final boolean initiator;
    final SessionDescription remoteDescription;
    final List<IceCandidate> remoteCandidates;

    SignalingParameters(List<PeerConnection.IceServer> iceServers, boolean initiator,
                        SessionDescription remoteDescription, List<IceCandidate> remoteCandidates) {
        this.iceServers = iceServers;
        this.initiator = initiator;
        this.remoteDescription = remoteDescription;
        this.remoteCandidates = remoteCandidates;
    }
}
