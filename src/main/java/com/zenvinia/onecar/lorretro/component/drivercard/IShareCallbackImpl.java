/*
 * Base for share callbacks that makes complete, both cancel forms and error final no-ops, so
 * subclasses cannot override these four callbacks.
 */
package com.zenvinia.onecar.lorretro.component.drivercard;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.SharePlatform;

abstract class IShareCallbackImpl implements ICallback.IShareCallback {
    @Override
    public final void onComplete(SharePlatform platform) {
        //no op
    }

    @Override
    public final void onCancel() {
        //no op
    }

    @Override
    public final void onCancel(SharePlatform platform) {
        //no op
    }

    @Override
    public final void onError(SharePlatform platform) {
        //no op
    }
}
