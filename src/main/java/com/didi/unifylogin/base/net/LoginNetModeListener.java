package com.didi.unifylogin.base.net;

/** Tells the login which server environment to use. */
public interface LoginNetModeListener {
    default LoginEnvironment getEnvironment() { return a(); }

    /** Same as {@link #getEnvironment()}. */
    default LoginEnvironment a() { return LoginEnvironment.RELEASE; }
}
