/*
 * Row view that inflates its item layout into itself and exposes the label TextView so callers can
 * set its text. All three constructors call init, so label is set however the view is created.
 */
package com.zenvinia.sdk.sidebar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvinia.passenger.sdk.R;

public class CarImageTextItemView extends RelativeLayout {
    public TextView label;

    public CarImageTextItemView(Context context) {
        super(context);
        init();
    }

    public CarImageTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarImageTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // With this view as root, the inflated children are attached here and the returned view is
        // this layout, so the lookups below search those children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.v_car_image_text_item, this);
        ImageView image = (ImageView) view.findViewById(R.id.car_item_image);
        label = (TextView) view.findViewById(R.id.car_item_label);
    }
}
