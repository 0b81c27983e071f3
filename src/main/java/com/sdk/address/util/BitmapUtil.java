package com.sdk.address.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;

import java.util.List;

/** Drawing helpers of the address map pages. */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    /**
     * Draws the view into a bitmap at its own measured size (measured unbounded when it has not
     * been laid out). Null for a null view or a view of no size.
     */
    public static Bitmap convert2Bitmap(View view) {
        if (view == null) {
            return null;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The walking line through the points: dotted for line type 1, solid otherwise. */
    public static LineOptions getLineOptions(int lineType, List<LatLng> points) {
        LineOptions options = new LineOptions();
        options.add(points);
        options.type(lineType == 1 ? LineOptions.TYPE_DOTTED : LineOptions.TYPE_SOLID);
        options.width(6.0);
        options.color(Color.parseColor("#3CBCA3"));
        return options;
    }
}
