/*
 * A base presenter that adds a start/stop state tied to location updates. performStart switches to
 * started, registers this presenter for high-frequency location, then calls onStart. performStop
 * calls onStop, then unregisters. Repeated start or stop calls are only logged, so each subclass
 * hook runs once per transition. The location callbacks here are empty so that subclasses can
 * override them.
 */
package com.didi.nav.walk.navigation;

import android.content.Context;

import com.didi.nav.walk.utils.WalkLog;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.zenvinia.sdk.location.LocationHook;

/**
 * 业务逻辑基类
 * @param <T> start启动时需要的参数类型
 */
public abstract class BaseBusinessPresenter<T> extends BasePresenter implements DIDILocationListener {

    public static final int MARGIN_DEFAULT = 100;

    /** 0-启动，1-停止 */
    public int state = 1;

    /**
     * 注册定位监听
     *
     * @param modeFrequency 定位模式
     */
    public static void registerDidiLocationListener(Context context, DIDILocationUpdateOption.IntervalMode modeFrequency, DIDILocationListener listener) {
        // A null manager makes registration a silent no-op.
        DIDILocationManager locationManager = DIDILocationManager.getInstance(context);
        if (locationManager != null) {
            DIDILocationUpdateOption lUpdateOption =
                    locationManager.getDefaultLocationUpdateOption();
            // 设置模块标识和定位间隔
            lUpdateOption.setModuleKey(
                    "mapRouter.sdk");
            lUpdateOption.setInterval(modeFrequency);
            // Any earlier registration for this listener is removed before updates are requested
            // with the new option.
            LocationHook.removeLocationUpdates(locationManager, listener);
            LocationHook.requestLocationUpdates(locationManager, listener, lUpdateOption);
        }
    }

    /**
     * 移除定位监听
     */
    public static void unRegisterDidiLocationListener(Context context, DIDILocationListener listener) {
        DIDILocationManager locationManager = DIDILocationManager.getInstance(context);
        if (locationManager != null) {
            LocationHook.removeLocationUpdates(locationManager, listener);
        }
    }

    @Override
    public void onLocation(DIDILocation didiLocation) {

    }

    @Override
    public void onStatusUpdate(String provider, int status, String msg) {

    }

    @Override
    public void onError(int errNo, ErrInfo errInfo) {

    }

    public BaseBusinessPresenter(Context context) {
        super(context);
    }

    public void performStart(T param) {
        // state begins at 1 (stopped), so the first call always starts; a second call while
        // started is ignored.
        if (state != 0) {
            state = 0;
            // Registration happens before onStart, so the subclass starts with location updates
            // already requested.
            registerDidiLocationListener(context, DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY, this);

            onStart(param);
            WalkLog.i("BaseBusinessPresenter", this + " performStart");
        } else {
            WalkLog.i("BaseBusinessPresenter", this + " performStart but is already start");
        }
    }

    public abstract void onStart(T start);

    public void performStop() {
        if (state != 1) {
            state = 1;
            // onStop runs while updates are still registered; unregistering follows.
            onStop();
            unRegisterDidiLocationListener(context, this);
            WalkLog.i("BaseBusinessPresenter", this + " performStop");
        } else {
            WalkLog.i("BaseBusinessPresenter", this + " performStop but is already stop");
        }
    }

    public abstract void onStop();

}
