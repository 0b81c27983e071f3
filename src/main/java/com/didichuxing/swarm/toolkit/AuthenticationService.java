/*
 * Lets callers register authentication state listeners and ask whether authentication currently
 * holds.
 */
package com.didichuxing.swarm.toolkit;

public interface AuthenticationService {

    void addOnAuthenticationStateChangeListener(OnAuthenticationStateChangeListener listener);

    boolean isAuthenticated();

}
