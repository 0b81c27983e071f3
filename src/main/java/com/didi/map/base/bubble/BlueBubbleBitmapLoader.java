/*
 * Turns a BlueBubbleBitmapOpt into a road-name bitmap by inflating a layout, choosing a day or
 * night background, setting the text and converting the view to a bitmap. Finished bitmaps go into
 * the inherited cache under a key made of the night flag plus the text, so repeated requests for
 * the same label reuse one bitmap. getViewWH builds the same view only to measure it.
 */
package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.mapbase.R;

public class BlueBubbleBitmapLoader extends BaseBubbleBitmapLoader {

    public static final String TAG = "BlueRoadBitmapLoader";

    public BlueBubbleBitmapLoader(@NonNull Context context) {
        super(context);
    }

    @Override
    public Bitmap loadBitmap(Bubble overlay, int arrIndex) {
        final Bubble.OverlayRect rect = overlay.getOverlayRectCompatibleV2(arrIndex);
        if (rect == null) {
            return null;
        }

        final BlueBubbleBitmapOpt opt = (BlueBubbleBitmapOpt) rect.resourcePaths;
        // Only V2 options are rendered; any other option returns null.
        if (opt.isV2()) {
            // The key is the boolean's string form followed by the text, so the same label gets
            // separate day and night entries.
            String cacheKey = opt.isNight() + opt.getText();
            Bitmap viewBitmap = getCacheBitmap(cacheKey);
            if (viewBitmap == null) {
                View view = createView(opt);
                // On a cache miss the view is built and converted, then stored under the same key
                // so the next call for this label skips inflation.
                viewBitmap = BitmapUtil.convertViewToBitmap(view);
                putCacheBitmap(cacheKey, viewBitmap);
            }
            return viewBitmap;
        }
        return null;
    }

    public final View createView(BlueBubbleBitmapOpt opt) {
        View fromView = LayoutInflater.from(context).inflate(R.layout.blue_road_name, null);
        fromView.setBackgroundResource(opt.isNight()
                ? R.drawable.road_name_bg_night : R.drawable.road_name_bg_day);
        TextView textView = fromView.findViewById(R.id.road_name);
        textView.setText(opt.getText());
        return fromView;
    }

    public int[] getViewWH(BlueBubbleBitmapOpt opt){
        int[] wh = new int[2];
        View fromView = createView(opt);
        // An UNSPECIFIED spec of size 0 lets the view take its natural content size, which is what
        // the returned width and height report.
        final int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        fromView.measure(measureSpec, measureSpec);
        // Index 0 holds the measured width and index 1 the height.
        wh[0] = fromView.getMeasuredWidth();
        wh[1] = fromView.getMeasuredHeight();
        return wh;
    }

    @Override
    public String toString() {
        return TAG;
    }
}
