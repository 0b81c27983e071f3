/*
 * Drives the cancelled-order page. On initData it logs the page, stores the order source, asks the
 * resource API to show the cancel-state popup for the order type, reports the "cancelService"
 * scene, and requests the banner for the page's resource slot. The banner passes through a small
 * handshake: whichever comes first, the network answer or the page's getCancelAdInfo call, the
 * other side completes it, either by returning the stored value or by pushing it to the view. The
 * back button and the recall action both leave the page, and the recall action then fills the
 * form's addresses after a delay.
 */
package com.zenvinia.onecar.lorretro.template.canceled;

import android.content.Context;
import android.os.Bundle;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.publicservice.kingflower.LorreTroResourceApi;
import com.didichuxing.publicservice.kingflower.LorreTroResourceManager;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant;
import com.zenvinia.onecar.lorretro.component.misoperation.ResourceParams;
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel;
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.model.response.CarOrder;

public class CanceledPresenter extends PresenterGroup<IGroupView> {
    /**
     * Read from "param_order_source" with default 0; sources 1 and 3 make back go to the root, and
     * every other value goes one step back.
     */
    private int orderSource = 0;
    /**
     * Only the three-argument constructor sets this; with the two-argument constructor the banner
     * answer is stored but never pushed.
     */
    private ICanceledViewView canceledView;
    /** First resource of the cancel page's slot, once the request has answered. */
    private LorreTroResExtendModel cancelAdInfo;
    /** Set when the page asked before the answer came; the answer is then shown through the view. */
    private boolean cancelAdAsked = false;

    public CanceledPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    public CanceledPresenter(Context context, ICanceledViewView view, Bundle bundle) {
        this(context, bundle);
        this.canceledView = view;
    }

    @Override
    protected final void initData(Bundle bundle) {
        super.initData(bundle);

        LorreTroOmegaHelper.trackPage("canceled");
        LorreTroOmegaHelper.trackOrderEvent("kf_orderStatusCard_sw");
        // Needs a non-null bundle here, since getInt is called on it directly.
        this.orderSource = bundle.getInt("param_order_source", 0);

        // The popup key is chosen from the CANCEL resource state together with the current order
        // type.
        LorreTroResourceApi.showResourceDialog(ResourceParams.buildParams(LorreTroResourceConstant.INSTANCE.getPopupKey(
                LorreTroResourceConstant.ResourceState.CANCEL, CarOrderHelper.getOrderType())));
        LorreTroResourceManager.getInstance().onSceneChanged("cancelService");
        requestCancelAdInfo();
    }

    /**
     * Asks the cancel page's resource slot (page 1020) for its banner; only the first resource is
     * kept.
     */
    private void requestCancelAdInfo() {
        LorreTroRequest.getOperationCard(this.context, LorreTroResourceConstant.INSTANCE.getXpanelKeyForCode(1020),
                new ResponseListener<OperationCardResponse>() {
            @Override
            public void onSuccess(OperationCardResponse response) {
                super.onSuccess(response);
                // A null response, null data, or a null or empty resource list leaves cancelAdInfo
                // null, so a later getCancelAdInfo call still returns null.
                if (response == null || response.data == null
                        || response.data.resources == null
                        || response.data.resources.isEmpty()) {
                    return;
                }
                cancelAdInfo = response.data.resources.get(0);
                // Pushes to the view only if the page already asked and got null; if the answer
                // arrives first, getCancelAdInfo returns it directly.
                if (cancelAdAsked && canceledView != null) {
                    canceledView.showBannerAD(cancelAdInfo);
                }
            }
        });
    }

    /**
     * The banner resource if it has already come, else null (it is then shown when it comes).
     */
    public final LorreTroResExtendModel getCancelAdInfo() {
        // A null result records the request, so the response callback will show the banner once it
        // arrives.
        if (cancelAdInfo == null) {
            cancelAdAsked = true;
        }
        return cancelAdInfo;
    }

    @Override
    public final boolean onBackPressed(IPresenter.BackType type) {
        // Example: a source of 3 calls backToRoot, while 0 or 2 calls goBack; the press is always
        // reported as handled.
        if (this.orderSource != 1 && this.orderSource != 3) {
            this.goBack();
        } else {
            this.backToRoot();
        }

        return true;
    }

    /**
     * Does nothing unless there is a current order with both a start and an end address; otherwise
     * the page stays where it is.
     */
    public final void prefillFormFromOrder() {
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order != null) {
            Address depart = order.startAddress;
            Address dest = order.endAddress;
            if (depart != null && dest != null) {
                // The page leaves first, and the form receives the addresses 500 ms later on the
                // UI-thread handler, so they are written after navigation has begun.
                this.goBack();
                UiThreadHandler.getHandler().postDelayed(() -> {
                    publishFormAddresses(depart, dest);
                }, 500L);
            }
        }
    }

    /**
     * Both addresses are stored in the shared FormStore before the "form_address_is_ready" event
     * goes out, so listeners reading the store on that event see both.
     */
    private static void publishFormAddresses(Address depart, Address dest) {
        FormStore formStore = FormStore.getInstance();
        formStore.setDepartAddress(depart);
        formStore.setDestAddress(dest);
        BaseEventPublisher.getPublisher().publish("form_address_is_ready");
    }
}
