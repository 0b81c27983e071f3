/*
 * A tips banner that inflates its own layout and places itself at the right of a RelativeLayout
 * parent. It is 45dp tall, raised 12dp above its slot and inset 8dp from the right. Touches are
 * swallowed except in a narrow strip near the right edge, which gets the default RelativeLayout
 * handling.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvinia.rider.R;
import com.sdk.address.util.WayPointUtil;

/**
 * 添加途经点提示view
 * */
public class WayPointAddTipsView extends RelativeLayout
{

    public ImageView closeView = null;

    /**
     * Full screen width in pixels, read once in the constructor; the touch strip is measured back
     * from this value, not from the view's own width.
     */
    private int screenWidth = 0;
    private int closeEndOffset = 0;
    private int closeStartOffset = 0;

    public WayPointAddTipsView(Context context)
    {
        super(context);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        closeEndOffset = WayPointUtil.dipToPx(getContext(), 8);
        closeStartOffset = WayPointUtil.dipToPx(getContext(), 25);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_tips_layout_view, this);
        closeView = (ImageView) findViewById(R.id.way_point_address_click_tips_close);
        int height = WayPointUtil.dipToPx(getContext(), 45);
        int offset = WayPointUtil.dipToPx(getContext(), 12);
        int rightMargin = WayPointUtil.dipToPx(getContext(), 8);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = -offset;
        params.rightMargin = rightMargin;
        this.setLayoutParams(params);
    }

    /**
     * The strip runs from screenWidth-25dp to screenWidth-8dp, both exclusive. On a 1080px screen
     * at density 3 that is 1005 < x < 1056. Any other touch returns true, so it is consumed here
     * and never reaches the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 右上角范围，外层不能消费
        if(ev.getX() > (screenWidth - closeStartOffset) && ev.getX() < (screenWidth - closeEndOffset) ) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

}
