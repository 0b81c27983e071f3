/*
 * Opens the add-card screen from a fragment after first fetching the bind card configuration, so
 * the screen starts with the server's validator names, notice text and OCR flags. A static flag
 * blocks overlapping requests. The anonymous callback clears that flag on both success and
 * failure, and only then starts the activity. The fetched values are written in place into the
 * caller's SignCardParam object.
 */
package com.didi.payment.creditcard.global.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.proxy.LoadingProxyHolder;
import com.didi.payment.creditcard.global.model.CreditCardModel;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class GlobalCreditCardActivityRouter {
    // Set while the bind card info request runs, so repeated calls are ignored
    static boolean requesting = false;

    /**
     * The int is passed on as the request code for the started activity, and the boolean decides
     * whether loading is shown during the fetch. A null fragment, or a call made while a request
     * is in flight, returns with nothing started.
     */
    public static void open(final Fragment fragment, final int i, final SignCardParam signCardParam, boolean z) {
        if (fragment != null) {
            if (!requesting) {
                requesting = true;
                final FragmentActivity activity = fragment.getActivity();
                if (z) {
                    showLoading();
                }
                // Typed callback: the RPC layer reads the reply type from the callback's type argument.
                new CreditCardModel(activity).getBindCardInfo(new RpcService.Callback<SignConfig>() {
                    @Override
                    public final void onSuccess(SignConfig obj) {
                        handleBindCardInfo(obj);
                    }

                    // The flag is cleared before the screen is started, so the next open can run
                    // even when startFromFragment returns early because the fragment has no
                    // activity.
                    private void handleBindCardInfo(SignConfig bindCardInfo) {
                        GlobalCreditCardActivityRouter.requesting = false;
                        GlobalCreditCardActivityRouter.hideLoading();
                        if (!(bindCardInfo == null || signCardParam == null)) {
                            signCardParam.apolloName = bindCardInfo.validator_name;
                            signCardParam.blackCardApolloName = bindCardInfo.black_card_name;
                            signCardParam.noticeMsg = bindCardInfo.notice_msg;
                            signCardParam.isSupportOcr = bindCardInfo.ocr_flag == 1;
                            signCardParam.isSupportOcrVerify = bindCardInfo.ocr_verify_flag == 1;
                            signCardParam.vendorType = bindCardInfo.vendor_type;
                        }
                        GlobalCreditCardAddActivity.startFromFragment(fragment, i, signCardParam);
                    }

                    @Override
                    public final void onFailure(IOException iOException) {
                        // A failed fetch still opens the screen, using the caller's param exactly
                        // as given.
                        GlobalCreditCardActivityRouter.requesting = false;
                        GlobalCreditCardActivityRouter.hideLoading();
                        GlobalCreditCardAddActivity.startFromFragment(fragment, i, signCardParam);
                    }
                });
            }
        }
    }

    private static void showLoading() {
        if (LoadingProxyHolder.getLoadingProxy() != null) {
            LoadingProxyHolder.getLoadingProxy();
        }
    }

    static void hideLoading() {
        if (LoadingProxyHolder.getLoadingProxy() != null) {
            LoadingProxyHolder.getLoadingProxy();
        }
    }
}
