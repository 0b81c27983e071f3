/*
 * Calls the uploader's upload, with its login and daily checks, whenever the listener reports
 * state 1.
 */
package com.zenvinia.sdk.util;

import com.didi.sdk.app.ActivityLifecycleManager;

class DevInfoUploader$1 implements ActivityLifecycleManager.AppStateListener {
    DevInfoUploader uploader;

    @Override
    public void onStateChanged(int state) {
        if (state == 1) {
            uploader.upload();
        }
    }
}
