/*
 * Callback that receives an AuthenticationChangeEvent and is registered through
 * AuthenticationService.addOnAuthenticationStateChangeListener.
 */
package com.didichuxing.swarm.toolkit;

public interface OnAuthenticationStateChangeListener {

    void onAuthenticationStateChanged(AuthenticationChangeEvent event);

}
