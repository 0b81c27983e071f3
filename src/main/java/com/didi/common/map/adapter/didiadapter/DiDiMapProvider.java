/*
 * Registered with @ServiceProvider so the factory's ServiceLoader lookup can find it. It answers
 * for the DIDI vendor and builds DDMap delegates.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.didi.common.map.DiDiCreateMapProvider;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.CameraPosition;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(DiDiCreateMapProvider.class)
public class DiDiMapProvider implements DiDiCreateMapProvider {
    @Override
    public IMapDelegate getMapDelegate(Context context, @Nullable CameraPosition position, boolean isDebug, boolean initPower) {
        // Every call builds a new DDMap, passing all four arguments through unchanged.
        return new DDMap(context, position, isDebug, initPower);
    }

    @Override
    public MapVendor getMapVendorType() {
        return MapVendor.DIDI;
    }
}
