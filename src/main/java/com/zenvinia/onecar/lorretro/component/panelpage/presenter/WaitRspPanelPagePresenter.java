/*
 * Exhibition presenter for the waiting-for-response panel, whose resource key depends only on
 * whether the order counts as a reservation.
 */
package com.zenvinia.onecar.lorretro.component.panelpage.presenter;

import android.text.TextUtils;

import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant;
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.BaseExhibitionPresenter;
import com.zenvinia.sdk.app.BusinessContext;

import org.jetbrains.annotations.NotNull;

public class WaitRspPanelPagePresenter extends BaseExhibitionPresenter {
    @Override
    @NotNull
    public final String getResourcesName() {
        int reservation;
        // Reservation is 1 when the order type is 1 or the form's depart time is "book". Order
        // type 0 with any other depart time gives 0. The key is then built from code 1005.
        if (CarOrderHelper.getOrderType() == 1 || TextUtils.equals(FormStore.getInstance().getDepartTime(), "book")) {
            reservation = 1;
        } else {
            reservation = 0;
        }
        return LorreTroResourceConstant.INSTANCE.getWaitingRespXpanelKey(1005, reservation);
    }

    public WaitRspPanelPagePresenter(BusinessContext context) {
        super(context);
    }
}
