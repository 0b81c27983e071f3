package com.zenvinia.onecar.lorretro.template.onservice;

import android.content.Context;
import android.os.Bundle;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.business.car.util.CancelTripConstant;
import com.zenvinia.onecar.business.car.util.PaymentAssist;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.sctx.model.MapResourceInfo;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.NotificationUtils;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

public class OnServicePresenter extends PresenterGroup<IOnServiceView>{

    /**
     * Defaults to 0. Only 1 makes back navigation return to the root.
     */
    private int orderSource = 0;

    public OnServicePresenter(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public final boolean onBackPressed(IPresenter.BackType type) {
        // Form, cancel flag, current order, payment and notification are all cleared before
        // navigating. The back press is always consumed.
        LogUtil.logDebugRemote("onBackPressed ...");
        FormStore.getInstance().reset();
        CancelTripConstant.cancelTripFlag = false;
        DDTravelOrderStore.setCurrentOrder(null);
        PaymentAssist.getInstance().reset();
        NotificationUtils.cancelNotification(context);
        if (orderSource == 1) {
            backToRoot();
        } else {
            goBack();
        }
        return true;
    }

    @Override
    protected final void onInit(Bundle bundles) {
        super.onInit(bundles);
        // bundles is dereferenced without a check, so onInit needs a non-null bundle. A missing
        // key gives 0.
        orderSource = bundles.getInt("param_order_source", 0);
        subscribeEvent("event_onservice_map_resource", mapResourceListener).autoRelease();
    }

    BaseEventPublisher.OnEventListener<MapResourceInfo> mapResourceListener = new BaseEventPublisher.OnEventListener<MapResourceInfo>() {
        @Override
        public void onEvent(String key, MapResourceInfo value) {
            // Null events are ignored.
            if (value != null) {
                view.showMapResource(value.resModel, value.left, value.top, value.width, value.height);
            }
        }
    };
}
