/*
 * Declares the contract between the route collect view and its presenter, the parameter object
 * that describes the route to collect, and the callback supplied by the caller. The caller fills a
 * RouteCollectParam and passes it to start, which must come before toggleRouteCollect. The
 * presenter reads the param to build its request and reports back through the view and the
 * callback.
 */
package com.didi.sdk.psgroutechooser.ui.collect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.model.LatLng;

public interface IRouteCollectContract {

    interface IRouteCollectView {

        /**
         * 更新收藏状态
         */
        void updateCollectView(boolean isCollect);

        /**
         * 更新收藏描述文本信息
         */
        void updateCollectDescription(@Nullable String collectToast);

        /**
         * 显示收藏成功Toast
         */
        void showCollectSuccessToast();

        /**
         * 显示已经收藏成功Toast
         */
        void showCollectUpdatedToast();

        /**
         * 显示收藏失败Toast
         */
        void showCollectFailedToast();

        /**
         * 显示取消收藏成功Toast
         */
        void showCancelCollectSuccessToast();

        /**
         * 显示取消收藏失败Toast
         */
        void showCancelCollectFailedToast();

        /**
         * 显示Api返回的toast内容
         */
        void showCollectSucceedToast(@NonNull String str);
    }

    interface IRouteCollectPresenter {

        /**
         * 设置收藏参数并刷新收藏状态
         */
        void start(@NonNull RouteCollectParam param);

        /**
         * 切换路线的收藏状态
         */
        void toggleRouteCollect();
    }

    /**
     * One object is shared between caller and presenter; after a successful toggle the presenter
     * writes the new state into isCollect while this is still its current param.
     */
    class RouteCollectParam {

        /**
         * 是否成功之后是否直接展示，Api返回的文案
         */
        public boolean toastApiTextWhenSucceed = false;

        /**
         * 当前收藏的路线id
         * Not Empty
         */
        public long routeId;

        /**
         * 当前路线是否已收藏
         */
        public boolean isCollect;

        /**
         * 当前路线类型
         */
        public int routeType;

        /**
         * Stays -1 unless set, and is sent unchanged in the collect request.
         */
        public int bizType = -1;

        /**
         * 起点经纬度
         */
        public LatLng startLatLng;

        /**
         * 起点POIID
         */
        public String startPoiId;

        /**
         * 起点POI描述
         */
        public String startPoiName;

        /**
         * 终点经纬度
         */
        public LatLng endLatLng;

        /**
         * 终点POIID
         */
        public String endPoiId;

        /**
         * 终点POI描述
         */
        public String endPoiName;

        /**
         * 订单号
         */
        public String orderId;

        /**
         * 乘客ID
         */
        public String passengerId;

        /**
         * Token
         */
        public String token;

        /**
         * App版本号
         */
        public String appVersion;

        /**
         * 路线收藏回调
         */
        public IRouteCollectCallback toggleCallback;

    }

    /**
     * trackClickEvent fires before each request with the target state, isExistCollected picks
     * which success toast appears, and toggleChange fires only after a successful request.
     */
    interface IRouteCollectCallback {

        /**
         * 路线收藏状态的点击埋点
         *
         * @param orderId     订单号
         * @param passengerId 乘客ID
         * @param isCollect   点击后的目标状态
         */
        void trackClickEvent(@Nullable String orderId, @Nullable String passengerId, boolean isCollect);

        /**
         * 是否当前路线已经被收藏过
         */
        boolean isExistCollected();

        /**
         * 路线收藏状态改变了
         */
        void toggleChange(long routeId, boolean isCollect);
    }

}
