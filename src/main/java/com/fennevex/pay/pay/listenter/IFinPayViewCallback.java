/*
 * View callbacks in which every method has a default, so an implementer overrides only the hooks
 * it needs.
 */
package com.fennevex.pay.pay.listenter;

import com.fennevex.pay.pay.model.FinPayPrepayInfo;
import com.fennevex.pay.pay.model.pay.FinPaySDKCode;

public interface IFinPayViewCallback {
    /**
     * view创建回调
     */
    default void onViewReady() {
        // Forwards to onLoading, so overriding either method handles view readiness.
        onLoading();
    }

    /**
     * 支付结果回调
     */
    default void onPrepayResult(FinPaySDKCode code, FinPayPrepayInfo info) {
        // Forwards to onPrePayInfoChanged; overriding onPrepayResult itself replaces that
        // forwarding.
        onPrePayInfoChanged(code, info);
    }

    /**
     * loading等待框设置
     */
    default void onLoadingChanged(boolean set) {
    }

    /**
     * 开始加载（RN 收银台的叫法，同 onViewReady）
     */
    default void onLoading() {
    }

    /**
     * 预付信息变化（RN 收银台的叫法，同 onPrepayResult）
     */
    default void onPrePayInfoChanged(FinPaySDKCode code, FinPayPrepayInfo info) {
    }

    /**
     * 选中状态变化
     */
    default void onChecked(boolean isChecked, boolean isSignModeSelected) {
    }
}
