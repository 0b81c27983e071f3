package com.didi.sdk.map;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.ArrayList;

/**
 * Protocol to defines the capabilities of the location-manipulative activities.
 */
public interface ILocation {

    /**
     * 定位状态监听
     */
    interface ILocateStatusListener {
        /**
         * 定位状态更新回调
         */
        void onStatusUpdate(String provider, int status, String message);
    }

    /**
     * 定位变更监听
     */
    interface ILocationChangedListener {
        /**
         * 定位变更回调
         *
         * @param didiLocation 地址信息
         */
        void onLocationChanged(@Nullable DIDILocation didiLocation);
    }

    /**
     * 定位失败回调
     */
    interface ILocationErrorListener {
        /**
         * 定位失败回调
         *
         * @param errType 定位失败类型.
         */
        void onLocationError(int errType, @Nullable ErrInfo errInfo);
    }

    /**
     * 重新监听定位信息
     */
    void refreshLocationListener();

    /**
     * 开始定位
     * <p>
     * Start to locate.
     */
    void start(@NonNull Context context);

    /**
     * 停止定位.
     * <p>
     * Stop to locate.
     */
    void stop();

    /**
     * 停止定位
     */
    void stopSelfLocation();

    /**
     * 获取当前我的位置的覆盖物信息
     *
     * @return markers
     */
    @Nullable
    ArrayList<Marker> getMyLocationMarker();

    /**
     * 添加定位覆盖物.
     *
     * @param context 上下文对象
     * @param map     地图对象
     */
    void addLocationMarker(@NonNull Context context, @NonNull Map map);

    /**
     * 移除定位覆盖物.
     */
    void removeMyLocationMarker();

    /**
     * 设置我的位置的marker是否可见
     *
     * @param isVisible 是否可见
     */
    void setLocationMarkerVisible(boolean isVisible);

    /**
     * 设置我的位置的光晕是否可见
     */
    void setLocationCircleVisible(boolean isVisible);

    /**
     * 设置我的位置的气泡信息
     *
     * @param views 自定义气泡view
     */
    void showBubble(@Nullable View... views);

    /**
     * 隐藏气泡
     */
    void hideBubble();

    /**
     * 判断定位是否已开始，true为已开始
     */
    boolean isStarted();


    /**
     * 设置点击气泡的监听器
     *
     * @param listener 监听器
     */
    void setOnInfoWindowClickListener(@Nullable Map.OnInfoWindowClickListener listener);


    /**
     * 切换自车定位样式
     */
    void useNewLocationStyle(boolean newStyle);
}
