/*
 * Settings row with a title, a SwitchBar and a bottom divider. Its child views are looked up once
 * inflation finishes; until then, or when a view is missing, each setter does nothing. The switch
 * state is read back through getSwitherState, and changes reach the listener passed to
 * setOnStateChangedListener.
 */
package com.zenvinia.sdk.sidebar.setup.components;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.sdk.view.SwitchBar;
import com.zenvinia.rider.R;

public class SwitcherButton extends FrameLayout {


    private TextView titleView = null;
    private SwitchBar switchBar = null;
    private View bottomDivider = null;

    public SwitcherButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after the XML children exist; a null field here makes the matching setter a no-op.
        titleView = (TextView) findViewById(R.id.switcher_button_title);
        switchBar = (SwitchBar) findViewById(R.id.switcher);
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
        // A missing resource is logged and becomes null, which setTitle(String) ignores, so the
        // old title stays.
        String title = null;
        try {
            title = getContext().getResources().getString(titleResId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        setTitle(title);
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
