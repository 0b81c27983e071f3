/*
 * Turns a failed order-submission result into the matching reaction: a dialog, toast, page
 * transition, payment or sign flow, login, upgrade check, or a request for a fresh estimate.
 * handleSendOrderFailure is the single entry point. It checks the fragment, stores the error code
 * in a field, lets the subclass intercept through shouldInterceptFailure, then dispatches on the
 * code to one private show or start method. Dialog button callbacks dismiss their dialog, may
 * start an order recovery or a web page, and report the clicked button text together with the
 * stored error code. Follow-up actions reach the subclass through handleErrorAction, from the
 * generic error dialog and from onActivityResult.
 */
package com.zenvinia.onecar.lorretro.component.service.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.one.login.LoginFacade;
import com.didi.payment.sign.SignApi;
import com.didi.payment.sign.constant.KFSignParms;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.recovery.RecoveryDetail;
import com.zenvinia.onecar.business.car.recovery.RecoveryOptions;
import com.zenvinia.onecar.business.car.ui.dialog.VersionUpgradeDialog;
import com.zenvinia.onecar.business.car.ui.fragment.BadDebtsListFragment;
import com.zenvinia.onecar.constant.ErrorCodeConstants;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.gonow.model.OrderUpgradeParam;
import com.zenvinia.onecar.lorretro.component.pay.UniversalPayHelper;
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.util.UpgradeManager;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.sdk.widget.KFreeDialog;
import com.zenvinia.travel.psnger.model.response.SendOrderResult;
import com.kf.universal.open.callback.VerifyCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * State carries across calls on the same instance: the last handled error code and the pending
 * dismissal of the auth-success dialog.
 */
public abstract class SendOrderFailHelper {
    /**
     * Taken once from businessContext in the constructor and used for strings, toasts, dialogs and
     * starting activities.
     */
    private Context context;
    private BusinessContext businessContext;
    /**
     * Set only by handleSendOrderFailure and read by trackPopupButtonClick when a button is
     * clicked. A click therefore reports the code of the latest failure handled, not necessarily
     * the one that opened the dialog.
     */
    private int errorCode;
    /**
     * Set only by showAuthSuccessDialog and cleared by that dialog's two button handlers;
     * dismissPendingDialog runs it.
     */
    private Runnable dismissTask;

    /**
     * The context is read eagerly, so businessContext must be non-null here or the getContext call
     * throws.
     */
    public SendOrderFailHelper(BusinessContext businessContext) {
        this.businessContext = businessContext;
        context = businessContext.getContext();
    }

    /**
     * Return true to consume the failure. It runs after the exposure event is tracked, but before
     * the empty-message fallback and the estimate-refresh check, so it sees the raw errmsg.
     * orderUpgradeParam may be null.
     */
    protected abstract boolean shouldInterceptFailure(@NotNull SendOrderResult result, @Nullable OrderUpgradeParam orderUpgradeParam);

    /**
     * Receives follow-up actions from two places. The generic error dialog passes the error code
     * as requestCode with index 0 set to 0. onActivityResult passes 75 with index 0 set to 3.
     */
    protected abstract void handleErrorAction(int requestCode, SparseArray<?> result);

    /**
     * 下单失败对处理入口
     */
    public final void handleSendOrderFailure(Fragment fragment, SendOrderResult order, OrderUpgradeParam orderUpgradeParam) {
        // Returns quietly for a detached fragment, because later branches need its fragment
        // manager and activity (the upgrade case uses both).
        if (fragment == null || fragment.getFragmentManager() == null || !fragment.isAdded()) {
            LogUtil.logDebug("SendOrderFailHelper fragment null or destroy");
            return;
        }
        if (order == null) {
            LogUtil.logDebug( "SendOrderFailHelper order is null");
            // errorCode is not updated on this path, so a click on this dialog is tracked with the
            // previous code, or 0 on a fresh instance.
            showMessageDialog(context.getString(R.string.car_get_order_info_failed));
            return;
        }

        errorCode = order.errno;
        String errMsg = order.errmsg;
        SendOrderResult.InterceptData interceptData = order.data;

        // The exposure event is tracked for every non-null order before the subclass hook, so
        // failures the subclass intercepts are counted too.
        LorreTroOmegaHelper.trackEventWithParam("kf_bubble_popup_sw", "popup_type", errorCode);
        LogUtil.logDebug("SendOrderFailHelper errorCode == " + errorCode);

        if (shouldInterceptFailure(order, orderUpgradeParam)) {
            return;
        }

        // Every later branch that uses errMsg gets this resource fallback when the server sent no
        // message.
        if (TextUtil.isEmpty(errMsg)) {
            errMsg = context.getString(R.string.car_get_order_info_failed);
        }
        // This check runs before the switch, so a code in the estimate-refresh set takes this path
        // even if a case below also lists it. After the toast, the estimate event asks the page
        // for a new estimate.
        if (ErrorCodeConstants.isEstimateRefreshError(errorCode)) {
            ToastHelper.showToast(context, errMsg);
            BaseEventPublisher.getPublisher().publish("event_get_estimate",
                    new ConfirmPageEvent.EventEstimateParams());
            return;
        }

        // Each case delegates to one helper. Most helpers return silently when their required data
        // is missing, so for example 1053 without auth data shows nothing.
        switch (errorCode) {
            case 1146:
                showInterceptDialog(interceptData);
                break;

            case 1053:
                showAuthContinueDialog(order.getOverdraftOid(), order.getAuthData());
                break;
            case 1019:
                startUniversalPay();
                break;
            case 1056:
                startSign();
                break;
            case 1016:
            case 1039:
                showMessageDialog(errMsg);
                break;
            case 1020:
                showOverdraftDetailDialog(order);
                break;
            case 1040://欠款未还
                showOverdraftDialog(order.getToastTitle(), order.getToastContent(), order.getOverdraftOid());
                break;
            case 1059:
                showAuthSuccessDialog(order.getOverdraftOid(), order.getAuthData());
                break;
            case 1073:
                showAuthDialog(order.getAuthData());
                break;
            case 1054://升级
                // requireNonNull throws if the fragment has no activity. The isAdded guard above
                // normally ensures one exists.
                UpgradeManager.getInstance().checkUpgrade(Objects.requireNonNull(fragment.getActivity()),
                        new VersionUpgradeDialog(context, fragment.getFragmentManager(), errMsg));
                break;
            case 101:
            case 1011:
                showLoginDialog(errMsg);
                break;
            case 1124:
            case 1129://约单时间已被占用
                ToastHelper.showToast(context, errMsg);
                // The toast comes first, then the reset event for the booking time.
                BaseEventPublisher.getPublisher().publish("event_error_booking_time_reset");
                break;
            case 1136://坏账列表跳转
                // Without intercept data an empty URL is passed, and the page is still opened.
                String interceptUrl = interceptData != null ? interceptData.getInterceptUrl() : "";
                openBadDebtsList(interceptUrl);
                break;
            default:
                // Any code not listed gets the generic dialog, whose confirm button forwards this
                // code to handleErrorAction.
                showErrorDialog(errMsg, errorCode);
                break;
        }
    }

    /**
     * Opens the sign half layer with the current login token. No result is handled here.
     */
    private void startSign() {
        KFSignParms signParms = new KFSignParms();
        signParms.token = LoginFacade.getToken();
        SignApi.startSignHalfLayer(context, signParms);
    }

    private void showInterceptDialog(SendOrderResult.InterceptData interceptData) {
        // Shows no dialog without a title. The icon is added only when an icon URL is present.
        if (interceptData == null || interceptData.getTitle() == null) {
            return;
        }
        if (businessContext == null || context == null) {
            return;
        }
        FreeDialogParam.FreeIcon freeIcon = null;
        if (!TextUtils.isEmpty(interceptData.getIconUrl())) {
            freeIcon = new FreeDialogParam.FreeIcon.Builder(interceptData.getIconUrl())
                    .setIconStyle(FreeDialogParam.IconStyle.FILL)
                    .setPlaceholder(R.drawable.kf_dialog_placeholder).build();
        }
        FreeDialog dialog = KFreeDialog.createDialog(context, freeIcon,
                interceptData.getTitle(), interceptData.getContent(),
                interceptData.getBtnText(), SendOrderFailHelper::dismissInterceptDialog);
        businessContext.getNavigation().showDialog(dialog);
    }

    /**
     * Static so it can serve as a method-reference click listener that only closes the dialog.
     */
    private static void dismissInterceptDialog(FreeDialog dialog, View v) {
        dialog.dismiss();
    }

    private void startUniversalPay() {
        String token = LoginFacade.getToken();
        // Both outcomes publish the same estimate event, so the confirm page re-estimates whether
        // verification passed or failed. bizType, orderId and errorCode are ignored.
        VerifyCallback callback = new VerifyCallback() {
            @Override
            public void onVerifySuccess(int bizType, String orderId) {
                BaseEventPublisher.getPublisher().publish("event_get_estimate",
                        new ConfirmPageEvent.EventEstimateParams());
            }

            @Override
            public void onVerifyError(int bizType, int errorCode) {
                BaseEventPublisher.getPublisher().publish("event_get_estimate",
                        new ConfirmPageEvent.EventEstimateParams());
            }
        };
        UniversalPayHelper.startVerify(context, token, callback);
    }

    /**
     * Opens BadDebtsListFragment through a navigation transition. The WebViewModel under
     * "web_view_model" has caching and the title bar on.
     */
    private void openBadDebtsList(String url) {
        if (businessContext == null) {
            return;
        }
        Bundle bundle = new Bundle();
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.isSupportCache = true;
        webViewModel.isShowTitleBar = true;
        webViewModel.url = url;
        bundle.putSerializable("web_view_model", webViewModel);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(businessContext.getContext(), BadDebtsListFragment.class);
        businessContext.getNavigation().transition(businessContext, intent);
    }

    /**
     * The error code is captured in the lambda, so handleErrorAction gets this dialog's code even
     * though click tracking reads the field.
     */
    private void showErrorDialog(String msg, int errorCode) {
        if (businessContext == null || context == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        FreeDialog dialog = KFreeDialog.createInfoDialog(context, null, msg,
                (freeDialog, view) -> onErrorDialogConfirm(errorCode, freeDialog, view));
        businessContext.getNavigation().showDialog(dialog);
    }

    private void onErrorDialogConfirm(int errorCode, FreeDialog freeDialog, View view) {
        freeDialog.dismiss();
        // The value 0 at index 0 separates this path from onActivityResult, which sends 3.
        SparseArray params = new SparseArray();
        params.put(0, 0);
        handleErrorAction(errorCode, params);
        trackDefaultButtonClick();
    }

    private void trackDefaultButtonClick() {
        // The tracked text is the default info-dialog button label from resources, not text read
        // from the dialog.
        String infoDialogBtnText = context.getString(R.string.kf_info_dialog_button);
        trackPopupButtonClick(infoDialogBtnText);
    }

    /**
     * Uses the same popup_type key as the exposure event, so clicks and exposures carry the same
     * error code value.
     */
    private void trackPopupButtonClick(String btnText) {
        Map<String, Object> map = new HashMap<>();
        map.put("popup_type", errorCode);
        map.put("bt_txt", btnText);
        LorreTroOmegaHelper.trackEventWithParams("kf_bubble_popup_bt_ck", map);

    }

    private void showMessageDialog(String msg) {
        if (businessContext == null || context == null) {
            return;
        }
        FreeDialog freeDialog = KFreeDialog.createInfoDialog(context, null, msg,
                (dialog, view) -> onMessageDialogConfirm(dialog, view));
        businessContext.getNavigation().showDialog(freeDialog);
    }

    private void onMessageDialogConfirm(FreeDialog dialog, View view) {
        dialog.dismiss();
        trackDefaultButtonClick();
    }

    /**
     * modal： 欠款未还
     * title 标题、msg 内容
     */
    private void showOverdraftDialog(String title, String msg, String overdraftOid) {
        // No dialog is shown without an overdraft order id, because the pay button needs it to
        // start recovery. title and msg may be null.
        if (businessContext == null || context == null) {
            return;
        }
        if (TextUtils.isEmpty(overdraftOid)) {
            return;
        }
        String negativeTxt = context.getString(R.string.car_wait_a_moment_tip);
        String positiveTxt = context.getString(R.string.car_pay_immediately_tip);
        FreeDialog dialog = KFreeDialog.createDialogWithSecondary(context, KFreeDialog.createInfoIcon(),
                title, msg,
                negativeTxt, (freeDialog, view) -> onWaitButtonClick(negativeTxt, freeDialog, view),
                positiveTxt, (freeDialog, view) -> onPayRecoveryClick(overdraftOid, positiveTxt, freeDialog, view));

        businessContext.getNavigation().showDialog(dialog);
    }

    private void onWaitButtonClick(String negativeTxt, FreeDialog dialog, View view) {
        dialog.dismiss();
        trackPopupButtonClick(negativeTxt);
    }

    /**
     * This recovery uses RecoveryDetail(1) with RecoveryOptions(true). The other recovery paths
     * use the no-argument forms plus markRecovered(true).
     */
    private void onPayRecoveryClick(String payId, String positiveTxt, FreeDialog dialog, View view) {
        dialog.dismiss();
        if (!TextUtils.isEmpty(payId)) {
            RecoveryOptions recoveryOptions = new RecoveryOptions(true);
            new RecoveryDetail(1).recoverOrder(businessContext, payId, recoveryOptions);
        }
        trackPopupButtonClick(positiveTxt);
    }

    private void showOverdraftDetailDialog(SendOrderResult result) {
        // The id is read only when both result and its data are non-null. The dialog body is
        // result.errmsg itself, not the fallback message.
        String overdraftOid = result != null && result.data != null ? result.getOverdraftOid() : null;
        if (businessContext == null || context == null ||
                overdraftOid == null) {
            LogUtil.logDebug("overdraft detail dialog not show because null");
            return;
        }
        FreeDialog freeDialog = KFreeDialog.createDialogWithSecondary(context, KFreeDialog.createInfoIcon(),
                null, result.errmsg,
                context.getString(R.string.cancel), SendOrderFailHelper::dismissOverdraftDialog,
                context.getString(R.string.oc_go_to_pay), (freeDialog1, view) -> onOverdraftPayClick(overdraftOid, freeDialog1, view));

        businessContext.getNavigation().showDialog(freeDialog);
    }

    private static void dismissOverdraftDialog(FreeDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Unlike the other pay buttons, this handler records no click event.
     */
    private void onOverdraftPayClick(String orderId, FreeDialog freeDialog, View view) {
        freeDialog.dismiss();
        RecoveryOptions recoveryOptions = new RecoveryOptions();
        recoveryOptions.markRecovered(true);
        new RecoveryDetail().recoverOrder(businessContext, orderId, recoveryOptions);
    }


    /**
     * This is the only dialog whose dismissal is kept in dismissTask, so the host can close it
     * through dismissPendingDialog. Exceptions while building or showing it are printed and
     * swallowed.
     */
    private void showAuthSuccessDialog(final String payId, final SendOrderResult.AuthData authData) {
        if (businessContext == null || authData == null) {
            return;
        }
        try {
            String okString = context.getString(R.string.car_send_order_ok);
            String viewOrderDetailString = context.getString(R.string.car_view_order_detail);
            FreeDialog freeDialog = KFreeDialog.createDialogWithSecondary(context, KFreeDialog.createInfoIcon(),
                    null, authData.getMsg(),
                    okString, (dialog, v) -> onAuthSuccessOkClick(okString, dialog, v),
                    viewOrderDetailString, (dialog, v) -> onAuthDetailClick(payId,viewOrderDetailString, dialog, v));

            businessContext.getNavigation().showDialog(freeDialog);
            // Assigned after showDialog, so if showing throws, dismissTask keeps its previous
            // value.
            this.dismissTask = freeDialog::dismiss;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void onAuthSuccessOkClick(String okString, FreeDialog dialog, View view) {
        dialog.dismiss();
        // Cleared so a later dismissPendingDialog does not run the dismissal of a dialog already
        // closed.
        this.dismissTask = null;
        trackPopupButtonClick(okString);
    }

    private void onAuthDetailClick(String payId, String viewOrderDetailString, FreeDialog freeDialog, View view1) {
        freeDialog.dismiss();
        this.dismissTask = null;
        if (!TextUtils.isEmpty(payId)) {
            RecoveryOptions recoveryOptions = new RecoveryOptions();
            recoveryOptions.markRecovered(true);
            new RecoveryDetail().recoverOrder(businessContext, payId, recoveryOptions);
        }
        trackPopupButtonClick(viewOrderDetailString);
    }

    private void showAuthContinueDialog(String payId, SendOrderResult.AuthData authData) {
        if (businessContext == null || context == null ||
                authData == null) {
            return;
        }
        try {
            FreeDialog freeDialog = KFreeDialog.createDialogWithSecondary(context, KFreeDialog.createInfoIcon(),
                    null, authData.getMsg(),
                    context.getString(R.string.car_send_order_continue), SendOrderFailHelper::onRecallBookingClick,
                    context.getString(R.string.car_view_order_detail), (dialog1, v) -> onAuthDetailOnlyClick(payId, dialog1, v));
            businessContext.getNavigation().showDialog(freeDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The booking recall flag is written to FormStore before the send-order request event is
     * published.
     */
    private static void onRecallBookingClick(FreeDialog freeDialog, View view) {
        freeDialog.dismiss();
        FormStore.getInstance().putExtra("key_booking_recall", 1);
        BaseEventPublisher.getPublisher().publish("event_request_action_send_order");
    }

    /**
     * Starts recovery only for a non-empty id and records no click event.
     */
    private void onAuthDetailOnlyClick(String payId, FreeDialog freeDialog, View v) {
        freeDialog.dismiss();
        if (!TextUtils.isEmpty(payId)) {
            RecoveryOptions recoveryOptions = new RecoveryOptions();
            recoveryOptions.markRecovered(true);
            new RecoveryDetail().recoverOrder(businessContext, payId, recoveryOptions);
        }
    }

    /**
     * Shows nothing without a message. The confirm button starts login with an empty string and
     * null as arguments.
     */
    private void showLoginDialog(String msg) {
        if (businessContext == null || context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        FreeDialog freeDialog = KFreeDialog.createInfoDialog(context, null, msg,
                (dialog, view) -> onLoginDialogConfirm(dialog, view));
        businessContext.getNavigation().showDialog(freeDialog);
    }

    private void onLoginDialogConfirm(FreeDialog dialog, View view) {
        dialog.dismiss();
        LoginFacade.startLogin(context, "", null);
        trackDefaultButtonClick();
    }

    private void showAuthDialog(SendOrderResult.AuthData authData) {
        if (businessContext == null || context == null ||
                authData == null) {
            return;
        }
        FreeDialog freeDialog = KFreeDialog.createDialogWithSecondary(context, KFreeDialog.createInfoIcon(),
                authData.getTitle(), authData.getMsg(),
                authData.getLeftBtnTxt(), SendOrderFailHelper::dismissAuthDialog,
                authData.getRightBtnTxt(), (dialog1, v) -> openAuthDetailPage(authData, dialog1, v));

        businessContext.getNavigation().showDialog(freeDialog);
    }

    private static void dismissAuthDialog(FreeDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Opens the right-button URL from the auth data in a WebActivity with caching off and base
     * params posted. It starts directly on the context rather than through navigation.
     */
    private void openAuthDetailPage(SendOrderResult.AuthData authData, FreeDialog dialog, View view) {
        dialog.dismiss();
        WebViewModel model = new WebViewModel();
        model.url = authData.getRightBtnUrl();
        model.isSupportCache = false;
        model.isPostBaseParams = true;
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_view_model", model);
        context.startActivity(intent);
    }

    /**
     * Returns true for request code 75 with RESULT_OK and non-null data, even when the intercept
     * click extra is not 1, in which case no handler is called. It returns false otherwise so the
     * caller can route the result elsewhere. Example: extra equal to 1 leads to
     * handleErrorAction(75, {0: 3}).
     */
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logDebug("BaseCarHomeService onActivityResult:" + requestCode + ", " + resultCode);
        if (requestCode == 75 &&
                resultCode == Activity.RESULT_OK && data != null) {
            if (data.getIntExtra("intercept_click_result", 0) == 1) {
                SparseArray params = new SparseArray();
                params.put(0, 3);
                handleErrorAction(requestCode, params);
            }
            return true;
        }
        return false;
    }

    /**
     * The field is not cleared here, so a second call runs the same dismissal again.
     */
    public final void dismissPendingDialog() {
        if (dismissTask != null) {
            dismissTask.run();
        }
    }
}
