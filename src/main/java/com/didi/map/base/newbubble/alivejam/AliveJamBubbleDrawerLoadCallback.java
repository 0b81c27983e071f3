package com.didi.map.base.newbubble.alivejam;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.didi.hawaii.basic.HwImageLoader;
import com.didi.map.MapApolloHawaii;
import com.didi.map.base.newbubble.BaseBubbleDrawer;

/**
 * Bridges the image loader's result back to the bubble drawer's callback.
 */
class AliveJamBubbleDrawerLoadCallback implements HwImageLoader.Callback {
    public final AliveJamBubbleDrawer drawer;
    public final BaseBubbleDrawer.Callback callback;

    public AliveJamBubbleDrawerLoadCallback(AliveJamBubbleDrawer drawer, BaseBubbleDrawer.Callback callback) {
        this.drawer = drawer;
        this.callback = callback;
    }

    @Override
    public final void onLoadFailed(Exception e, String url) {
        // A failure is ignored and the bubble keeps its initial descriptors: under the flag a
        // report would make the manager re-add the bubble, which loads and fails again.
    }

    @Override
    public final void onLoadBitmap(@Nullable Bitmap fetcherBitmap, String url) {
        if (MapApolloHawaii.NOT_FIX_SCTX_BUG) {
            // Under the flag, a loaded (now cached) bitmap is reported as a null list and the
            // manager re-adds the bubble; a bitmap that did not decode is not cached, so it is not
            // reported.
            if (fetcherBitmap != null && callback != null) {
                callback.onGetBitmapDescriptorList(null);
            }
            return;
        }
        //  async get bitmapDescriptor
        if (fetcherBitmap != null && callback != null) {
            callback.onGetBitmapDescriptorList(drawer.buildDescriptorList(fetcherBitmap));
        }
    }
}
