/*
 * A vertical, centered LinearLayout that inflates the heat-cell layout. It exposes setters for the
 * number label's text, text color and background fill.
 */
package com.didi.map.flow.scene.waitRsp.view.heatCell;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.map.flow.R;

public class MapHeatCellView extends LinearLayout {
    public final TextView heatCellNumView;

    public MapHeatCellView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Gravity 17 is Gravity.CENTER, and orientation 1 is LinearLayout.VERTICAL.
        setGravity(17);
        setOrientation(1);
        LayoutInflater.from(context).inflate(R.layout.wait_rsp_heat_cell, this);
        this.heatCellNumView = (TextView) findViewById(R.id.tv_heat_cell_num);
    }

    /**
     * This casts the label's background to GradientDrawable, so the inflated layout must give it a
     * shape drawable. setColor then changes only that drawable's fill.
     */
    public void setBgColor(int i) {
        ((GradientDrawable) this.heatCellNumView.getBackground()).setColor(i);
    }

    public void setHeatCellNumText(String str) {
        this.heatCellNumView.setText(str);
    }

    public void setTvColor(int i) {
        this.heatCellNumView.setTextColor(i);
    }
}
