/*
 * Banner for a cancelled order. On init it shows a default cancel title and the route, then
 * requests the server banner with an empty event name. Nothing is shown when there is no current
 * order.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.sdk.util.ResourcesHelper;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.model.response.CarOrder;

public class CanceledMessageBannerPresenter extends AbsMessageBannerPresenter {

    public CanceledMessageBannerPresenter(Context context) {
        super(context);
    }

    @Override final protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }
        // The default title is shown first so the banner has text before the request answers. A
        // server title received later replaces it.
        showDefaultTitle();
        showRoute(order);
        requestBanner("");
    }

    private void showDefaultTitle() {
        showTitle(ResourcesHelper.getString(context, R.string.cancel_card_title_default));
    }
}
