/*
 * Drives the confirm page: it listens on the page's event bus for estimate and send-order
 * requests, builds estimate parameters from the shared FormStore and the form view model, and
 * sends orders through one SendOrderHandler. Estimate results are written back to FormStore under
 * store_key_estimate_model and announced with success or failure events. Order outcomes come back
 * through MySendOrderOrderEventListener, which shows loading and address dialogs and, once an
 * order is created, opens the wait page that matches the order type. Failed sends go through
 * interceptors from MyOrderFailInterceptorFactory, which may resend the handler's last order data.
 * Subscriptions made in onInit are removed in onPreDestroy, which also releases the handler.
 */
package com.zenvinia.onecar.lorretro.component.service.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.didi.sdk.util.collection.CollectionUtil;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.model.AddressValidityResponse;
import com.zenvinia.onecar.business.car.store.CarPreferences;
import com.zenvinia.onecar.business.car.ui.activity.SendOrderInterceptWebActivity;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.estimatecard.view.guide.ForceGuideManager;
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateDataForSendOrder;
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateFormModel;
import com.zenvinia.onecar.lorretro.component.estimateform.model.EstimateFormViewModel;
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformResponse;
import com.zenvinia.onecar.lorretro.component.gonow.model.OrderUpgradeParam;
import com.zenvinia.onecar.lorretro.component.service.order.OrderFailInterceptor;
import com.zenvinia.onecar.lorretro.component.service.order.SendOrderHandler;
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmFragment;
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent;
import com.zenvinia.onecar.lorretro.template.waitrsp.WaitRspFragment;
import com.zenvinia.onecar.lorretro.template.waitrsp.booking.BookingOrderWaitFragment;
import com.zenvinia.onecar.lorretro.template.waitrsp.reserve.ReserveAndWaitFragment;
import com.zenvinia.onecar.lorretro.utils.LorreTroBottomDialog;
import com.zenvinia.onecar.thirdparty.ThirdPartyDialog;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.core.estimate.EstimateParams;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.EstimateItem;
import com.zenvinia.travel.psnger.model.response.EstimateModel;
import com.zenvinia.travel.psnger.model.response.SendOrderResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ConfirmServicePresenter extends AbsServicePresenter {
    /**
     * Created in the constructor, so it already exists when onInit subscribes the listeners that
     * use it; it keeps the last order data that the retry, resend and dialog-choice paths read
     * back.
     */
    private SendOrderHandler sendOrderHandler;
    //预估表单model
    private EstimateFormViewModel estimateFormViewModel;
    /**
     * Passed to each wait page as extra_base_current_sid.
     */
    private String sid;

    /**
     * Handles event_confirm_send_order. A null payload is ignored; otherwise the order is sent
     * with the flag true, unlike the resend paths that pass false. The listener keeps the
     * payload's order type so the matching wait page can be picked later.
     */
    BaseEventPublisher.OnEventListener<EstimateDataForSendOrder> sendOrderListener = new BaseEventPublisher.OnEventListener<EstimateDataForSendOrder>() {
        @Override
        public void onEvent(String key, EstimateDataForSendOrder object) {
            LogUtil.logDebug("receive sendOrder");
            if (null != object) {
                sendOrderHandler.sendOrder(object, true, new MySendOrderOrderEventListener(object.getOrderType()));
            }
        }
    };

    /**
     * "Continue" in the booking-recall dialog (SendOrderFailHelper) publishes
     * event_request_action_send_order after setting key_booking_recall to 1: the last order goes
     * out again, as the interceptor's retry does, now as a double check.
     */
    BaseEventPublisher.OnEventListener<Object> resendOrderListener = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String key, Object object) {
            // When the handler holds no last order data, the event is dropped.
            EstimateDataForSendOrder data = sendOrderHandler.getLastOrderData();
            if (data != null) {
                sendOrderHandler.sendOrder(data, false, new MySendOrderOrderEventListener(data.getOrderType()));
            }
        }
    };

    /**
     * Handles event_get_estimate. ConfirmFragment.estimateType selects the extra parameters and
     * the response model: 2 takes the event's own extras with no model, 0 adds booking parameters
     * with an EstimateModel, and 1 adds form parameters with an EstimateFormModel. Any other value
     * adds nothing and, like 2, leaves the model null.
     */
    BaseEventPublisher.OnEventListener<ConfirmPageEvent.EventEstimateParams> estimateListener = new BaseEventPublisher.OnEventListener<ConfirmPageEvent.EventEstimateParams>() {
        @Override
        public void onEvent(String key, ConfirmPageEvent.EventEstimateParams object) {
            try {
                int type = ConfirmFragment.estimateType;
                Map<String, Object> params = buildEstimateParams();
                Map<String, Object> extendedParams = null;
                BaseObject model = null;
                // The chosen type is also sent to the server as use_form_v1.
                params.put("use_form_v1", type);

                if (!TextUtils.isEmpty(object.eventName)) {
                    params.put("estimate_from", object.eventName);
                    LogUtil.logInfo("Estimate ExtendedParams From " + object.eventName);
                }

                if (type == 2) {
                    extendedParams = object.extras;
                } else if (type == 0) {
                    extendedParams = getBookingEstimateParams();
                    model = new EstimateModel();
                } else if (type == 1) {
                    extendedParams = getEstimateFormParams();
                    model = new EstimateFormModel();
                }
                // Merged last, so an extended entry replaces a base key of the same name,
                // including use_form_v1 or estimate_from.
                if (!CollectionUtil.isEmpty(extendedParams)) {
                    params.putAll(extendedParams);
                    LogUtil.logInfo("Estimate ExtendedParams" + extendedParams.toString());
                }
                // With a null model, requestEstimate falls back to the platform estimate call.
                requestEstimate(params, model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The fare page's pullEstimateClosePage / closeDiscountPage (OneCarFusionModule): the page
     * estimates again, as for a plain event_get_estimate.
     */
    BaseEventPublisher.OnEventListener<Object> refreshEstimateListener = new BaseEventPublisher.OnEventListener<Object>() {
        // Subscribed under two keys in onInit. The key is passed through, but the payload is
        // replaced by a new EventEstimateParams, so only that object's defaults reach
        // estimateListener.
        @Override
        public void onEvent(String key, Object object) {
            estimateListener.onEvent(key, new ConfirmPageEvent.EventEstimateParams());
        }
    };

    public ConfirmServicePresenter(ComponentParams params, String sid, int mode) {
        super(params);
        this.sid = sid;
        initOrderHandler(params.businessContext);
    }

    private void initOrderHandler(BusinessContext context) {
        // Every failed send gets interceptors from the inner factory, which can reach this
        // presenter's fragment and handler.
        sendOrderHandler = new SendOrderHandler(context.getContext(), new MyOrderFailInterceptorFactory());
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        subscribeEvent("event_confirm_send_order", sendOrderListener);
        subscribeEvent("event_get_estimate", estimateListener);
        subscribeEvent("event_request_action_send_order", resendOrderListener);
        // refreshEstimateListener is subscribed under two keys, so both key_refresh_estimate and
        // key_close_discount_page trigger a new estimate.
        subscribeEvent("key_refresh_estimate", refreshEstimateListener);
        subscribeEvent("key_close_discount_page", refreshEstimateListener);
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        unsubscribeEvent("event_confirm_send_order", sendOrderListener);
        unsubscribeEvent("event_get_estimate", estimateListener);
        unsubscribeEvent("event_request_action_send_order", resendOrderListener);
        unsubscribeEvent("key_refresh_estimate", refreshEstimateListener);
        unsubscribeEvent("key_close_discount_page", refreshEstimateListener);
        // Released only after all five subscriptions from onInit are removed, so no listener can
        // reach the handler afterwards.
        sendOrderHandler.release();
    }

    @Override
    protected final String getSceneName() {
        return "confirm";
    }

    @Override
    protected final boolean shouldRefresh() {
        return false;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the handler, including the one for request code 75
        // started by openInterceptWebPage.
        sendOrderHandler.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Publishes the loading event first, then sends the request. Every outcome, including fail and
     * error, stores the response under store_key_estimate_model before publishing its event, so a
     * reader of that key after a failed event gets the failed response. The model object picks the
     * endpoint: any BaseObject, such as the EstimateModel for type 0, goes to
     * requestEstimatePrice, while null goes to requestEstimatePlatform with the listener cast to
     * EstimatePlatformResponse.
     */
    @SuppressWarnings("unchecked")
    private <T extends Serializable> void requestEstimate(Map<String, Object> params, @Nullable T od) {
        publishEvent("event_confirm_estimate_loading");
        ResponseListener<T> listener = new ResponseListener<T>() {
            @Override
            public final void onSuccess(T response) {
                super.onSuccess(response);
                LogUtil.logInfo("lorretro estimate suc");
                FormStore.getInstance().putExtra("store_key_estimate_model", response);
                publishEvent("event_confirm_estimate_suc");
            }

            @Override
            public final void onFail(T response) {
                super.onFail(response);
                LogUtil.logInfo("lorretro estimate fail");
                FormStore.getInstance().putExtra("store_key_estimate_model", response);
                publishEvent("event_confirm_estimate_failed");
            }

            @Override
            public final void onError(T response) {
                // Error is reported with the same failed event as onFail, so subscribers cannot
                // tell the two apart.
                super.onError(response);
                LogUtil.logInfo("lorretro estimate error");
                FormStore.getInstance().putExtra("store_key_estimate_model", response);
                publishEvent("event_confirm_estimate_failed");
            }

            @Override
            public final void onFinish(T response) {
                super.onFinish(response);
            }
        };

        if (od instanceof BaseObject) {
            LorreTroBaseService.Companion.getInstance(context).requestEstimatePrice(params, (BaseObject) od, (ResponseListener) listener);
        } else {
            LorreTroBaseService.Companion.getInstance(context).requestEstimatePlatform(params, (ResponseListener<EstimatePlatformResponse>) listener);
        }

    }

    /**
     * Lazily fetches the EstimateFormViewModel scoped to the component's fragment. It then sends
     * the current category as tag_select, or an empty string when it is null, followed by every
     * entry of the view model's estimate params, so an entry named tag_select there replaces it.
     */
    private Map<String, Object> getEstimateFormParams() {
        Map<String, Object> params = new HashMap<>();

        if (estimateFormViewModel == null) {
            estimateFormViewModel = ViewModelProviders.of(componentParams.getFragment())
                    .get(EstimateFormViewModel.class);
        }

        String tabSelect = estimateFormViewModel.getCurrentCategoryId();
        params.put("tag_select", tabSelect == null ? "" : tabSelect);
        for (Map.Entry<String, Object> entry : estimateFormViewModel.getEstimateParams().entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        return params;
    }

    /**
     * Sends the stored depart time as tab_id and merges the booking map stored in FormStore under
     * that same tab id as scope. It adds force_guide_refuse_cnt last, so this count wins over any
     * map entry with the same key.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> getBookingEstimateParams() {
        Map<String, Object> params = new HashMap<>();

        String tabId = FormStore.getInstance().getDepartTime();
        params.put("tab_id", tabId);
        Map<String, Object> extendedParams = (Map<String, Object>) FormStore.getInstance()
                .findScopedExtra(tabId, "key_booking_estimate_map");
        if (!CollectionUtil.isEmpty(extendedParams)) {
            params.putAll(extendedParams);
        }

        int orderStatus = ForceGuideManager.getRefuseCount();
        params.put("force_guide_refuse_cnt", orderStatus);

        return params;
    }


    /**
     * Builds the common estimate parameters from FormStore. The car level is set only when an
     * estimate item is stored, both seat counts default to 1, multi-estimate is 0, and poi_sites
     * is set only when present; the result is the EstimateParams map.
     */
    private Map<String, Object> buildEstimateParams() {
        FormStore formStore = FormStore.getInstance();
        EstimateParams params = new EstimateParams();
        EstimateItem estimateItem = (EstimateItem) formStore.findExtra("store_key_estimate_item");
        if (estimateItem != null) {
            params.setCarLevelId(String.valueOf(estimateItem.carTypeId));
        }
        params.setStartAddress(formStore.getStartAddress());
        params.setEndAddress(formStore.getDestAddress());
        params.departureTime = formStore.getTimestamp();
        params.setPassenger(formStore.getPassenger());
        params.setCallCarType(formStore.getCallCarType());
        params.setSeatCount(formStore.getExtraInt("store_seat", 1));
        params.setAnycarSeatCount(formStore.getExtraInt("key_anycar_seat", 1));
        params.userType = CarPreferences.getInstance().getUserType();
        params.setMultiEstimate(0);

        int mode = formStore.getFormMode();
        // use_dpa is added only while the form mode is 0, with that value 0, and setFormModeTwo(2)
        // is called on the store in the same step.
        if (mode == 0) {
            params.addParam("use_dpa", mode);
            formStore.setFormModeTwo(2);
        }
        String poiSites = (String) formStore.findExtra("poi_sites");
        if (poiSites != null) {
            params.setPoiSite(poiSites);
        }
        return params.toMap();
    }

    /**
     * Opens the send-order intercept page with the server URL, an empty title, caching and base
     * POST params on. Request code 75 brings the result back through onActivityResult to the
     * handler.
     */
    private void openInterceptWebPage(String interceptUrl) {
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.isSupportCache = true;
        webViewModel.isPostBaseParams = true;
        webViewModel.title = "";
        webViewModel.url = interceptUrl;

        Intent intent = new Intent(context, SendOrderInterceptWebActivity.class);
        intent.putExtra("web_view_model", webViewModel);
        startIntentForResult(intent, 75);
    }


    /**
     * Resets the recall flag to 0, clears the source channel and store flags, and builds a
     * CarOrder from the new oid plus store data. It then opens the wait page for the type: 1 opens
     * BookingOrderWaitFragment, 99 opens ReserveAndWaitFragment with isShortBook set, and any
     * other type opens WaitRspFragment.
     */
    private void navigateToWaitPage(String oid, int orderType) {
        FormStore.getInstance().putExtra("key_booking_recall", 0);
        //清空来源渠道
        FormStore.getInstance().putExtra("key_source_channel", "");
        FormStore.getInstance().clearFlags();
        FormStore.getInstance().clearNeedRefresh(false);

        CarOrder order = new CarOrder();
        order.oid = oid;
        order.orderType = orderType;
        if (orderType == 99) {
            order.isShortBook = true;
        }
        // Runs after oid, orderType and isShortBook are set, and fills the rest of the order from
        // the store.
        CarOrderHelper.fillOrderFromStore(order);

        Bundle bundle = new Bundle();
        bundle.putSerializable("param_order_bean", order);
        bundle.putString("extra_base_current_sid", sid);
        bundle.putBoolean("param_form_confirm_order", true);

        if (orderType == 1) {
            openPage(BookingOrderWaitFragment.class, bundle);
        } else if (orderType == 99) {
            openPage(ReserveAndWaitFragment.class, bundle);
        } else {
            openPage(WaitRspFragment.class, bundle);
        }
    }

    /**
     * Each create call returns a new interceptor. It reads the presenter's current fragment and
     * the shared handler, so retry resends whatever order data the handler last kept, with the
     * flag false.
     */
    private class MyOrderFailInterceptorFactory implements OrderFailInterceptor.Factory {

        @NonNull
        @Override
        public final OrderFailInterceptor create() {
            return new OrderFailInterceptor(componentParams.businessContext) {
                @Nullable
                @Override
                public final Fragment createFragment() {
                    return getCurrentFragment();
                }

                @Override
                public final void retry() {
                    EstimateDataForSendOrder data = sendOrderHandler.getLastOrderData();
                    if (data != null) {
                        sendOrderHandler.sendOrder(data, false, new MySendOrderOrderEventListener(data.getOrderType()));
                    }
                }

                @Override
                protected final boolean shouldInterceptFailure(@NonNull SendOrderResult response, @Nullable OrderUpgradeParam orderUpgradeParam) {
                    int errNo = response.errno;
                    switch (errNo) {
                        case 1049: {
                            // Defaults to 0 when no last order data exists. The type chosen
                            // decides which wait page opens if handleBlockedOrder later reports a
                            // created order.
                            int downgradeType = 0;
                            if (sendOrderHandler.getLastOrderData() != null) {
                                downgradeType = sendOrderHandler.getLastOrderData().getOrderType();
                            }

                            if (ConfirmServicePresenter.this.context instanceof Activity) {
                                sendOrderHandler.handleBlockedOrder((Activity) ConfirmServicePresenter.this.context, response, orderUpgradeParam, new MySendOrderOrderEventListener(downgradeType));
                                return true;
                            }
                        }
                        case 1130: {
                            final SendOrderResult.InterceptData interceptData = response.data;
                            if (interceptData != null) {
                                // Without a current fragment or its manager, needIntercept is not
                                // called and the web page fallback is tried instead.
                                FragmentManager fragmentManager = getCurrentFragment() != null ? getCurrentFragment().getFragmentManager() : null;
                                if (fragmentManager != null && ThirdPartyDialog.needIntercept(ConfirmServicePresenter.this.context, fragmentManager, interceptData, new ThirdPartyDialog.UserChoiceResultListener() {
                                    @Override
                                    public void onChoice(boolean actionCheck) {
                                        // Only a positive choice resends the last order; a
                                        // negative one does nothing more here.
                                        if (actionCheck) {
                                            EstimateDataForSendOrder data = sendOrderHandler.getLastOrderData();
                                            if (data != null) {
                                                sendOrderHandler.sendOrder(data, false, new MySendOrderOrderEventListener(data.getOrderType()));
                                            }
                                        }
                                    }
                                })) {
                                    return true;
                                } else {
                                    // An empty intercept URL leaves the failure unhandled, and the
                                    // method returns false.
                                    if (!TextUtils.isEmpty(interceptData.getInterceptUrl())) {
                                        final boolean isCheckBind = ("mask_check").equals(interceptData.getType());
                                        openInterceptWebPage(interceptData.getInterceptUrl());
                                        return true;

                                    }
                                }
                            }
                        }
                    }

                    return false;
                }
            };
        }
    }

    /**
     * Keeps the order type fixed when the send started, so onOrderCreated opens the wait page for
     * that type.
     */
    private class MySendOrderOrderEventListener implements SendOrderHandler.OrderEventListener {
        private final int orderType;

        MySendOrderOrderEventListener(int orderType) {
            this.orderType = orderType;
        }

        @Override
        public final void onAddressValidityStart() {
            // The address check and the order send both show the same sending-order loading
            // dialog.
            showLoadingDialog(context.getString(R.string.sending_order));
        }

        @Override
        public final void onOrderUpgraded(@Nullable SendOrderResult orderOrderDataJson, @NonNull OrderUpgradeParam orderUpgradeParam) {
        }

        @Override
        public final void onOrderFailed() {
            // initScopes runs both after a failed order and at the end of the address check.
            initScopes();
        }

        @Override
        public final void onAddressValidityEnd() {
            initScopes();
        }

        @Override
        public final void onAddressInvalid(@NonNull AddressValidityResponse validityResponse, @NonNull final Function0<Unit> cancelAction) {
            LorreTroBottomDialog.Builder builder = new LorreTroBottomDialog.Builder();
            builder.setTitle(validityResponse.title)
                    .setContent(validityResponse.msg)
                    .setLeftButton(validityResponse.cancelButton, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cancelAction.invoke();
                        }
                    })
                    .setRightButton(validityResponse.confirmButton, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            backToRoot();
                        }
                    });

            if (getCurrentFragment() != null && getCurrentFragment().getFragmentManager() != null) {
                builder.build().show(getCurrentFragment().getFragmentManager(), getClass().getName());
            }
        }

        @Override
        public final void onOrderCancelMatch() {
        }

        @Override
        public final void onOrderStart() {
            showLoadingDialog(context.getString(R.string.sending_order));
        }

        @Override
        public final void onOrderCreated(@Nullable SendOrderResult response) {
            // A null response opens no page.
            if (response != null) {
                navigateToWaitPage(response.getOid(), orderType);
            }
        }
    }
}
