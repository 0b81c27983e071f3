/*
 * Exposes DepartureBubbleContainer to React Native under the name DepartureBubbleContainer and
 * maps its containerProps JSON string onto the view's nameId.
 */
package com.didi.sdk.map.nativebubblecontainer;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.gson.Gson;

@ReactModule(name = "DepartureBubbleContainer")
public class DepartureBubbleContainerViewManager extends ViewGroupManager<DepartureBubbleContainer> {

    @NonNull
    @Override
    public String getName() {
        return "DepartureBubbleContainer";
    }

    @Keep
    public class ContainerProps {
        String nameId;
    }

    /**
     * Parses the JSON with Gson, turning a RuntimeException into a null result, and hands nameId
     * to the view, which forwards it to its TouchEventDispatcher for click events.
     */
    @ReactProp(name = "containerProps")
    public void setContainerProps(DepartureBubbleContainer view, String json) {
        ContainerProps props = null;
        if (json != null && !json.isEmpty()) {
            try {
                props = new Gson().fromJson(json, ContainerProps.class);
            } catch (RuntimeException e) {
                props = null;
            }
        }
        view.setNameId(props.nameId);
    }

    @NonNull
    @Override
    public DepartureBubbleContainer createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new DepartureBubbleContainer(reactContext.getReactApplicationContext());
    }
}
