/*
 * Bundles what a component needs at init: scene tag and type, business context, an optional
 * config, free-form extras, and weak references to the map layer, activity and fragment. create
 * fills the first three fields, and the setters return this so calls can chain, as in create(ctx,
 * tag, 1).setActivity(a).setFragment(f). getActivity and getFragment return null when nothing was
 * set or the referent has been collected, so callers must check for null.
 */
package com.zenvinia.onecar.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenvinia.onecar.base.maplayer.MapLayer;
import com.zenvinia.sdk.app.BusinessContext;

import java.lang.ref.WeakReference;

public class ComponentParams {
    public int sceneType;
    public String sceneTag;

    public BusinessContext businessContext;

    private WeakReference<MapLayer> mapLayerRef;
    /**
     * Final and created eagerly, so extras is never null and callers put values into it directly.
     */
    public final Bundle extras = new Bundle();

    public BaseComponentConfig config;
    private WeakReference<Activity> activityRef;
    private WeakReference<Fragment> fragmentRef;

    public static ComponentParams create(BusinessContext businessContext,
                                         String sceneTag, int sceneType) {
        ComponentParams params = new ComponentParams();
        params.businessContext = businessContext;
        params.sceneTag = sceneTag;
        params.sceneType = sceneType;
        return params;
    }

    public final ComponentParams setMapLayer(MapLayer mapLayer) {
        mapLayerRef = new WeakReference<>(mapLayer);
        return this;
    }

    public final ComponentParams setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        return this;
    }

    public final Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public final ComponentParams setFragment(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
        return this;
    }

    public final Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    @SuppressWarnings("unchecked")
    public final <T> T getExtra(String key) {
        // The unchecked cast means a wrong T surfaces as a ClassCastException where the caller
        // uses the value, and a missing key yields null.
        return (T) extras.get(key);
    }

    public final void setConfig(BaseComponentConfig config) {
        this.config = config;
    }
}
