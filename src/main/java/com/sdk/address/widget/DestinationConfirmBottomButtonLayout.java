/*
 * Inflates the destination bottom-button layout into a RelativeLayout and consumes every touch
 * that reaches the layout itself.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zenvinia.rider.R;

public class DestinationConfirmBottomButtonLayout extends RelativeLayout {


    public DestinationConfirmBottomButtonLayout(Context context) {
        super(context);
        initView();
    }

    public DestinationConfirmBottomButtonLayout(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_destination_bottom_layout,this);
    }

    /**
     * Returning true claims touches no child handled, so they never fall through to views behind
     * this layout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
