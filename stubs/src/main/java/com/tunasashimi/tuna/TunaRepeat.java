/* Stand-in for the Tuna view library (com.tunasashimi.tuna, served by no registry here): a row of page dots, the current one filled. */
package com.tunasashimi.tuna;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TunaRepeat extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int total;
    private int currentIndex;

    public TunaRepeat(Context context) {
        super(context);
    }

    public TunaRepeat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TunaRepeat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTunaRepeatTotal(int total) {
        this.total = Math.max(0, total);
        invalidate();
    }

    public void setTunaRepeatCurrentIndex(int index) {
        this.currentIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (total <= 0) {
            return;
        }
        float cell = getWidth() / (float) total;
        float radius = Math.min(cell, getHeight()) / 4f;
        for (int i = 0; i < total; i++) {
            paint.setColor(i == currentIndex ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
