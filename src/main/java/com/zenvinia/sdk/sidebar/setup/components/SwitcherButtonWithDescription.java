/*
 * Switch row with a title, a description line under it, a SwitchBar and a bottom divider. Views
 * are looked up once inflation finishes, so setters called earlier, or on a layout lacking a view,
 * do nothing. Title and description setters ignore null input, and the description setter also
 * ignores empty text. The switch state is read through getSwitherState, and changes go to the
 * listener passed to setOnStateChangedListener.
 */
package com.zenvinia.sdk.sidebar.setup.components;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.sdk.view.SwitchBar;
import com.zenvinia.rider.R;

public class SwitcherButtonWithDescription extends FrameLayout {
    private TextView titleView = null;
    private TextView descriptionView;
    private SwitchBar switchBar = null;
    private View bottomDivider = null;

    public SwitcherButtonWithDescription(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Looked up only after inflation completes; until then every field is null and the setters
        // return without effect.
        titleView = (TextView) findViewById(R.id.switcher_button_title);
        descriptionView = (TextView) findViewById(R.id.switcher_button_description);
        switchBar = (SwitchBar) findViewById(R.id.switcher);
        bottomDivider = findViewById(R.id.bottom_divider);
    }

    /**
     * 设置左侧标题文字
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
     * 设置左侧标题文字
     */
    public void setTitle(int titleResId) {
        String title = null;
        try {
            // A missing resource is logged and becomes null, which setTitle(String) ignores, so
            // the old title stays.
            title = getContext().getResources().getString(titleResId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        setTitle(title);
    }

    /**
     * Resources.getString throws NotFoundException for an unknown id, and unlike setTitle(int)
     * this is not caught.
     */
    public void setDescription(int resId) {
        setDescription(getResources().getString(resId));
    }

    /**
     * 设置左侧详细描述文本
     */
    public void setDescription(String text) {
        // Empty or null text keeps the previous description instead of clearing it.
        if (descriptionView != null && !TextUtils.isEmpty(text)) {
            descriptionView.setText(text);
        }
    }

    public void setOnStateChangedListener(SwitchBar.OnChangedListener listener) {
        if (switchBar != null) {
            switchBar.setOnChangedListener(listener);
        }
    }

    /**
     * Returns false both when the switch is off and when the layout has no switch.
     */
    public boolean getSwitherState() {
        return switchBar != null && switchBar.getChecked();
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
}
