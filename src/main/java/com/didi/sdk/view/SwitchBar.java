package com.didi.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Stands in for the SDK's on/off switch: a view whose selected state is the switch state, toggled
 * by a click, with a listener told of each change. The look comes from its background (a state
 * list; plain colours unless the caller sets one).
 */
public class SwitchBar extends View implements View.OnClickListener {

    public interface OnChangedListener {
        void OnChanged(SwitchBar switchBar, boolean checked);
    }

    private OnChangedListener listener;

    public SwitchBar(Context context) {
        this(context, null);
    }

    public SwitchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        if (getBackground() == null) {
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(Color.parseColor("#FF4CD964")));
            bg.addState(new int[]{}, new ColorDrawable(Color.parseColor("#FFD9D9D9")));
            setBackground(bg);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (51 * d), widthMeasureSpec), resolveSize((int) (31 * d), heightMeasureSpec));
    }

    @Override
    public void onClick(View v) {
        boolean checked = !isSelected();
        setSelected(checked);
        if (listener != null) listener.OnChanged(this, checked);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public boolean getChecked() {
        return isSelected();
    }

    /** Sets the state without telling the listener. */
    public void setChecked(boolean checked) {
        setSelected(checked);
    }
}
