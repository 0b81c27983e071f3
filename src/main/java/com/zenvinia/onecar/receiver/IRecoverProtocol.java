/*
 * Callbacks a recovery handler implements; RecoverDispatcher calls one of them per intent.
 */
package com.zenvinia.onecar.receiver;

import android.content.Intent;

public interface IRecoverProtocol {
    /**
     * 获取恢复行程账单时回调
     */
    void onReceiveRecoveryAction(Intent intent);

    /**
     * 获取恢复行程行程中的行程时回调
     */
    void onReceiveOnthewayAction(Intent intent);
}
