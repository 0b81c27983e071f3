/*
 * Ties location fixes and device orientation to an on-map position marker. A constructor builds or
 * accepts a MyLocationMarker and chooses an update option, falling back to the location manager's
 * default option tagged with a module key. start() sets isValid, registers the caller's listener
 * through LocationHook and queues this object's orientation registration; stop() clears the flag
 * and undoes both registrations. Location callbacks reach the supplied listener rather than this
 * object, so onLocationChanged and onLocationError act only when they are called from outside.
 * Orientation updates turn the arrow, and destroy() removes the overlays from the map.
 */
package com.didi.sdk.map.common.base.location;

import android.content.Context;
import android.os.AsyncTask;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.sensor.OrientationListener;
import com.didi.common.sensor.OrientationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.zenvinia.sdk.location.LocationHook;

/**
 * 对外提供 定位，并显示自己位置图标，处理在此类中
 * 提供定位的相关基础功能
 */
public class MyLocation implements OrientationListener{

    /**
     * Application context of the caller, used for the location and orientation manager singletons;
     * the marker receives the original context instead.
     */
    private Context mContext;

    private MyLocationMarker mMyLocationMarker;

    private DIDILocationUpdateOption mLocationUpdateOption;
    private DIDILocationListener mLocationListener;
    /**
     * Set by start() and cleared by stop(); onLocationChanged drops fixes while it is false.
     */
    private boolean isValid = false;
    /**
     * Last angle actually applied to the arrow. It starts at 0, so a first reading of 3 degrees
     * differs by only 3 and is skipped.
     */
    private float lastRotation;

    /**
     * Always creates its own marker and uses the default update option with the module key set.
     */
    public MyLocation(Context context, Map map, DIDILocationListener locationListener) {
        mContext = context.getApplicationContext();
        mMyLocationMarker = new MyLocationMarker(context, map);
        mLocationListener = locationListener;
        mLocationUpdateOption = DIDILocationManager.getInstance(mContext).getDefaultLocationUpdateOption();
        mLocationUpdateOption.setModuleKey("departure_page_location");
    }

    /**
     * Reuses the given marker when it is not null, otherwise creates one; the update option is
     * chosen as in the first constructor.
     */
    public MyLocation(Context context, Map map, DIDILocationListener locationListener, MyLocationMarker myLocationMarker) {
        mContext = context.getApplicationContext();
        if(myLocationMarker != null) {
            mMyLocationMarker = myLocationMarker;
        } else {
            mMyLocationMarker = new MyLocationMarker(context, map);
        }
        mLocationListener = locationListener;
        mLocationUpdateOption = DIDILocationManager.getInstance(mContext).getDefaultLocationUpdateOption();
        mLocationUpdateOption.setModuleKey("departure_page_location");
    }

    /**
     * A caller-supplied option is used unchanged; only the default fallback gets the module key.
     */
    public MyLocation(Context context, Map map, DIDILocationListener locationListener, DIDILocationUpdateOption locationUpdateOption) {
        mContext = context.getApplicationContext();
        mMyLocationMarker = new MyLocationMarker(context, map);
        mLocationListener = locationListener;

        if (locationUpdateOption != null) {
            mLocationUpdateOption = locationUpdateOption;
        } else {
            mLocationUpdateOption = DIDILocationManager.getInstance(mContext).getDefaultLocationUpdateOption();
            mLocationUpdateOption.setModuleKey("departure_page_location");
        }
    }

    /**
     * Only removes the marker's overlays; location and orientation registrations are left to
     * stop().
     */
    public void destroy() {
        if (mMyLocationMarker != null) {
            mMyLocationMarker.removeSelf();
        }
    }

    /**
     * 收到定位回调
     * @param location
     */
    public void onLocationChanged(DIDILocation location) {
        // Fixes that arrive before start() or after stop() are ignored.
        if (!isValid) {
            return;
        }

        if (mMyLocationMarker == null || location == null) {
          return;
        }

        LatLng latLng = new LatLng(location.getLatitude(), location
                .getLongitude());
        // Accuracy is passed on so the marker can size its accuracy circle.
        mMyLocationMarker.updatePostion(latLng, location.getAccuracy());
    }

    public void onLocationError(int code, ErrInfo info) {
        // Falls back to the last known fix, drawn with the error icons, and only when that fix is
        // effective.
        DIDILocation location = DIDILocationManager.getInstance(mContext).getLastKnownLocation();
        if (location != null && location.isEffective()) {
            if (mMyLocationMarker != null) {
                mMyLocationMarker.updatePostionInError(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }
    }

    @Override
    public void onOrientationUpdated(float rotation, float newtilt, float newBearing) {
        // 这里如果 和上一次方向没有很大变化 就不调用UI刷新
        if(mMyLocationMarker != null && Math.abs(lastRotation - rotation) > 5) {
            boolean result = mMyLocationMarker.updateArrowRotateAngle(rotation);
            if(result) {
                // Stored only when the arrow really turned, so a refused update (no arrow or no
                // position yet) is retried on the next reading.
                lastRotation = rotation;
            }
        }
    }

    public void start() {
        isValid = true;

        // Updates are delivered to the caller's listener, not to this object.
        LocationHook.requestLocationUpdates(DIDILocationManager
                        .getInstance(mContext), mLocationListener,
                mLocationUpdateOption);

        // The serial executor runs tasks one at a time in order, so this add runs before a remove
        // queued by a later stop().
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                OrientationManager.getInstance(mContext).addListener(MyLocation.this);
            }
        });
    }

    public void stop() {
        isValid = false;

        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                OrientationManager.getInstance(mContext).removeListener(MyLocation.this);
            }
        });

        // Location updates are removed at once, while the orientation removal above runs later on
        // the executor.
        LocationHook.removeLocationUpdates(DIDILocationManager.getInstance(mContext), mLocationListener);
    }

    public void useNewStyle(boolean useNew){
        if(mMyLocationMarker != null) {
            mMyLocationMarker.useNewStyle(useNew);
        }
    }
}
