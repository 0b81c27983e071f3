/*
 * Banner for the in-service scene. It shows a local title for the order sub-status, then requests
 * the server banner at init and again after sub-status changes, prepay, serial order finish,
 * banner push messages and app state 1. A CarouselManager fed from the order's carouselData shows
 * broadcast items through showOperation; each item's click either opens a page or starts an
 * in-service payment. ETA events trigger one extra request when the driver is one or two minutes
 * away. When the last banner flagged it, ETA events also replace the title with the arrival clock
 * time. Activity info from a fragment-scoped view model shows an emotion image, whose alpha then
 * follows the xpanel alpha. Event subscriptions use autoRelease, while the app state listener is
 * removed in onPreDestroy.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.util.ResourcesHelper;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.model.EtaDistance;
import com.zenvinia.onecar.business.car.util.LogicUtils;
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse;
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel;
import com.zenvinia.onecar.lorretro.component.messagebanner.view.IMessageBannerView;
import com.zenvinia.onecar.lorretro.component.pay.PayInServiceCallback;
import com.zenvinia.onecar.lorretro.component.pay.UniversalPayHelper;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.message.Unify;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.core.model.BroadcastV2Model;
import com.zenvinia.travel.psnger.core.order.OrderDetailListenerImpl;
import com.zenvinia.travel.psnger.model.response.CarOrder;

import java.util.Date;

public class OnServiceMessageBannerPresenter extends AbsMessageBannerPresenter {

    /**
     * Set once and never reset, so the near-arrival request fires at most once per presenter.
     */
    private boolean arrivalNotified;
    /**
     * Copied from each banner response that has a trip card. It decides whether ETA events rewrite
     * the title.
     */
    private boolean needReplaceTitle;
    private ActivityInfoViewModel activityInfoViewModel;
    /**
     * Alpha events are ignored until an emotion resource has been shown; once set, this stays
     * true.
     */
    private boolean hasActivityResource;

    private final CarouselManager carouselManager = new CarouselManager();
    private final ComponentParams componentParams;

    public OnServiceMessageBannerPresenter(ComponentParams params) {
        super(params.getActivity());
        // The carousel manager reports each item through showOperation.
        carouselManager.setListener(this::showOperation);
        this.componentParams = params;
    }

    private void showOperation(BroadcastV2Model model) {
        // The carousel can report an item while no view is attached; such items are dropped.
        if (view == null) {
            return;
        }
        View.OnClickListener listener = v -> handleOperationClick(model, v);
        view.showCommunication(model, listener);
    }

    private void handleOperationClick(BroadcastV2Model model, View v) {
        // Type 1 opens the item's URL when there is one and always sends the tracking event with
        // the button text. Type 2 starts an in-service payment. Other types do nothing.
        int type = model.getType();
        switch (type) {
            case 1: {
                if (!TextUtils.isEmpty(model.getUrl())) {
                    LogicUtils.openWebPage(context, model.getUrl());
                }
                LorreTroOmegaHelper.trackEventWithParam("kf_trip_pricerule_bt_ck", "bt_txt", model.getText());
            }
            break;

            case 2: {
                // Payment needs an Activity; with any other context the click does nothing.
                if (context instanceof Activity) {
                    // The loading dialog uses id 200, the same id hideLoading dismisses. Both
                    // payment callbacks dismiss it.
                    showLoading();
                    UniversalPayHelper.startPayInService((Activity)context, CarOrderHelper.getOrderId(), new PayInServiceCallback() {
                        @Override
                        public final void onPaySuccess() {
                            hideLoading();
                            publishEvent("event_onservice_pay_finish");
                        }

                        @Override
                        public final void onPayFailure() {
                            hideLoading();
                        }
                    });
                }
            }
            break;

            default:
        }
    }

    @Override final protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        // The local status title appears before the server banner is requested. The carousel is
        // filled last, after the listeners are registered.
        showSubStatus();
        initScopes();
        registerListeners();
        refreshCarousel();
    }

    private void refreshCarousel() {
        CarOrder order = CarOrderHelper.getCurrentOrder();
        // With no order or no carousel data, the carousel keeps its current items.
        if (order == null || order.carouselData == null) {
            return;
        }
        carouselManager.setData(order.carouselData);
    }

    private void showSubStatus() {
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }
        // The sub-status from orderState is preferred; the order's own substatus is used only when
        // orderState is null.
        int subStatus = order.orderState == null ? order.substatus : order.orderState.subStatus;
        showStatusTitle(subStatus);
    }

    private void showStatusTitle(int subStatus) {
        String title = "";
        String subTitle = "";
        // 4001 is driver coming and 4003 is driver arrived; 4005 and 4006 share the on-service
        // texts. Any other value falls back to the driver-coming texts.
        switch (subStatus) {
            case 4001: {
                title = ResourcesHelper.getString(context, R.string.msg_title_driver_comming);
                subTitle = ResourcesHelper.getString(context, R.string.msg_subtitle_driver_comming);
            }
            break;
            case 4003: {
                title = ResourcesHelper.getString(context, R.string.msg_title_driver_arrived);
                subTitle = ResourcesHelper.getString(context, R.string.msg_subtitle_driver_arrived);
            }
            break;
            case 4005:
            case 4006: {
                title = ResourcesHelper.getString(context, R.string.msg_title_on_service);
                subTitle = ResourcesHelper.getString(context, R.string.msg_subtitle_on_service);
            }
            break;
            default: {
                title = ResourcesHelper.getString(context, R.string.msg_title_driver_comming);
                subTitle = ResourcesHelper.getString(context, R.string.msg_subtitle_driver_comming);
            }
            break;
        }
        CarOrder currentOrder = CarOrderHelper.getCurrentOrder();
        if (currentOrder != null && (currentOrder.carDriver != null)
                && !TextUtils.isEmpty(currentOrder.carDriver.carBrandName)) {
            // The car brand name and a space are put in front of the status title whenever the
            // order has a driver with a brand name.
            title = currentOrder.carDriver.carBrandName + " " + title;
        }
        showTitleAndSubTitle(title, subTitle);
    }

    private BaseEventPublisher.OnEventListener<CarOrder> orderUpdateListener =
            new BaseEventPublisher.OnEventListener<CarOrder>() {
                @Override public void onEvent(String key, CarOrder order) {
                    // Scrolling stops on every order update. A null order leaves the carousel
                    // items as they were. A non-null order passes its carouselData even when that
                    // is null, unlike refreshCarousel, which skips null data.
                    view.stopScroll();
                    if (order != null) {
                        carouselManager.setData(order.carouselData);
                    }
                }
            };

    private BaseEventPublisher.OnEventListener<Integer> subStatusListener =
            new BaseEventPublisher.OnEventListener<Integer>() {
        // A sub-status change redraws the local title, re-requests the banner and refills the
        // carousel from the current order.
        @Override public void onEvent(String key, Integer value) {
            showStatusTitle(value);
            initScopes();
            refreshCarousel();
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> prepayListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override public void onEvent(String key, BaseEventPublisher.NullEvent arg) {
            initScopes();
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> serialOrderFinishListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        // Besides the banner, the order detail is reloaded; refreshOrderDetail does that only for
        // orders with a lastOrderId.
        @Override public void onEvent(String key, BaseEventPublisher.NullEvent arg) {
            initScopes();
            refreshOrderDetail();
        }
    };

    private BaseEventPublisher.OnEventListener<EtaDistance> etaListener =
            new BaseEventPublisher.OnEventListener<EtaDistance>() {
        @Override public void onEvent(String key, EtaDistance distance) {
            if (distance == null) {
                return;
            }

            CarOrder order = CarOrderHelper.getCurrentOrder();
            if (order == null) {
                return;
            }
            // Only ETA values from 1 to 2 count. For example, eta 3 does nothing here and a
            // following eta 2 sends the request once. The event name is "onDriverArriveRightNow"
            // only while the sub-status is 4001, and empty otherwise.
            if (!arrivalNotified && distance.eta > 0 && distance.eta <= 2) {
                arrivalNotified = true;
                String event = order.getSubStatus() == 4001 ? "onDriverArriveRightNow" :  "";
                requestBanner(event);
            }

            // While the flag is set, every ETA event rewrites the title, even after the one-time
            // request.
            if (needReplaceTitle) {
                showEtaText(distance.eta);
            }
        }
    };

    private IHandler bannerUpdateHandler = new IHandler() {
        @Override
        public void handle(PushMessage pushMessage) {
            handleBannerUpdate((Unify.BannerUpdateMsg)pushMessage);
        }

        private void handleBannerUpdate(Unify.BannerUpdateMsg message) {
            // Messages without data are logged and otherwise ignored.
            if (message == null || message.getData() == null) {
                LogUtil.logError("updateBannerMsgHandler message = " + message);
            } else {
                // A valid push redraws the local title, requests the banner and reloads the order
                // detail.
                showSubStatus();
                initScopes();
                refreshOrderDetail();
            }
        }
    };

    private BaseEventPublisher.OnEventListener<Float> alphaListener =
            new BaseEventPublisher.OnEventListener<Float>() {
                @Override public void onEvent(String key, Float alpha) {
                    if (!hasActivityResource) {
                        return;
                    }
                    view.setEmotionAlpha(alpha);
                }
            };

    ActivityLifecycleManager.AppStateListener appStateListener =
            state -> OnServiceMessageBannerPresenter.this.onAppStateChanged(state);

    private void onAppStateChanged(int state) {
        // Only state 1 triggers a new banner request; other states are ignored.
        if (state == 1) {
            initScopes();
        }
    }

    /**
     * Runs only when the current order has a lastOrderId. The detail fetched is ignored here;
     * success only publishes "event_serial_order_update".
     */
    private void refreshOrderDetail() {
        if (CarOrderHelper.getCurrentOrder() == null) {
            return;
        }
        if (TextUtils.isEmpty(CarOrderHelper.getCurrentOrder().lastOrderId)) {
            return;
        }
        LorreTroRequest.getOrderDetail(context, CarOrderHelper.getOrderId(), new OrderDetailListenerImpl() {
            @Override public final void onSuccess(CarOrder order) {
                publishEvent("event_serial_order_update");
            }
        });
    }

    /**
     * Only re-requests the banner, with an empty event name.
     */
    private void initScopes() {
        requestBanner("");
    }

    private void registerListeners() {
        subscribeEvent("event_onservice_substatus_changed", subStatusListener).autoRelease();
        subscribeEvent("event_prepay_success", prepayListener).autoRelease();
        subscribeEvent("event_serial_order_finish", serialOrderFinishListener).autoRelease();
        subscribeEvent("event_onservice_eta_distance", etaListener).autoRelease();
        // This listener is not auto-released; onPreDestroy removes it.
        ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener);
        MessageCenter.subscribeLegacy(this)
                .ofType(Unify.BannerUpdateMsg.class).subscribe(bannerUpdateHandler);

        subscribeEvent("order_detail_update", orderUpdateListener).autoRelease();
        subscribeEvent("event_xpanel_status_changed", new BaseEventPublisher.OnEventListener<IFeatureXPanelCore.Status>() {
            @Override public void onEvent(String key, IFeatureXPanelCore.Status status) {
            }
        }).autoRelease();
        subscribeEvent("event_xpanel_alpha_changed", alphaListener).autoRelease();

        // The view model comes from the fragment, so other users of that fragment share it. The
        // observer follows the fragment's lifecycle.
        activityInfoViewModel = ViewModelProviders.of(componentParams.getFragment())
                .get(ActivityInfoViewModel.class);
        activityInfoViewModel.getResponseData().observe(componentParams.getFragment(), data ->
                OnServiceMessageBannerPresenter.this.onActivityInfoLoaded(data));
    }

    @Override final protected void onPreDestroy() {
        super.onPreDestroy();
        unregisterAppStateListener();
        // Scrolling is stopped and the carousel cleared so it reports no more items after
        // teardown.
        view.stopScroll();
        carouselManager.clear();
    }

    private void unregisterAppStateListener() {
        ActivityLifecycleManager.getInstance().removeAppStateListener(appStateListener);
    }
    private void showLoading() {
        // Non-cancelable, so the dialog stays until a payment callback dismisses it.
        LoadingDialogInfo info = new LoadingDialogInfo(200);
        info.setContent(ResourcesHelper.getString(context, R.string.loading_txt));
        info.setCancelable(false);
        showDialog2(info);
    }

    private void hideLoading() {
        dismissDialog(200);
    }

    @Override
    protected final void showBanner(NewBannerModel bannerModel) {
        super.showBanner(bannerModel);
        // Reached only from requestBanner, which passes non-null models. A response without a trip
        // card keeps the previous flag.
        if (bannerModel.travelInfo != null) {
            needReplaceTitle = bannerModel.travelInfo.isNeedReplaceTitle;
        }
    }

    @Override
    protected final void showTitleAndSubTitle(String title, String subTitle) {
        super.showTitleAndSubTitle(title, subTitle);
    }

    private void showEtaText(int eta) {
        if (eta <= 0) {
            return;
        }
        // eta is taken as minutes: now plus eta*60000 ms. For example, eta 2 at 10:05 gives 10:07,
        // printed in 12-hour "hh:mm" form. The subtitle is cleared to "".
        Date now = new Date(System.currentTimeMillis() + eta * 60 * 1000);
        showTitleAndSubTitle(context.getString(R.string.message_banner_on_service_eta, DateFormat.format("hh:mm", now)), "");
    }

    private void onActivityInfoLoaded(ActivityInfoResponse.ActivityInfoData data) {
        // Only the first resource is shown; an empty or null list leaves the emotion and the flag
        // unchanged.
        if (data != null && data.carResourceTopModels != null && !data.carResourceTopModels.isEmpty()) {
            hasActivityResource = true;
            view.showEmotion(data.carResourceTopModels.get(0));
        }
    }

}
