package com.didi.one.netdetect.model;

/**
 * What the network detection reports on behalf of (set up by the host when detection starts).
 */
public class DetectionParam {
}
