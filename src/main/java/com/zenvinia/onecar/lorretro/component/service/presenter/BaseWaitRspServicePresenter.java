/*
 * Drives the waiting-for-response stage of a car order, from the moment the order is placed until
 * it is taken, times out or is cancelled. onInit reads the bundle and forces the current order's
 * status to 7. It then registers event receivers, starts order listening and match-info polling,
 * and subscribes page listeners; onPreDestroy undoes each of these steps. Match-info, order-state,
 * timeout, poll-time and push events update the predicted time, the insurance dialog and the
 * info-window countdown, and they choose the next page. Cancelling runs interceptEvent, then the
 * intercept dialog, then handleEvent, then stopTrackUpload, and ends in handleTimeoutResult with
 * isTimeout false. A timeout runs onOrderTimeout into the same method with isTimeout true.
 */
package com.zenvinia.onecar.lorretro.component.service.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.common.utility.LazyTaskLoader;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.BusinessRegistry;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.store.CarPreferences;
import com.zenvinia.onecar.business.car.util.CancelTripConstant;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.service.RequestServiceAction;
import com.zenvinia.onecar.lorretro.component.service.helper.InCarPayHelper;
import com.zenvinia.onecar.lorretro.component.service.view.WaitRspCancelInterceptDialog;
import com.zenvinia.onecar.lorretro.component.waitrspcard.view.CarInsuranceDialog;
import com.zenvinia.onecar.lorretro.net.DefaultResponseListener;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.template.canceled.CanceledFragment;
import com.zenvinia.onecar.lorretro.template.endservice.EndServiceFragment;
import com.zenvinia.onecar.lorretro.template.onservice.OnServiceFragment;
import com.zenvinia.onecar.lorretro.utils.AudioUtils;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.core.matchinfo.MatchInfoParam;
import com.zenvinia.travel.psnger.core.matchinfo.MatchInfoService;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus;
import com.zenvinia.travel.psnger.core.order.OrderDetailListenerImpl;
import com.zenvinia.travel.psnger.core.order.OrderService;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.event.DiDiCancelLoadingMatchInfoEvent;
import com.zenvinia.travel.psnger.model.event.DiDiCommonMsgEvent;
import com.zenvinia.travel.psnger.model.event.DiDiDefaultEvent;
import com.zenvinia.travel.psnger.model.event.DiDiMatchInfoEvent;
import com.zenvinia.travel.psnger.model.event.DiDiPollTimeEvent;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.NextCommonPushMsg;
import com.zenvinia.travel.psnger.model.response.OrderExtraInfoModel;
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses must implement onOrderDetailLoaded, which the order-state receiver calls, and may
 * override onOrderStatusUpdated.
 */
public abstract class BaseWaitRspServicePresenter extends AbsServicePresenter {
    /**
     * Read from "param_form_confirm_order". When true, registerEventListeners skips the plain
     * poll-time receiver, so the countdown starts only once "event_wait_order_finished" registers
     * its adjusted receiver.
     */
    private boolean formConfirmOrder;
    /**
     * True between onStart and onStop; showInsuranceDialog opens the dialog only while this is
     * true.
     */
    private boolean resumed;
    /**
     * Makes sure the on-service page is opened, and its sound played, at most once per presenter.
     */
    private boolean onServiceShown;
    /**
     * Set from a three-stage orderCreateProcess total, or 0 otherwise; the countdown receiver in
     * orderFinishedListener subtracts it from the poll time.
     */
    private double lastPredictTotal;
    /**
     * Taken from the bundle; openPage copies it into page args that don't already carry a sid.
     */
    protected String currentSid;
    /**
     * Set by updateOrderStatus to the order's own state object, or to a fresh object when the
     * order has none.
     */
    private DTSDKOrderStatus orderStatus;
    /**
     * Order passed in the bundle; getCurrentOrder uses it only when CarOrderHelper returns no
     * order.
     */
    private CarOrder carOrder;
    /**
     * True when the bundle's order source is 1 or 2; passed to OrderService.startListening.
     */
    private boolean fromOrderSource;

    /**
     * 取消订单挽留弹窗
     * */
    private WaitRspCancelInterceptDialog cancelInterceptDialog;

    /**
     * 保险弹窗
     * */
    private CarInsuranceDialog insuranceDialog;

    /**
     * Used only to reach navigation when showing the insurance dialog.
     */
    private final BusinessContext businessContext;

    public BaseWaitRspServicePresenter(ComponentParams componentParams) {
        super(componentParams);
        businessContext = componentParams.businessContext;
    }

    /**
     * Order matters: popToRoot must run first, because the later steps read the fields it fills
     * from the bundle.
     */
    @Override
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        popToRoot(bundle);
        updateOrderStatus();
        registerEventListeners(formConfirmOrder);
        startOrderPolling(fromOrderSource);
        queryMatchInfo(true);
        addPageListeners();
    }

    /**
     * Mirrors onInit. startTrackUpload here stops match-info polling, and both dialogs are
     * dismissed so neither outlives the presenter.
     */
    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        unregisterEventListeners();
        stopOrderPolling();
        startTrackUpload();
        dismissDialog(cancelInterceptDialog);
        dismissDialog(insuranceDialog);
        removePageListeners();
    }

    /**
     * A null bundle leaves every field at its default (false or null). Example: param_order_source
     * 2 sets fromOrderSource; 0 or a missing key leaves it false.
     */
    private void popToRoot(Bundle bundle) {
        if (bundle != null) {

            int orderSource = bundle.getInt("param_order_source", 0);
            if (2 == orderSource || 1 == orderSource) {
                fromOrderSource = true;
            }

            currentSid = bundle.getString("extra_base_current_sid", null);

            carOrder = (CarOrder) bundle.getSerializable("param_order_bean");
            formConfirmOrder = bundle.getBoolean("param_form_confirm_order", false);
        }
    }

    /**
     * Writes 7 into both the status object and the order. When the order has no orderState, the
     * fresh object is held only in orderStatus and is not set on the order.
     */
    private void updateOrderStatus() {
        CarOrder order = getCurrentOrder();
        if (order == null) {
            return;
        }

        orderStatus = order.orderState != null ? order.orderState : new DTSDKOrderStatus();
        orderStatus.status = 7;
        order.status = 7;
    }

    /**
     * Prefers the order from CarOrderHelper. Otherwise it falls back to the bundle order and
     * stores it with DDTravelOrderStore.setOrder. Returns null when neither exists.
     */
    private CarOrder getCurrentOrder() {
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order != null) {
            return order;
        }

        if (carOrder != null) {
            order = carOrder;
            DDTravelOrderStore.setOrder(order);
        }
        return order;
    }

    /**
     * Reads CarOrderHelper directly rather than getCurrentOrder, so there is no bundle fallback
     * and it returns silently without an order. onInit passes needDelay true; the add-car listener
     * passes false.
     */
    protected final void queryMatchInfo(boolean needDelay) {
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }
        final MatchInfoParam param = new MatchInfoParam();
        param.setOid(order.getOid());
        // setAppInactive receives 1 when the app is in the background and 0 when it is in the
        // foreground.
        boolean active = !ActivityLifecycleManager.getInstance().isForeground();
        param.setAppInactive(active ? 1 : 0);
        param.setCarpoolStationType(0);
        param.setUserType(CarPreferences.getInstance().getUserType());
        param.setXPanel(1);
        param.put("product_id", order.productid);
        param.put("feature_enable", 0);

        MatchInfoService service = (MatchInfoService) TravelSDK.getService("match_info");
        service.startPolling(needDelay, param);
    }

    /**
     * Only stops match-info polling. It is called on destroy and on order timeout.
     */
    protected final void startTrackUpload() {
        MatchInfoService service = (MatchInfoService) TravelSDK.getService("match_info");
        service.stopPolling();
    }

    /**
     * Starts order listening and then pauses the service straight away; stopOrderPolling does the
     * reverse, stop followed by resume.
     */
    private void startOrderPolling(boolean fromConfirm) {
        OrderService orderService = (OrderService) TravelSDK.getService("order");
        orderService.startListening(fromConfirm);
        orderService.pause();
    }

    private void stopOrderPolling() {
        OrderService orderService = (OrderService) TravelSDK.getService("order");
        orderService.stop();
        orderService.resume();
    }

    /**
     * Each receiver stays null until registered and is set back to null by
     * unregisterEventListeners. The null checks in registerEventListeners keep a receiver from
     * being registered twice.
     */
    private DiDiEventManager.DiDiEventReceiver<DiDiMatchInfoEvent> matchInfoReceiver;
    private DiDiEventManager.DiDiEventReceiver<DiDiCancelLoadingMatchInfoEvent> cancelLoadingReceiver;
    private DiDiEventManager.DiDiEventReceiver<DiDiDefaultEvent> orderStateReceiver;
    private DiDiEventManager.DiDiEventReceiver<DiDiDefaultEvent> orderTimeoutReceiver;
    private DiDiEventManager.DiDiEventReceiver<DiDiPollTimeEvent> pollTimeReceiver;
    private DiDiEventManager.DiDiEventReceiver<DiDiCommonMsgEvent> commonMsgReceiver;
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> cancelMatchInfoListener;

    private void registerEventListeners(boolean fromConfirm) {
        DiDiEventManager manager = DiDiEventManager.getInstance();
        if (matchInfoReceiver == null) {
            matchInfoReceiver = new DiDiEventManager.DiDiEventReceiver<DiDiMatchInfoEvent>() {
                // First dismisses loading dialog 12, which addCarListener may have shown, then
                // publishes the extra info and may show the insurance dialog.
                public final void onReceive(String topic, DiDiMatchInfoEvent event) {
                    onLoginOut();
                    OrderExtraInfoModel model = (OrderExtraInfoModel) event.data;
                    handleExtraInfo(model);

                    // The total is used only when the process has exactly three stages. With any
                    // other count, total stays 0 and lastPredictTotal is reset to 0.
                    double total = 0;
                    if (model != null
                            && model.predictManageInfo != null
                            && model.predictManageInfo.orderCreateProcess != null
                            && model.predictManageInfo.orderCreateProcess.stages.size() == 3) {
                        total = model.predictManageInfo.orderCreateProcess.total;
                    }

                    // 如果有修改，更新预计时间
                    if (total != lastPredictTotal) {
                        lastPredictTotal = total;
                    }
                }
            };
            manager.registerReceiver("event_match_info_refresh", matchInfoReceiver);
        }

        if (cancelLoadingReceiver == null) {
            cancelLoadingReceiver = new DiDiEventManager.DiDiEventReceiver<DiDiCancelLoadingMatchInfoEvent>() {
                public final void onReceive(String topic, DiDiCancelLoadingMatchInfoEvent event) {
                    onLoginOut();
                }
            };
            manager.registerReceiver("event_match_info_cancel_loading", cancelLoadingReceiver);
        }

        // Only the confirm-page path skips this step. For that path, orderFinishedListener later
        // registers the variant that subtracts lastPredictTotal.
        if (pollTimeReceiver == null) {
            if (!fromConfirm) {
                registerPollTimeReceiver();
            }
        }

        if (orderStateReceiver == null) {
            orderStateReceiver = new DiDiEventManager.DiDiEventReceiver<DiDiDefaultEvent>() {
                public final void onReceive(String topic, DiDiDefaultEvent event) {

                    // Goes through getCurrentOrder, so the bundle order is used if the helper has
                    // none; it does nothing when there is no order at all.
                    CarOrder order = getCurrentOrder();
                    if (order != null) {
                        onOrderDetailLoaded(order);
                    }
                }
            };
            manager.registerReceiver("event_order_state_change", orderStateReceiver);
        }

        if (orderTimeoutReceiver == null) {
            orderTimeoutReceiver = new DiDiEventManager.DiDiEventReceiver<DiDiDefaultEvent>() {
                public final void onReceive(String topic, DiDiDefaultEvent event) {
                    onOrderTimeout();
                }
            };
            manager.registerReceiver("event_order_state_timeout", orderTimeoutReceiver);
        }

        if (commonMsgReceiver == null) {
            commonMsgReceiver = new DiDiEventManager.DiDiEventReceiver<DiDiCommonMsgEvent>() {
                public final void onReceive(String topic, DiDiCommonMsgEvent event) {
                    LogUtil.logDebug("mCommonMsgEventReceiver");
                    // Push messages without a payload are ignored.
                    if (event.commonPushMsg == null) {
                        return;
                    }
                    handleCommonMessage(event.commonPushMsg);
                }
            };
            manager.registerReceiver("event_push_common_message", commonMsgReceiver);
        }

        if (cancelMatchInfoListener == null) {
            cancelMatchInfoListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                        // Queries the order detail and routes through handleTimeoutResult with
                        // isTimeout false, just as a confirmed cancel does.
                        stopTrackUpload();
                }
            };
            subscribeEvent("event_order_cancel_match_info", cancelMatchInfoListener);
        }
    }

    /**
     * Setting the fields to null afterwards lets a later registerEventListeners register fresh
     * receivers.
     */
    private void unregisterEventListeners() {
        DiDiEventManager manager = DiDiEventManager.getInstance();
        manager.unregisterReceiver("event_match_info_refresh", matchInfoReceiver);
        manager.unregisterReceiver("event_match_info_cancel_loading", cancelLoadingReceiver);
        manager.unregisterReceiver("event_order_state_change", orderStateReceiver);
        manager.unregisterReceiver("event_order_state_timeout", orderTimeoutReceiver);
        manager.unregisterReceiver("event_poll_time_change", pollTimeReceiver);
        manager.unregisterReceiver("event_push_common_message", commonMsgReceiver);
        unsubscribeEvent("event_order_cancel_match_info", cancelMatchInfoListener);
        matchInfoReceiver = null;
        cancelLoadingReceiver = null;
        orderStateReceiver = null;
        orderTimeoutReceiver = null;
        pollTimeReceiver = null;
        commonMsgReceiver = null;
        cancelMatchInfoListener = null;
    }

    /**
     * Error code 5001 opens EndServiceFragment and leaves cancelTripFlag alone. Any other code
     * sets the flag and opens CanceledFragment.
     */
    protected final void navigateOnCancelResult(CarOrder order, int errorCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        if (5001 == errorCode) {
            openPage(EndServiceFragment.class, bundle);
            return;
        }
        CancelTripConstant.cancelTripFlag = true;
        openPage(CanceledFragment.class, bundle);
    }

    /**
     * willWaitInfo is cleared on every call, but the page is opened and the sound played only the
     * first time.
     */
    protected final void navigateToOnService(CarOrder order) {
        if (order.flierFeature != null) {
            order.flierFeature.willWaitInfo = null;
        }

        if (!onServiceShown) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
            // The sid is set here from the product id's business name, so openPage will not
            // replace it with currentSid.
            String sceneName = BusinessRegistry.getName(order.productid);
            bundle.putString("extra_base_current_sid", sceneName);
            openPage(OnServiceFragment.class, bundle);
            playOrderNotifyAudio();
            onServiceShown = true;
        }
    }

    /**
     * Plays the remote sound when the "kf_order_notify_audio" toggle allows it and its
     * "order_start" parameter is not empty. Otherwise it plays the bundled raw sound.
     */
    private void playOrderNotifyAudio() {
        if (!ActivityLifecycleManager.getInstance().isForeground()) {
            // app 切到后台之后不播放音效
            return;
        }

        IToggle orderNotifyAudioToggle = Apollo.getToggle("kf_order_notify_audio");
        String url = orderNotifyAudioToggle.getExperiment().getParam("order_start", "");
        if (orderNotifyAudioToggle.allow() && !TextUtils.isEmpty(url)) {
            AudioUtils.play(url);
        } else {
            LazyTaskLoader.getInstance(context).playSound(R.raw.order_notify);
        }
    }

    /**
     * For sub-status 2003 or 2004, a non-empty newOrderId only replaces the order's oid; without
     * one, the change is handled as a timeout. Any other sub-status goes to the hook.
     */
    protected final void handleOrderStatusChange(CarOrder order, DTSDKOrderStatus orderStatus) {
        final int subStatus = orderStatus.subStatus();
        if (subStatus != 2004 && subStatus != 2003) {
            onOrderStatusUpdated();
            return;
        }

        if (!TextUtils.isEmpty(orderStatus.newOrderId)) {
            order.oid = orderStatus.newOrderId;
            doNothing();
        } else {
            onOrderTimeout();
        }
    }

    /**
     * Publishes the timeout and stops match-info polling before querying the detail. On error it
     * falls back to the order held before the query; both paths pass isTimeout true.
     */
    private void onOrderTimeout() {
        publishEvent("event_order_timeout");
        startTrackUpload();
        final CarOrder current = getCurrentOrder();
        if (current == null) {
            return;
        }

        LogUtil.logDebug("WaitRspService Timeout to query");
        queryOrderDetail(current.oid, new OrderDetailListenerImpl() {
            @Override
            public final void onSuccess(@NotNull CarOrder order) {
                handleTimeoutResult(order, true);
            }

            @Override
            public final void handleError(int errId, @Nullable String error) {
                handleTimeoutResult(current, true);
            }
        });
    }

    /**
     * Because && binds tighter than ||, there are three ways to the canceled page: prepaid with
     * the prepay query shown, sub-status 2003, or order source 0 with orderState.prepayQuery set.
     * Example: a timeout with sub-status 2004, not prepaid and source 1 goes to
     * queryDiversionGuide. A non-timeout that matches none of these returns to ConfirmFragment.
     */
    private void handleTimeoutResult(@NonNull CarOrder order, boolean isTimeout) {
        if (order.isPrepaid && order.carCancelTrip.isShowPrepayQuery
                || order.getSubStatus() == 2003
                || CarOrderHelper.getOrderSource() == 0
                && order.orderState != null
                && order.orderState.prepayQuery) {
            showCanceledFragment();
            LogUtil.logDebug("WaitRspService forward CancelFragment");
        } else if (isTimeout) {
            queryDiversionGuide(order.oid);
            LogUtil.logDebug("WaitRspService query timeout");
        } else {
            openPageByName("ConfirmFragment", 0, null);
            LogUtil.logDebug("WaitRspService goBack");
        }


        // The compensation request event is published only on the cancel path, never on a timeout.
        if (!isTimeout) {
            publishEvent("event_request_compensation", CarOrderHelper.getOrderId());
        }
    }

    /**
     * Uses the server's tips only when errno is 0. Otherwise, or when tipsInfo is null, it builds
     * default title and subtitle from string resources. If context is null, null tips are
     * published.
     */
    private void queryDiversionGuide(String oid) {
        LorreTroRequest.getTimeoutGuide(context, oid,
                new ResponseListener<DiversionGuide>() {

                    @Override
                    public final void onSuccess(DiversionGuide guide) {
                        onGuideLoaded(guide);
                    }

                    private void onGuideLoaded(DiversionGuide guide) {
                        DiversionGuide.TipsInfo tips = null;
                        if (guide != null && guide.errno == 0) {
                            tips = guide.tipsInfo;
                        }
                        if (tips == null && context != null) {
                            tips = new DiversionGuide.TipsInfo();
                            tips.title = context.getResources().getString(R.string.waiting_no_driver_title);
                            tips.subTitle = context.getResources().getString(R.string.waiting_no_driver_subtitle);
                        }
                        publishEvent("event_order_timeout_tips", tips);
                    }
                }
        );
    }

    /**
     * Wraps the caller's listener so the base OrderDetailListenerImpl behaviour runs before the
     * caller's onSuccess or handleError.
     */
    private void queryOrderDetail(String oid, final OrderDetailListenerImpl listener) {
        LorreTroRequest.getOrderDetail(context, oid, new OrderDetailListenerImpl() {
            @Override
            public final void onSuccess(@NotNull CarOrder order) {
                super.onSuccess(order);
                listener.onSuccess(order);
            }

            @Override
            public final void handleError(int errId, @Nullable String error) {
                super.handleError(errId, error);
                listener.handleError(errId, error);
            }
        });
    }

    /**
     * Unlike navigateOnCancelResult, this does not set CancelTripConstant.cancelTripFlag.
     */
    private void showCanceledFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        openPage(CanceledFragment.class, bundle);
    }

    /**
     * countDown is either the raw poll time or the adjusted value from orderFinishedListener,
     * depending on which receiver is registered.
     */
    private void updateInfoWindow(int countDown) {
        publishEvent("event_update_info_window", countDown);
    }

    /**
     * Only recommend type 56 does anything, opening the in-car pay dialog; every other type is
     * ignored.
     */
    private void handleCommonMessage(NextCommonPushMsg msg) {
        switch (msg.getRecommendType()) {
            case 56:
                InCarPayHelper.showInCarPayDialog(componentParams.businessContext, msg);
                break;
            default:
                break;
        }
    }

    /**
     * Publishes predictManageInfo whenever it is present; the insurance dialog then applies its
     * own checks.
     */
    private void handleExtraInfo(OrderExtraInfoModel model) {
        if (model != null && model.predictManageInfo != null) {
            publishEvent("event_update_predict_manager", model.predictManageInfo);
            showInsuranceDialog(model);
        }
    }

    /**
     * Shows the dialog only when a guarantee card exists, no insurance dialog is showing, the
     * card's compensationId differs from the one stored in CarPreferences, and the presenter is
     * started.
     */
    private void showInsuranceDialog(OrderExtraInfoModel model) {
        if (model.predictManageInfo.replyGuaranteeCard == null) {
            return;
        }

        if (insuranceDialog == null
            || insuranceDialog.getDialog() == null
            || !insuranceDialog.getDialog().isShowing()) {
            if (!CarPreferences.getInstance().getInsuranceCompensationId().equals(model.predictManageInfo.replyGuaranteeCard.compensationId)) {
                final boolean allowShow = resumed;
                if (allowShow) {
                    insuranceDialog = new CarInsuranceDialog();
                    // Tags the card's source before handing it to the dialog.
                    model.predictManageInfo.replyGuaranteeCard.source = "INSURANCE_SOURCE";
                    insuranceDialog.setGuaranteeCard(model.predictManageInfo.replyGuaranteeCard);
                    businessContext.getNavigation().showDialog(insuranceDialog);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        resumed = true;
    }

    @Override
    protected final void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * Consumes only CancelOrder, and only when an order id exists, returning true. Every other
     * action goes to the superclass.
     */
    @Override
    protected final boolean interceptEvent(RequestServiceAction action, Object object) {
        if (action == RequestServiceAction.CancelOrder
            && !TextUtils.isEmpty(CarOrderHelper.getOrderId()) ) {
            String oid = CarOrderHelper.getOrderId();
            requestCancelOrder(oid);
            return true;
        }
        return super.interceptEvent(action, object);
    }

    /**
     * Shows a loading dialog, then fetches the diversion guide. Only onSuccess is overridden here,
     * and it runs initScopes before showing the intercept dialog.
     */
    private void requestCancelOrder(String oid) {
        showLoadingDialog(context.getString(R.string.pre_cancel_order_loading));
        LorreTroRequest.getDiversionGuide(context, oid, new ResponseListener<DiversionGuide>() {
            @Override
            public final void onSuccess(DiversionGuide data) {
                handleGuide(data);
            }

            private void handleGuide(DiversionGuide data) {
                super.onSuccess(data);
                initScopes();
                showCancelInterceptDialog(data);
            }
        });
    }

    /**
     * Content is set only when tipsInfo is present, and the animation URL falls back to imgBanner
     * when lottieUrl is empty. The dialog is shown only while the current fragment's activity
     * exists and is not finishing.
     */
    private void showCancelInterceptDialog(DiversionGuide data) {
        cancelInterceptDialog = new WaitRspCancelInterceptDialog();
        cancelInterceptDialog.setCancelable(true);
        if (data != null && data.tipsInfo != null) {
            String lotUrl = data.tipsInfo.lottieUrl;
            if (TextUtil.isEmpty(lotUrl)) {
                lotUrl = data.tipsInfo.imgBanner;
            }
            cancelInterceptDialog.setContent(data.tipsInfo.title, data.tipsInfo.subTitle, lotUrl);
        }
        cancelInterceptDialog.setCallback(new WaitRspCancelInterceptDialog.Callback() {
            @Override
            public void onConfirmCancel() {
                // Confirming goes through handleEvent(null), which sends the actual cancel
                // request. Choosing to continue waiting does nothing.
                handleEvent(null);
            }

            @Override
            public void onContinueWaiting() {

            }
        });
        if (getCurrentFragment() != null
                && getCurrentFragment().getActivity() != null
                && !getCurrentFragment().getActivity().isFinishing()) {
            cancelInterceptDialog.show(getCurrentFragment().getFragmentManager(), "WaitRspCancelInterceptDialog");
        }
    }

    /**
     * Shows a canceling loading dialog, then sends the request. On success it toasts and calls
     * stopTrackUpload to re-query the order and route it. On failure it toasts the error message
     * only when one is non-empty.
     */
    @Override
    protected final void handleEvent(Object object) {
        super.handleEvent(object);
        showLoadingDialog(context.getString(R.string.car_canceling_order));
        LorreTroRequest.sendGuideRequest(context, new DefaultResponseListener(context){
            @Override
            public final void onSuccess(Object object) {
                handleCancelSuccess((BaseObject) object);
            }

            @Override
            public final void onFail(Object object) {
                handleCancelError((BaseObject) object);
            }

            private void handleCancelSuccess(BaseObject object) {
                super.onSuccess(object);
                ToastHelper.showShortInfo(context, ResourcesHelper.getString(context, R.string.car_cancel_success_txt));
                stopTrackUpload();
            }

            private void handleCancelError(BaseObject object) {
                super.onFail(object);
                if (object != null && !TextKit.isEmpty(object.getErrorMsg())) {
                    ToastHelper.showShortInfo(context, object.getErrorMsg());
                }
            }
        });
    }

    /**
     * Despite sharing a prefix with startTrackUpload, this leaves polling alone. It queries the
     * order detail and passes the result, or the prior order on error, to handleTimeoutResult with
     * isTimeout false, then calls initScopes in onFinished.
     */
    protected final void stopTrackUpload() {
        final CarOrder current = getCurrentOrder();
        if (current == null) {
            return;
        }

        LogUtil.logDebug("WaitRspService Cancel to query");
        queryOrderDetail(current.oid, new OrderDetailListenerImpl() {
            @Override
            public final void onSuccess(@NotNull CarOrder order) {
                super.onSuccess(order);
               handleTimeoutResult(order, false);
            }

            @Override
            public final void handleError(int errId, @Nullable String error) {
                super.handleError(errId, error);
                handleTimeoutResult(current, false);
            }

            @Override
            public final void onFinished() {
                super.onFinished();
                initScopes();
            }
        });
    }

    /**
     * Passes the raw poll time to the info window, with no predicted-time adjustment.
     */
    private void registerPollTimeReceiver() {
        pollTimeReceiver = new DiDiEventManager.DiDiEventReceiver<DiDiPollTimeEvent>() {
            public final void onReceive(String topic, DiDiPollTimeEvent event) {
                updateInfoWindow(event.pollTime);
            }
        };
        DiDiEventManager.getInstance().registerReceiver("event_poll_time_change", pollTimeReceiver);
    }

    /**
     * Shows non-cancellable loading dialog 12 and re-queries match info with no delay. onLoginOut
     * dismisses that dialog when a match-info or cancel-loading event arrives.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> addCarListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent body) {
                    String msg = context != null ? context.getString(R.string.wait_rsp_loading) : "";
                    showLoadingDialog2(msg);
                    queryMatchInfo(false);
                }
            };

    /**
     * Registers only when no poll-time receiver exists yet. The count is pollTime minus
     * lastPredictTotal minus 0.5, truncated toward zero: 30, 10 gives 19.5 and then 19; 10, 10
     * gives -0.5 and then 0.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> orderFinishedListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent body) {
                    if (pollTimeReceiver == null) {
                        pollTimeReceiver = new DiDiEventManager.DiDiEventReceiver<DiDiPollTimeEvent>() {
                            public final void onReceive(String topic, DiDiPollTimeEvent event) {
                                int count = (int) (event.pollTime - lastPredictTotal - 0.5);
                                updateInfoWindow(count);
                            }
                        };
                        DiDiEventManager.getInstance().registerReceiver("event_poll_time_change", pollTimeReceiver);
                    }
                }
            };

    /**
     * Called from onInit; removePageListeners undoes it on destroy.
     */
    private void addPageListeners() {
        subscribeEvent("event_wait_order_finished", orderFinishedListener);
        subscribeEvent("event_add_car_suc", addCarListener);
    }

    private void removePageListeners() {
        unsubscribeEvent("event_wait_order_finished", orderFinishedListener);
        unsubscribeEvent("event_add_car_suc", addCarListener);
    }

    @Override
    protected final String getSceneName() {
        return "waiting";
    }

    /**
     * A null class is ignored. currentSid is injected only when args is non-null, the sid is
     * non-empty and args has no sid yet.
     */
    @Override
    protected final void openPage(Class<? extends Fragment> clz, Bundle args) {
        if (clz == null) {
            return;
        }

        if (args != null && !TextUtils.isEmpty(currentSid) && !args.containsKey("extra_base_current_sid")) {
            args.putString("extra_base_current_sid", currentSid);
        }
        super.openPage(clz, args);
    }

    /**
     * Uses dialog id 12, the same id that onLoginOut dismisses.
     */
    protected final void showLoadingDialog2(String loadingText) {
        LoadingDialogInfo dialogInfo = new LoadingDialogInfo(12);
        dialogInfo.setContent(loadingText);
        dialogInfo.setCancelable(false);
        showDialog2(dialogInfo);
    }

    protected final void onLoginOut() {
        dismissDialog(12);
    }

    /**
     * Called from the order-state receiver, always with a non-null order.
     */
    abstract void onOrderDetailLoaded(@NotNull CarOrder order);

    /**
     * Runs before an upgraded (booked to now) order is built from the form: the new order leaves
     * now, so the form's departure time is cleared (0 means now).
     */
    protected static void prepareOrderUpgrade() {
        FormStore.getInstance().setTimestamp(0);
    }

    /** Hook for sub-statuses other than 2003/2004 (handleOrderStatusChange); nothing by default. */
    protected void onOrderStatusUpdated() {
    }

    private void doNothing() {
    }

}
