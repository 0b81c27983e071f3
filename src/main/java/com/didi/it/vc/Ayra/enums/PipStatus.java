package com.didi.it.vc.Ayra.enums;

/**
 * State of the device monitor's message pipe.
 */
public enum PipStatus {
    PIP_DISCONNECTED,
    PIP_CONNECTING,
    PIP_CONNECTED
}
