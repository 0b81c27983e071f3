package com.didi.payment.base.view;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;
import com.zenvinia.rider.R;

/**
 * 支付模块统一 toast
 * 根据字数，自动转用长 toast 或短 toast
 */
public class PayBaseToast {

    /**
     * 支付统一 toast
     * @param context 上下文对象
     * @param toastTxt 提示内容
     */
    public static void show(Context context, final String toastTxt) {
        // 不超过20个字显示短toast，超过20个字显示长toast
        if (toastTxt.length() > 20) {
            ToastHelper.b(context, toastTxt);
        } else {
            // Exactly 20 characters lands here, because the check above is strictly greater than
            // 20.
            ToastHelper.a(context, toastTxt);
        }
    }

    /**
     * 网络错误 toast
     */
    public static void showNetworkError(Context context) {
        show(context, context.getString(R.string.pay_base_toast_network_error));
    }
}
