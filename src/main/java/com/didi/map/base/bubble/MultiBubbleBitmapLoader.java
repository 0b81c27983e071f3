/*
 * Builds multi-route label bitmaps. It reads a MultiBubbleBitmapOpt from the requested rect and
 * derives the label from its semicolon-separated text. It picks a text color from the night flag
 * and the first name. It then calls one of three MultiRouteLableBubble methods, chosen by the
 * bubble style and the route-tag flag.
 */
package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.map.alpha.maps.internal.ILableBubble;
import com.didi.map.alpha.maps.internal.MultiRouteLableBubble;

public class MultiBubbleBitmapLoader extends BaseBubbleBitmapLoader {

    public static final String TAG = "MultiRoadBitmapLoader";

    public final MultiRouteLableBubble multiBubble;

    public MultiBubbleBitmapLoader(@NonNull Context context, ILableBubble multiBubble) {
        super(context);
        // The passed ILableBubble must be a MultiRouteLableBubble, otherwise construction throws
        // ClassCastException.
        this.multiBubble = (MultiRouteLableBubble) multiBubble;
    }

    @Override
    public Bitmap loadBitmap(Bubble overlay, int arrIndex) {

        final Bubble.OverlayRect rect = overlay.getOverlayRectCompatibleV2(arrIndex);
        if (rect == null) {
            return null;
        }

        final MultiBubbleBitmapOpt opt = (MultiBubbleBitmapOpt) rect.resourcePaths;
        boolean isNight = opt.isNight();
        boolean isNavi = opt.is2Dfullbrowser();
        String text = opt.getText();
        String[] names = text.split(";");
        text = names[0];
        int color = multiBubble.getTextColor(isNight, text);
        String fileName = opt.getFileName(0);
        // Three or more segments join the first and third, so "A;B;C" gives "AC"; fewer segments
        // leave the first alone.
        final String focus = names.length > 2 ? text + names[2]: text;
        // Style 1 takes precedence; the route-tag-only flag is checked only when the style is not
        // 1, and the default call covers the rest.
        if (opt.getBubbleStyle() == 1) {
            //如果是BTS场景则走此分支
            return multiBubble.getMarkerBitmapBTSScene(context, focus, color, fileName, "", false, 0,
                    isNavi, isNight, rect.isV2);
        } else if (opt.isOnlyShowRouteTag()) {
            // Here rect.isV2 fills the sixth argument, while the other two calls pass false there
            // and put rect.isV2 last.
            return multiBubble.getMarkerBitmapWithOnlyRouteTag(context, focus, color, fileName, "", rect.isV2, 0, isNavi, isNight);
        } else {
            return multiBubble.getMarkerBitmap(
                    context,
                    focus,
                    color,
                    fileName,
                    "",
                    false,
                    0,
                    isNavi,
                    isNight,
                    rect.isV2
            );
        }
    }

}
