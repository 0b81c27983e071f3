/*
 * Calls the uploader's upload when the login listener's a callback fires; b does nothing.
 */
package com.zenvinia.sdk.util;

import com.didi.one.login.store.LoginListeners;

class DevInfoUploader$2 implements LoginListeners.LoginListener {
    DevInfoUploader uploader;

    @Override
    public final void a() {
        uploader.upload();
    }

    @Override
    public final void b() {
    }
}
