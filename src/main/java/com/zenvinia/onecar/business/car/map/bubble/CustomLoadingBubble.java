/*
 * Departure bubble that inflates a layout holding a point progress view and a content layout, and
 * shows or hides only that content layout when the base class asks.
 */
package com.zenvinia.onecar.business.car.map.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.widget.PointProgress;
import com.zenvinia.rider.R;

/**
 * 带加载进度点的出发点气泡
 */
public class CustomLoadingBubble extends DepartureBubble {

    private ViewGroup contentLayout;

    protected CustomLoadingBubble() {
        // Gives the base class a null container.
        super(null);
    }
    private PointProgress pointProgress;

    @Override
    protected View getView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.car_home_departure_bubble_view,viewGroup, false);
        // pointProgress and contentLayout are assigned only here, so the visibility overrides rely
        // on getView having run first.
        pointProgress = view.findViewById(R.id.car_process_point_view);
        contentLayout = view.findViewById(R.id.layout_content);
        return view;
    }

    @Override
    protected void setContentVisible() {
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setContentInvisible() {
        // INVISIBLE rather than GONE keeps the content's space, so the bubble keeps its size while
        // the content is hidden.
        contentLayout.setVisibility(View.INVISIBLE);
    }
}
