/*
 * Produces gray label bitmaps. It passes the full text of a GrayBubbleBitmapOpt, a text color
 * chosen by the night flag, and its first file name to a BlueLableBubble; a missing rect returns
 * null.
 */
package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.map.alpha.maps.internal.BlueLableBubble;

public class GrayBubbleBitmapLoader extends BaseBubbleBitmapLoader {

    public static final String TAG = "GrayRoadBitmapLoader";

    /**
     * Receives the constructor's blueBubble argument; every color and bitmap call goes through it.
     */
    public final BlueLableBubble grayBubble;

    public GrayBubbleBitmapLoader(@NonNull Context context, BlueLableBubble blueBubble) {
        super(context);
        this.grayBubble = blueBubble;
    }

    @Override
    public Bitmap loadBitmap(Bubble overlay, int arrIndex) {
        final Bubble.OverlayRect rect = overlay.getOverlayRectCompatibleV2(arrIndex);
        if (rect == null) {
            return null;
        }

        final GrayBubbleBitmapOpt opt = (GrayBubbleBitmapOpt) rect.resourcePaths;
        // The text is used whole, with no semicolon split as in the multi and dynamic loaders.
        String text = opt.getText();
        final boolean isNight = opt.isNight();
        int color = grayBubble.getTextColor(isNight, text);
        String fileName = opt.getFileName(0);
        return grayBubble.getMarkerBitmap(context, text, color, fileName, "", true, 0);
    }

    @Override
    public String toString() {
        return TAG;
    }
}
