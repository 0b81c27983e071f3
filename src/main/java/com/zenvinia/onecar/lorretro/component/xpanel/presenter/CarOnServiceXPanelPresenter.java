/*
 * Drives the bottom panel shown while a trip is in service. popToRoot inflates the on-service
 * card, adds a message banner as a summary view and stores the prepay stub. onInit reads the
 * current order and, for a booking that is not prepaid, shows the prepay component and sets the
 * normal anchor to 0.7 instead of 0.5. The prepayPending flag ties these steps together:
 * showPrepayComponent sets it, the "event_prepay_success" listener clears it, and while it is true
 * a back press may open a bottom dialog built from a remote toggle. showPrepayComponent needs the
 * stub that popToRoot sets, so popToRoot must run before onInit.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.component.ComponentStub;
import com.zenvinia.onecar.lorretro.component.messagebanner.MessageBannerComponent;
import com.zenvinia.onecar.lorretro.component.messagebanner.presenter.AbsMessageBannerPresenter;
import com.zenvinia.onecar.lorretro.component.messagebanner.view.IMessageBannerView;
import com.zenvinia.onecar.lorretro.component.prepay.PrepayComponent;
import com.zenvinia.onecar.lorretro.component.prepay.view.IPrepayView;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.AbsFeatureXPanelPresenter;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelView;
import com.zenvinia.onecar.lorretro.component.xpanel.model.XPanelCardModel;
import com.zenvinia.onecar.lorretro.utils.LorreTroBottomDialog;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.CarConfigStore;

import org.jetbrains.annotations.NotNull;

public class CarOnServiceXPanelPresenter extends AbsFeatureXPanelPresenter {
    /**
     * The back-intercept dialog, or null. showPayBackIntercept sets it and its dismiss listener
     * clears it, so a non-null value that isAdded() means a dialog is on screen.
     */
    private LorreTroBottomDialog bottomDialog;
    /**
     * Stays null until popToRoot runs. While it is null, showPrepayComponent returns early and
     * hidePrepayComponent skips clear().
     */
    private ComponentStub prepayComponentStub;
    /**
     * Set by showPrepayComponent and cleared only by hidePrepayComponent. It decides whether back
     * is intercepted and whether status changes log "kf_pickup_nopay_ck".
     */
    private boolean prepayPending;
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> onServiceListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String str, BaseEventPublisher.NullEvent nullEvent) {
        }
    };
    /**
     * On prepay success this removes the prepay component, clears prepayPending and drops the
     * anchor back to 0.5, the value updateAnchorForOrder gives a prepaid order.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> prepaySuccessListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String str, BaseEventPublisher.NullEvent nullEvent) {
            CarOnServiceXPanelPresenter.this.hidePrepayComponent();
            CarOnServiceXPanelPresenter.this.view.setNormalAnchor(0.5f);
            CarOnServiceXPanelPresenter.this.view.setStatus(IFeatureXPanelCore.Status.NORMAL, true);
        }
    };

    public CarOnServiceXPanelPresenter(BusinessContext businessContext, int i, int i2) {
        super(businessContext, i, i2);
    }

    @Override
    protected final void registerListeners() {
        super.registerListeners();
        subscribeEvent("event_onservice_passenger_onservice", this.onServiceListener).autoRelease();
        // hidePrepayComponent is called only from this listener, so this event is the only way
        // prepayPending becomes false.
        subscribeEvent("event_prepay_success", this.prepaySuccessListener).autoRelease();
    }

    @Override
    protected final void onInit(Bundle bundle) {
        super.onInit(bundle);
        CarOrder order = CarOrderHelper.getCurrentOrder();
        // With no current order, onInit does nothing after super.onInit: no prepay component, no
        // config and no anchor change.
        if (order == null) {
            return;
        }
        // This is the same test updateAnchorForOrder uses to choose 0.7. If the stub is still
        // null, the anchor rises but prepayPending stays false.
        if (order.isBooking() && !order.isPrepaid) {
            showPrepayComponent();
        }
        applyServiceConfig();
        updateAnchorForOrder(order);
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        LorreTroBottomDialog lorreTroBottomDialog = this.bottomDialog;
        // isAdded() guards dismiss(), so a dialog that was built but is not attached is left
        // alone.
        if (lorreTroBottomDialog != null && lorreTroBottomDialog.isAdded()) {
            this.bottomDialog.dismiss();
        }
    }

    @Override
    protected final boolean onBackPressed(IPresenter.BackType backType) {
        LorreTroBottomDialog lorreTroBottomDialog = this.bottomDialog;
        // Back is handled in priority order. An open dialog is closed and the press is consumed.
        // Otherwise a pending prepay goes to the intercept. Otherwise the superclass decides. When
        // prepayPending is true, super.onBackPressed is never consulted; if the toggle's b()
        // returns false, this returns false.
        if (lorreTroBottomDialog != null && lorreTroBottomDialog.isAdded()) {
            this.bottomDialog.dismiss();
            return true;
        } else if (this.prepayPending) {
            return showPayBackIntercept();
        } else {
            return super.onBackPressed(backType);
        }
    }

    private boolean showPayBackIntercept() {
        // The dialog text and icon come from the toggle's c() parameters under the keys mainTitle,
        // confirmTitle, cancelTitle and iconUrl.
        IToggle toggle = Apollo.a("kf_reservation_pay_back_intercept");
        if (!toggle.b()) {
            return false;
        }
        LorreTroOmegaHelper.trackEvent("kf_call_prepay_cancel_sw");
        String str = toggle.c().a("mainTitle", "");
        String str2 = toggle.c().a("confirmTitle", "");
        String str3 = toggle.c().a("cancelTitle", "");
        String str4 = toggle.c().a("iconUrl", "");
        LorreTroBottomDialog.Builder builder = new LorreTroBottomDialog.Builder();
        // The left button shows cancelTitle and leaves through onCancelConfirm. The right button
        // shows confirmTitle and only logs.
        builder.setTitle((CharSequence) str).setLeftButton(str3, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CarOnServiceXPanelPresenter.this.onCancelConfirm(view);
            }
        }).setRightButton(str2, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onCancelRejectClick(view);
            }
        }).setIconUrl(str4).setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                CarOnServiceXPanelPresenter.this.onDialogDismissed(dialogInterface);
            }
        });
        LorreTroBottomDialog dialog = builder.build();
        // The dialog is stored before it is shown, so a later back press or onPreDestroy can find
        // and dismiss it.
        this.bottomDialog = dialog;
        this.businessContext.getNavigation().showDialog(dialog);
        // Returning true consumes the back press. The page is left only if the left button is
        // clicked.
        return true;
    }

    private void onCancelConfirm(View view) {
        // Logs the confirm event, then calls goBack().
        LorreTroOmegaHelper.trackEvent("kf_call_prepay_cancel_yes_ck");
        goBack();
    }

    /**
     * Static because it only logs the reject event and reads no presenter state.
     */
    private static void onCancelRejectClick(View view) {
        LorreTroOmegaHelper.trackEvent("kf_call_prepay_cancel_no_ck");
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        // Clearing the field lets the next back press skip the dismiss branch and reach the
        // prepayPending check again.
        this.bottomDialog = null;
    }

    @Override
    protected final void popToRoot(Bundle bundle) {
        super.popToRoot(bundle);
        // The card is inflated with no parent, so its size comes from the explicit params: -1 is
        // MATCH_PARENT width and -2 is WRAP_CONTENT height.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.on_service_xpanel_card, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        XPanelCardModel xPanelCardModel = new XPanelCardModel("onservice_container");
        xPanelCardModel.view = inflate;
        this.view.addCard(xPanelCardModel, layoutParams);
        // createComponent may return null. The banner's view and presenter are checked separately,
        // and the presenter receives this presenter as its xpanel modifier.
        MessageBannerComponent component = (MessageBannerComponent) this.view.createComponent("message_banner", (Bundle) null);
        if (component != null) {
            if (component.getView() != null) {
                this.view.addSummaryView(((IMessageBannerView) component.getView()).getView(), null);
            }
            if (component.getPresenter() != null) {
                ((AbsMessageBannerPresenter) component.getPresenter()).setXpanelModifier(this);
            }
        }
        // Looked up inside the just-inflated card. This must run before showPrepayComponent can do
        // anything.
        this.prepayComponentStub = (ComponentStub) inflate.findViewById(R.id.prepay_component_stub);
    }

    private void showPrepayComponent() {
        if (this.prepayComponentStub == null) {
            return;
        }
        PrepayComponent prepayComponent = (PrepayComponent) this.prepayComponentStub.inflate("prepay");
        // If inflate returns null, no bottom container is attached, but prepayPending is still set
        // and the show event is still logged.
        if (prepayComponent != null && this.view.getBottomContainer() != null) {
            prepayComponent.getView().setBottomContainer(this.view.getBottomContainer());
        }
        this.prepayPending = true;
        LorreTroOmegaHelper.trackEvent("kf_pickup_nopay_sw");
    }

    private void hidePrepayComponent() {
        ComponentStub componentStub = this.prepayComponentStub;
        if (componentStub != null) {
            componentStub.clear();
        }
        // Cleared even when the stub is null.
        this.prepayPending = false;
    }

    private void applyServiceConfig() {
        // Passes the driver card skin from the CarConfigStore singleton to setVisible, together
        // with true.
        setVisible(CarConfigStore.getInstance().getDriverCardSkin(), true);
    }

    private void updateAnchorForOrder(@NotNull CarOrder carOrder) {
        this.view.setStatus(IFeatureXPanelCore.Status.NORMAL, false);
        // For example, a booking with isPrepaid false gets 0.7. A prepaid booking or any
        // non-booking order gets 0.5.
        this.view.setNormalAnchor((carOrder.isBooking() && !carOrder.isPrepaid) ? 0.7f : 0.5f);
    }

    @Override
    public final void onStatusChanged(@NotNull IFeatureXPanelCore.Status status, @NotNull IFeatureXPanelCore.Status status2, boolean z) {
        super.onStatusChanged(status, status2, z);
        // Events are logged only when the old and new status differ and z is true.
        if (status != status2 && z) {
            if (this.prepayPending) {
                LorreTroOmegaHelper.trackEvent("kf_pickup_nopay_ck");
            }
            CarOrder order = CarOrderHelper.getCurrentOrder();
            if (order != null) {
                int subStatus;
                // The sub status is read from orderState when present and from order.substatus
                // otherwise. The trip page event is logged only when it equals 4006.
                if (order.orderState != null) {
                    subStatus = order.orderState.subStatus;
                } else {
                    subStatus = order.substatus;
                }
                if (subStatus == 4006) {
                    LorreTroOmegaHelper.trackEvent("kf_trip_page_ck");
                }
            }
        }
    }
}
