package com.didi.unifylogin.base.net;

/** Which login server environment the app talks to. */
public enum LoginEnvironment {
    RELEASE, PRE_RELEASE, TEST
}
