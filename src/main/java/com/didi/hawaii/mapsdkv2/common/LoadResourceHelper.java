/*
 * Implements ILoadResource; the descriptor overload calls getBitmap(null) on the descriptor,
 * ignores its result and returns a new LoadedBitmap.
 */
package com.didi.hawaii.mapsdkv2.common;

import com.didi.map.outer.map.ILoadResource;
import com.didi.map.outer.model.BitmapDescriptor;

public class LoadResourceHelper implements ILoadResource {
    @Override
    public final LoadedBitmap loadBitmap(String key) {
        throw null;
    }

    @Override
    public final LoadedBitmap loadBitmap(BitmapDescriptor bitmapDescriptor) {
        bitmapDescriptor.getBitmap(null);
        return new LoadedBitmap();
    }
}
