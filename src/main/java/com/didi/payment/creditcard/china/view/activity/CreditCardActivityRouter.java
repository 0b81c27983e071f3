/*
 * Opens the add-card flow from an Activity, a Fragment or a plain Context. startAddCard copies the
 * caller's parameters into an AddCardActivityParam, queries the sign configuration and adds its
 * fields, then either opens CreditCardAddActivity for a result or, when a bind result must be
 * checked first, polls the server and opens the add page, the success page or a toast depending on
 * the status. A failed sign-config query still opens the add page with only the copied fields.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.model.AddCardActivityParam;
import com.didi.payment.creditcard.china.model.CreditCardModel;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class CreditCardActivityRouter {

    public static void startAddCard(Object object, int requestCode, DidiAddCardData.Param param) {
        fetchSignConfigAndStart(object, requestCode, param);
    }

    private static void fetchSignConfigAndStart(final Object object, final int requestCode, final DidiAddCardData.Param param) {
        final Context context = toContext(object);
        // Nothing happens, and no callback runs, when the caller is neither a Context nor a
        // Fragment with a context, or when param is null.
        if (context == null || param == null) {
            return;
        }
        final AddCardActivityParam addCardActivityParam = new AddCardActivityParam();
        addCardActivityParam.isNeedQueryResult = param.isNeedQueryResult;
        addCardActivityParam.bindType = param.bindType;
        addCardActivityParam.orderId = param.orderId;
        addCardActivityParam.productLine = param.productLine;
        addCardActivityParam.isSignAfterOrder = param.isSignAfterOrder;
        addCardActivityParam.domain = param.domain;


        // A host containing "global" forces channel 150 and writes it back into the caller's param
        // object.
        String url = Server.getServerHost(context, param.domain);
        if (url.contains("global")) {
            param.channelId = 150;
        }

        CreditCardModel model = new CreditCardModel(context, url, param.channelId);
        model.querySignConfig(new RpcService.Callback<SignConfig>() {
            @Override
            public void onSuccess(SignConfig signConfig) {
                // Flags are true only for the value 1; 0 or any other value means unsupported.
                addCardActivityParam.apolloName = signConfig.validator_name;
                addCardActivityParam.noticeMsg = signConfig.notice_msg;
                addCardActivityParam.isSupportOcr = signConfig.ocr_flag == 1;
                addCardActivityParam.isSupportOcrVerify = signConfig.ocr_verify_flag == 1;
                addCardActivityParam.safeMsg = signConfig.safe_tips;
                addCardActivityParam.vendorType = signConfig.vendor_type;
                addCardActivityParam.topTipsMsg = signConfig.top_tips_msg;

                // Polling reads vendorType set just above, so it runs only after the sign config
                // has arrived.
                if (param.isNeedQueryResult) {
                    queryBindResult(context, requestCode, addCardActivityParam);
                } else {
                    launchAddCardPage(object, requestCode, addCardActivityParam);
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Only the fields copied from param are set here; the sign-config fields keep
                // their defaults.
                launchAddCardPage(object, requestCode, addCardActivityParam);
            }
        });
    }

    private static void queryBindResult(final Context context, final int requestCode, final AddCardActivityParam addCardActivityParam) {
        String domain = addCardActivityParam.domain;
        String url = Server.getServerHost(context, domain);

        // Channel is 192 for the "master" vendor type and 150 for any other, including null.
        int channelId = 150;
        if ("master".equals(addCardActivityParam.vendorType)) {
            channelId = 192;
        }

        CreditCardModel creditCardModel = new CreditCardModel(context, url, channelId);
        creditCardModel.poll(new RpcService.Callback<PollResult>() {
            @Override
            public void onSuccess(PollResult pollResult) {
                // A null result is treated like a network failure.
                if (pollResult == null) {
                    PayBaseToast.showNetworkError(context);
                    return;
                }
                switch (pollResult.status) {
                    // not bound yet: open the add card page
                    case 0:
                    case 2:
                        // The Context is passed as the launcher, so the page opens only when it is
                        // an Activity; launchAddCardPage ignores other Context types.
                        CreditCardActivityRouter.launchAddCardPage(context, requestCode, addCardActivityParam);
                        break;

                    // already bound: show the success page
                    case 1:
                    case 4:
                        CreditCardActivityRouter.startSuccessPage(context);
                        break;
                    default:
                        // Any other status shows the server's hint message.
                        PayBaseToast.show(context, pollResult.hintMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                PayBaseToast.showNetworkError(context);
            }
        });
    }

    /**
     * Only an Activity or a Fragment starts the page for a result; any other object is ignored.
     */
    private static void launchAddCardPage(Object activity, int requestCode, AddCardActivityParam addCardActivityParam) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("credit_card_param", addCardActivityParam);

        if (activity instanceof Activity) {
            Activity act = (Activity) activity;
            intent.setClass(act, CreditCardAddActivity.class);
            act.startActivityForResult(intent, requestCode);

        } else if (activity instanceof Fragment) {
            Fragment fragment = (Fragment) activity;
            // A detached Fragment has no context, so the launch is skipped.
            if (fragment.getContext() != null) {
                intent.setClass(fragment.getContext(), CreditCardAddActivity.class);
                SystemUtils.startActivityForResult(fragment, intent, requestCode);
            }
        }
    }

    /**
     * A null context opens nothing; the success page takes no extras.
     */
    private static void startSuccessPage(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, CreditCardAddSuccessActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns null for other types and for a Fragment with no context.
     */
    private static Context toContext(Object object) {
        Context context = null;
        if (object instanceof Context) {
            context = (Context) object;
        } else if (object instanceof Fragment) {
            context = ((Fragment)object).getContext();
        }
        return context;
    }
}
