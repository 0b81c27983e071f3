/*
 * Outermost layer of the location proxy chain: it gates requests on whether the current user state
 * allows location, and after the first login success it replays the recorded continuous requests
 * once. Continuous requests are recorded before the gate, so a request refused while location is
 * off is still remembered. The login replay sends each recorded request to the background proxy
 * directly, skipping the gate. Removals clear the record and are always passed to the inner proxy.
 */
package com.zenvinia.sdk.location;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.zenvinia.sdk.app.launch.manager.UserStateService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 定位|设置用户身份管理器
 */
class LocationUserRoleController implements com.zenvinia.sdk.location.ILocationProxy {

    public static final Logger logger = LoggerFactory.getLogger("UserRoleLocationProxy");
    public final BackgroundLocationProxy backgroundProxy;
    /**
     * Last manager passed to requestLocationUpdates; it stays null until that call, and the login
     * replay is skipped while it is null.
     */
    public DIDILocationManager locationManager;
    /**
     * Records every continuous request with a non-null option, forwarded or not, so it can be
     * replayed after login. ConcurrentHashMap rejects null, so a null listener makes
     * requestLocationUpdates throw; a request with a null option is not recorded.
     */
    public final ConcurrentHashMap<DIDILocationListener, DIDILocationUpdateOption> listenerOptions = new ConcurrentHashMap<>();

    /**
     * Registering at construction means each instance adds one listener to the global login
     * facade.
     */
    public LocationUserRoleController(BackgroundLocationProxy backgroundProxy) {
        this.backgroundProxy = backgroundProxy;
        LoginFacade.addLoginListener(new LoginListeners.LoginListener() {
            @Override
            public void onLoginSuccess() {
                if (locationManager != null) {
                    logger.info("login successful, resume location listener");
                    DIDILocationManager locationManager = LocationUserRoleController.this.locationManager;
                    final ConcurrentHashMap<DIDILocationListener, DIDILocationUpdateOption> listenerOptions = LocationUserRoleController.this.listenerOptions;
                    if (!listenerOptions.isEmpty()) {
                        for (Map.Entry<DIDILocationListener, DIDILocationUpdateOption> entry : listenerOptions.entrySet()) {
                            DIDILocationListener listener = entry.getKey();
                            DIDILocationUpdateOption option = entry.getValue();
                            // The replay calls the background proxy directly, so enableLocation is
                            // not checked again, and the entries stay in the map.
                            backgroundProxy.requestLocationUpdates(locationManager, listener, option);
                        }
                    }
                }
                // Runs whether or not a replay happened, so a login that comes before any
                // continuous request ends all later replays.
                LoginFacade.removeLoginListener(this); // 只需在首次登录成功后恢复一次定位，随后移除登录监听
            }

            public void onFail() {
                // 登录失败，交给下一次触发登录成功时自行移除
            }
        });
    }

    @Override
    public int removeLocationUpdates(DIDILocationManager manager, DIDILocationListener listener) {
        logger.info("removeLocationUpdates: " + listener);
        // Dropping the record keeps a removed listener from coming back in a later login replay.
        listenerOptions.remove(listener);
        return backgroundProxy.removeLocationUpdates(manager, listener);
    }

    @Override
    public int requestLocationUpdateOnce(DIDILocationManager manager, DIDILocationListener listener, String moduleKey) {
        logger.info("requestLocationUpdateOnce user role is %s, listener is %s, moduleKey is %s", UserStateService.INSTANCE.getState(), listener, moduleKey);
        // When location is not allowed, the listener gets onError with code 1000 at once and 0 is
        // returned without reaching the inner proxy.
        if (!UserStateService.enableLocation()) {
            listener.onError(1000, new ErrInfo(1000));
            return 0;
        }
        return backgroundProxy.requestLocationUpdateOnce(manager, listener, moduleKey);
    }

    @Override
    public int requestLocationUpdates(DIDILocationManager manager, DIDILocationListener listener, DIDILocationUpdateOption option) {
        logger.info("requestLocationUpdates user role is %s", UserStateService.INSTANCE.getState());
        // Each call overwrites this, so the login replay uses the most recent manager for every
        // recorded listener.
        this.locationManager = manager;
        if (option != null) {
            listenerOptions.put(listener, option);
        }
        // A refused request returns 0 but stays recorded, so it can start after login; requesting
        // again with the same listener replaces its option.
        if (!UserStateService.enableLocation()) {
            return 0;
        }
        return backgroundProxy.requestLocationUpdates(manager, listener, option);
    }
}
