package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Where a map icon's bitmap comes from: a drawable resource, a bitmap handed in, or the default
 * marker. The bitmap is made on the first getBitmap call and kept.
 */
public class BitmapFormater {

    /** The bitmap is decoded from the resource set with setResourceId. */
    public static final int FORMATE_RESOURCE = 1;
    /** The default marker icon, used when a marker has no icon of its own. */
    public static final int FORMATE_DEFAULT_MARKER = 5;
    /** The bitmap set with setBitmap. */
    public static final int FORMATE_BITMAP = 7;

    /** Size in dp of the default marker dot. */
    private static final int DEFAULT_MARKER_DP = 16;

    private final int formateType;
    private int resourceId;
    private Bitmap bitmap;

    public BitmapFormater(int formateType) {
        this.formateType = formateType;
    }

    public int getFormateType() {
        return formateType;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
        this.bitmap = null;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Null when the source cannot give a bitmap (no context for a resource, an unknown resource,
     * or no bitmap set).
     */
    public Bitmap getBitmap(Context context) {
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        switch (formateType) {
            case FORMATE_RESOURCE:
                if (context != null && resourceId != 0) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
                }
                break;
            case FORMATE_DEFAULT_MARKER:
                bitmap = createDefaultMarker(context);
                break;
            default:
                break;
        }
        return bitmap;
    }

    /** A plain solid dot with a white rim. */
    private static Bitmap createDefaultMarker(Context context) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        int size = Math.max(1, Math.round(DEFAULT_MARKER_DP * density));
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = size / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setColor(Color.rgb(0xFC, 0x4C, 0x02));
        canvas.drawCircle(radius, radius, radius * 0.75f, paint);
        return out;
    }
}
