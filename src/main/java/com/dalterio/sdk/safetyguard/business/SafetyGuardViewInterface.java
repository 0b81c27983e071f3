/*
 * Declares the contract between the shield view and its presenter. The View side gives the
 * presenter the host's parameters, listener, drag state and update hooks. The Presenter side
 * covers loading, dashboard and attach/detach calls. ViewModel carries one frame of content, icon
 * status, level and color, and SafetyModel groups the fields of a shield request.
 */
package com.dalterio.sdk.safetyguard.business;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.net.passenger.respone.PsgSafetyGuardResponse;
import com.dalterio.sdk.safetyguard.util.SgLog;

import java.util.Locale;

/**
 * SafetyGuard-View层接口定义
 */
public interface SafetyGuardViewInterface
{
    /**
     * BaseSafetyGuardViewPresenter implements the dialog, attach and detach members, and
     * subclasses supply openDashboard and requestServer.
     */
    interface Presenter
    {
        /**
         * 安全卫士刷新展示
         */
        void refresh(int recordStatus);

        /**
         * 安全卫士请求服务器数据
         *
         * @param parametersCallback 安全卫士其它模块数据回调
         */
        void requestServer(ISceneParameters parametersCallback);

        /**
         * 刷新仪表盘页面数据
         */
        void refreshDashBoard();

        /**
         * 安全卫士打开仪表盘
         */
        boolean openDashboard();

        /**
         * 关闭仪表盘
         */
        void dismissWindow();

        /**
         * view与Presenter绑定
         *
         * @param view
         */
        void attached(SafetyGuardView view);

        /**
         * view与Presenter解绑
         */
        void detached();

        /**
         *  拖拽开始
         */
        void dragStart();

        /**
         * 拖拽结束
         */
        void dragEnd();
    }

    /**
     * Presenters read the parameters and listener from this side when they open the dashboard or
     * request data, and check isDragging before drawing.
     */
    interface View
    {
        /**
         * 获取参数以及请求服务器获取安全卫士展示数据
         */
        void refresh();

        void refreshDashBoard();

        ISceneParameters getParametersCallback();

        SafetyEventListener getSceneEventListener();

        void expandText(boolean show);

        boolean isDragging();

        /**
         * 刷新数据
         */
        void update(ViewModel viewModel);

        /**
         * 服务器数据返回刷新
         *
         * @param response 服务器响应实体
         */
        void refreshFromServer(PsgSafetyGuardResponse response);
    }

    class ViewModel
    {
        public String content;

        /**
         * 图标状态
         *
         * @see com.dalterio.sdk.safetyguard.api.SafetyGuardViewStatus
         */
        public int icon;

        public int level;

        public String color;

        /**
         * Leaves level at 0 and color null.
         */
        public ViewModel(String content, int icon)
        {
            this.content = content;
            this.icon = icon;
        }

        public ViewModel(String content, int icon, int level, String color)
        {
            this.content = content;
            this.icon = icon;
            this.level = level;
            this.color = color;
        }

        /**
         * Valid only with non-empty content and a positive icon; level and color are not checked.
         * Example: ViewModel("", 2) fails, and its content and icon are logged as a warning.
         */
        public boolean checkValid(){
            if(!TextUtils.isEmpty(content) && icon > 0){
                return true;
            }else{
                SgLog.w(getClass().getSimpleName(), String.format(Locale.CHINA,"content : %s, icon : %d", content, icon));
                return false;
            }
        }
    }

    /**
     * Request fields are package-private, so only code in this package reads them.
     */
    class SafetyModel
    {
        /**
         * 合作伙伴业务接入唯一标识
         */
        String appId;

        /**
         * 订单的城市ID
         */
        int cityId;

        /**
         * 语言类型
         */
        String language;

        /**
         * 订单唯一标识
         */
        String orderId;

        /**
         * 订单状态
         */
        int orderStatus;

        /**
         * 订单的产品线ID
         */
        int productId;

        /**
         * 接口签名信息
         */
        String sign;

        /**
         * 请求时间戳 毫秒
         */
        long timestamp;

        public SafetyModel(@NonNull String token,
                           String appId, int cityId, String language, String orderId,
                           int orderStatus, int productId, String sign, long timestamp)
        {
            this.appId = appId;
            this.cityId = cityId;
            this.language = language;
            this.orderId = orderId;
            this.orderStatus = orderStatus;
            this.productId = productId;
            this.sign = sign;
            this.timestamp = timestamp;
        }
    }
}
