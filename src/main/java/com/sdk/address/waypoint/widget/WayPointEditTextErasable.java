/*
 * An EditText with a clear icon in its right compound drawable. The icon shows only while the
 * field has focus and contains text. onFocusChange and onTextChanged keep that state current.
 * onTouchEvent treats a finger lift over the icon area as a clear: it notifies ClearListener and
 * then empties the text. Other touches go to the normal EditText handling, with two exception
 * types caught.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenvinia.rider.R;

/**
 * edittext with clear function
 *
 */
public class WayPointEditTextErasable extends AppCompatEditText implements TextWatcher,
        OnFocusChangeListener {

    public interface ClearListener {
        void onClear();
    }

    private Drawable clearIcon;

    private ClearListener clearListener = null;

    public WayPointEditTextErasable(Context context) {
        this(context, null);
    }

    public WayPointEditTextErasable(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public WayPointEditTextErasable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    public void setClearListener(ClearListener lis) {
        clearListener = lis;
    }

    /**
     * The extra padding uses the system display density rather than this view's resources. For
     * example, 9dp at density 2.0 rounds to 18px.
     */
    private int getDeletePaddingRight() {
        //extra right padding for the clear icon
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.round(9.0f * metrics.density);
    }

    //init clearIcon
    private void initClearIcon() {
        int pandingRight = getDeletePaddingRight();
        // The extra padding is added to the existing right padding, so the icon hit area computed
        // in onTouchEvent includes it.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + pandingRight,
                getPaddingBottom());

        clearIcon = getResources().getDrawable(R.drawable.poi_one_address_new_delete_icon);
        // setCompoundDrawables needs bounds that are already set, so the icon is given its
        // intrinsic size here.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean click = false;
        int x = (int) event.getX();
        // The hit zone starts left of the right padding by the icon's width. For example, with a
        // width of 600, right padding of 60 and an icon 48 wide, touches with x above 492 count.
        // Down and move events in that zone still reach super.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight()
                - clearIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                click = true;
                if (clearListener != null) {
                    // The listener is called before the text is cleared, so it can still read the
                    // old text.
                    clearListener.onClear();
                }
                // Clearing triggers onTextChanged, which hides the icon while the field has focus,
                // and also triggers any other TextWatchers on this field.
                this.setText("");
            }
        }

        if (click) {
            return true;
        } else {
            boolean ret = false;
            try {
                // If the superclass throws one of these exceptions, the caret is moved to the end
                // of the text and the event is reported as handled.
                ret = super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                Selection.setSelection(getText(), getText().length());
                ret = true;
            } catch (IndexOutOfBoundsException e) {
                Selection.setSelection(getText(), getText().length());
                ret = true;
            }

            return ret;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    //show clear icon
    public void setClearIconVisible(boolean visible) {
        // Only the right drawable slot changes. The left, top and bottom drawables are read back
        // and kept. The drawable's own visible flag is what onTouchEvent checks.
        Drawable right = visible ? clearIcon : null;
        clearIcon.setVisible(visible, false);
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]
        );
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while the field is unfocused leaves the icon hidden until the field gains
        // focus.
        if (hasFocus()) {
            setClearIconVisible(s.length() > 0);
        }
    }

}
