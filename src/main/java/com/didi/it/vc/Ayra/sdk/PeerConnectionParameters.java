package com.didi.it.vc.Ayra.sdk;

/** Media settings of a call: capture size and rate, bitrate cap, video codec and its options. */
final class PeerConnectionParameters {
    final int videoWidth;
    final int videoHeight;
    final int videoFps;
    final int videoMaxBitrate;
    final String videoCodec;
    final boolean videoCodecHwAcceleration;
    final boolean videoFlexfecEnabled;

    PeerConnectionParameters(int videoWidth, int videoHeight, int videoFps, int videoMaxBitrate, String videoCodec,
                             boolean videoCodecHwAcceleration, boolean videoFlexfecEnabled) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
        this.videoMaxBitrate = videoMaxBitrate;
        this.videoCodec = videoCodec;
        this.videoCodecHwAcceleration = videoCodecHwAcceleration;
        this.videoFlexfecEnabled = videoFlexfecEnabled;
    }
}
