/*
 * Declares a service interface that is found through the foundation ServiceLoader. Each
 * implementation builds an IMapDelegate and reports the MapVendor it serves, which lets a caller
 * choose a provider by vendor.
 */
package com.didi.common.map;

import android.content.Context;

import androidx.annotation.Nullable;

import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.CameraPosition;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface DiDiCreateMapProvider {

    IMapDelegate getMapDelegate(Context context, @Nullable CameraPosition position, boolean isDebug, boolean initPower);

    MapVendor getMapVendorType();

}
