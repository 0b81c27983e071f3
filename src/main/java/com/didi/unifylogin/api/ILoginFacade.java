package com.didi.unifylogin.api;

/**
 * The login module as one service of the app's service registry (its APIs are reached through
 * OneLoginFacade).
 */
public interface ILoginFacade {
}
