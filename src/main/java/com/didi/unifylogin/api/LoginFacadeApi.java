package com.didi.unifylogin.api;

/**
 * The login module's ILoginFacade, as the service registry creates it.
 */
public class LoginFacadeApi implements ILoginFacade {
}
