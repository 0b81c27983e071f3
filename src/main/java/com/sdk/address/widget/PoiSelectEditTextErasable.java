/*
 * An AppCompatEditText that draws a clear icon in the right compound-drawable slot and empties the
 * text when that area is tapped, calling an optional ClearListener first. The icon shows only
 * while the field has focus and holds text: the view listens to its own focus and text changes to
 * toggle it, and the touch and hover code check the icon's own visible flag. When the system
 * accessibility setting is on at construction, an EditTextAccessHelper is installed so the icon is
 * a separate accessibility target, and hover events over it go to that helper. Paste menu shows
 * and paste clicks are tracked.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ViewCompat;

import com.sdk.address.R;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.widget.accessHelper.EditTextAccessHelper;
import com.sdk.address.widget.accessHelper.EditTextAccessHelperListener;
import com.sdk.poibase.PoiBaseLog;

public class PoiSelectEditTextErasable extends AppCompatEditText implements
        View.OnFocusChangeListener, TextWatcher {

    private static final String TAG = "PoiSelectEditTextErasable";

    /**
     * Null when accessibility was off at construction or reading the setting threw.
     */
    public final EditTextAccessHelper accessHelper;
    /**
     * Bounds are its intrinsic size; its visible flag is kept equal to whether it is placed in the
     * right slot.
     */
    public final Drawable clearIcon;


    public PoiSelectEditTextErasable(Context context) {
        this(context, null);
    }

    public PoiSelectEditTextErasable(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PoiSelectEditTextErasable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getDeletePaddingRight();
        // Widens right padding by 20 raw pixels, and the compound-drawable gap below is also 20
        // pixels.
        setPadding(getPaddingLeft(), getPaddingTop(),
                getPaddingRight() + 20, getPaddingBottom());
        clearIcon = getResources().getDrawable(R.drawable.poi_one_address_new_delete_icon);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setCompoundDrawablePadding(20);

        // The view registers itself as focus listener and text watcher, so a caller calling
        // setOnFocusChangeListener replaces that listener and stops the icon from following focus.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        EditTextAccessHelper helper = null;
        // Any exception while reading the setting or building the helper is logged, and the field
        // works without the helper.
        try {
            if (Settings.Secure.getInt(getContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED) == 1) { // 无障碍开启时，返回的是1
                PoiBaseLog.i(TAG, "accessibilityEnabled is able...");
                helper = new EditTextAccessHelper(this, this, clearIcon, new EditTextAccessHelperListener() {
                    @Override
                    public void onClearViewClickListener() {
                        onClearViewClick();
                    }
                });
                ViewCompat.setAccessibilityDelegate(this, helper);
            }
        } catch (Exception e) {
            PoiBaseLog.i(TAG, "init accessibility exception...");
        }
        accessHelper = helper;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {
        PoiSelectorAddressTrack.trackEditTextPasteSw();
        super.onCreateContextMenu(menu);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            PoiSelectorAddressTrack.trackEditTextPasteCk();
        }
        return super.onTextContextMenuItem(id);
    }


    private int getDeletePaddingRight() {
        return Math.round(Resources.getSystem().getDisplayMetrics().density * 8.0f);
    }

    /**
     * Only the right slot is replaced; the left, top and bottom drawables are passed through
     * unchanged.
     */
    public void setClearIconVisible(boolean visible) {
        Drawable clearIconReference = visible ? clearIcon : null;
        clearIcon.setVisible(visible, false);
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                clearIconReference,
                getCompoundDrawables()[3]);

    }

    public ClearListener clearListener = null;

    public void setClearListener(ClearListener listener) {
        clearListener = listener;
    }

    /**
     * The setting is read again on each hover event. The helper gets the event only when x lies
     * within the icon width left of the right padding: width 600, padding 40 and icon 48 need x
     * above 512.
     */
    @Override
    public boolean dispatchHoverEvent(MotionEvent motionEvent) {
        try {
            PoiBaseLog.i(TAG, "dispatchHoverEvent motionEvent...");
            if (Settings.Secure.getInt(getContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED) == 1) { // 无障碍开启时，返回的是1
                if (accessHelper != null && clearIcon.isVisible() &&
                        motionEvent.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                    PoiBaseLog.i(TAG, "dispatchHoverEvent motionEvent...  " + "x: " + motionEvent.getX() +
                            "  value: " + (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()));
                    return accessHelper.dispatchHoverEvent(motionEvent);
                }
            }
        } catch (Settings.SettingNotFoundException e) {
            PoiBaseLog.i(TAG, "dispatchHoverEvent accessibility exception...");
        }
        return super.dispatchHoverEvent(motionEvent);
    }

    /**
     * Entry point for the accessibility helper; does nothing while the icon is hidden.
     */
    public void onClearViewClick() {
        if (clearIcon.isVisible()) {
            if (clearListener != null) {
                clearListener.onClear();
            }
            setText("");
        }
    }

    /**
     * Uses the same icon zone as hover. ACTION_DOWN there is consumed so the matching ACTION_UP
     * arrives here and clears; other actions in the zone go to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        //清除图标是否可见和点击区域是符合条件
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (clearListener != null) {
                    clearListener.onClear();
                }
                // Emptying the text fires onTextChanged, which hides the icon again because the
                // length is 0.
                setText("");
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
        }
        // If the superclass throws either exception while handling the touch, the cursor goes to
        // the end and the event counts as consumed.
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // 把光标置于末尾
            Selection.setSelection(getText(), getText().length());
            return true;
        } catch (IndexOutOfBoundsException e) {
            // 把光标置于末尾
            Selection.setSelection(getText(), getText().length());
            return true;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            boolean showDelete = length() > 0;
            setClearIconVisible(showDelete);
        } else {
            setClearIconVisible(false);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Moves the view between 0 and 10 px horizontally over 1000 ms, and CycleInterpolator repeats
     * the motion CycleTimes times; with 5 each cycle takes 200 ms.
     */
    public static Animation shakeAnimation(int CycleTimes) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void setShakeAnimation() {
        setAnimation(shakeAnimation(5));
    }

    /**
     * Called before the text is emptied, so a listener can still read the old text.
     */
    public interface ClearListener {
        void onClear();
    }


}
