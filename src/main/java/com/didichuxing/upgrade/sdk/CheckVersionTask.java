/*
 * Runnable wrapper that calls checkVersion on its requester field, which must be set before run.
 */
package com.didichuxing.upgrade.sdk;

import com.didichuxing.upgrade.request.CheckNewVersionRequester;

class CheckVersionTask implements Runnable {

    CheckNewVersionRequester requester;

    @Override
    public void run() {
        requester.checkVersion();
    }
}
