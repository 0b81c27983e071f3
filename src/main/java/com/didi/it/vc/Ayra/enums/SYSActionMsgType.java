package com.didi.it.vc.Ayra.enums;

/**
 * Kinds of the "ayra.broadcast.action" broadcasts (extra "castType"): a screen share starts or
 * ends, a signalling message (SDP or ICE candidate) came in, the remote side swapped camera.
 */
public enum SYSActionMsgType {
    SYS_Sharing,
    SYS_UnSharing,
    SYS_MessageRecv,
    SYS_SwapCamera,
    SYS_ReSharing,
    SYS_WSDisconnected,
    SYS_WSConnected,
    SYS_SDKRelease
}
