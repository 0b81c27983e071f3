package com.didi.map.base.newbubble.mapbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;

/**
 * Draws the live-jam bubble: the jam thumbnail (grey until it has loaded) in a white rounded
 * frame with a pointer at one corner. Styles 5 to 8 put the pointer at the bottom-right,
 * bottom-left, top-right and top-left corner; the anchor sits on the pointer tip, so the bubble
 * opens away from the jam point.
 */
public class AliveJamViewFactory {

    private static final int THUMB_WIDTH_DP = 64;
    private static final int THUMB_HEIGHT_DP = 48;
    private static final int BORDER_DP = 3;
    private static final int CORNER_DP = 6;
    private static final int POINTER_DP = 8;

    public static AnchorBitmapDescriptor genBitmapDescriptor(Context context, Bitmap thumb, int style) {
        float density = context.getResources().getDisplayMetrics().density;
        int border = Math.round(BORDER_DP * density);
        int pointer = Math.round(POINTER_DP * density);
        int frameWidth = Math.round(THUMB_WIDTH_DP * density) + 2 * border;
        int frameHeight = Math.round(THUMB_HEIGHT_DP * density) + 2 * border;
        float corner = CORNER_DP * density;

        boolean pointerRight = style == 5 || style == 7;
        boolean pointerBottom = style == 5 || style == 6;
        int width = frameWidth + pointer;
        int height = frameHeight + pointer;
        // The frame sits away from the pointer corner.
        int left = pointerRight ? 0 : pointer;
        int top = pointerBottom ? 0 : pointer;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        RectF frame = new RectF(left, top, left + frameWidth, top + frameHeight);
        canvas.drawRoundRect(frame, corner, corner, paint);

        // Pointer: a triangle from the frame corner out to the bitmap corner.
        float tipX = pointerRight ? width : 0;
        float tipY = pointerBottom ? height : 0;
        float cornerX = pointerRight ? frame.right : frame.left;
        float cornerY = pointerBottom ? frame.bottom : frame.top;
        Path path = new Path();
        path.moveTo(tipX, tipY);
        path.lineTo(cornerX - (pointerRight ? 2 * pointer : -2 * pointer), cornerY);
        path.lineTo(cornerX, cornerY - (pointerBottom ? 2 * pointer : -2 * pointer));
        path.close();
        canvas.drawPath(path, paint);

        Rect content = new Rect(left + border, top + border, left + frameWidth - border, top + frameHeight - border);
        if (thumb != null && !thumb.isRecycled()) {
            canvas.drawBitmap(thumb, null, content, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else {
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(content, paint);
        }
        return BitmapDescriptorFactory.fromBitmapWithAnchor(bitmap, pointerRight ? 1f : 0f, pointerBottom ? 1f : 0f);
    }
}
