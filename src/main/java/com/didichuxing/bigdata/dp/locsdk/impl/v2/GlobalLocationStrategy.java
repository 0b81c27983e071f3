/*
 * Location strategy that relies only on PlayServiceLocationProxy: start() creates the proxy and
 * forwards its first location to the update listener on the callback dispatcher, and
 * retrieveLocation returns the proxy's latest location or an error code worked out from
 * permission, location switch and network state. retrieveLocation needs start() to have run first,
 * since it reads playServiceProxy directly. Interval and debug-info calls do nothing here.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;

public class GlobalLocationStrategy implements ILocationStrategy {

    private LocationUpdateInternalListener updateListener;
    private Context appContext;
    private PlayServiceLocationProxy playServiceProxy;

    GlobalLocationStrategy(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void start() {
        playServiceProxy = PlayServiceLocationProxy.getInstance(appContext);
        playServiceProxy.setFirstLocationListener(new FirstLocationListener() {
            @Override
            public final void onFirstLocation(final DIDILocation location) {
                // The first fix is passed on with a second argument of 0 on the callback
                // dispatcher; it is dropped if no update listener is set yet.
                ThreadDispatcher.getCallbackDispatcher().post(new Runnable() {
                    @Override
                    public void run() {
                        if (updateListener != null) {
                            updateListener.onLocationUpdated(location, 0);
                        }
                    }
                });
            }
        });

        playServiceProxy.start();
    }

    @Override
    public final void stop() {
        if (playServiceProxy != null) {
            playServiceProxy.stop();
            playServiceProxy = null;
        }
    }

    @Override
    public final void retrieveLocation(@NonNull LocConfessor.RetrieveLocationCallback callback) {
        // A null location from the proxy is turned into an error through fillError instead of
        // being passed on.
        DIDILocation loc = playServiceProxy.getLocation();
        if (loc != null) {
            callback.onLocationRetrieved(loc);
        } else {
            ErrInfo errInfo = fillError(new ErrInfo());
            callback.onLocationError(errInfo.getErrNo(), errInfo);
        }
    }

    @Override
    public final void setUpdateListener(LocationUpdateInternalListener listener) {
        updateListener = listener;
    }

    @Override
    public final void setInterval(long milli) {

    }


    @Override
    public final void setDebugInfo(StringBuilder sb) {

    }

    /**
     * Example: permission granted and switch on but no network gives 301; network up and errNo
     * still 0 gives 1000; missing permission or switch off gives 101 whatever the network state.
     */
    private ErrInfo fillError(ErrInfo errInfo) {
        if (Utils.hasLocationPermission(appContext) && SensorMonitor.getInstance(appContext).isLocationSwitchOn()) {
            if (!NetUtils.isNetworkConnected(appContext)) {
                errInfo.setErrNo(301);
                errInfo.setErrMessage("网络连接错误，请检查网络。");
            } else if (errInfo.getErrNo() == 0) {
                errInfo.setErrNo(1000);
                errInfo.setErrMessage("其他原因引起的定位失败。");
            }
        } else {
            errInfo.setErrNo(101);
            errInfo.setErrMessage("无定位权限，请授予应用定位相关权限,并开启定位开关和GPS。");
        }

        return errInfo;
    }
}
