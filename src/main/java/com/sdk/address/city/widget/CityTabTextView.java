/*
 * Draws a city tab label whose look follows an integer type: type 1 uses the normal text color
 * with a transparent bottom line, and type 2 uses the selected color for both the text and a 1dp
 * line along the bottom edge. setType changes the text color, and onDraw paints the line on each
 * draw; any other type leaves both as they were. Touch events are not consumed, so taps go to the
 * parent.
 */
package com.sdk.address.city.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenvinia.rider.R;
import com.sdk.address.util.UiUtils;

public class CityTabTextView extends androidx.appcompat.widget.AppCompatTextView {
    
    /**
     * Starts at -1 so that the first setType with 1 or 2 is never skipped by the early return.
     */
    int type = -1;
    private int selectedColor;
    private int strokeWidth;
    private Paint paint;


    public CityTabTextView(Context context) {
        super(context);
        selectedColor = getResources().getColor(R.color.poi_one_address_city_tab_text_selected_color);
        strokeWidth = UiUtils.dp2px(getContext(), 1.0f);
        paint = null;
        initPaint();
    }

    public CityTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedColor = getResources().getColor(R.color.poi_one_address_city_tab_text_selected_color);
        strokeWidth = UiUtils.dp2px(getContext(), 1.0f);
        paint = null;
        initPaint();
    }

    public CityTabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedColor = getResources().getColor(R.color.poi_one_address_city_tab_text_selected_color);
        strokeWidth = UiUtils.dp2px(getContext(), 1.0f);
        paint = null;
        initPaint();
    }

    /**
     * Fill style with anti-aliasing; drawLine takes its thickness from the stroke width, which is
     * 1dp converted to pixels.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setType(int type) {
        // Repeating the current type returns early, so the colors are not set again.
        if (type == this.type) {
            return;
        }

        this.type = type;
        if (type == 1) {
            setTextColor(getResources().getColor(R.color.poi_one_address_text_normal));
        } else if (type == 2) {
            setTextColor(getResources().getColor(R.color.poi_one_address_city_tab_text_selected_color));
        }
    }


    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (type == 1) {
            paint.setColor(Color.TRANSPARENT);
            // The line runs along the bottom pixel row from x 0 to width-1; for example, a 100x40
            // view draws from (0,39) to (99,39).
            canvas.drawLine(0.0f, getHeight() - 1, getWidth() - 1, getHeight() - 1, paint);
        } else if (type == 2) {
            paint.setColor(selectedColor);
            canvas.drawLine(0.0f, getHeight() - 1, getWidth() - 1, getHeight() - 1, paint);
        }
    }


    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means this view never handles touches, so the tab row or another parent
        // must handle taps.
        return false;
    }
}
