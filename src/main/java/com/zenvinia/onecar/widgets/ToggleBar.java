package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands in for the missing onecar toggle switch: a tap flips its selected state and tells the
 * listener; setSelected from code changes the state without telling it. Drawn as a rounded
 * track with a round thumb on the left (off) or right (on).
 */
public class ToggleBar extends View {

    public interface OnChangedListener {
        void onChanged(ToggleBar toggleBar, boolean checked);
    }

    private static final int COLOR_ON = Color.parseColor("#FF2ABF7A");
    private static final int COLOR_OFF = Color.parseColor("#FFCCCCCC");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private OnChangedListener listener;

    public ToggleBar(Context context) {
        this(context, null);
    }

    public ToggleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            boolean checked = !isSelected();
            setSelected(checked);
            if (listener != null) {
                listener.onChanged(this, checked);
            }
        });
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float r = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(isSelected() ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        float cx = isSelected() ? w - r : r;
        canvas.drawCircle(cx, r, r * 0.8f, paint);
    }
}
