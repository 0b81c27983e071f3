/*
 * Callback that reruns best view on the owning component once a voy route request finishes.
 */
package com.didi.map.flow.scene.order.confirm.normal.component;

import com.didi.common.map.model.Padding;
import com.didi.map.flow.scene.order.confirm.compose.model.VoyRouteCallback;

class AnyCarOrderConfirmComponent$14 implements VoyRouteCallback {
    public final AnyCarOrderConfirmComponent this$0;

    public AnyCarOrderConfirmComponent$14(AnyCarOrderConfirmComponent anyCarOrderConfirmComponent) {
        this.this$0 = anyCarOrderConfirmComponent;
    }

    public void onVoyRouteRequestFinish() {
        Padding padding = this.this$0.bestViewPadding;
        // Nothing happens while bestViewPadding is null, so best view waits until a padding has
        // been stored.
        if (padding != null) {
            this.this$0.doBestView(padding);
        }
    }
}
