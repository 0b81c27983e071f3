package com.didichuxing.swarm.toolkit;

import java.util.EventObject;

/** The user signed in (true) or out (false). */
public class AuthenticationChangeEvent extends EventObject {
    private final boolean authenticated;

    public AuthenticationChangeEvent(Object source, boolean authenticated) {
        super(source);
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
