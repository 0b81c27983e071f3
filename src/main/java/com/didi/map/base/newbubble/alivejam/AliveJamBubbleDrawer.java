/*
 * Picks a thumbnail URL for an AliveJam bubble and asks the image loader for its bitmap, passing a
 * load callback that reports later results to the manager's callback. The URL is the first entry
 * of blockVideoThumbUrls if that entry is non-empty, otherwise the first entry of thumbUrl. The
 * returned bitmap is turned into four anchor descriptors, for factory styles 5, 6, 7 and 8. The
 * load callback also calls buildDescriptorList when a bitmap arrives later.
 */
package com.didi.map.base.newbubble.alivejam;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.HwImageLoader;
import com.didi.map.MapApolloHawaii;
import com.didi.map.base.newbubble.BaseBubbleDrawer;
import com.didi.map.base.newbubble.mapbox.AliveJamViewFactory;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.model.AnchorBitmapDescriptor;

import java.util.ArrayList;

/**
 * AliveJam 气泡绘图
 */
class AliveJamBubbleDrawer extends BaseBubbleDrawer<ClickBlockBubbleParam> {

    public AliveJamBubbleDrawer(Context context) {
        super(context);
    }

    @Override
    public final ArrayList<AnchorBitmapDescriptor> genBitmapDescriptorList(@NonNull final ClickBlockBubbleParam clickBlockBubbleParam, @Nullable final BaseBubbleDrawer.Callback callback) {
        // Stays null when both lists are empty or their first entries are empty, and is then
        // passed to the loader as null.
        String resource = null;
        if (clickBlockBubbleParam.blockVideoThumbUrls.size() > 0 && !TextUtils.isEmpty(clickBlockBubbleParam.blockVideoThumbUrls.get(0))) {
            resource = clickBlockBubbleParam.blockVideoThumbUrls.get(0);
        } else if (clickBlockBubbleParam.thumbUrl.size() > 0 && !TextUtils.isEmpty(clickBlockBubbleParam.thumbUrl.get(0))) {
            resource = clickBlockBubbleParam.thumbUrl.get(0);
        }
        Bitmap fetcherBitmap = HwImageLoader.getInstance().loadBitmapFromUrl(resource, new AliveJamBubbleDrawerLoadCallback(this, callback));
        // Both branches return the same four descriptors, built from the same bitmap in the same
        // order.
        if (MapApolloHawaii.NOT_FIX_SCTX_BUG) {
            ArrayList<AnchorBitmapDescriptor> result = new ArrayList<>();
            result.add(AliveJamViewFactory.genBitmapDescriptor(context, fetcherBitmap, 5));
            result.add(AliveJamViewFactory.genBitmapDescriptor(context, fetcherBitmap, 6));
            result.add(AliveJamViewFactory.genBitmapDescriptor(context, fetcherBitmap, 7));
            result.add(AliveJamViewFactory.genBitmapDescriptor(context, fetcherBitmap, 8));
            return result;
        }
        return buildDescriptorList(fetcherBitmap);
    }

    @NonNull
    public final ArrayList<AnchorBitmapDescriptor> buildDescriptorList(@Nullable final Bitmap bitmap) {
        // The styles are added in ascending order, 5 to 8, and the marker receives its anchor
        // bitmaps in this list order. The bitmap may be null.
        ArrayList<AnchorBitmapDescriptor> result = new ArrayList<>();

        result.add(AliveJamViewFactory.genBitmapDescriptor(context, bitmap, 5));
        result.add(AliveJamViewFactory.genBitmapDescriptor(context, bitmap, 6));
        result.add(AliveJamViewFactory.genBitmapDescriptor(context, bitmap, 7));
        result.add(AliveJamViewFactory.genBitmapDescriptor(context, bitmap, 8));

        return result;
    }
}
