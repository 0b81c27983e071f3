/*
 * Builds dynamic-route label bitmaps. It reads a DynamicBubbleBitmapOpt from the requested rect
 * and splits its semicolon-separated text. It picks a text color from the night flag and the first
 * name, then asks DynamicRouteLableBubble for the marker bitmap.
 */
package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.map.alpha.maps.internal.DynamicRouteLableBubble;
import com.didi.map.alpha.maps.internal.ILableBubble;

public class DynamicBubbleBitmapLoader extends BaseBubbleBitmapLoader {

    public static final String TAG = "DynamicRoadBitmapLoader";

    public final DynamicRouteLableBubble dynamicBubble;

    public DynamicBubbleBitmapLoader(@NonNull Context context, ILableBubble dynamicBubble) {
        super(context);
        // The passed ILableBubble must be a DynamicRouteLableBubble, otherwise construction throws
        // ClassCastException.
        this.dynamicBubble = (DynamicRouteLableBubble) dynamicBubble;
    }

    @Override
    public Bitmap loadBitmap(Bubble overlay, int arrIndex) {

        final Bubble.OverlayRect rect = overlay.getOverlayRectCompatibleV2(arrIndex);
        if (rect == null) {
            return null;
        }

        final DynamicBubbleBitmapOpt opt = (DynamicBubbleBitmapOpt) rect.resourcePaths;
        boolean isNight = opt.isNight();
        boolean isNavi = opt.is2Dfullbrowser();
        String text = opt.getText();
        String[] names = text.split(";");
        text = names[0];
        // The color depends only on the first segment, not on the whole text.
        int color = dynamicBubble.getTextColor(isNight, text);
        String fileName = opt.getFileName(0);
        // With three or more segments the first and third are joined, so "A;B;C" gives "AC"; with
        // fewer, only the first is used.
        final String focus = names.length > 2 ? text + names[2]: text;
        return dynamicBubble.getMarkerBitmap(context, focus, color, fileName, "", false, 0, isNavi, isNight);
    }

}
