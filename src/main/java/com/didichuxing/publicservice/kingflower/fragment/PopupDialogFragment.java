/*
 * Each dismissal posts a boolean to the default EventBus under tag "res_dis_dialog" and logs it:
 * true when closed through close(), false when dismissed by onPageChangedToClose with state loss
 * allowed.
 */
package com.didichuxing.publicservice.kingflower.fragment;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.publicservice.resourcecontrol.dialogfragments.BaseDialogFragment;

import org.simple.eventbus.EventBus;

public class PopupDialogFragment extends BaseDialogFragment {

    private final Logger logger = LoggerFactory.a("LorreTroDialog");

    public void onPageChangedToClose() {
        dismissAllowingStateLoss();
        sendBroadcastOnDisDialog(false);
    }

    @Override
    public void close() {
        super.close();
        sendBroadcastOnDisDialog(true);
    }

    private void sendBroadcastOnDisDialog(final boolean distributeFromBridge) {
        logger.b("%s", "dismiss " + PopupDialogFragment.this.getClass().getSimpleName());
        EventBus.getDefault().post(distributeFromBridge, "res_dis_dialog");
    }
}
