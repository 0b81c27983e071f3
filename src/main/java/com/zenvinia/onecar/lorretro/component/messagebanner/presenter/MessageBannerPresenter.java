/*
 * Drives the trip message banner. It shows a status title from the current order's substatus, then
 * asks the server for banner text and keeps re-requesting after the delay the server returns.
 * Substatus events, ETA updates, realtime price counts, app state changes and banner-update push
 * messages all lead back into the same title and banner requests. onInit registers every listener
 * and draws the default and broadcast banners. onDestroy sets the destroyed flag, cancels any
 * pending refresh and removes the app state listener.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.model.EtaDistance;
import com.zenvinia.onecar.business.car.util.LogicUtils;
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel;
import com.zenvinia.onecar.lorretro.component.messagebanner.view.IMessageBannerView;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.message.Unify;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount;
import com.zenvinia.travel.psnger.store.CarConfigStore;

import java.util.List;

public class MessageBannerPresenter extends IPresenter<IMessageBannerView> {

    /**
     * Set by the first ETA greater than 0 and at most 2, so the driver-arrival trigger is sent at
     * most once per presenter.
     */
    private boolean driverArrived;

    /**
     * Set in onDestroy. A banner response that arrives afterwards then schedules no further
     * refresh.
     */
    private boolean destroyed;

    /**
     * Posted by requestBanner's success callback and removed in onDestroy. The same instance must
     * be kept so that removeCallbacks matches the posted runnable.
     */
    private final Runnable refreshRunnable = () -> scheduleRefresh();

    private BaseEventPublisher.OnEventListener<Integer> substatusListener =
            new BaseEventPublisher.OnEventListener<Integer>(){

                @Override
                public void onEvent(String key, Integer arg) {
                    // A substatus change redraws the local title first. It then requests a banner
                    // whose title may replace that one, and re-reads the broadcast data.
                    showStatusTitle(arg);
                    refreshBanner();
                    showBroadcastBanner();
                }
            };

    private BaseEventPublisher.OnEventListener<EtaDistance> etaListener =
            new BaseEventPublisher.OnEventListener<EtaDistance>() {

                @Override
                public void onEvent(String key, EtaDistance arg) {
                    if (arg == null) {
                        return;
                    }
                    // Example: updates with eta 3, 2 and 1 send one request, at eta 2. Later
                    // values are ignored because the flag stays set, and an eta of 0 never
                    // triggers.
                    if (!driverArrived && arg.eta > 0 && arg.eta <= 2) {
                        driverArrived = true;
                        requestBanner("onDriverArriveRightNow");
                    }
                }
            };

    private BaseEventPublisher.OnEventListener<OrderRealtimePriceCount> priceCountListener =
            new BaseEventPublisher.OnEventListener<OrderRealtimePriceCount>() {

                @Override
                public void onEvent(String s, OrderRealtimePriceCount args) {
                    // The activity label becomes the list title. showMessageList falls back to the
                    // configured default title when the label is empty.
                    showMessageList(args.carouselText, args.operationActivityLabel);
                }
            };

    ActivityLifecycleManager.AppStateListener appStateListener = (state) -> onAppStateChanged(state);

    private IHandler bannerUpdateHandler = new IHandler() {
        @Override
        public void handle(PushMessage message) {
            // The cast relies on MessageCenter delivering only the BannerUpdateMsg type subscribed
            // in registerListeners.
            updateBanner((Unify.BannerUpdateMsg) message);
        }

        private void updateBanner(Unify.BannerUpdateMsg message) {
            // A message without data is logged and dropped, so neither the title nor the banner is
            // refreshed.
            if (message == null || message.getData() == null) {
                LogUtil.logError("updateBannerMsgHandler message = " + message);
                return;
            }

            refreshOrderStatus();
            refreshBanner();
        }
    };

    public MessageBannerPresenter(Context context) {
        super(context);
    }

    @Override
    protected final void onInit(Bundle bundle) {
        super.onInit(bundle);
        // The title is set from the local order before the banner request, so a title shows while
        // the server reply is pending. The reply's title then overwrites it.
        refreshOrderStatus();
        refreshBanner();
        registerListeners();
        showDefaultBanner();
        showBroadcastBanner();

    }

    private void showDefaultBanner() {
        view.setDefaultBanner(CarConfigStore.getInstance().getDefaultBanner());
    }

    private void showBroadcastBanner() {
        CarOrder mOrder = CarOrderHelper.getCurrentOrder();
        if (mOrder == null)
            return;

        // The click lambda keeps this order object, so a later click uses this order's broadcast
        // data rather than whichever order is current at click time.
        view.setBroadcast(mOrder.broadcastData, v -> onBroadcastClick(mOrder, v));
    }

    private void onBroadcastClick(CarOrder mOrder, View view) {
        // A click with no broadcast data or an empty url does nothing and sends no tracking event.
        if (mOrder.broadcastData != null && !TextUtils.isEmpty(mOrder.broadcastData.url)) {
            LogicUtils.openUrl(context, mOrder.broadcastData.url);
            LorreTroOmegaHelper.trackEvent("kf_trip_pricerule_bt_ck",
                    "bt_txt", mOrder.broadcastData.confirmText);
        }

    }

    private void refreshOrderStatus() {
        // 优先使用 orderState 的 subStatus，没有 orderState 时使用订单的 substatus
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }
        // Example: an orderState with subStatus 4003 wins over an order substatus of 4001.
        int substatus = order.orderState != null ? order.orderState.subStatus : order.substatus;
        showStatusTitle(substatus);
    }

    private void showStatusTitle(int status) {
        String leftTopTitle;
        String leftBottomTitle;
        // 4005 and 4006 share the on-service strings. Any other unmatched status falls back to the
        // same driver-coming strings that 4001 uses.
        switch (status) {
            case 4001:
                leftTopTitle = ResourcesHelper.getString(context, R.string.msg_title_driver_comming);
                leftBottomTitle = ResourcesHelper.getString(context, R.string.msg_subtitle_driver_comming);
                break;
            case 4003:
                leftTopTitle = ResourcesHelper.getString(context, R.string.msg_title_driver_arrived);
                leftBottomTitle = ResourcesHelper.getString(context, R.string.msg_subtitle_driver_arrived);
                break;
            case 4005:
            case 4006:
                leftTopTitle = ResourcesHelper.getString(context, R.string.msg_title_on_service);
                leftBottomTitle = ResourcesHelper.getString(context, R.string.msg_subtitle_on_service);
                break;
            default:
                leftTopTitle = ResourcesHelper.getString(context, R.string.msg_title_driver_comming);
                leftBottomTitle = ResourcesHelper.getString(context, R.string.msg_subtitle_driver_comming);
        }
        view.showTitle(leftTopTitle, leftBottomTitle);
    }

    private void refreshBanner() {
        // An empty trigger marks an ordinary refresh; the ETA listener passes
        // onDriverArriveRightNow instead.
        requestBanner("");
    }

    private void scheduleRefresh() {
        refreshBanner();
    }

    private void requestBanner(String triggers) {
        String oid = CarOrderHelper.getOrderId();
        // Without an order id no request is sent and no refresh is scheduled, which ends the
        // polling loop.
        if (TextUtils.isEmpty(oid)) {
            return;
        }
        LorreTroRequest.requestNewBanner(context, oid, triggers, new ResponseListener<NewBannerModel>() {

            @Override
            public final void onSuccess(NewBannerModel newBannerModel) {
                super.onSuccess(newBannerModel);
                // A null model or travelInfo leaves the title unchanged and schedules nothing.
                // Polling then stops until another event calls refreshBanner.
                if (newBannerModel == null || newBannerModel.travelInfo == null) {
                    return;
                }
                view.showTitle(newBannerModel.travelInfo.title, newBannerModel.travelInfo.subTitle);

                if (!destroyed && newBannerModel.travelInfo != null && newBannerModel.travelInfo.nextRequestTime > 0) {
                    // nextRequestTime is in seconds: a value of 30 posts refreshRunnable after
                    // 30000 ms. That runnable calls requestBanner again, which may post it once
                    // more.
                    UiThreadHandler.postDelayed(refreshRunnable,
                            newBannerModel.travelInfo.nextRequestTime * 1000);
                }
            }
        });

    }

    private void registerListeners() {
        //订单substatus
        this.subscribe("event_onservice_substatus_changed", substatusListener)
                .bindToLifecycle();

        //司机当前eta, distance等信息
        this.subscribe("event_onservice_eta_distance", etaListener)
                .bindToLifecycle();

        //实时价格,时间,公里
        this.subscribe("event_realtime_time_price_count", priceCountListener)
                .bindToLifecycle();

        // This app state listener is the registration that unregisterListeners removes.
        ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener);
        MessageCenter.bind(this)
                .subscribe(Unify.BannerUpdateMsg.class)
                .setHandler(bannerUpdateHandler);
    }

    private void showMessageList(List<String> messageList, String topTitle) {
        if (TextUtils.isEmpty(topTitle)) {
            topTitle = CarConfigStore.getInstance().getDefaultMessageTitle();
        }
        view.showMessages(topTitle,  messageList);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // destroyed is set before callbacks are removed, so a response arriving after this point
        // cannot post a new refresh.
        destroyed = true;
        UiThreadHandler.removeCallbacks(refreshRunnable);
        unregisterListeners();
    }

    private void unregisterListeners() {
        ActivityLifecycleManager.getInstance().removeAppStateListener(appStateListener);
    }

    private void onAppStateChanged(int state) {
        // Only state 1 triggers a banner refresh; other states are ignored.
        if (state == 1) {
            refreshBanner();
        }
    }
}
