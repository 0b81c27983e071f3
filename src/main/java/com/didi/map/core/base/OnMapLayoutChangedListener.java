package com.didi.map.core.base;

import android.graphics.Bitmap;
import javax.microedition.khronos.opengles.GL10;

/**
 * Told when the map's layout changes.
 */
public interface OnMapLayoutChangedListener {

    void clearResources();

    void destroy();

    boolean isLoading();

    void onDrawFrame(GL10 gl10);

    void onLayoutChanged();

    Bitmap onLoadHeatTile(byte[] bArr);

    void onRotationChanged(double d2);

    void onScaleChanged(OnMapScaleChangedListener.ScaleChangedType scaleChangedType);

    boolean onTouch(float x, float y);

    void refresh();
}
