package com.didi.map.synctrip.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.common.IController;
import com.didi.map.synctrip.sdk.common.ITravelController;
import com.didi.map.synctrip.sdk.common.IWalkNavigationController;
import com.didi.map.synctrip.sdk.rectposition.RectPositionParam;
import com.didi.map.synctrip.sdk.routedata.IRouteInfoChangedListener;
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider;
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage;
import com.didi.map.synctrip.sdk.travel.TravelController;
import com.didi.map.synctrip.sdk.walknavigation.WalkNavigationController;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联订单形态的功能控制Controller，提供统一的API接口。
 */
public class DidiSyncTripManager {

    /**
     * Holds the application context, never the passed one; stays null when a null context is
     * passed, and that null reaches both controllers.
     */
    private Context context;
    /**
     * Assigned once in the constructor and never cleared, so the null checks on it below always
     * pass.
     */
    private ITravelController travelController;
    private List<IController> controllers = new ArrayList<>();
    private boolean started = false;
    private IWalkNavigationController walkNavigationController;

    /**
     * Both controllers are built from the same map, type and init info before being linked and
     * registered.
     */
    private DidiSyncTripManager(Context context, Map map, @NonNull SyncTripType syncTripType, SyncTripCommonInitInfo info, boolean travelEnabled) {
        if (context != null) {
            // Keeping the application context means the manager never holds a reference to the
            // caller's own context.
            this.context = context.getApplicationContext();
        }
        travelController = new TravelController(this.context, map, syncTripType, info);
        walkNavigationController = new WalkNavigationController(this.context, map, syncTripType, info);
        // The link can only be taken once the walk controller exists, which is why this follows
        // both constructions.
        if (travelController != null && walkNavigationController != null) {
            travelController.setWalkNavigationLink(walkNavigationController.getTravelLink());
        }
        // Registration order fixes callback order: the travel controller receives onCreate,
        // onStart and onDestroy before the walk controller.
        controllers.add(travelController);
        controllers.add(walkNavigationController);
    }

    /**
     * Delegates with travelEnabled set to false.
     */
    public DidiSyncTripManager(Context context, Map map, @NonNull SyncTripType syncTripType, SyncTripCommonInitInfo info) {
        this(context, map, syncTripType, info, false);
    }

    /**
     * A plain (NORMAL_SYNC_TRIP) sync trip; the order's own kind comes later with its order property.
     */
    public DidiSyncTripManager(Context context, Map map, SyncTripCommonInitInfo info) {
        this(context, map, SyncTripType.NORMAL_SYNC_TRIP, info, false);
    }

    /**
     * 更新订单属性
     *
     * @param property 订单属性
     */
    public final void updateOrderProperty(SyncTripOrderProperty property) {
        if (travelController != null) {
            travelController.updateOrderProperty(property);
        }
        if (walkNavigationController != null) {
            walkNavigationController.updateOrderProperty(property, true);
        }
    }

    /**
     * 设置轨迹和路单变化的监听接口
     *
     * @param routeInfoChangedListener 路单变化的接口回调
     */
    public final void setRouteInfoChangedListener(IRouteInfoChangedListener routeInfoChangedListener) {
        if (travelController != null) {
            travelController.setRouteInfoChangedListener(routeInfoChangedListener);
        }
    }

    /**
     * 设置可以推送SyncTrip数据的能力提供者
     *
     * @param capabilityProvider SyncTrip数据推送能力提供者接口
     */
    public final void setPushAbilityProvider(IPushAbilityProvider capabilityProvider) {
        if (travelController != null) {
            travelController.setPushAbilityProvider(capabilityProvider);
        }
    }

    /**
     * 将外部的Push信息推送给SyncTrip
     *
     * @param data Push信息的二进制数据
     */
    @Deprecated
    public final void pushData(byte[] data) {
        if (travelController != null) {
            travelController.pushData(data);
        }
    }

    /**
     * 将外部的Push信息推送给SyncTrip
     *
     * @param pushMessage Push信息对象
     */
    public final void handlePushMessage(SyncTripPushMessage pushMessage) {
        if (travelController != null) {
            travelController.handlePushMessage(pushMessage);
        }
    }

    /**
     * 设置小车mark图标
     *
     * @param descriptor BitmapDescriptor对象
     */
    public final void setMarkerIcon(BitmapDescriptor descriptor) {
        if (travelController != null) {
            travelController.setMarkerIcon(descriptor);
        }
    }

    /**
     * 重新设置view padding边界
     */
    public final void setViewPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (travelController != null) {
            travelController.setViewPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        if (walkNavigationController != null) {
            walkNavigationController.setViewPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * 设置行程控制类是否有效
     */
    public final void setTravelEnabled(boolean travelEnabled) {
        if (travelController != null) {
            travelController.setTravelEnabled(true);
        }
    }

    /**
     * 停止路单播放。
     */
    public final void stopTravel() {
        if (travelController != null) {
            travelController.stopTravel();
        }
    }

    /**
     * 获取车的marker
     *
     * @return Marker对象
     */
    public final Marker getCarMarker() {
        if (travelController != null) {
            return travelController.getCarMarker();
        }
        return null;
    }

    /**
     * 获取当前进度
     *
     * @return 当前进度
     */
    public final int getProgress() {
        if (travelController != null) {
            return travelController.getProgress();
        }
        return 0;
    }

    /**
     * 获取剩余时间
     *
     * @return 剩余时间
     */
    public final int getRemainingTime() {
        if (travelController != null) {
            return travelController.getRemainingTime();
        }
        return 0;
    }

    /**
     * 手动将路单进行播放
     */
    public final void startTravel() {
        if (travelController != null) {
            travelController.startTravel();
        }
    }

    /**
     * 是否路单正在播放
     *
     * @return true表示正在播放，false表示未播放
     */
    public final boolean isTravelRunning() {
        if (travelController != null) {
            return travelController.isTravelRunning();
        }
        return false;
    }

    /**
     * 清除运力模拟数据
     */
    public final void clearTravel() {
        if (travelController != null) {
            travelController.clearTravel();
        }
    }

    /**
     * 设置订单周边运力信息接口，包含轨迹线点和marker元素信息
     *
     * @param linePoints     轨迹线点
     * @param markerElements markers元素信息
     */
    public final void setRoute(List<LatLng> linePoints, List<IMapElement> markerElements) {
        if (travelController != null) {
            travelController.setRoute(linePoints, markerElements);
        }
    }

    /**
     * 设置关联属性字段 - 订单号
     *
     * @param orderId 订单号
     */
    public final void setOrderId(String orderId) {
        if (travelController != null) {
            travelController.setOrderId(orderId);
        }
    }

    /**
     * 设置关联属性字段 - 司机ID
     *
     * @param driverId 司机ID
     */
    public final void setDriverId(String driverId) {
        if (travelController != null) {
            travelController.setDriverId(driverId);
        }
    }

    public final void setRectPosition(RectPositionParam rect) {
        if (travelController != null) {
            travelController.setRectPosition(rect);
        }
    }

    /**
     * Forwards the host's lifecycle call to every registered controller in registration order,
     * skipping null entries.
     */
    public final void onCreate() {
        for (IController controller : controllers) {
            if (controller != null) {
                controller.onCreate();
            }
        }
    }

    public final void onStart() {
        for (IController controller : controllers) {
            if (controller != null) {
                controller.onStart();
            }
        }
    }

    /**
     * Controllers stay in the list afterwards, so a second call forwards onDestroy to them again.
     */
    public final void onDestroy() {
        for (IController controller : controllers) {
            if (controller != null) {
                controller.onDestroy();
            }
        }
    }
}
