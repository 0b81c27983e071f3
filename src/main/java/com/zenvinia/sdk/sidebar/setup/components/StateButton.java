/*
 * Settings row with a title on the left, a state text and an arrow on the right, and a bottom
 * divider. The child views are looked up by id once inflation finishes. Until then, or when the
 * layout lacks a view, the matching setter does nothing. Text setters skip null input, and
 * setClickState keeps clickability, enabled state and title color in step.
 */
package com.zenvinia.sdk.sidebar.setup.components;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.rider.R;

public class StateButton extends LinearLayout {

    private TextView titleView = null;
    private TextView stateView = null;
    private ImageView arrowView = null;
    private View bottomDivider = null;

    private Context hostContext = null;

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
    }

    /**
     * Runs after the XML children have been added; until then all view fields are null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.state_button_title);
        stateView = (TextView) findViewById(R.id.state_button_state);
        arrowView = (ImageView) findViewById(R.id.state_button_arrow);
        bottomDivider = findViewById(R.id.bottom_divider);
    }

    /**
     * 设置左侧文字
     */
    public void setTitle(String title) {
        if (titleView == null) {
            return;
        }

        if (title == null) {
            return;
        }

        titleView.setText(title);
    }

    /**
     * 设置左侧文字
     */
    public void setTitle(int titleResId) {
        // A missing resource is logged and becomes a null title, which setTitle(String) ignores,
        // so the old text stays.
        String title = null;
        try {
            title = getContext().getResources().getString(titleResId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        setTitle(title);
    }

    /**
     * 设置右侧文字
     */
    public void setState(String state) {
        if (stateView == null) {
            return;
        }

        if (state == null) {
            return;
        }

        // The state view is made visible on every non-null update; nothing in this class hides it
        // again.
        stateView.setVisibility(VISIBLE);
        stateView.setText(state);
    }

    /**
     * 设置右侧文字
     *
     * @param stateResId 文字资源id
     */
    public void setState(int stateResId) {
        // Unlike setTitle(int), this does not catch a missing resource, so
        // Resources.NotFoundException reaches the caller.
        String state = getResources().getString(stateResId);
        if (stateView != null) {
            stateView.setVisibility(VISIBLE);
            stateView.setText(state);
        }
    }

    /**
     * 设置箭头是否可见
     */
    public void setArrowVisibility(boolean enabled) {
        if (arrowView != null) {
            if (enabled) {
                arrowView.setVisibility(VISIBLE);
            } else {
                arrowView.setVisibility(GONE);
            }
        }
    }

    public void setBottomDividerVisibility(boolean enabled) {
        if (bottomDivider != null) {
            if (enabled) {
                bottomDivider.setVisibility(VISIBLE);
            } else {
                bottomDivider.setVisibility(GONE);
            }
        }
    }

    /**
     * Passing true gives the dark_gray title color and false the disabled color resource, with
     * enabled and clickable set to the same value.
     */
    public void setClickState(boolean clickable) {
        super.setClickable(clickable);
        if (titleView != null) {
            if (clickable) {
                titleView.setTextColor(getResources().getColor(R.color.dark_gray));
            } else {
                titleView.setTextColor(getResources().getColor(R.color.auto_travel_share_text_disable_color));
            }
        }
        setEnabled(clickable);
        setClickable(clickable);
    }
}
