package com.zenvinia.onecar.lorretro.component.mapline.infowindow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvinia.rider.R;

/**
 * One-line info window over the start point while the order waits for a driver; it shows the
 * text handed to setText (the waiting time).
 */
public class WaitRspInfoWindowView extends FrameLayout {

    private final TextView textView;

    public WaitRspInfoWindowView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.bg_map_info_window);
        textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
