/*
 * Turns login and logout broadcasts into authentication events for registered listeners. The
 * constructor registers a receiver on the Application for the success and logout actions. A
 * success action becomes an AuthenticationChangeEvent with true and a logout action one with
 * false, and each event goes to every listener in the shared vector. isAuthenticated does not use
 * these events and asks LoginFacade on each call.
 */
package com.zenvinia.sdk.app.swarm;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.didi.drouter.annotation.Service;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.broadcast.LoginBroadcastSender;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.swarm.toolkit.AuthenticationChangeEvent;
import com.didichuxing.swarm.toolkit.AuthenticationService;
import com.didichuxing.swarm.toolkit.OnAuthenticationStateChangeListener;

import java.util.Vector;

@Service(function = AuthenticationService.class)
public class AuthenticationServiceImpl implements AuthenticationService {

    public AuthenticationServiceImpl(Application application) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(LoginBroadcastSender.loginOutAction);
        filter.addAction(LoginBroadcastSender.loginSuccessAction);

        final BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                logger.info("Authentication state changed: %s", action);
                if (LoginBroadcastSender.loginSuccessAction.equals(action)) {
                    dispatchEvent(new AuthenticationChangeEvent(AuthenticationServiceImpl.this, true));
                } else if (LoginBroadcastSender.loginOutAction.equals(action)) {
                    dispatchEvent(new AuthenticationChangeEvent(AuthenticationServiceImpl.this, false));
                }
            }
        };
        // The permission, the prefix plus this app's package name, limits delivery to senders
        // holding it. With a null handler, onReceive runs on the main thread.
        application.registerReceiver(receiver, filter, LoginBroadcastSender.permissionPrefix + application.getPackageName(), null);
    }

    private static final Logger logger = LoggerFactory.getLogger("AuthenticationService");

    /**
     * Vector synchronizes add and toArray, so listeners can be added from other threads while a
     * dispatch takes its snapshot. Duplicates are kept and notified twice.
     */
    private final Vector<OnAuthenticationStateChangeListener> listeners = new Vector<>();

    @Override
    public final boolean isAuthenticated() {
        return LoginFacade.isLoggedIn();
    }

    @Override
    public final void addOnAuthenticationStateChangeListener(OnAuthenticationStateChangeListener listener) {
        listeners.add(listener);
    }

    private void dispatchEvent(AuthenticationChangeEvent event) {
        if (listeners.isEmpty()) {
            return;
        }
        // Iterating a snapshot lets a listener add another listener during dispatch without
        // disturbing the loop. A listener added then is first notified on the next event.
        final OnAuthenticationStateChangeListener[] copy = listeners.toArray(new OnAuthenticationStateChangeListener[listeners.size()]);
        for (final OnAuthenticationStateChangeListener listener : copy) {
            listener.onAuthenticationStateChanged(event);
        }
    }
}
