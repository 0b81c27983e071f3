/*
 * Driver card presenter for the end of a trip. On add, it fills the driver avatar, plate and car
 * type, and decides from the order status whether to show the invoice action (6). It also sets the
 * surcharge action (8) from bit 13 of buttonControl. A pay-success subscription shows the invoice
 * action and re-fetches order detail so the surcharge button can refresh. That subscription is
 * added in onAdd and removed in onRemove.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.presenter;

import android.content.Context;
import android.os.Bundle;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.util.CarDispather;
import com.zenvinia.onecar.lorretro.component.drivercard.ButtonControlUtil;
import com.zenvinia.onecar.lorretro.component.drivercard.view.IDriverCardView;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.sdk.KFUrlHelper;
import com.zenvinia.travel.psnger.core.order.OrderDetailListener;
import com.zenvinia.travel.psnger.model.response.CarOrder;

public class EndServiceDriverCardPresenter extends AbsDriverCardPresenter {

    public EndServiceDriverCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected final void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        CarOrder order = getOrder();
        if (order != null && order.carDriver != null) {
            view.loadAvatar(order.carDriver.avatarUrl);
            view.setCarNo(order.carDriver.card);
            view.setCarDesc(order.carDriver.carType);
            int status;
            // orderState takes precedence over the flat status field when it is present.
            if(order.orderState == null){
                status = order.status;
            }else{
                status = order.orderState.status;
            }
            // Status 3 shows the invoice action and 5 hides it. Any other status leaves its
            // visibility unchanged.
            if (status == 3) {
                view.setActionVisible(6, true);
            } else if (status == 5) {
                view.setActionVisible(6, false);
            }
            updateButtonState(order.buttonControl);
        }

        // Uses the same listener field that onRemove unsubscribes, so the pair must keep referring
        // to one object.
        subscribe("event_end_pay_success", paySuccessListener);
    }

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> paySuccessListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            ((IDriverCardView) view).setActionVisible(6, true);
            // Failures and errors are ignored, leaving the buttons as they were.
            LorreTroRequest.getOrderDetail(context, CarOrderHelper.getOrderId(), new OrderDetailListener() {
                @Override
                public void onFail(int errno, String errmsg) {

                }

                @Override
                public void onError(int errno, String errmsg) {

                }

                @Override
                public void onSuccess(CarOrder order) {
                    // Reads the order through getOrder() rather than the order passed in, then
                    // rechecks bit 13.
                    CarOrder currentOrder = getOrder();
                    if (currentOrder != null) {
                        updateButtonState(currentOrder.buttonControl);
                    }
                }

            });
        }
    };

    @Override
    protected final void onRemove() {
        super.onRemove();

        unsubscribe("event_end_pay_success",paySuccessListener);
    }

    private void updateButtonState(long buttonControl) {
        // Action 8 is the surcharge entry that the base onAction opens on click.
        if (ButtonControlUtil.isEnabled(13, buttonControl)) {
            view.setActionVisible(8, true);
        } else {
            view.setActionVisible(8, false);
        }
    }

    @Override
    public final void onAction(int id) {
        // Base handling runs first. Id 6, the invoice action, is then opened here as a web page.
        super.onAction(id);
        if (id == 6) {
            LorreTroOmegaHelper.trackEvent("kf_needInvoice_ck");
            CarDispather.openWebPage(context, KFUrlHelper.getInvoiceUrl());
        }
    }
}
