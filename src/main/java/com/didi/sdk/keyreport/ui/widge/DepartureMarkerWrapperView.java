package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.didi.sdk.map.mapbusiness.departure.widget.DepartureMarkerView;

/**
 * Holds the departure pin of the key report page and passes the pin's animations and colours on.
 */
public class DepartureMarkerWrapperView extends FrameLayout {

    /** Scale of the pin while enlarged. */
    private static final float LARGE_SCALE = 1.2f;

    private final DepartureMarkerView markerView;

    public DepartureMarkerWrapperView(Context context) {
        this(context, null);
    }

    public DepartureMarkerWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerView = new DepartureMarkerView(context);
        addView(markerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    public void enLarge() {
        markerView.setPivotX(markerView.getWidth() / 2f);
        markerView.setPivotY(markerView.getHeight());
        markerView.setScaleX(LARGE_SCALE);
        markerView.setScaleY(LARGE_SCALE);
    }

    /** Back to normal size, resting on the ground. */
    public void setNormal() {
        markerView.stopLoading();
        markerView.setScaleX(1f);
        markerView.setScaleY(1f);
    }

    /** Head and stick take the main colour; the pin has no inner circle or text to colour. */
    public void setMainColor(int iColor, int iCircleColor, int iFontColor) {
        markerView.setColors(iColor, iColor);
    }

    public void startJump(DepartureMarkerView.AnimationFinishListener listener) {
        markerView.startJump(listener);
    }

    public void startLoading() {
        markerView.startLoading();
    }
}
