/*
 * Handles on-the-way and recovery intents for the car business, running the base protocol's
 * handling first and then handing the order to RecoveryDetail. On-the-way intents reopen the order
 * named by "orderId" with the skipped mark set in the options. Recovery intents either reopen an
 * order whose detail comes in the intent, or ask the user through the shared RecoveryDialog.
 * Finishing also dismisses that dialog.
 */
package com.zenvinia.onecar.business.car.recovery;

import android.content.Intent;

import com.zenvinia.onecar.business.car.ui.dialog.RecoveryDialog;
import com.zenvinia.onecar.receiver.impl.BaseRecoverProtocol;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.recover.RecoverStore;

public class RecoveryCar extends BaseRecoverProtocol {

    public RecoveryCar(BusinessContext busContext) {
        super(busContext);
    }

    @Override
    public void onReceiveOnthewayAction(Intent intent) {
        super.onReceiveOnthewayAction(intent);
        String orderId = intent.getStringExtra("orderId");
        RecoveryOptions options = new RecoveryOptions();
        options.markSkipped(true);
        new RecoveryDetail().recoverOrder(mBusContext, orderId, options);
    }

    @Override
    public void onReceiveRecoveryAction(Intent intent) {
        super.onReceiveRecoveryAction(intent);
        handleRecoveryIntent(intent);
    }

    @Override
    public void finish() {
        super.finish();
        RecoveryDialog.getInstance().dismissRecoveryDialog();
    }

    private void handleRecoveryIntent(Intent intent) {
        String recoveryOrderId = intent.getStringExtra("oid");
        // An is_recorver of 1 means the intent carries order_detail JSON; when it parses,
        // RecoveryDetail opens the page from it without a request, otherwise it fetches by oid. A
        // missing extra reads as 0 and takes the dialog path.
        if (1 == intent.getIntExtra("is_recorver", 0)) {
            RecoveryOptions options = new RecoveryOptions();
            options.markRecovered(true);
            String orderDetail = intent.getStringExtra("order_detail");
            new RecoveryDetail().setOrderDetail(orderDetail).recoverOrder(mBusContext, recoveryOrderId, options);
            return;
        }

        // The dialog is shown only when the store allows a new recovery and no recovery dialog is
        // already up; either refusal is only logged remotely with the order id.
        if (!RecoverStore.getInstance().canRecoverNewOrder()) {
            LogUtil.logDebugRemote("[CAR-FLIER] can not recover new order=".concat(String.valueOf(recoveryOrderId)));
            return;
        }
        if (RecoveryDialog.getInstance().isDialogShowing()) {
            LogUtil.logDebugRemote("[CAR-FLIER] recover dialog is showing=".concat(String.valueOf(recoveryOrderId)));
            return;
        }

        RecoveryDialog.getInstance().showRecoveryDialog(mBusContext, intent, true);
    }
}
