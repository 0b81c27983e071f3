package com.didi.nav.driving.sdk.base.spi;

/**
 * 播放回调: handed to SelfDrivingTtsProvider with a text or voice url to play.
 */
public interface SelfDrivingTtsListener {
}
