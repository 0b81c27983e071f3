/*
 * Implementers receive the Mait.Env-annotated environment and an error code in one callback.
 */
package com.didi.mait.sdk.app.processor;

import com.didi.mait.sdk.Mait;

/**
 * 强制升级回调通知
 */
public interface IMandatoryUpgradeProcessor {
    void onUpgradeRequired(@Mait.Env int env, String errorCode);
}
