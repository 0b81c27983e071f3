/*
 * Renders a route-reason bubble as a bitmap by inflating a layout and applying the option's
 * background drawable and text. loadBitmap looks up the overlay rect for an index, casts its
 * resource payload to the reason option and only inflates and converts a view on a cache miss.
 * Results are cached under a key built from background id and text. getViewWH measures a freshly
 * inflated view without size limits to report its natural pixel size.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.hawiinavsdk.R;

public class ReasonForUnreasonableRouteBitmapLoader extends BaseBubbleBitmapLoader {
    public static final String TAG = "ReasonForUnreasonableRouteBitmapLoader";

    public ReasonForUnreasonableRouteBitmapLoader(Context context) {
        super(context);
    }

    /**
     * Inflates with no parent, so every call yields a new, detached view that getViewWH and
     * loadBitmap each use once.
     */
    public final View createBubbleView(ReasonForUnreasonableRouteBitmapOpt bitmapOpt) {
        View bubbleView = LayoutInflater.from(context).inflate(R.layout.reason_bubble_layout_v2, null);
        bubbleView.setBackgroundResource(bitmapOpt.getBackgroundResId());
        ((TextView)bubbleView.findViewById(R.id.route_reason)).setText(bitmapOpt.getTextContent());
        return bubbleView;
    }

    /**
     * Returns {width, height} in pixels; UNSPECIFIED specs let the content alone decide the
     * measured size.
     */
    public int[] getViewWH(ReasonForUnreasonableRouteBitmapOpt bitmapOpt) {
        int []bubbleSize = new int[2];
        View bubbleView = createBubbleView(bitmapOpt);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        bubbleView.measure(widthSpec, heightSpec);
        bubbleSize[0] = bubbleView.getMeasuredWidth();
        bubbleSize[1] = bubbleView.getMeasuredHeight();
        return bubbleSize;
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int index) {
        Bubble.OverlayRect overlayRect = bubble.getOverlayRectCompatibleV2(index);
        // No overlay rect for this index means there is nothing to draw, so no bitmap is returned.
        if (overlayRect == null) {
            return null;
        }
        // The payload must be a ReasonForUnreasonableRouteBitmapOpt; any other type makes this
        // cast throw ClassCastException.
        ReasonForUnreasonableRouteBitmapOpt bitmapOpt = (ReasonForUnreasonableRouteBitmapOpt) overlayRect.resourcePaths;
        // The int id is appended as text before the content, e.g. id 123 with text "jam" gives key
        // "123jam".
        String cacheKey = bitmapOpt.getBackgroundResId() + bitmapOpt.getTextContent();
        Bitmap bmp = getCacheBitmap(cacheKey);
        if (bmp == null) {
            View bubbleView = createBubbleView(bitmapOpt);
            bmp = BitmapUtil.convertViewToBitmap(bubbleView);
            putCacheBitmap(cacheKey, bmp);
        }
        return bmp;
    }
}
