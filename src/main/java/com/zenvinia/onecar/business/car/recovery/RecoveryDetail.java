/*
 * Reopens a car order's page. The order comes either from detail JSON handed in or from a fetch by
 * id with retries; its status then picks the target fragment, which RecoveryNavigateTask opens one
 * second later. Caller options choose the progress text, error toast, order source and extras.
 * When the options enable recovery, the shared RecoverStore status is set true on success and
 * false on final failure. The static order id is set before a fetch and cleared when it ends, so
 * getOrderId reports the order being fetched.
 */
package com.zenvinia.onecar.business.car.recovery;

import android.content.Context;
import android.os.Bundle;
import com.zenvinia.sdk.recover.common.KFRecoveryExtData;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.onecar.base.BusinessRegistry;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.onecar.business.car.position.TrackUploadManager;
import com.zenvinia.onecar.business.car.ui.dialog.RecoveryDialog;
import com.zenvinia.onecar.business.car.util.CancelTripConstant;
import com.zenvinia.onecar.business.car.util.PaymentAssist;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.template.canceled.CanceledFragment;
import com.zenvinia.onecar.lorretro.template.endservice.EndServiceFragment;
import com.zenvinia.onecar.lorretro.template.onservice.OnServiceFragment;
import com.zenvinia.onecar.lorretro.template.waitrsp.WaitRspFragment;
import com.zenvinia.onecar.lorretro.template.waitrsp.booking.BookingOrderWaitFragment;
import com.zenvinia.onecar.lorretro.template.waitrsp.reserve.ReserveAndWaitFragment;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.map.KFLocationApollo;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;
import com.zenvinia.sdk.recover.RecoverStore;
import com.zenvinia.sdk.webview.ThirdPartyPromptHandler;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail;
import com.zenvinia.travel.psnger.core.order.OrderDetailListener;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

public class RecoveryDetail {

    private int mode = 0;
    /**
     * Set only by a successful setOrderDetail; when non-null, recoverOrder uses it and makes no
     * request.
     */
    private CarOrder order;
    /**
     * Static, so shared by all instances; a second fetch started before the first ends overwrites
     * it, and whichever finishes first clears it.
     */
    private static String orderId;
    /**
     * Copied from options.isEnabled() by recoverOrder; it picks the progress and failure texts,
     * order source 2 and the RecoverStore updates, and RecoveryNavigateTask reads it too.
     */
    boolean recovering = false;

    public RecoveryDetail() {
    }

    public RecoveryDetail(int mode) {
        this.mode = 1;
    }

    private static void clearOrderId() {
        orderId = null;
    }

    private static void setOrderId(String id) {
        orderId = id;
    }

    public static String getOrderId() {
        return orderId;
    }

    /**
     * Parse or convert failures are logged and swallowed, leaving order unchanged, so recoverOrder
     * falls back to fetching by id; returns this for chaining.
     */
    public final RecoveryDetail setOrderDetail(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                return this;
            }
            DTSDKOrderDetail orderDetail = new DTSDKOrderDetail();
            orderDetail.parse(json);
            this.order = LorreTroRequest.convertToCarOrder(orderDetail);
            LogUtil.logDebugWithTag("RecoveryDetail", "setOrderDetail from recover");
        } catch (Exception e) {
            LogUtil.logException("RecoveryDetail", "setOrderDetail error ", e);
        }
        return this;
    }

    /**
     * A null business context stops everything before any dialog is shown; options must be
     * non-null since it is read at once.
     */
    public final void recoverOrder(final BusinessContext businessContext, String orderId, final RecoveryOptions options) {
        if (businessContext == null) {
            LogUtil.logDebugRemote("recovery detail businesscontext is null");
            return;
        }
        LogUtil.logDebug("recovery detail recoveryOrderDetail recovery is " + options.isEnabled());
        final Context context = businessContext.getContext();
        this.recovering = options.isEnabled();
        // An explicit loading text wins; otherwise recovery shows the recover tip and a plain open
        // shows the order-detail tip.
        if (options.getShowLoading()) {
            if (!TextUtils.isEmpty(options.getLoadingContent())) {
                RecoveryDialog.getInstance().showProgressDialog(businessContext, options.getLoadingContent());
            } else if (recovering) {
                RecoveryDialog.getInstance().showProgressDialog(businessContext, ResourcesHelper.getString(context, R.string.car_recover_detail_tip));
            } else {
                RecoveryDialog.getInstance().showProgressDialog(businessContext, ResourcesHelper.getString(context, R.string.car_get_order_detail));
            }
        }
        if (order != null) {
            showOrderPage(businessContext, order, options);
        } else {
            // The id is stored only on the fetch path; the preset-order path leaves the static id
            // untouched.
            setOrderId(orderId);
            // The retry count is the number of extra attempts: a count of 2 allows up to three
            // requests in all.
            fetchOrder(businessContext, context, orderId, options, options.getRetryCount());
        }
    }

    /** Recovers the order on the page of the global business context. */
    public final void recoveryOrderDetail(String orderId, RecoveryOptions options) {
        recoverOrder(GlobalContext.getBusinessContext(), orderId, options);
    }

    public final void recoveryOrderDetail(BusinessContext businessContext, String orderId, RecoveryOptions options) {
        recoverOrder(businessContext, orderId, options);
    }

    /** Recovery asked for by the recovery service; the source is already carried by options. */
    public final void recoveryOrderDetail(BusinessContext businessContext, String orderId, RecoveryOptions options,
                                          KFRecoveryExtData extData) {
        recoverOrder(businessContext, orderId, options);
    }

    // A failed fetch is tried again while retries are left; the last failure ends the recovery.
    private void fetchOrder(final BusinessContext businessContext, final Context context, final String orderId,
                            final RecoveryOptions options, final int retriesLeft) {
        LorreTroRequest.getOrderDetailGlobal(context, orderId, false, new OrderDetailListener() {

            @Override
            public final void onOrderDetail(CarOrder carOrder) {
                showOrderPage(businessContext, carOrder, options);
                clearOrderId();

            }

            @Override
            public final void onFail(int errno, String errmsg) {
                // Retries start at once with no delay and reuse the same options; only the last
                // failure dismisses the progress dialog.
                if (retriesLeft > 0) {
                    fetchOrder(businessContext, context, orderId, options, retriesLeft - 1);
                    return;
                }
                RecoveryDialog.getInstance().dismissProgressDialog();
                // A caller-given message wins; otherwise recovery and plain fetches get their own
                // failure texts. The store is marked false whenever recovery was on, whichever
                // text is shown.
                if (!TextUtils.isEmpty(options.getToastErrorMsg())) {
                    ToastHelper.show(context, options.getToastErrorMsg());
                    if (recovering) {
                        updateRecoverStore(false);
                    }
                } else if (recovering) {
                    ToastHelper.show(context, R.string.car_recover_detail_fail_tip);
                    updateRecoverStore(false);
                } else {
                    ToastHelper.show(context, R.string.car_get_order_detail_fail);
                }
                clearOrderId();
            }

            @Override
            public final void onError(int errno, String errmsg) {
                // Handled exactly as onFail; failures and errors draw on the same retry count.
                if (retriesLeft > 0) {
                    fetchOrder(businessContext, context, orderId, options, retriesLeft - 1);
                    return;
                }
                RecoveryDialog.getInstance().dismissProgressDialog();
                if (!TextUtils.isEmpty(options.getToastErrorMsg())) {
                    ToastHelper.show(context, options.getToastErrorMsg());
                    if (recovering) {
                        updateRecoverStore(false);
                    }
                } else if (recovering) {
                    ToastHelper.show(context, R.string.car_recover_detail_fail_tip);
                    updateRecoverStore(false);
                } else {
                    ToastHelper.show(context, R.string.car_get_order_detail_fail);
                }

                clearOrderId();
            }
        });
    }

    private void showOrderPage(BusinessContext businessContext, CarOrder result, RecoveryOptions options) {
        MisConfigStore.getInstance().setTempCountryIsoCode(result.tripCountry);

        PaymentAssist.getInstance().reset();

        // Caller extras are reused and written into directly, so the keys below overwrite any the
        // caller set, except a caller's order source of 4 or 5 on the recovered path.
        Bundle extras = options.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        extras.putBoolean("BUNDLE_KEY_TRASACTION_ADD", options.getAddModel());
        extras.putBoolean("param_from_history", options.isSkipped());
        // Recovery gives source 2; a recovered order keeps a caller's 4 or 5 and otherwise gets 3;
        // anything else gets 1. For example, isRecovered with no source extra reads 0 from getInt
        // and ends as 3 on both bundle and order.
        if (recovering) {
            updateRecoverStore(true);
            extras.putInt("param_order_source", 2);
            result.orderSource = 2;
        } else if (options.isRecovered()) {
            int orderSource = extras.getInt("param_order_source");
            if (orderSource == 4) {
                result.orderSource = 4;
            } else if (orderSource == 5) {
                result.orderSource = 5;
            } else {
                extras.putInt("param_order_source", 3);
                result.orderSource = 3;
            }
        } else {
            extras.putInt("param_order_source", 1);
            result.orderSource = 1;
        }
        // Set before the delayed navigation is posted, so both are in place when the page opens.
        DDTravelOrderStore.setCurrentOrder(result);
        ThirdPartyPromptHandler.currentProductId = result.productid;

        // A product id with no registered name falls back to "flash", which reaches the page as
        // extra_base_current_sid.
        String sid = BusinessRegistry.getName(result.productid);
        if (TextUtils.isEmpty(sid)) {
            sid = "flash";
        }

        // With the location switch on, statuses 1, 4 and 7 turn track upload on; nothing here
        // turns it off.
        if (KFLocationApollo.isEnabled()) {
            switch (result.status) {
                case 1:
                case 4:
                case 7:
                    TrackUploadManager.getInstance(businessContext.getContext()).enabled = true;
                    break;
                default:
                    break;
            }
        }

        // Status 1 or 4 opens the on-service page, 3 the end-service page, 2 or 6 the canceled
        // page, and 5 the end-service page for substatus 5001 and the canceled page otherwise.
        switch (result.status) {
            case 1:
            case 4:
                extras.putSerializable("param_order_bean", result);
                navigateAfterDelay(businessContext, extras, sid, OnServiceFragment.class, result.mapType);
                break;
            case 3:
                extras.putSerializable("param_order_bean", result);
                navigateAfterDelay(businessContext, extras, sid, EndServiceFragment.class, result.mapType);
                break;
            case 5:
                extras.putSerializable("param_order_bean", result);
                if (5001 == result.substatus) {
                    navigateAfterDelay(businessContext, extras, sid, EndServiceFragment.class, result.mapType);
                } else {
                    // The static cancel flag is set only on this status 5 path, not for 2, 6 or
                    // status 7.
                    CancelTripConstant.cancelTripFlag = true;
                    navigateAfterDelay(businessContext, extras, sid, CanceledFragment.class, result.mapType);
                }
                break;
            case 2:
            case 6:
                extras.putSerializable("param_order_bean", result);
                navigateAfterDelay(businessContext, extras, sid, CanceledFragment.class, result.mapType);
                break;
            case 7:
                // Substatus 7005, or 7007 with lossRemand 1, opens the canceled page; the early
                // return skips the dialog end callback below.
                if (7005 == result.substatus || (result.lossRemand == 1 && 7007 == result.substatus)) {
                    extras.putSerializable("param_order_bean", result);
                    navigateAfterDelay(businessContext, extras, sid, CanceledFragment.class, result.mapType);
                    return;
                }
                extras.putSerializable("param_order_bean", result);
                // Substatuses 7003, 7004 and 7006 open no page and do not dismiss the progress
                // dialog here. Otherwise order type 1 gets the booking wait page, a short booking
                // the reserve page and anything else the plain wait page.
                if (result.substatus != 7003 && result.substatus != 7004 && result.substatus != 7006) {
                    Class<? extends Fragment> aimClass;
                    if (result.orderType == 1) {
                        aimClass = BookingOrderWaitFragment.class;
                    } else if (result.isShortBook) {
                        aimClass = ReserveAndWaitFragment.class;
                    } else {
                        aimClass = WaitRspFragment.class;
                    }
                    navigateAfterDelay(businessContext, extras, sid, aimClass, result.mapType);
                }
                break;
            default:
                // Unknown statuses open no page, so the progress dialog is dismissed here instead
                // of by the navigate task.
                RecoveryDialog.getInstance().dismissProgressDialog();
                break;
        }

        // Runs right after scheduling, before the delayed navigation fires, on every path except
        // the status 7 early return.
        if (options.getDialogEventEnd() != null) {
            options.getDialogEventEnd().onCloseDialog();
        }
    }

    // Opens the target page one second later, switching the map vendor first if needed.
    private void navigateAfterDelay(BusinessContext businessContext, Bundle extras, String sid, Class<? extends Fragment> aimClass, String mapType) {
        UiThreadHandler.postDelayed(new RecoveryNavigateTask(this, mapType, businessContext, extras, sid, aimClass), 1000L);
    }

    /**
     * When the store is unavailable the update is simply dropped.
     */
    private void updateRecoverStore(boolean status) {
        if (RecoverStore.isAvailable()) {
            RecoverStore.getInstance().setRecoverStatus(status);
        }
    }
}
