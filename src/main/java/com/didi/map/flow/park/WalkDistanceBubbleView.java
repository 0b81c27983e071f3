/*
 * A horizontal bubble of fixed 31 dp height that shows a walking distance, in meters below 1000
 * and in kilometers below 3000, using string resources for the wording.
 */
package com.didi.map.flow.park;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.map.flow.R;
import com.didi.map.flow.utils.MapUtil;

import java.util.Locale;

public class WalkDistanceBubbleView extends LinearLayout{
    public final TextView distanceText;

    public WalkDistanceBubbleView(Context context) {
        this(context, null);
    }

    public WalkDistanceBubbleView(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WalkDistanceBubbleView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    /**
     * Every constructor ends here; the layout is inflated into this view before distanceText is
     * looked up, so findViewById can find the inflated child.
     */
    public WalkDistanceBubbleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater.from(context).inflate(R.layout.bubble_park_guide_line_distance, this);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MapUtil.dpToPx(context, 31.0f));
        setLayoutParams(layoutParams);

        setBackgroundResource(R.drawable.park_guide_line_distance_bubble);
        distanceText = (TextView) findViewById(R.id.tv_walk_distance);
    }

    /**
     * Chooses a format by range and writes the result into distanceText; values below 1000,
     * negatives included, use the meter string with the integer as given.
     */
    public void setDistance(int distance){
        String format = getContext().getString(R.string.parking_map_walk_in_meter);
        String kmFormat = getContext().getString(R.string.parking_map_walk_in_kilometer);
        String distanceTxt;
        if(distance < 1000){
            distanceTxt = String.format(Locale.getDefault(), format, distance);
        }else if(distance < 3000){
            // Two decimals, then trailing zeros are dropped: 1500 gives "1.50" then "1.5", 2000
            // gives "2.00" then "2", 1234 stays "1.23", and 2999 rounds to "3.00" and shows "3".
            String distanceStr = String.format(Locale.getDefault(), "%.2f",( distance / 1000.0 ));
            if(distanceStr.endsWith("00")){
                distanceStr = distanceStr.substring(0, distanceStr.length() - 3);
            }else if(distanceStr.endsWith("0")){
                distanceStr = distanceStr.substring(0, distanceStr.length() - 1);
            }
            distanceTxt = String.format(Locale.getDefault(), kmFormat, distanceStr);
        }else{
            // From 3000 up, the kilometer string shows the fixed text "3+".
            distanceTxt = String.format(Locale.getDefault(), kmFormat, "3+");
        }
        distanceText.setText(distanceTxt);
    }
}
