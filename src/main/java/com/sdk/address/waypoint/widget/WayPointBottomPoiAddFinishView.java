/*
 * A frame that inflates the waypoint "add finished" layout in every constructor and consumes every
 * touch that reaches it. Because of that, views underneath it get no touches through it.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvinia.rider.R;

public class WayPointBottomPoiAddFinishView extends FrameLayout {


    public WayPointBottomPoiAddFinishView(@NonNull Context context) {
        super(context);
        initView();
    }

    public WayPointBottomPoiAddFinishView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WayPointBottomPoiAddFinishView(@NonNull Context context,
                                          @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_poi_add_finish_view, this);

    }

    /**
     * Always returning true claims every touch, including taps on empty areas of the layout, so
     * none of them pass on to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
