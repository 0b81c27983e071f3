/*
 * Presenter group for the in-service page. It turns component payloads into map effects:
 * mystery-box data is published to the map scene, the first bargain resource and any
 * "event_onservice_map_resource" event are drawn through the view, and wait-pick-up data goes to a
 * lazily created child dialog presenter. Back handling clears the form, order, payment and
 * notification state, then leaves either to the root or one step back, depending on the order
 * source read in onInit.
 */
package com.zenvinia.onecar.lorretro.template.onservice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.sdk.foundation.bronzedoor.model.ComponentData;
import com.google.gson.JsonElement;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.business.car.util.CancelTripConstant;
import com.zenvinia.onecar.business.car.util.PaymentAssist;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse;
import com.zenvinia.onecar.lorretro.component.pickupdialog.presenter.OnServicePickUpDialogPresenter;
import com.zenvinia.onecar.lorretro.component.sctx.model.MapResourceInfo;
import com.zenvinia.onecar.lorretro.component.service.model.KFServiceMysteryBoxModel;
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.IDialogCallBack;
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.OnServiceTopBannerHelper;
import com.zenvinia.onecar.utils.GsonUtil;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.NotificationUtils;
import com.zenvinia.sdk.DimensionExtKt;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

public class OnServicePresenter extends PresenterGroup<IOnServiceView>{

    /**
     * Read in onInit from "param_order_source" with 0 as the default. A value of 1 sends back
     * presses to the root; any other value goes back one step.
     */
    private int orderSource = 0;

    /** The page's top map banners (filled from "map_banner"; the fragment gives it its container). */
    public final OnServiceTopBannerHelper topBannerHelper = new OnServiceTopBannerHelper();

    /** Shows the "wait_pick_up_dialogue" dialogs; made on first use, a child of this group. */
    private OnServicePickUpDialogPresenter pickUpDialogPresenter;

    public OnServicePresenter(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public final boolean onBackPressed(IPresenter.BackType type) {
        // Every back press clears the shared trip state and returns true, so the press is always
        // consumed here.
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
        orderSource = bundles.getInt("param_order_source", 0);
        // Listens for map resource events; autoRelease ties the subscription's release to this
        // presenter.
        subscribeEvent("event_onservice_map_resource", mapResourceListener).autoRelease();
    }

    /**
     * The page's "mystery_box" component: a mystery_box_template payload goes to the map scene
     * ("event_mystery_box_map_data"), as the in-trip NG page's mystery-box presenter hands it on.
     */
    public void handleMysteryBox(ComponentData componentData) {
        // Every check must pass before parsing: the data and template must be present and the
        // template name must equal "mystery_box_template" exactly.
        if (componentData == null || componentData.getData() == null || componentData.getTemplate() == null
                || !TextUtils.equals(componentData.getTemplate().getName(), "mystery_box_template")) {
            return;
        }
        KFServiceMysteryBoxModel model = GsonUtil.fromJson(componentData.getData(), KFServiceMysteryBoxModel.class);
        // The parsed model is published as is, so subscribers to "event_mystery_box_map_data"
        // receive whatever GsonUtil returned.
        BaseEventPublisher.getInstance().publish("event_mystery_box_map_data", model);
    }

    /**
     * The page's "trip_float_resource" data: its first resource is shown as the floating map
     * resource (a 44 dp square 10 dp from the left), as TripFloatResourcePresenter does.
     */
    public void handleBargainResource(JsonElement data) {
        OperationCardResponse.OperationCardModel model = GsonUtil.fromJson(data, OperationCardResponse.OperationCardModel.class);
        // Only the first resource is used. A missing model, an empty list or a null first entry
        // draws nothing.
        if (model == null || model.resources == null || model.resources.isEmpty() || model.resources.get(0) == null) {
            return;
        }
        int size = DimensionExtKt.dp2px(44);
        // Draws a 44 dp square, converted to pixels, with its left edge 10 dp in and its top at 0.
        view.showMapResource(model.resources.get(0), DimensionExtKt.dp2px(10), 0, size, size);
    }

    /**
     * The page's "wait_pick_up_dialogue" data: shown by the pick-up dialog presenter (the one the
     * NG page uses), which calls back when its dialog closes.
     */
    public void handleWaitPickUp(ComponentData componentData, IDialogCallBack back) {
        // The dialog presenter is created on the first call and reused afterwards. If there is no
        // fragment or activity, the callback closes at once so the caller is not left waiting, and
        // the next call tries to create it again.
        if (pickUpDialogPresenter == null) {
            Fragment fragment = getCurrentFragment();
            if (fragment == null || fragment.getActivity() == null) {
                back.onClose();
                return;
            }
            ComponentParams params = ComponentParams.create(GlobalContext.getBusinessContext(), "onservice", 0)
                    .setActivity(fragment.getActivity())
                    .setFragment(fragment);
            pickUpDialogPresenter = new OnServicePickUpDialogPresenter(params, this);
            // Added as a child so this group's lifecycle also reaches the dialog presenter.
            addPresenter(pickUpDialogPresenter);
        }
        pickUpDialogPresenter.handleWaitPickUp(componentData, back);
    }

    /**
     * Null payloads are ignored; otherwise the event's model and bounds go to the view unchanged.
     */
    BaseEventPublisher.OnEventListener<MapResourceInfo> mapResourceListener = new BaseEventPublisher.OnEventListener<MapResourceInfo>() {
        @Override
        public void onEvent(String key, MapResourceInfo value) {
            if (value != null) {
                view.showMapResource(value.resModel, value.left, value.top, value.width, value.height);
            }
        }
    };
}
