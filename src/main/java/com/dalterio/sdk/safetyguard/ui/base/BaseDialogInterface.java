package com.dalterio.sdk.safetyguard.ui.base;

import com.dalterio.sdk.safetyguard.business.SafetyGuardViewParameters;
import com.dalterio.sdk.safetyguard.net.ApiResult;

/**
 * 小盾牌基类 Presenter 及 v层 接口
 */
public interface BaseDialogInterface {

    /**
     * 对话框 view
     */
    interface View {

        /**
         * 获取配置项
         *
         * @return SafetyGuardViewParameters
         */
        SafetyGuardViewParameters getSafetyGuardViewParameters();

        /**
         * 根据网络请求数据刷新view
         *
         * @param result apiResult来源于网络请求返回结果
         */
        void updateView(ApiResult result);
    }

    /**
     * 对话框Presener 取决于不同的端，即刷新看板，给乘客端返回上报
     */
    interface Presenter {

        /**
         * 获取网络数据
         */
        void getDashboardConfig();

        /**
         * 上报操作
         *
         * @param reportKey    上报的key值
         * @param serviceTypeId serviceTypeId
         * @param callback     上报结果回调
         */
        void sendSafeGuardReport(String reportKey, int serviceTypeId, SafeGuardReportCallback callback);

        /**
         * 销毁资源
         */
        void destroy();


        /**
         * Result callback for sendSafeGuardReport. onFailure receives the server response as a
         * string.
         */
        interface SafeGuardReportCallback {
            void onSuccess();

            void onFailure(String response);
        }
    }
}
