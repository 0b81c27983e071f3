/*
 * Driver card presenter for a trip in progress. On add, it fills the driver details and chooses
 * between two operation lists. A sub-status of 4006, or a later passenger-on-service event, gives
 * the in-trip list. Otherwise the list includes cancel. Clicks on share, cancel and change
 * destination are handled here, with the shared ids left to the base presenter.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.util.Utils;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.component.drivercard.ButtonControlUtil;
import com.zenvinia.onecar.lorretro.component.drivercard.CommonTripShareManager;
import com.zenvinia.onecar.lorretro.component.drivercard.operation.Operation;
import com.zenvinia.onecar.lorretro.component.drivercard.operation.Operations;
import com.zenvinia.onecar.lorretro.component.drivercard.view.IDriverCardView;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.travel.psnger.model.response.CarOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OnServiceDriverCardPresenter extends AbsDriverCardPresenter {

    public OnServiceDriverCardPresenter(Context context) {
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
        }

        if (order != null) {
            int subStatus = 0;
            // orderState.subStatus is used when orderState is present; otherwise the flat
            // substatus field is used.
            if(order.orderState == null){
                subStatus = order.substatus;
            }else{
                subStatus = order.orderState.subStatus;
            }
            // Only sub-status 4006 selects the in-trip list at start. For example, 4001 gives the
            // list with cancel.
            updateOperations(4006 == subStatus);
        }

        subscribe("event_onservice_passenger_onservice", new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
            @Override
            public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                // After this event the card always switches to the in-trip list, whatever the
                // sub-status was.
                updateOperations(true);
            }
        }).apply();
    }

    /**
     * When true, the list is safety, share and contact, plus change destination if buttonControl
     * bit 7 is set and red packet if bit 13 is set. When false, it is the fixed four with cancel.
     * A null order leaves the card untouched.
     */
    private void updateOperations(boolean shap) {
        CarOrder order = getOrder();
        if (order == null) {
            return;
        }

        if (shap) {
            List<Operation> operations = new ArrayList<>();
            operations.add(Operations.SAFETY);
            operations.add(Operations.SHARE_TRIP);
            operations.add(Operations.CONTACT_SERVICE);
            if (ButtonControlUtil.isEnabled(7, order.buttonControl)) {
                operations.add(Operations.CHANGE_DEST);
            }
            if (ButtonControlUtil.isEnabled(13, order.buttonControl)) {
                operations.add(Operations.RED_PACKET);
            }
            ((IDriverCardView) view).setOperations2(operations);
            // The destination-change tip is shown and tracked only in the in-trip branch and only
            // when non-empty.
            if (!TextUtils.isEmpty(order.updateDestTips)) {
                view.showModifyDestTips(order.updateDestTips);
                LorreTroOmegaHelper.trackEventWithParam("kf_trip_changedest_tips_sw", "txt", order.updateDestTips);
            }
        } else {
            ((IDriverCardView) view).setOperations2(Arrays.asList(new Operation[]{Operations.SAFETY, Operations.SHARE_TRIP, Operations.CONTACT_SERVICE, Operations.CANCEL_TRIP}));
        }
    }

    @Override
    public final void onAction(int id) {
        super.onAction(id);
        if (id == 3) {
            LorreTroOmegaHelper.trackEvent("kf_shareTrip_ck");
            // The share manager is reset before the double-click check, so a rapid repeat tap
            // still resets it but does not share.
            CommonTripShareManager.getInstance().reset();
            if (Utils.isFastDoubleClick()) {
                return;
            }
            CarOrder order = CarOrderHelper.getCurrentOrder();
            if (order != null) {
                // Requires the presenter's context to be a FragmentActivity, and uses the live
                // current order rather than getOrder().
                CommonTripShareManager.getInstance().shareTrip((FragmentActivity) context, order.oid, order.productid);
            }

        } else if (id == 4) {
            LorreTroOmegaHelper.trackEvent("kf_tripCancel_ck");
            // Cancel and destination change are only published as events here, for other
            // components to act on.
            doPublish("event_onservice_cancel_trip");

        } else if (id == 7) {
            LorreTroOmegaHelper.trackEvent("kf_changeDest_ck");
            doPublish("event_onservice_modify_dest");
        }
    }
}
