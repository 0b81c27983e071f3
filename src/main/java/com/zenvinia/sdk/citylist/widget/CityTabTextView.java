/*
 * Tab label that switches its text colour through setType and, in the selected state, draws a 1dp
 * underline in the selected colour along its bottom edge. It consumes no touches, leaving them to
 * its parent.
 */
package com.zenvinia.sdk.citylist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenvinia.passenger.sdk.R;
import com.sdk.address.util.UiUtils;

public class CityTabTextView extends AppCompatTextView {

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SELECTED = 2;

    // 当前类型
    public int type = -1;

    public final int selectedColor = getResources().getColor(R.color.poi_one_address_city_tab_text_selected_color);
    /**
     * 1dp in pixels, used as the underline's stroke width.
     */
    public final int lineWidth = UiUtils.dip2px(getContext(), 1);
    public Paint paint = null;

    public CityTabTextView(Context context) {
        super(context);
        initPaint();
    }

    public CityTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CityTabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (type) {
            case TYPE_NORMAL:
                // Fully transparent, so the normal state draws a line that cannot be seen.
                paint.setColor(0x00000000);
                // y is height - 1 so the line falls on the last pixel row inside the view's
                // bounds.
                canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, paint);
                break;
            case TYPE_SELECTED:
                paint.setColor(selectedColor);
                canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, paint);
                break;
            default:
                break;
        }

    }

    public void setType(int type) {
        // Skips the colour lookup when the type is unchanged; an unknown type is still stored but
        // keeps the current text colour.
        if (type == this.type) {
            return;
        }

        this.type = type;
        switch (this.type) {
            case TYPE_NORMAL:
                setTextColor(getResources().getColor(R.color.poi_one_address_text_normal));
                break;
            case TYPE_SELECTED:
                setTextColor(getResources().getColor(R.color.poi_one_address_city_tab_text_selected_color));
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for every event means this view never handles touches, so its parent
        // receives them.
        return false;
    }
}
