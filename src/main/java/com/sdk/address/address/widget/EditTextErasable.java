/*
 * Extends an AppCompat text field with a clear icon drawn as its right compound drawable, plus a
 * shake animation helper. The view is its own TextWatcher and focus listener: text changes show or
 * hide the icon, losing focus hides it, and a touch released over the icon's area calls the
 * ClearListener and then empties the field. init runs from every constructor, widening the right
 * padding by 9 dp and giving the icon its bounds.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatEditText;

import com.zenvinia.rider.R;

@Keep
public class EditTextErasable extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    public interface ClearListener {
        void onClear();
    }

    /**
     * Shown in the right compound slot; onTouchEvent compares that slot with this exact instance
     * to tell whether the icon is showing.
     */
    private Drawable mClearDrawable;
    private boolean mIsPressed = false;
    private ClearListener mClearListener = null;

    public EditTextErasable(Context context) {
        this(context, null);
    }

    public EditTextErasable(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextErasable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setClearListener(ClearListener listener) {
        mClearListener = listener;
    }

    /**
     * 删除按钮的右间距
     */
    private int getDeletePaddingRight() {
        // 默认 9.0dp
        float defaultVal = 9.0F;
        // Converts 9 dp to pixels with the system display density and rounds to nearest: at
        // density 2.75 this gives 24.75, so 25 px.
        return Math.round(defaultVal * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * 控件初始化
     */
    private void init() {
        // The gap is added to whatever right padding the style or XML already gave, so the text
        // stops short of the icon area.
        int deletePaddingRight = getDeletePaddingRight();
        // 设置删除按钮的右边距需要加上删除按钮的右间距
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + deletePaddingRight,
                getPaddingBottom());

        mClearDrawable = getResources().getDrawable(R.drawable.poi_one_address_edittext_delete);
        // setCompoundDrawables only draws drawables that already have bounds, so the icon gets its
        // intrinsic size here.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // 设置默认
        setClearIconVisible(false);
        // 焦点改变监听
        setOnFocusChangeListener(this);
        // 输入框变化监听
        addTextChangedListener(this);
    }

    private boolean inEraseSpace(MotionEvent event) {
        // 删除按钮右间距
        int deletePaddingRight = getDeletePaddingRight();
        // 删除按钮的宽度
        int deleteDrawableWidth = mClearDrawable.getIntrinsicWidth();
        int eraseLeft = getRight() - (deletePaddingRight + deleteDrawableWidth * 3);
        return eraseLeft < event.getX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        // The tap-to-clear area works only while this icon is in the right slot; otherwise every
        // touch goes to the normal handling.
        if (getCompoundDrawables()[2] == this.mClearDrawable) {
            // The hit zone begins one icon width inside the right padding. For example, width 600,
            // right padding 40 and icon 48 give 512, so a release at x 530 clears the field and
            // one at 500 does not.
            int rightX = getWidth() - getPaddingRight() - this.mClearDrawable.getIntrinsicWidth();
            if (x > rightX
                    && event.getAction() == MotionEvent.ACTION_UP) {
                // The listener runs before the text is emptied, so it can still read the old text.
                // setText then triggers onTextChanged, which hides the icon.
                if (mClearListener != null) {
                    mClearListener.onClear();
                }
                setText("");
                // Returning true consumes the release, so the parent handler does not also process
                // it; down and move events in the zone still reach it.
                return true;
            }
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }


    @Override
    public void onFocusChange(View arg0, boolean hasFocus) {
        if (hasFocus) {
            // On gaining focus the icon shows only if there is text; losing focus always hides it,
            // even when text remains.
            boolean isVisible = (getText().length() > 0);
            setClearIconVisible(isVisible);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible 显示
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are read back and passed again, so only the right
        // slot changes.
        setCompoundDrawables(this.getCompoundDrawables()[0],
                this.getCompoundDrawables()[1], right,
                this.getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Shows the icon whenever the text is non-empty, whatever the focus, because this runs on
        // every change, including setText.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /*
    抖动配置
     */
    public void setShakeAnimation() {
        int CycleTimes = 5;
        this.setAnimation(shakeAnimation(CycleTimes));
    }

    /*
    抖动配置
     */
    public static Animation shakeAnimation(int CycleTimes) {
        // Shifts the view by up to 10 px along x. The CycleInterpolator runs a sine wave
        // CycleTimes times over the 1000 ms, so five cycles last 200 ms each and swing the view to
        // both sides of its start.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        Interpolator cycleInterpolator = new CycleInterpolator(CycleTimes);
        translateAnimation.setInterpolator(cycleInterpolator);
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
