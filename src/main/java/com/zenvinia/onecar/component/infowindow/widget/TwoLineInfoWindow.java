/*
 * Shows a two-line map bubble with a title, a subtitle and an arrow, filled from a
 * TwoLineMessageModel.
 */
package com.zenvinia.onecar.component.infowindow.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.onecar.component.infowindow.model.TwoLineMessageModel;
import com.zenvinia.rider.R;

/**
 * 地图气泡的两行文字样式
 */
public class TwoLineInfoWindow extends LinearLayout {



    private TextView titleView;
    private TextView subTitleView;
    private ImageView arrowView;

    public TwoLineInfoWindow(Context context) {
        super(context);
        initViews();
    }

    /**
     * Called from the only constructor; every setter relies on the views found here.
     */
    private void initViews() {
        inflate(getContext(), R.layout.oc_map_twoline_info_window, this);
        titleView = findViewById(R.id.tv_message_title);
        subTitleView = findViewById(R.id.tv_message_sub);
        arrowView = findViewById(R.id.img_arrow);
    }

    public void setTitle(CharSequence message) {
        titleView.setText(message);
    }

    public void setSubTitle(CharSequence message) {
        subTitleView.setText(message);
    }

    public void setArrowVisibility(boolean isVisibility) {
        if (isVisibility) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
    }

    /**
     * data must not be null, since there is no early return. Both lines are set even when empty,
     * so each call replaces the text from the previous call.
     */
    public void setData(TwoLineMessageModel data) {

        setTitle(data.getFirstLineText());
        setSubTitle(data.getSecondLineText());
        setArrowVisibility(data.isHighlighted());
    }

}
