/*
 * Shows an EditText that draws a clear icon at its right edge while it holds any text. Tapping the
 * icon empties the field and notifies an optional ClearListener. onDraw paints the bitmap and
 * widens the right padding so the text does not run under it. When the field is empty, it puts
 * back the padding the view was created with. onTouchEvent hit-tests against that same
 * padding-based area, and both methods use the size cached in onMeasure and onLayout.
 */
package com.didi.sdk.address.address.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zenvinia.rider.R;

/**
 * 带擦除按钮的EditText
 */
public class EditTextErasable extends EditText {
    /**
     * 删除按钮图标
     */
    private Bitmap clearBitmap = null;

    /**
     * 控件宽度
     */
    private int viewWidth = 0;

    /**
     * 控件高度
     */
    private int viewHeight = 0;

    /**
     * 点触了清除按钮
     */
    private boolean touchingClear = false;

    /**
     * 原始右边间距
     */
    private int originalPaddingRight = 0;

    /**
     * 清除事件
     */
    private ClearListener clearListener = null;

    public EditTextErasable(Context context) {
        this(context, null);
    }

    public EditTextErasable(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The icon is decoded once per instance. Its width and height set both the drawn position
        // and the size of the touch area.
        clearBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.poi_one_address_edittext_delete);
        // This is the padding from XML or style. Every padding change in onDraw is computed from
        // this value, so the extra space is never added twice.
        originalPaddingRight = getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(getText())) {
            // Adding the scroll offsets keeps the icon fixed on screen while the text scrolls.
            // Example: width 600, original padding 0, icon 40 px wide gives padding 80, so the
            // icon is drawn from x 540 to 580.
            int left = viewWidth - getPaddingRight() + getScrollX() + 20;
            int top = (viewHeight - clearBitmap.getHeight()) / 2 + getScrollY();

            canvas.drawBitmap(clearBitmap, left, top, null);

            // The 40 px on top of the icon width leaves room for the 20 px offset on each side of
            // the icon.
            setPadding(getPaddingLeft(), getPaddingTop(), originalPaddingRight + clearBitmap.getWidth() + 40, getPaddingBottom());
        } else {
            setPadding(getPaddingLeft(), getPaddingTop(), originalPaddingRight, getPaddingBottom());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press only arms the clear action if it starts on the icon. A drag that starts
        // elsewhere and ends on the icon does not clear.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isInsideClearIcon((int)event.getX(), (int)event.getY())) {
            touchingClear = true;
        }

        if (touchingClear && event.getAction() == MotionEvent.ACTION_UP && isInsideClearIcon((int)event.getX(), (int)event.getY())) {
            setText("");

            if (clearListener != null) {
                clearListener.onClear();
            }
        }

        // The armed state is dropped at the end of every gesture, so the next gesture starts
        // fresh.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchingClear = false;
        }

        // The event still goes to EditText, so focus and cursor handling happen even when the icon
        // is tapped.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除事件监听器
     * @param l 清除事件监听器
     */
    public void setClearListener(ClearListener l) {
        this.clearListener = l;
    }

    /**
     * 点击区域是否包含删除图标
     * @param x 点击区域的横坐标
     * @param y 点击区域的纵坐标
     * @return true-在删除图标内，false-不在删除图标内
     */
    private boolean isInsideClearIcon(int x, int y) {
        // With the example above (width 600, padding 80, icon 40), the touch area runs from x 500
        // to 580 across the full height, a bit wider than the drawn icon.
        int left = viewWidth - getPaddingRight() - 20;
        return (x > left && x < (left + clearBitmap.getWidth() + 40)) && (y > 0 && y < viewHeight);
    }

    /**
     * 清除事件监听
     */
    public interface ClearListener {
        /**
         * 清除事件回调方法
         */
        public void onClear();
    }
}
