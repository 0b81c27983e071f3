package com.didi.nav.driving.sdk.base.utils;

/** The place in the self-driving flow that asks SelfDrivingBaseProvider.isLogined. */
public enum LoginScene {
    DEFAULT
}
