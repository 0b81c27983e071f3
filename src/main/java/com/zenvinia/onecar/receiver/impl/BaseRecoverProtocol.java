/*
 * No-op base for recovery handlers. It keeps the BusinessContext given at construction and
 * implements both callbacks and finish as empty methods, so subclasses override only what they
 * need.
 */
package com.zenvinia.onecar.receiver.impl;

import android.content.Intent;

import androidx.annotation.Keep;

import com.zenvinia.onecar.receiver.IRecoverProtocol;
import com.zenvinia.sdk.app.BusinessContext;

@Keep
public abstract class BaseRecoverProtocol implements IRecoverProtocol {
    protected BusinessContext mBusContext;

    public BaseRecoverProtocol(BusinessContext mBudConText) {
        this.mBusContext = mBudConText;
    }

    @Override
    public void onReceiveRecoveryAction(Intent intent) {

    }

    @Override
    public void onReceiveOnthewayAction(Intent intent) {

    }

    public void finish(){

    }

}
