package com.didi.safety.onesdk.util;

/**
 * No members are declared; the class is an empty public type.
 */
public class VideoCodecUtils {
}
