/*
 * Routes two broadcast actions to the shared RecoverDispatcher, passing the business context and
 * the original intent. On-the-way broadcasts go to its on-the-way handler and order-recover
 * broadcasts to its recovery handler. Any other action, or a null intent, is ignored.
 */
package com.zenvinia.onecar.business.car.receiver;

import android.content.Intent;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.onecar.receiver.RecoverDispatcher;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.DataPatternMatcherPart;
import com.zenvinia.sdk.app.DidiBroadcastReceiver;
import com.zenvinia.sdk.app.IntentFilter;

@ServiceProvider(alias = "premium")
@IntentFilter(actions = {"com.garmetro.action.ORDER_RECOVER", "com.garmetro.action.ON_THE_WAY"}, name = "OneReceiver", paths = {@DataPatternMatcherPart(pattern = {"/recover"}), @DataPatternMatcherPart(pattern = {"/ontheway"})})
public class RecoverReceiver extends DidiBroadcastReceiver {

    @Override
    protected final void onReceive(BusinessContext context, Intent intent) {
        if (intent != null) {
            String actionName = intent.getAction();
            // The two action constants differ, so at most one dispatch runs per broadcast; the
            // return just skips the second test.
            if ("com.garmetro.action.ON_THE_WAY".equals(actionName)) {
                RecoverDispatcher.getInstance().dispatchOnTheWayAction(context, intent);
                return;
            }
            if ("com.garmetro.action.ORDER_RECOVER".equals(actionName)) {
                RecoverDispatcher.getInstance().dispatchRecoveryAction(context, intent);
            }
        }
    }
}
