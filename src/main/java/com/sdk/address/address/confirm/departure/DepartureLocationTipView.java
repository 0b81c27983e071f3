/*
 * A tip bubble that inflates into a RelativeLayout, places itself at its parent's right edge, and
 * reports taps on its close view to an optional listener. onTouchEvent consumes every touch except
 * those in a narrow strip near the screen's right edge, which go on to the default handling.
 */
package com.sdk.address.address.confirm.departure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.util.SystemUtil;
import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;

public class DepartureLocationTipView extends RelativeLayout {

    public ImageView closeView = null;

    /**
     * Field initializers run after super(context), so getContext is already usable here; all three
     * values are fixed at construction.
     */
    private final int screenWidth = SystemUtil.getScreenWidth();
    private final int edgeMargin = PoiSelectUtils.dip2px(getContext(), 8);
    /**
     * The touch strip spans the 25 dp next to the screen edge, minus the last 8 dp.
     */
    private final int closeTouchWidth = PoiSelectUtils.dip2px(getContext(), 25);

    public DepartureLocationTipView(Context context) {
        super(context);
        initView();
    }

    public DepartureLocationTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DepartureLocationTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.departure_confirm_location_tip, this);
        closeView = findViewById(R.id.way_point_address_click_tips_close);
        final int height = PoiSelectUtils.dip2px(getContext(), 45);
        final int marginTopToParent = PoiSelectUtils.dip2px(getContext(), 12);
        final int marginEnableToParent = PoiSelectUtils.dip2px(getContext(), 8);
        // The bubble is 45 dp tall with its width wrapped to content. The negative 12 dp top
        // margin pulls it above the parent's top edge, and the 8 dp right margin keeps it off the
        // right edge.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = -marginTopToParent;
        params.rightMargin = marginEnableToParent;
        // The RelativeLayout rules here take effect only when the parent is a RelativeLayout.
        setLayoutParams(params);
        View view = findViewById(R.id.departure_address_click_tips_close);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a listener is set.
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    private DepartureLocationTipViewCloseListener closeListener = null;

    public void setText(String text) {
        // The text view is looked up on every call rather than cached.
        TextView m_Text = findViewById(R.id.departure_address_click_tips_text);
        m_Text.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The bounds come from the screen width, so x is taken in screen coordinates. At
        // density 3 on a 1080 px screen, only raw x between 1005 and 1056 reaches super. Every other
        // touch returns true and stops here.
        if (e.getRawX() > screenWidth - closeTouchWidth && e.getRawX() < screenWidth - edgeMargin) {
            return super.onTouchEvent(e);
        }
        return true;
    }

    public void setDepartureLocationTipViewCloseListener(DepartureLocationTipViewCloseListener listener) {
        closeListener = listener;
    }

    public DepartureLocationTipViewCloseListener getDepartureLocationTipViewCloseListener() {
        return closeListener;
    }

    public interface DepartureLocationTipViewCloseListener {
        void onClose();
    }
}
