/*
 * Route-collect callback bound to one AnyCarOrderConfirmComponent. It reports that no collection
 * exists. It pushes each collect toggle onto the component's car route component. It sends a click
 * tracking event with the passenger id and the order type.
 */
package com.didi.map.flow.scene.order.confirm.normal.component;

import androidx.annotation.Nullable;

import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.sdk.psgroutechooser.ui.collect.IRouteCollectContract;
import com.sdk.poibase.PoiBaseLog;

class AnyCarOrderConfirmComponent$13 implements IRouteCollectContract.IRouteCollectCallback {
    public final AnyCarOrderConfirmComponent this$0;

    public AnyCarOrderConfirmComponent$13(AnyCarOrderConfirmComponent anyCarOrderConfirmComponent) {
        this.this$0 = anyCarOrderConfirmComponent;
    }

    public boolean isExistCollected() {
        return false;
    }

    public void toggleChange(long j, boolean z) {
        PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmComponent--RouteCollectToggleChanged  routeId:" + j + ", isCollect:" + z);
        // carRouteComponent is rechecked before each call, so when it is null the toggle only
        // logs.
        if (this.this$0.carRouteComponent != null) {
            this.this$0.carRouteComponent.setAllRoutesCollectStatus(z, j);
        }
        if (this.this$0.carRouteComponent != null) {
            this.this$0.carRouteComponent.clearAllRoutesNoCollectToast();
        }
    }

    public void trackClickEvent(@Nullable String str, @Nullable String str2, boolean z) {
        String str3;
        BaseConfirmSceneParam sceneParam = this.this$0.sceneParam;
        // Falls back to an empty passenger id when there is no scene param or no user getter.
        if (sceneParam == null || sceneParam.userInfoGetter == null) {
            str3 = "";
        } else {
            str3 = sceneParam.userInfoGetter.getPassengerId();
        }
        // The flag is inverted for tracking: z true sends 0, false sends 1. orderType must be
        // non-null here or getValue throws.
        MapFlowOmegaUtils.map_mp_rp_bubble_routesave_icon_ck(str3, z ? 0 : 1, this.this$0.orderType.getValue());
    }
}
