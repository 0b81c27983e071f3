/*
 * Drives the flow for changing the destination of the current order. An event triggers a server
 * feature check, which opens an address picker. The picked address comes back through
 * onActivityResult. It is then checked against the order's start address, priced by an estimate
 * request, shown on a confirmation card and finally submitted. A failed submit can branch into
 * payment followed by a prepay dispatch request, or into a dialog that offers to dial a service
 * phone. Separately, a pushed update-destination message either refetches the order and publishes
 * a success event or shows the server's explanation dialog. Every network step shares one
 * non-cancelable loading dialog keyed by id 200.
 */
package com.zenvinia.onecar.lorretro.component.modifydest.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.ToastUtil;
import com.didi.sdk.view.dialog.FreeDialog;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.model.AddressValidityResponse;
import com.zenvinia.onecar.business.car.model.UpdateDestModel;
import com.zenvinia.onecar.lorretro.component.mapflow.util.DataConverter;
import com.zenvinia.onecar.lorretro.component.modifydest.model.FeatureSupportResponse;
import com.zenvinia.onecar.lorretro.component.modifydest.view.IModifyDestView;
import com.zenvinia.onecar.lorretro.component.pay.UniversalPayHelper;
import com.zenvinia.onecar.lorretro.component.service.helper.OrderPoiCheckHelper;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.utils.LorreTroBottomDialog;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.onecar.message.Unify;
import com.zenvinia.onecar.utils.HighlightUtil;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.SugParamFactory;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.widget.KFreeDialog;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.core.order.OrderDetailListener;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.CarPrepayOrder;
import com.zenvinia.travel.psnger.model.response.EstimateForUpdateDestModel;
import com.zenvinia.travel.psnger.model.response.UpdateDestination;
import com.kf.universal.open.callback.PayCallback;
import com.sdk.address.address.AddressResult;

import java.util.HashMap;

/**
 * 改约目的地
 */
public class ModifyDestPresenter extends IPresenter<IModifyDestView> {

    /**
     * Base request code for the destination address picker; both places that open the picker pass
     * it through resolveCode before launching.
     */
    private static final int REQUEST_CODE_UPDATE_DEST = 1;
    /**
     * Holds the most recently shown estimate confirmation card so onPreDestroy can close it. The
     * 1003 validity sheet is shown through a fragment manager and is not stored here.
     */
    private LorreTroBottomDialog bottomDialog;
    /**
     * Retained for its navigation, which shows the free dialogs and the estimate card.
     */
    private BusinessContext businessContext;

    public ModifyDestPresenter(BusinessContext businessContext) {
        // The presenter's context comes from the business context, which is kept as well for
        // navigation.
        super(businessContext.getContext());
        this.businessContext = businessContext;
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // Each modify-dest event restarts the flow at the feature check, so every event issues a
        // new server request and shows the loading dialog again.
        subscribeEvent("event_onservice_modify_dest", new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
            @Override
            public void onEvent(String key, BaseEventPublisher.NullEvent data) {
                checkFeatureSupport();
            }
        }).autoRelease();
        // Registers a push handler on this presenter for update-destination messages, independent
        // of whether the picker flow is running.
        MessageCenter.a(this)
                .a(Unify.UpdateDestMsg.class)
                .a(new IHandler() {
                    @Override
                    public void handle(PushMessage message) {
                        handleUpdateDestMsg((Unify.UpdateDestMsg) message);
                    }

                    private void handleUpdateDestMsg(Unify.UpdateDestMsg message) {
                        UpdateDestModel updateDestModel = message.getData();
                        // A message without a data model is ignored.
                        if (updateDestModel == null) {
                            return;
                        }

                        // Status 1 needs no dialog: the order detail is fetched again, and only on
                        // success is the modify-success event published for other components.
                        if (updateDestModel.updateStatus == 1) {
                            refreshOrder();
                            return;
                        }

                        // Any other status shows a one-button dialog, but only when title, text
                        // and button text are all non-empty. A message missing any of them is
                        // dropped silently and no impression is tracked.
                        if (!TextUtils.isEmpty(updateDestModel.title)
                                && !TextUtils.isEmpty(updateDestModel.text)
                                && !TextUtils.isEmpty(updateDestModel.confirmButtonText)) {
                            FreeDialog freeDialog = KFreeDialog.createDialog(context,
                                    null,
                                    updateDestModel.title,
                                    updateDestModel.text,
                                    updateDestModel.confirmButtonText,
                                    (FreeDialog freeDialog1, View view) -> closeDialog(freeDialog1, view));
                            businessContext.getNavigation().showDialog(freeDialog);

                            LorreTroOmegaHelper.trackOrderEvent("kf_changeDest_driDisagree_popup_sw");
                        }
                    }

                    // The confirm button only dismisses the dialog; it triggers no further
                    // request.
                    private static void closeDialog(FreeDialog freeDialog1, View view) {
                        freeDialog1.dismiss();
                    }
                });
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        // The card is a fragment-managed dialog, so dismiss is called only while it is added. A
        // card that was never shown, or is already removed, is skipped.
        if (null != bottomDialog && bottomDialog.isAdded()){
            bottomDialog.dismiss();
        }
    }

    private void checkFeatureSupport() {
        // Loading is shown before the request and hidden inside each of onSuccess, onError and
        // onFail. The later requests instead hide it in onFinish.
        showLoading(ResourcesHelper.b(context, R.string.loading_txt));
        String orderId = CarOrderHelper.getOrderId();
        // The 2 passed here, and the 2 and 430 passed to the picker, are forwarded as they stand.
        LorreTroRequest.getFeatureSupport(context, orderId, 2, new ResponseListener<FeatureSupportResponse>() {

            @Override
            public void onSuccess(FeatureSupportResponse data) {
                super.onSuccess(data);
                hideLoading();
                // A null body ends the flow silently; the loading dialog has already been hidden.
                if (data == null) {
                    return;
                }

                // Only enable 1 opens the picker, whose result returns through onActivityResult.
                // Any value other than 1 or 0 does nothing.
                if (data.enable == 1) {
                    int code = resolveCode(REQUEST_CODE_UPDATE_DEST);
                    SugParamFactory.showAddressPicker(getCurrentFragment(),
                            2, 430,
                            true, "YOUR-MAP-SDK-KEY", code);
                } else if (data.enable == 0
                        && (!TextUtils.isEmpty(data.toast)
                                || !TextKit.isEmpty(data.title) && !TextKit.isEmpty(data.content)
                                && !TextKit.isEmpty(data.button))) {
                    // Reaching here means enable is 0 and either the toast or the full
                    // title/content/button set is present. The toast wins. For example, with toast
                    // "x" and all three dialog texts set, only the toast is shown and tracked; the
                    // dialog appears only when the toast is empty.
                    boolean showToast = !TextUtils.isEmpty(data.toast);
                    boolean showDialog = !TextKit.isEmpty(data.title) && !TextKit.isEmpty(data.content)
                            && !TextKit.isEmpty(data.button);
                    if (showToast) {
                        ToastHelper.b(context, data.toast);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("toast_txt", data.toast);
                        LorreTroOmegaHelper.trackOrderEventWithParams("kf_changeDest_toast_sw", map);
                    } else if (showDialog){
                        FreeDialog freeDialog = KFreeDialog.createDialog(context,
                                null,
                                data.title,
                                data.content,
                                data.button,
                                (FreeDialog freeDialog1, View view) -> closeDialog(freeDialog1, view));
                        businessContext.getNavigation().showDialog(freeDialog);
                    }
                }
            }

            private static void closeDialog(FreeDialog freeDialog1, View view) {
                freeDialog1.dismiss();
            }

            @Override
            public void onError(FeatureSupportResponse error) {
                // Only the error path shows a network-error toast; onFail just hides the loading
                // dialog without feedback.
                super.onError(error);
                hideLoading();
                ToastHelper.b(context, R.string.car_update_dest_net_error);
            }

            @Override
            public void onFail(FeatureSupportResponse error) {
                super.onFail(error);
                hideLoading();
            }
        });
    }

    private void showLoading(String text) {
        // Id 200 ties this dialog to hideLoading, which dismisses by the same id, so the two must
        // keep matching ids. Cancel is disabled, so the user cannot close it while a request is
        // pending.
        LoadingDialogInfo loadingDialogInfo = new LoadingDialogInfo(200);
        loadingDialogInfo.setContent(text);
        loadingDialogInfo.setCancelable(false);
        showDialog2(loadingDialogInfo);
    }

    private void hideLoading() {
        dismissDialog(200);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores results for other request codes, cancelled pickers and empty intents.
        if (requestCode != 1
                || resultCode != Activity.RESULT_OK
                || data == null) {
            return;
        }

        // The picked address is read as a serializable extra under ExtraAddressResult. The cast
        // assumes the picker stored an AddressResult there.
        handleAddressResult((AddressResult) data
                .getSerializableExtra("ExtraAddressResult"));
    }

    private void handleAddressResult(AddressResult addressResult) {
        // The start comes from the current order and the end from the picked address, converted to
        // an Address. Without an order or either address, the method returns before any loading is
        // shown.
        CarOrder carOrder = CarOrderHelper.getCurrentOrder();

        if (carOrder == null) {
            return;
        }

        Address startAddr = carOrder.getStartAddress();
        final Address endAddr = DataConverter.convertRpcPoi(addressResult.address);

        if (startAddr == null || endAddr == null) {
            return;
        }

        showLoading(ResourcesHelper.b(context, R.string.loading_txt));
        // Validates the new end against the start before any price is fetched. The validity
        // response fields are read directly in onFinish.
        new OrderPoiCheckHelper(context).checkModifyEndValidity(startAddr, endAddr, new ResponseListener<AddressValidityResponse>() {
            @Override
            public void onFinish(AddressValidityResponse data) {
                super.onFinish(data);
                hideLoading();

                // Code 1003 shows a bottom sheet whose left button reopens the picker so the user
                // can choose again; every other code moves on to the estimate. The sheet is
                // skipped when there is no current fragment or fragment manager.
                if (data.code == 1003) {
                    LorreTroBottomDialog.Builder builder = new LorreTroBottomDialog.Builder();
                    builder.setTitle((CharSequence) data.title)
                            .setContent(data.msg)
                            .setLeftButton(data.confirmButton, view -> onBuilderConfirm(view));
                    if (getCurrentFragment() != null && getCurrentFragment().getFragmentManager() != null) {
                        builder.build().show(getCurrentFragment().getFragmentManager(), getClass().getName());
                    }
                } else {
                    requestEstimate(addressResult);
                }
            }

            // This uses the same picker call as the feature check, so a new pick re-enters
            // onActivityResult and repeats the validity check.
            private void onBuilderConfirm(View view) {
                int code = resolveCode(REQUEST_CODE_UPDATE_DEST);
                SugParamFactory.showAddressPicker(getCurrentFragment(),
                        2, 430,
                        true, "YOUR-MAP-SDK-KEY", code);
            }
        });
    }

    private void requestEstimate(final AddressResult addressResult) {
        showLoading(ResourcesHelper.b(context, R.string.loading_txt));
        // The estimate is for the current order id with the picked address. Loading is hidden in
        // onFinish rather than in each outcome callback.
        LorreTroRequest.getEstimateForUpdateDest(context, CarOrderHelper.getOrderId(),
                addressResult, new ResponseListener<EstimateForUpdateDestModel>() {

                    @Override
                    public void onFinish(EstimateForUpdateDestModel data) {
                        super.onFinish(data);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(EstimateForUpdateDestModel data) {
                        super.onSuccess(data);
                        // A null success body shows no card and logs nothing.
                        if (data != null) {
                            showEstimateCard(data, addressResult);
                            LogUtil.logDebugRemote("estimateForUpdateDest success estimateForUpdateDestModel = " + data);
                        }
                    }

                    @Override
                    public void onFail(EstimateForUpdateDestModel data) {
                        super.onFail(data);

                        // A failure dialog needs title, subtitle and positive text. The negative
                        // button only closes the dialog. The positive one closes it and retries
                        // this same estimate when isRefresh is 1, so repeated failures can keep
                        // reopening the dialog.
                        if (data != null
                                && !TextKit.isEmpty(data.title)
                                && !TextKit.isEmpty(data.subTitle)
                                && !TextKit.isEmpty(data.postiveBtn)) {
                            FreeDialog freeDialog = KFreeDialog.createDialogWithSecondary(context,
                                    null,
                                    data.title,
                                    data.subTitle,
                                    data.negativeBtn,
                                    (FreeDialog freeDialog1, View view) -> closeDialog(freeDialog1, view),
                                    data.postiveBtn,
                                    (FreeDialog freeDialog1, View view) -> onRefreshConfirm(data,
                                            addressResult, freeDialog1, view));
                            businessContext.getNavigation().showDialog(freeDialog);
                            HashMap<String, Object> map = new HashMap<>();
                            // The response errno is tracked as the invalid type for the dialog
                            // impression.
                            map.put("invalid_type", data.errno);
                            LorreTroOmegaHelper.trackOrderEventWithParams("kf_changeDest_popup_sw", map);
                        }

                        // Logged remotely for every failure, including a null body or one missing
                        // the dialog texts.
                        LogUtil.logErrorRemote("estimateForUpdateDest onfail EstimateForUpdateDestModel = " + data);
                    }

                    private static void closeDialog(FreeDialog freeDialog1, View view) {
                        freeDialog1.dismiss();
                    }

                    private void onRefreshConfirm(EstimateForUpdateDestModel data, AddressResult addressResult, FreeDialog freeDialog1, View view) {
                        freeDialog1.dismiss();
                        // With isRefresh other than 1, the positive button just ends the flow
                        // after dismissing.
                        if (data.isRefresh == 1) {
                            requestEstimate(addressResult);
                        }
                    }

                    @Override
                    public void onError(EstimateForUpdateDestModel data) {
                        super.onError(data);
                        // A transport error gets a generic load-failure toast, and the same text
                        // is tracked as the toast impression.
                        ToastHelper.b(context, R.string.load_fail_def_text);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("toast_txt", context.getString(R.string.load_fail_def_text));
                        LorreTroOmegaHelper.trackOrderEventWithParams("kf_changeDest_toast_sw", map);
                        LogUtil.logErrorRemote("estimateForUpdateDest onerror");
                    }
                });
    }

    private void showEstimateCard(EstimateForUpdateDestModel data, AddressResult addressResult) {
        // Returns silently when the estimate, the context or its resources are missing.
        if (data == null || context == null || context.getResources() == null) {
            return;
        }

        LorreTroBottomDialog.Builder builder = new LorreTroBottomDialog.Builder();
        // Title, subtitle and content pass through the highlight helper with the default color,
        // while the discount is set as it stands.
        builder.setTitle(HighlightUtil.highlightWithDefaultColor(context, data.title));
        builder.setDiscount(data.discount);
        builder.setSubtitle(HighlightUtil.highlightWithDefaultColor(context, data.subTitle));
        builder.setContent(HighlightUtil.highlightWithDefaultColor(context, data.text));
        // Only the right button submits the new destination. The left button and the dismiss
        // listener only record tracking events.
        builder.setRightButton(data.postiveBtn, (View view) -> onConfirmUpdate(addressResult, view));
        builder.setLeftButton(data.negativeBtn, (View view) -> onCancelConfirm(view));
        builder.setDismissListener(dialog -> onCloseConfirm(dialog));
        LorreTroBottomDialog dialog = builder.build();
        businessContext.getNavigation().showDialog(dialog);
        // Stored after showing so onPreDestroy can close it; each new card replaces the previous
        // reference.
        bottomDialog = dialog;
        LorreTroOmegaHelper.trackOrderEvent("kf_changeDest_comfirmCard_sw");
    }

    private void onConfirmUpdate(AddressResult addressResult, View view) {
        // Submits first, then tracks the confirm click. The click tracking does not depend on the
        // submit outcome.
        submitUpdateDest(addressResult);
        LorreTroOmegaHelper.trackOrderEvent("kf_changeDest_comfirmCard_ok_ck");
    }

    private static void onCancelConfirm(View view) {
        LorreTroOmegaHelper.trackOrderEvent("kf_changeDest_comfirmCard_cancel_ck");
    }

    private static void onCloseConfirm(DialogInterface dialog) {
        LorreTroOmegaHelper.trackOrderEvent("kf_changeDest_comfirmCard_close_ck");
    }

    /**
     * 改约地址
     * @param addressResult 改约的地址
     */
    private void submitUpdateDest(final AddressResult addressResult) {
        // A result lacking the address or its base info gets a fixed prompt to choose the
        // destination again, before any loading is shown.
        if (addressResult == null
                || addressResult.address == null
                || addressResult.address.base_info == null) {
            ToastUtil.a(context, "请重新选择目的地");
            return;
        }

        // Uses a processing text but the same loading id, so hideLoading in onFinish closes it.
        showLoading(ResourcesHelper.b(context, R.string.car_update_destination_processing));
        LorreTroRequest.updateDestinationOnService(context, CarOrderHelper.getOrderId(), addressResult,
                new ResponseListener<UpdateDestination>() {

                    @Override
                    public void onFinish(UpdateDestination data) {
                        super.onFinish(data);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(UpdateDestination data) {
                        super.onSuccess(data);
                        // Success only logs; the order refresh on this path comes from the
                        // update-destination push handled in onInit.
                        if (data != null) {
                            LogUtil.logDebugRemote("updateDestinationOnService success");
                        }
                    }

                    @Override
                    public void onFail(final UpdateDestination data) {
                        super.onFail(data);
                        if (data == null) {
                            return;
                        }

                        LogUtil.logDebugRemote("updateDestinationOnService onFail errno = " + data.errno);
                        // errno 1080 starts payment. 1081 shows a dialog whose secondary help
                        // button dials the service phone and whose confirm button only closes it;
                        // a 1081 without title or text shows nothing. Any other errno shows and
                        // tracks a generic failure toast.
                        switch (data.errno) {
                            case 1080:
                                payForUpdate(data);
                                break;
                            case 1081: {
                                if (TextUtils.isEmpty(data.title) || TextUtils.isEmpty(data.text)) {
                                    break;
                                }

                                FreeDialog freeDialog = KFreeDialog.createDialogWithSecondary(context,
                                        null,
                                        data.title,
                                        data.text,
                                        data.helpTxt,
                                        (FreeDialog freeDialog2, View view) -> onPhoneConfirm(data, freeDialog2, view),
                                        data.confirmBtn,
                                        (FreeDialog freeDialog1, View view) -> closeDialog(freeDialog1, view));
                                businessContext.getNavigation().showDialog(freeDialog);
                                break;
                            }
                            default: {
                                ToastHelper.b(context, R.string.load_fail_def_text);
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("toast_txt", context.getString(R.string.load_fail_def_text));
                                LorreTroOmegaHelper.trackOrderEventWithParams("kf_changeDest_toast_sw", map);
                                break;
                            }
                        }
                    }

                    private void onPhoneConfirm(UpdateDestination data, FreeDialog freeDialog, View view) {
                        // Dismisses before dialing. An empty servicePhone makes callPhone return
                        // without effect.
                        freeDialog.dismiss();
                        callPhone(data.servicePhone);
                    }

                    private static void closeDialog(FreeDialog freeDialog1, View view) {
                        freeDialog1.dismiss();
                    }

                    @Override
                    public void onError(UpdateDestination data) {
                        super.onError(data);
                        // A transport error on submit shows a dedicated update-failure toast and
                        // tracks its text.
                        ToastHelper.b(context, R.string.car_update_dest_error);
                        LogUtil.logDebugRemote("updateDestinationOnService onerror");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("toast_txt", context.getString(R.string.car_update_dest_error));
                        LorreTroOmegaHelper.trackOrderEventWithParams("kf_changeDest_toast_sw", map);
                    }
                });
    }

    /**
     * 支付流程
     */
    private void payForUpdate(final UpdateDestination data) {
        // Payment needs an outTradeId; without it the flow stops with no feedback. The context
        // must be an Activity, since it is cast for the pay helper.
        if (data == null || TextUtils.isEmpty(data.outTradeId)) {
            return;
        }

        UniversalPayHelper.startPay((Activity) context, data.outTradeId, new PayCallback() {
            @Override
            public void onSuccess() {
                // Only a successful payment continues, passing the same failed-update response on
                // to the prepay dispatch request. Payment failure ends the flow here.
                requestPrepayOrder(data);
            }

            @Override
            public void onFailure() {
                //nothing to do
            }
        });
    }

    private void requestPrepayOrder(UpdateDestination data) {
        // The callback URL from the failed update is required. pupdateTraceId from the same
        // response is forwarded together with it and the order id.
        if (data == null || TextUtils.isEmpty(data.callbackUrl)) {
            LogUtil.logErrorRemote("REQUEST_CODE_PREPAY illegal   updateDestination = " + data);
            return;
        }
        showLoading(ResourcesHelper.b(context, R.string.car_update_destination_processing));
        LorreTroRequest.prepayOrderAssignDispatch(context, data.callbackUrl, CarOrderHelper.getOrderId(),
                data.pupdateTraceId, new ResponseListener<CarPrepayOrder>() {
                    @Override
                    public void onFinish(CarPrepayOrder data) {
                        super.onFinish(data);
                        // Loading is closed in onFinish; success only logs the returned message,
                        // and failures have no handler here.
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(CarPrepayOrder data) {
                        super.onSuccess(data);
                        if (data != null) {
                            LogUtil.logDebugRemote("prepayOrderAssignDispatch success tips = " + data.msg);
                        }
                    }
                });
    }

    private void refreshOrder() {
        // Refetches the current order's detail. The success event is published only after this
        // fetch succeeds, while fail and error are both ignored, so no event follows them.
        LorreTroRequest.getOrderDetail(context, CarOrderHelper.getOrderId(), new OrderDetailListener() {
            @Override
            public void onSuccess(CarOrder carOrder) {
                publishEvent("event_onservice_modify_dest_success");
            }

            @Override
            public void onFail(int errno, String message) {
                // nothing to do
            }

            @Override
            public void onError(int errno, String message) {
                // nothing to do
            }
        });
    }

    /**
     * 拨打电话
     * @param phone 手机号
     */
    private void callPhone(String phone) {
        // ACTION_DIAL opens the dialer prefilled with the tel URI rather than placing the call.
        // FLAG_ACTIVITY_NEW_TASK allows starting it from a context that is not an Activity.
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.logErrorWithTag("morning", "打电话挂了");
        }
    }
}
