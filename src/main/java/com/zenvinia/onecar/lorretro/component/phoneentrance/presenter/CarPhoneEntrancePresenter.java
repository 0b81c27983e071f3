/*
 * Drives the in-trip phone entrance for a car order. On init it hides the entrance when there is
 * no current order, and otherwise fetches the order's security config. The response supplies the
 * driver phone and a number-protection secret, and a non-empty secret builds an NSModel and binds
 * it through the parent. A click then does one of three things: it opens a self-service web page
 * for statuses 6, 2 and 3, runs the protected pre-call flow when a model is bound, or dials the
 * driver directly, refetching the config when no phone is known.
 */
package com.zenvinia.onecar.lorretro.component.phoneentrance.presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.manger.Util;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.unifylogin.api.OneLoginFacade;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.util.LogicUtils;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.phoneentrance.model.NSModel;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.kit.NumberKit;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.OneCarPrefs;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.sdk.widget.KFreeDialog;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.IMOrNOSecurity;

/**
 * 行程中电话入口
 */
public class CarPhoneEntrancePresenter extends AbsPhoneEntrancePresenter {

    /**
     * 电话保护Key
     */
    public static String storeKeyNumberProtectSecret = "store_key_number_protect_secret";

    /**
     * 司机电话
     */
    private String driverPhone;
    /**
     * Set only by startNumberProtect. Whether it is null decides, in callDriver, between the
     * protected pre-call flow and direct dialing.
     */
    private NSModel callModel;
    /**
     * Created lazily on the first showProgress and reused afterwards.
     */
    private ProgressDialogFragment progressDialog;

    /**
     * 是否已展示电话加密的降级弹窗
     */
    private boolean downgradeDialogShown;

    /**
     * 电话加密场景id
     */
    private String sid;

    /**
     * The scene id is kept in this class's own field and copied to the parent through setSid right
     * before each bind in startNumberProtect.
     */
    public CarPhoneEntrancePresenter(Context context, String sid) {
        super(context);
        this.sid = sid;
    }

    @Override
    protected final void onInit(Bundle arguments) {
        super.onInit(arguments);
        final CarOrder order = CarOrderHelper.getCurrentOrder();
        // 没有当前订单时隐藏电话入口
        if(order == null) {
            // INVISIBLE hides the entrance but keeps its layout space. No config fetch and no
            // end-action subscription happen in this case.
            view.getView().setVisibility(View.INVISIBLE);
            return;
        }

        // The fetch is asynchronous, so callModel and driverPhone stay null until the response
        // arrives. A click before then falls into the refetch branch of callDriver.
        fetchSecurityConfig(order);

        // A second trigger: the event_end_action_call event runs the same click handling as a tap.
        subscribeEvent("event_end_action_call", new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
            @Override
            public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                onClicked();
            }
        }).autoRelease();
    }

    /**
     * 获取安全配置
     */
    private void fetchSecurityConfig(CarOrder order) {
        // An order without an oid gets no request, so no model or driver phone is set from it.
        if(order == null || TextUtils.isEmpty(order.oid)) {
            return;
        }
        // Only success is handled here. A later click retries the fetch through callDriver when no
        // phone is known.
        LorreTroRequest.getImOrNoSecurity(context, order.oid, 1, new ResponseListener<IMOrNOSecurity>() {
            @Override
            public final void onSuccess(IMOrNOSecurity imOrNOSecurity) {
                super.onSuccess(imOrNOSecurity);
                handleSecurity(imOrNOSecurity);
            }
        });
    }

    /**
     * 处理电话加密的返回数据
     */
    private void handleSecurity(IMOrNOSecurity IMOrNOSecurity) {
        if(IMOrNOSecurity == null) {
            return;
        }
        LogUtil.logDebug("pGetPanelConfig---imSecret empty = " + TextUtils.isEmpty(IMOrNOSecurity.imSecret) + " numberProtectSecret empty = " + TextUtils.isEmpty(IMOrNOSecurity.numberProtectSecret));
        // driverPhone is overwritten on each response, even with an empty or null value.
        driverPhone = IMOrNOSecurity.mDriverPhone;

        // The secret is stored before the empty check, so each response replaces the value under
        // this key with its own, empty or not.
        FormStore.getInstance().putExtra(storeKeyNumberProtectSecret, (Object) IMOrNOSecurity.numberProtectSecret);

        if ((!TextUtils.isEmpty(IMOrNOSecurity.numberProtectSecret))) {
            startNumberProtect(IMOrNOSecurity.numberProtectSecret);
        }
    }

    /**
     * 启动电话加密
     */
    private void startNumberProtect(String numberProtectSecret) {
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }

        // Orders in status 6, 2 or 3 get no model, because onClicked sends those to the
        // self-service web page instead of calling.
        if (order.status != 6 &&
                order.status != 2 &&
                order.status != 3) {
            callModel = new NSModel();
            callModel.bizId = order.productid;
            if (order.startAddress != null) {
                callModel.cityId = order.startAddress.getCityId();
            }
            callModel.orderId = order.oid;
            callModel.uid = NumberKit.toNumber(LoginFacade.getUid());
            callModel.token = LoginFacade.getToken();
            callModel.callerMobileNum = LoginFacade.getPhone();
            // Uses the driverPhone that handleSecurity set just before calling this method.
            callModel.calledMobileNum = driverPhone;
            if (order.carDriver != null) {
                callModel.calledAvatarUrl = order.carDriver.avatarUrl;
                callModel.calledName = order.carDriver.name;
            }
            callModel.bindStr = numberProtectSecret;
            // This empty customer-service number is passed on into the NsCall built by the
            // parent's makeCall.
            callModel.customerServiceNumber = "";
            // The parent keeps its own sid, so it is copied across here before bindNumSecurity
            // reads it.
            setSid(getSid());
            bindNumSecurity(callModel);
        }
    }

    @Override
    public final void onClicked() {
        // The tap is tracked before any checks, so it is logged even when there is no current
        // order.
        LorreTroOmegaHelper.trackOrderEvent("kf_phone_ck");
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }

        // These statuses open a web page instead of calling. For example, productid 260 and oid
        // abc add business_id=260 and orderId=abc to the query, next to the fixed source
        // parameter.
        if (order.status == 6 ||
                order.status == 2 ||
                order.status == 3) {
            WebViewModel webViewModel = new WebViewModel();
            webViewModel.url = Uri.parse("https://help.rider.example/static/passenger/#/selfServiceVena")
                    .buildUpon()
                    .appendQueryParameter("source", "app_hxzdc_xckp_wdldx")
                    .appendQueryParameter("business_id", order.productid + "")
                    .appendQueryParameter("orderId", order.oid).toString();
            webViewModel.isPostBaseParams = true;
            webViewModel.isSupportCache = false;
            webViewModel.isShowTitleBar = true;
            Bundle bundle = new Bundle();
            bundle.putSerializable("web_view_model", webViewModel);
            bundle.putString("BUNDLE_KEY_SID", sid);
            LogicUtils.openWebViewModel(context, webViewModel);

            return;
        }

        LogUtil.logDebug("CarPhoneEntrancePresenter order.productid = " + order.productid
                + " order.substatus = " + order.substatus
                + " order.status = " + order.status);
        callDriver(order);


    }

    /**
     * 显示电话加密降级后的文案弹窗
     */
    private void showDowngradeDialog() {
        // The cast below needs a FragmentActivity context; any other context type throws
        // ClassCastException.
        final String downgradeDialogStr = context.getString(R.string.number_protect_downgrade_dialog_message);
        KFreeDialog.createInfoDialog(context, null,
                downgradeDialogStr, (dialog, view) -> dismissDowngradeDialog(dialog, view))
                .show(((FragmentActivity) context).getSupportFragmentManager(), "");
    }

    private static void dismissDowngradeDialog(FreeDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }

    private void callDriver(CarOrder order) {
        if (callModel != null) {
            final NsCall nsCall = new NsCall();
            // A null oid is replaced with an empty string before it goes to the pre-call.
            String orderId = order.getOid();
            if (orderId == null) {
                orderId = "";
            }
            nsCall.oriderId = orderId;
            final OneCarPrefs oneCarPrefs = new OneCarPrefs(context);
            // The first click ever, as recorded in prefs, only shows the explanation dialog and
            // consumes the tap. The call happens on the next click.
            if (!oneCarPrefs.isNumberProtectTipsShown()) {
                // 第一次点击后，展示提示
                initScopes();
                oneCarPrefs.setNumberProtectTipsShown(true);
                return;
            }
            // The spinner is shown only when the network is available; otherwise the pre-call runs
            // without it.
            if (Util.isNetworkAvailable(context)) {
                showProgress();
            }
            NumSecuritySDK.getPreCall(context, nsCall, new NumSecuritySDK.PreCallback() {
                @Override
                public void onSuccess(Boolean isDowngrade, String dialogMessage) {
                    // 隐藏加载中提示
                    dismissProgress();

                    // 返回true，代表号码保护降级
                    if (isDowngrade.booleanValue()) {
                        // On the first downgrade the dialog is shown and the call is skipped. From
                        // the second downgrade on, the real number is fetched and makeCall
                        // proceeds, which is also what happens straight away when there is no
                        // downgrade.
                        if (!downgradeDialogShown) {
                            showDowngradeDialog();
                            downgradeDialogShown = true;
                            return;
                        } else {
                            // 已经提示过服务降级
                            NumSecuritySDK.getRealTel(context, nsCall);
                        }
                    }
                    // 拨打电话
                    makeCall(true);

                }

                @Override
                public void onFailure() {
                    // On failure the spinner is dismissed and a network-error toast is shown
                    // without dialing.
                    dismissProgress();
                    ToastHelper.show(context, R.string.asset_network_error);
                }
            });
        } else {
            // Direct dialing needs a known driver phone and a logged-in user. Otherwise the config
            // is fetched again so that a later click can succeed.
            if (!TextUtils.isEmpty(driverPhone) && OneLoginFacade.getStore().isLoggedIn()) {
                LogUtil.logDebug("driver phone number = " + driverPhone);
                dialPhone(driverPhone);
            } else {
                fetchSecurityConfig(order);
                LogUtil.logDebug("driver phone number is null");
            }
        }
    }

    /**
     * Shows the one-time number-protection explanation dialog with a filled icon, and its button
     * only dismisses it.
     */
    private void initScopes() {
        final FreeDialogParam.FreeIcon freeIcon = new FreeDialogParam.FreeIcon.Builder(R.drawable.kf_number_protect_dialog_icon)
                .style(FreeDialogParam.IconStyle.FILL).build();
        final String dialogTitle = context.getString(R.string.number_protect_dialog_title);
        final String dialogMessage = context.getString(R.string.number_protect_dialog_message);
        final String dialogBtnText = context.getString(R.string.number_protect_dialog_button);
        KFreeDialog.createDialog(context, freeIcon, dialogTitle, dialogMessage, dialogBtnText,
                (dialog, view) -> dismissNumberProtectDialog(dialog, view)).show(((FragmentActivity) context).getSupportFragmentManager(), "");
    }


    private static void dismissNumberProtectDialog(FreeDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialogFragment();
            progressDialog.setContent(context.getString(R.string.loading_txt), false);
        }
        // isAdded prevents showing the same fragment twice. Without a current fragment to host it,
        // no spinner appears.
        if (!progressDialog.isAdded() && getCurrentFragment() != null) {
            progressDialog.show(getCurrentFragment().getFragmentManager(), "");
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            // Only an added dialog is dismissed, so calling this without an earlier show does
            // nothing.
            if (progressDialog.isAdded()) {
                progressDialog.dismissAllowingStateLoss();
            }
        }
    }


    /**
     * Unlike the parent's fallback, this intent has no NEW_TASK flag and goes through startIntent.
     * If no app handles the dial intent, it is ignored.
     */
    private void dialPhone(String driverPhone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + driverPhone));
        try {
            startIntent(intent);
        } catch (ActivityNotFoundException e) {
        }

    }



    /**
     * Returns this class's own sid field, not the parent's.
     */
    private String getSid() {
        return this.sid;
    }
}
