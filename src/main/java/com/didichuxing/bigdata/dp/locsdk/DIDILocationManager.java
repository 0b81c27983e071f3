/*
 * Exposes the location SDK's public API as a singleton that forwards almost every call to the V3
 * implementation held in a static field. getInstance must be called with a non-null context before
 * any other method, because only it installs that implementation; until then the static field is
 * null. Several extra methods cast the implementation to DIDILocationManagerImpl to reach calls
 * outside the interface. The manager itself keeps only a few volatile settings, the last known
 * address and the navigation listener, which startNavLocate and stopNavLocate swap so that a new
 * navigation request replaces the previous one.
 */
package com.didichuxing.bigdata.dp.locsdk;

import androidx.annotation.Nullable;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;

public class DIDILocationManager implements IDIDILocationManager {

    /**
     * volatile so the double-checked creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DIDILocationManager instance;
    /**
     * Static and shared by every caller; it is replaced on each getInstance call and accessed
     * under the class lock through initImpl and getImpl.
     */
    private static IDIDILocationManager impl;
    /**
     * initImpl always installs the V3 implementation.
     */
    public static final boolean isV3Enabled = true;

    /**
     * Runs on every getInstance call, not only the first, so the implementation is fetched again
     * from DIDILocationManagerImpl.getInstance each time.
     */
    private static synchronized void initImpl(@NonNull Context context) {
        LogHelper.logNormal("initDefaultImpl DIDILocationManagerImpl V3");
        impl = DIDILocationManagerImpl.getInstance(context);
    }

    private static synchronized IDIDILocationManager getImpl() {
        return impl;
    }

    private DIDILocationManager() {
    }

    /**
     * 返回单例，并用 ApplicationContext 初始化内部实现；context 为 null 时返回 null
     */
    public static DIDILocationManager getInstance(Context context) {
        // A null context yields null rather than an exception, so callers must check the result.
        if (context == null) {
            LogHelper.log("DIDILocationManager getInstance => The context cannot be null");
            return null;
        }
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (DIDILocationManager.class) {
                if (instance == null) {
                    instance = new DIDILocationManager();
                }
            }
        }

        // Passing the application context keeps the implementation from retaining a shorter-lived
        // context such as an Activity.
        initImpl(context.getApplicationContext());

        return instance;
    }


    /**
     * 设置app_id
     */
    @Override
    public final void setAppId(String appId) {
        // Like the other interface methods, this forwards through getImpl with no null check, so
        // it needs an earlier getInstance call.
        getImpl().setAppId(appId);
    }

    /**
     * 设置坐标系类型
     */
    @Override
    public final void setCoordinateType(String coordinateType) {
        getImpl().setCoordinateType(coordinateType);
    }

    /**
     * 设置用户token
     */
    @Override
    public final void setUserToken(String token) {
        getImpl().setUserToken(token);
    }

    /**
     * 请求一次定位
     */
    @Override
    public final int requestLocationWithTag(DIDILocationListener listener, String tag) {
        return getImpl().requestLocationWithTag(listener, tag);
    }

    /**
     * 请求位置更新，按照设置的策略定时定位
     */
    @Override
    public final int requestLocationUpdatesWithOption(DIDILocationListener listener, DIDILocationUpdateOption option) {
        return getImpl().requestLocationUpdatesWithOption(listener, option);
    }

    @Override
    public final int requestLocationUpdates(DIDILocationListener listener) {
        return getImpl().requestLocationUpdates(listener);
    }

    /**
     * 移除所有监听
     */
    private void removeAllListeners() {
        // Logs the caller's stack trace so the log shows which code path cleared the listeners.
        LogHelper.logNormal("DIDILocationManager removeAllListeners trace=" + Log.getStackTraceString(new Throwable()));

        IDIDILocationManager iLocationManager = getImpl();
        // The instanceof test is false for a null or different implementation, so the removal is
        // then skipped.
        if (iLocationManager instanceof DIDILocationManagerImpl) {
            ((DIDILocationManagerImpl) iLocationManager).removeAllListeners();
        }
    }

    /**
     * 开启/关闭SDK调试模式
     */
    @Override
    public final void setDebugEnabled(boolean debug) {
        getImpl().setDebugEnabled(debug);
    }

    /**
     * 判断目前定位定位是否开启
     */

    @Override
    public final boolean isStarted() {
        return getImpl().isStarted();
    }

    /**
     * 获取上一次的最新位置
     */
    @Override
    public final DIDILocation getLastLocation() {
        return getImpl().getLastLocation();
    }

    /**
     * 获得当前sdk版本信息
     *
     * @return 版本号字符串
     */
    @Override
    public final String getSdkVersion() {
        return getImpl().getSdkVersion();
    }

    /**
     * 返回当前的位置更新option
     */

    @Override
    public final DIDILocationUpdateOption getUpdateOption() {
        return getImpl().getUpdateOption();
    }

    /**
     * 判断目前是否正在定位流程中
     */
    @Override
    public final boolean isRequesting() {
        return getImpl().isRequesting();
    }


    /**
     * 设置定位权限策略
     */
    @Override
    public final void setPermissionStrategy(Config.LocatePermissonStrategy strategy) {
        LogHelper.log("setLocatePermissonStrategy strategy=" + strategy);
        getImpl().setPermissionStrategy(strategy);
    }

    /**
     * 设置业务的locationMode
     */
    @Override
    public final void setLocateMode(Config.LocateMode mode) {
        LogHelper.log("setLocateMode mode=" + mode);
        getImpl().setLocateMode(mode);
    }

    /**
     * Kept on this manager, not the implementation; volatile so a value set on one thread is seen
     * by readers on another.
     */
    private volatile String productId;
    private volatile boolean businessNetUnion;
    private volatile String uid;
    private volatile boolean flpStarted;
    private volatile boolean locDriftEnabled;
    /**
     * The listener registered by startNavLocate and removed by stopNavLocate.
     */
    private volatile DIDILocationListener navListener;

    /**
     * Unchecked cast: an implementation of another type throws ClassCastException here, and a null
     * one passes the cast but fails at the following call.
     */
    private static DIDILocationManagerImpl impl3() {
        return (DIDILocationManagerImpl) getImpl();
    }

    /** Stops the listener's updates; 0 when it was registered. */
    public final int removeLocationUpdates(DIDILocationListener listener) {
        return impl3().removeLocationUpdates(listener);
    }

    /** Hands the next fix to the listener once. */
    public final int requestLocationUpdateOnce(DIDILocationListener listener, String moduleKey) {
        return impl3().requestLocationUpdateOnce(listener, moduleKey);
    }

    /**
     * The flag is ignored; this behaves exactly like the two-argument overload.
     */
    public final int requestLocationUpdateOnce(DIDILocationListener listener, String moduleKey, int flag) {
        return impl3().requestLocationUpdateOnce(listener, moduleKey);
    }

    public final int requestLocationUpdates(DIDILocationListener listener, DIDILocationUpdateOption option) {
        return impl3().requestLocationUpdates(listener, option);
    }

    public final DIDILocationUpdateOption getDefaultLocationUpdateOption() {
        return impl3().getDefaultLocationUpdateOption();
    }

    /** The last reverse-geocoded address handed to this manager, or null before the first one. */
    private volatile ReverseGeoResult lastKnownAddress;

    /**
     * Null until setLastKnownAddress is first called; the manager only stores what it is given and
     * never looks an address up itself.
     */
    @Nullable
    public final ReverseGeoResult getLastKnownAddress() {
        return lastKnownAddress;
    }

    /** Records the latest reverse-geocoded address of the current location. */
    public final void setLastKnownAddress(@Nullable ReverseGeoResult address) {
        this.lastKnownAddress = address;
    }

    /**
     * Gives the same result as getLastLocation.
     */
    public final DIDILocation getLastKnownLocation() {
        return getImpl().getLastLocation();
    }

    /** Last fix in the given coordinate type (0 = WGS84, 1 = GCJ02). */
    public final DIDILocation getLastKnownLocation(int coordinateType) {
        return impl3().getLastKnownLocation(coordinateType);
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final String getProductId() {
        return productId;
    }

    public final void setBusinessNetUnion(boolean enable) {
        this.businessNetUnion = enable;
    }

    public final boolean isBusinessNetUnion() {
        return businessNetUnion;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    /** Whether the device's location switch is off. */
    public final boolean isLocationSwitchOff() {
        // With no application context yet the switch is reported as off, so an uninitialized SDK
        // counts as unable to locate.
        return DIDILocationManagerImpl.appContext == null || Utils.isLocationOff(DIDILocationManagerImpl.appContext);
    }

    public final void setLocatePermissonStrategy(Config.LocatePermissonStrategy strategy) {
        setPermissionStrategy(strategy);
    }

    /** Locating for navigation: high-frequency updates to the listener until stopNavLocate. */
    public final int startNavLocate(DIDILocationListener listener, String moduleKey) {
        // Removing the previous navigation listener first means a second start replaces the
        // earlier one instead of adding to it.
        stopNavLocate();
        // The default option is taken and then its module key and interval are set, so only those
        // two fields differ from a plain default request.
        DIDILocationUpdateOption option = getDefaultLocationUpdateOption();
        option.setModuleKey(moduleKey);
        option.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
        // Stored before the request so stopNavLocate can remove this listener whatever code the
        // request returns.
        navListener = listener;
        return impl3().requestLocationUpdates(listener, option);
    }

    public final void stopNavLocate() {
        // Copied to a local and the field cleared before removal, so a later stop finds null and
        // does not remove the same listener again.
        DIDILocationListener listener = navListener;
        navListener = null;
        if (listener != null) {
            impl3().removeLocationUpdates(listener);
        }
    }

    /** The platform's providers are already combined by the implementation; this only marks it. */
    public final void startFlp() {
        flpStarted = true;
    }

    public final void stopFlp() {
        flpStarted = false;
    }

    public final void enableMockLocation(boolean enable) {
        // Writes a static field of the implementation class, not a field of this manager.
        DIDILocationManagerImpl.allowMockLocation = enable;
    }

    public final void enableLocDrift(boolean enable) {
        locDriftEnabled = enable;
    }

    public final void addCountryChangedListener(OnCountryChangedListener listener) {
        impl3().addCountryChangedListener(listener);
    }

    public final void removeCountryChangedListener(OnCountryChangedListener listener) {
        impl3().removeCountryChangedListener(listener);
    }
}
