/*
 * Host interface for trip stage changes, the route-switch panel, the recommendation card,
 * advantage-route text and the price re-confirmation card. The boolean and getter methods tell the
 * caller which features the host supports and how long the route-select view animates, while the
 * remaining methods deliver events and requests to the host. Unless overridden, scale animation
 * and re-confirmation report unsupported and every other default hook does nothing. The two
 * showReConfirmPriceCard overloads differ only by an extra route list.
 */
package com.didi.map.synctrip.sdk.routedata.callback;

import com.didi.map.sdk.proto.passenger.AdvantageType;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.synctrip.sdk.routedata.IRouteSelectAnimationListener;
import com.didi.map.synctrip.sdk.view.IReConfirmPriceCallback;
import com.didi.map.synctrip.sdk.view.IRouteSelectView;

import java.util.List;

/**
 *  接口callback获取类
 */
public interface ISyncTripStageChangeCallback {

    /**
     * 行程阶段发生变化
     */
    void onSyncTripStageChanged();

    /**
     * 如果支持则 需要notify 一条路信息
     *
     */
    default void notifyCurrentOneRouteStage() {

    }

    /**
     * 路径选择动画状态变化回调
     */
    void onSelectRouteAnimationChanged(boolean show, int mapPadding, int animationDuration);

    /**
     * 是否支持路径选择阶段
     */
    boolean isSupportRouteSwitchPanel();

    /**
     * 是否支持推荐阶段
     */
    boolean isSupportRecommendCard();

    /**
     * 是否需要loop播放advantage 文案
     */
    boolean isNeedLoopAdvantageRoute();


    /**
     * 获取路径选择View 的动画时间
     */
    long getRouteSelectViewAnimationDuration();

    /**
     * 获取routeSelectView
     */
    void onGetSelectRouteView(IRouteSelectView routeSelectView);


    /**
     * 获取优势路径类型
     */
    void onSyncTripGetAdvantageType(AdvantageType type);

    /**
     * 是否采用缩放动画
     */
    default boolean isSupportScaleAnimation() {
        // Off unless the host overrides it.
        return false;
    }

    /**
     * 路径选择动画缩放回调
     * */
    default void onSelectRouteAnimationScaled(boolean isScaled,IRouteSelectAnimationListener listener) {

    }


    /**
     * 是否支持二次确价
     * */
    default boolean isSupportReConfirmPriceCard() {
        // Off unless the host overrides it; the show and hide defaults are empty as well.
        return false;
    }

    /**
     * 需要 展示二次确价
     * */
    default void showReConfirmPriceCard(long orderId, IReConfirmPriceCallback callback) {

    }

    /**
     * 需要 展示二次确价
     * */
    default void showReConfirmPriceCard(long orderId, List<RouteDetail> routeList, IReConfirmPriceCallback callback) {

    }

    /**
     * 需要隐藏二次确价
     * */
    default void hideReConfirmPriceCard() {

    }
}
