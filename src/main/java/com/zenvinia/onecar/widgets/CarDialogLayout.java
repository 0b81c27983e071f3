/*
 * RelativeLayout that ignores its parent's measure specs and instead limits itself to 80% of the
 * display width and 55% of its height. The limits are AT_MOST, so content may be smaller; on a
 * 1080×1920 display, for example, the layout is at most 864×1056 px.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class CarDialogLayout extends RelativeLayout {

    private float           heightRatio = 0.55f;
    private float           widthRatio  = 0.8f;
    private DisplayMetrics displayMetrics;

    public CarDialogLayout(Context context) {
        super (context);
        // The display metrics are read once here and reused on every measure.
        displayMetrics = getContext().getResources().getDisplayMetrics();
    }

    public CarDialogLayout(Context context, AttributeSet attrs) {
        super (context, attrs);
        displayMetrics = getContext().getResources().getDisplayMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (displayMetrics.heightPixels * heightRatio);
        int width = (int) (displayMetrics.widthPixels * widthRatio);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
