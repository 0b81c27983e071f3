/*
 * Sends a tap from a DepartureBubbleContainer to JavaScript as a bubble_onclick device event
 * carrying the tap's x, y and the container's nameId.
 */
package com.didi.sdk.map.nativebubblecontainer;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;

import com.didi.sdk.apm.SystemUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;

public class TouchEventDispatcher {

    public final ReactApplicationContext reactContext;

    /**
     * Set through the view manager's props; it stays null until set and is sent as it is.
     */
    public String nameId;

    public TouchEventDispatcher(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    @SuppressLint("LongLogTag")
    public void onClick(MotionEvent ev) {
        SystemUtils.log(Log.INFO, "DepartureBubbleContainer", "onClick " + "NameId: " + nameId, null);
        WritableNativeMap eventDetail = new WritableNativeMap();
        // The coordinates are those of the MotionEvent, i.e. relative to the container view that
        // received it.
        eventDetail.putDouble("x", ev.getX());
        eventDetail.putDouble("y", ev.getY());
        eventDetail.putString("nameId", nameId);

        com.facebook.react.bridge.ReactContext reactContext = this.reactContext;
        // Without an active React instance the event is dropped, and only the earlier log line
        // records the click.
        if (reactContext.hasActiveReactInstance()) {
            SystemUtils.log(Log.INFO, "DepartureBubbleContainer", "sendEvent: " + eventDetail.getDouble("x") + " " + eventDetail.getDouble("y"), null);
            reactContext.getJSModule(com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("bubble_onclick", eventDetail);
        }
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }
}
