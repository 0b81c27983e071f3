/*
 * Lazily created singleton that hands a recovery intent to a handler. Each dispatch passes the
 * intent URI's authority to RecoverProImplFactory, stores the new handler in mRecoProtocol and
 * calls the matching callback. Intents without data are ignored.
 */
package com.zenvinia.onecar.receiver;

import android.content.Intent;
import android.net.Uri;

import com.zenvinia.sdk.app.BusinessContext;

public class RecoverDispatcher {

    /**
     * The holder class is initialized only on the first getInstance call, which the JVM makes lazy
     * and thread-safe.
     */
    private static class RecoverDispatcherHolder {
        private static RecoverDispatcher instance = new RecoverDispatcher();
    }

    /**
     * Replaced on every dispatch that has a URI.
     */
    private IRecoverProtocol mRecoProtocol;

    private RecoverDispatcher() {
    }

    public static RecoverDispatcher getInstance() {
        return RecoverDispatcherHolder.instance;
    }

    public final void dispatchOnTheWayAction(BusinessContext mBudConText, Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String authority = uri.getAuthority();
            mRecoProtocol = RecoverProImplFactory.create(mBudConText, authority);
            mRecoProtocol.onReceiveOnthewayAction(intent);
        }
    }

    public final void dispatchRecoveryAction(BusinessContext mBudConText, Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String authority = uri.getAuthority();
            mRecoProtocol = RecoverProImplFactory.create(mBudConText, authority);
            mRecoProtocol.onReceiveRecoveryAction(intent);
        }
    }
}
