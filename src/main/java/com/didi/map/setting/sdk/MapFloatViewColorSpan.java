/*
 * Span that draws its text as a white, shadowed label over a nine-patch background taken from a
 * drawable resource. getSize reports only the measured width of the text, while draw paints a
 * background that reaches past that width. Drawing uses the shared Paint passed in, and only its
 * color is put back afterwards.
 */
package com.didi.map.setting.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MapFloatViewColorSpan extends ReplacementSpan {

    public final Context context;

    public MapFloatViewColorSpan(Context context) {
        this.context = context;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Measured with the paint exactly as it is passed in, before draw sets the 12dp text size.
        return (int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        // The paint belongs to the layout, so its color is saved here and restored after the label
        // is drawn.
        int default_color = paint.getColor();
        paint.setTextSize(MapSettingViewUtils.dp2px(context, 12));

        Rect rect = new Rect();

        paint.getTextBounds(text.toString(), 0, text.length(), rect);
        // Only the right edge of the rectangle from getTextBounds is kept and then widened by
        // 39dp. Left starts 12dp after x, top is fixed at 3dp, and bottom is 5dp below the
        // baseline y.
        rect.left = MapSettingViewUtils.dp2px(context, 12) + (int) x;
        rect.top = MapSettingViewUtils.dp2px(context, 3);
        rect.bottom = MapSettingViewUtils.dp2px(context, 5) + y;
        rect.right = MapSettingViewUtils.dp2px(context, 39) + rect.right;
        // The bitmap is decoded on every draw, and its nine-patch chunk lets the background
        // stretch to fill the rectangle.
        Bitmap floatBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_setting_float_bg);
        byte[] chunk = floatBgBitmap.getNinePatchChunk();
        NinePatch np = new NinePatch(floatBgBitmap, chunk, null);
        np.draw(canvas, rect);

        paint.setColor(Color.WHITE);
        paint.setShadowLayer(MapSettingViewUtils.dp2px(context, 2), 2.0f, 2.0f, context.getResources().getColor(R.color.map_setting_float_shadow));
        // The text is placed 14.5dp right of x and 0.5dp above the baseline so that it sits inside
        // the background.
        canvas.drawText(text, start, end, x + MapSettingViewUtils.dp2px(context, 14.5f), y - MapSettingViewUtils.dp2px(context, 0.5f), paint);
        paint.setColor(default_color);

    }
}
