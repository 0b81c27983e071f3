/*
 * Singleton that fetches the trip-share panel data and shows it as a Hummer-rendered dialog.
 * showSafeUpdateDialog shows a progress dialog and sends a signed request. On success it decodes
 * contact phones in place, converts the response to a map with Gson, adds order info, looks up the
 * JS URL, and asks HummerDialogHelper to render. The render callback stores and shows the
 * fragment, registers the JS bridge, and tracks exposure. The progress dialog and the shown
 * fragment live in two shared fields. Every failure path dismisses the progress dialog and shows
 * one failure toast.
 */
package com.zenvinia.onecar.lorretro.component.safetyconvoy;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zenvinia.onecar.R;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.component.drivercard.model.ShareDialogResponseV3;
import com.zenvinia.onecar.lorretro.component.safeevaluate.util.SignUtil;
import com.zenvinia.onecar.lorretro.hummer.utils.HummerBusinessUtil;
import com.zenvinia.onecar.lorretro.hummer.view.HummerDialogHelper;
import com.zenvinia.onecar.lorretro.hummer.view.HummerDialogRenderCallback;
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class SafeUpdateDialogManager {

    /**
     * Set when a render succeeds; the JS onDialogClose handler dismisses it and clears it.
     */
    public DialogFragment dialogFragment;

    /**
     * At most one is held: showProgressDialog dismisses any previous dialog before it creates a
     * new one.
     */
    public ProgressDialogFragment progressDialog;

    public static SafeUpdateDialogManager getInstance() {
        // The holder class is initialised on the first call, so the instance is created lazily and
        // exactly once by the JVM.
        return SafeUpdateDialogManager.InstanceHolder.instance;
    }

    public void dismissProgressDialog() {
        // The dialog is dismissed and the reference dropped only when the dialog is attached to a
        // fragment manager; otherwise the field keeps its value.
        if (this.progressDialog != null && this.progressDialog.getFragmentManager() != null) {
            this.progressDialog.dismissAllowingStateLoss();
            this.progressDialog = null;
        }

    }

    public void showProgressDialog(String message) {
        this.dismissProgressDialog();
        this.progressDialog = new ProgressDialogFragment();
        this.progressDialog.setContent(message, false);
        // Without a business context the dialog is created but never shown.
        if (GlobalContext.getBusinessContext() != null) {
            GlobalContext.getBusinessContext().getNavigation().showDialog(this.progressDialog);
        }

    }

    public void showSafeUpdateDialog(final FragmentActivity activity, @Nullable final int orderStatus) {
        this.showProgressDialog(ResourcesHelper.getString(GlobalContext.getAppContext(), R.string.oc_onekey_share_request_loding_txt));
        HashMap<String, Object> param = new HashMap<>();
        // The same timestamp is sent as a parameter and used to build the sign, so the two must
        // come from this one value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        param.put("timestamp", timestamp);
        param.put("sign", SignUtil.getSign(timestamp));
        param.put("orderId", CarOrderHelper.getOrderId());
        param.put("cityId", ReverseLocationStore.getsInstance().getCityId());
        param.put("orderStatus", orderStatus);
        param.put("source", "shield");
        KFPreSaleApiRepository.INSTANCE.getTripSharePanelInfoV3(param, new ResponseListener<ShareDialogResponseV3>() {
            @Override
            public void onFail(ShareDialogResponseV3 result) {
                super.onFail(result);
                SafeUpdateDialogManager.this.dismissProgressDialog();
                ToastHelper.showShortInfo(activity, activity.getString(R.string.hummer_create_fail));
            }

            @Override
            public void onError(ShareDialogResponseV3 error) {
                super.onError(error);
                SafeUpdateDialogManager.this.dismissProgressDialog();
                ToastHelper.showShortInfo(activity, activity.getString(R.string.hummer_create_fail));
            }

            @Override
            public void onSuccess(ShareDialogResponseV3 shareDialogResponse) {
                super.onSuccess(shareDialogResponse);
                // Phones are decoded before serialization, so the JS page receives decoded
                // numbers.
                SafeUpdateDialogManager.this.decodePhone(shareDialogResponse);
                Map jsParam = null;

                try {
                    Gson gson = new Gson();
                    JsonElement jsonElement = gson.toJsonTree(shareDialogResponse);
                    jsParam = gson.fromJson(jsonElement, Map.class);
                    Map orderInfo = new HashMap();
                    // orderInfo and the "shield" source are added only when a current order
                    // exists.
                    if (CarOrderHelper.getCurrentOrder() != null) {
                        orderInfo.put("oid", CarOrderHelper.getCurrentOrder().oid);
                        orderInfo.put("productId", CarOrderHelper.getCurrentOrder().productid);
                        jsParam.put("orderInfo", orderInfo);
                        jsParam.put("source", "shield");
                    }
                } catch (Exception ex) {
                    SafeUpdateDialogManager.this.dismissProgressDialog();
                    ToastHelper.showShortInfo(activity, activity.getString(R.string.hummer_create_fail));
                }

                try {
                    // The render URL comes from configuration under "http_url"; an empty value, or
                    // a null response, ends the flow with the failure toast.
                    String jsUrl = HummerBusinessUtil.getSafeUpdateDialogJsUrlFromApollo("http_url");
                    if (TextUtils.isEmpty(jsUrl) || shareDialogResponse == null) {
                        SafeUpdateDialogManager.this.dismissProgressDialog();
                        ToastHelper.showShortInfo(activity, activity.getString(R.string.hummer_create_fail));
                        return;
                    }

                    // Same success and failure steps as SafeUpdateDialogManager$2, with the
                    // activity and response captured from this call.
                    HummerDialogHelper.INSTANCE.createHummerDialog(activity, jsParam, jsUrl,
                            new HummerDialogRenderCallback() {
                                // Shows the rendered safety dialog and reports its exposure.
                                @Override
                                public void onSucceed(HummerContext hummerContext, JSValue jsValue, DialogFragment dialogFragment) {
                                    SafeUpdateDialogManager.this.dismissProgressDialog();
                                    SafeUpdateDialogManager.this.registerDialogCallback(hummerContext);
                                    if (dialogFragment != null) {
                                        SafeUpdateDialogManager.this.dialogFragment = dialogFragment;
                                        SafeUpdateDialogManager.this.dialogFragment.show(activity.getSupportFragmentManager(), "HummerSafeUpdateDialog");
                                    }
                                    SafeUpdateDialogManager.this.trackEventForDialogShow(shareDialogResponse);
                                }

                                @Override
                                public void onFailed(Exception e) {
                                    SafeUpdateDialogManager.this.dismissProgressDialog();
                                    ToastHelper.showShortInfo(activity, activity.getString(R.string.hummer_create_fail));
                                }
                            });
                } catch (Exception ex) {
                    SafeUpdateDialogManager.this.dismissProgressDialog();
                    ToastHelper.showShortInfo(activity, activity.getString(R.string.hummer_create_fail));
                }

            }
        });
    }

    /**
     * Replaces each contact's encoded phone with its decoded value, writing it back through
     * setPhoneEncode. A null response, null data or null contact list leaves everything unchanged.
     */
    private void decodePhone(ShareDialogResponseV3 shareDialogResponse) {
        if (shareDialogResponse != null && shareDialogResponse.data != null
                && shareDialogResponse.data.getContactList() != null) {
            for (ShareDialogResponseV3.Contact contact : shareDialogResponse.data.getContactList()) {
                contact.setPhoneEncode(SignUtil.getDecodePhone(contact.getPhoneEncode()));
            }
        }
    }

    void registerDialogCallback(HummerContext hummer) {
        // Both handlers read dialogFragment when JS calls them, so they act on whichever fragment
        // the manager holds at that moment, and do nothing if it holds none.
        hummer.registerJSFunction("KFSafeDialogBridge.onDialogClose", args -> {
            // Close clears the reference; the height change below dismisses but keeps it.
            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
                dialogFragment = null;
            }
            return null;
        });
        hummer.registerJSFunction("KFSafeDialogBridge.onHighChange", args -> {
            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
            return null;
        });
    }

    void trackEventForDialogShow(ShareDialogResponseV3 shareDialogResponse) {
        HashMap param = new HashMap();
        // An event is sent only when the data has a non-null type. popup_type is fixed at 2, and
        // is_guard comes from the response.
        if (shareDialogResponse != null && shareDialogResponse.data != null && (shareDialogResponse.data.getType() != null)) {
            param.put("popup_type", 2);
            param.put("is_guard", shareDialogResponse.data.isGuard());
            LorreTroOmegaHelper.trackOrderEventWithParams("kf_safe_guard_popup_sw", param);
        }
    }

    public static class InstanceHolder {

        /**
         * Shared by every caller of getInstance, including both render callbacks.
         */
        public static final SafeUpdateDialogManager instance = new SafeUpdateDialogManager();
    }
}
