/*
 * Renders speed-limit and camera bubbles from a LimitSpeedBitmapOpt. loadBitmap accepts only V2
 * options and passes them to getBitmap, which builds a view with getView and converts it to a
 * bitmap. getViewWH builds the same view to measure its size. getView chooses a layout by section
 * flag, side and risk type, then sets day or night backgrounds and fills in texts. It loads speed
 * icons through the base loader's cache and scales each newly loaded asset from xxhdpi.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.MapAssets;
import com.didi.map.mapbase.R;

public class LimitSpeedBitmapLoader extends BaseBubbleBitmapLoader {
    public static final String TAG = "LimitSpeedBitmapLoader";
    /**
     * Dark text colour used for risk descriptions and, for the medium risk types, for the distance
     * texts.
     */
    public static final int textColor = Color.parseColor("#222222");
    public LimitSpeedBitmapLoader(Context context) {
        super(context);
    }
 public Bitmap getBitmap(LimitSpeedBitmapOpt option) {
        View view = getView(option);
        return BitmapUtil.convertViewToBitmap(view);
    }

    /**
     * Every call inflates a new view; nothing is reused between calls.
     */
    public View getView(LimitSpeedBitmapOpt option) {
        View lv;
        ImageView speedIcon;
        // Section bubbles show only a name and a speed icon, and they return before any distance
        // text is filled. A notingDirection of 100 selects the right-side layout, and any other
        // value selects the left one.
        if(option.isSpeedSection()) {
            if (option.getNotingDirection() == 100) {
                lv = LayoutInflater.from(context).inflate(com.didi.map.hawiinavsdk.R.layout.camera_section_right_layout, (ViewGroup) null);
            } else {
                lv = LayoutInflater.from(context).inflate(com.didi.map.hawiinavsdk.R.layout.camera_section_left_layout, (ViewGroup) null);
            }

            lv.setBackgroundResource(option.isNight() ? R.drawable.camera_bubble_bg_night : R.drawable.camera_bubble_bg_day);
            View speedRing = lv.findViewById(com.didi.map.hawiinavsdk.R.id.camera_speed_ring);
            speedRing.setBackgroundResource(option.isNight() ? R.drawable.camera_bubble_ring_night : R.drawable.camera_bubble_ring_day);

            TextView tv = (TextView)lv.findViewById(com.didi.map.hawiinavsdk.R.id.camera_name);
            tv.setText(option.getTextName());

            speedIcon = (ImageView) lv.findViewById(com.didi.map.hawiinavsdk.R.id.camera_speed_icon);
            String subSpeedFileName = option.getSpeedFileName();
            // On a cache miss the asset is loaded, scaled and cached. A missing icon is logged and
            // the image is set to null instead of throwing.
            Bitmap subSpeedBitmap = getCacheBitmap(subSpeedFileName);
            if (subSpeedBitmap == null) {
                subSpeedBitmap = MapAssets.bitmap(context, subSpeedFileName);
                if (subSpeedBitmap != null) {
                    subSpeedBitmap = NaviUtil.adaptFromXXhResource(subSpeedBitmap);
                }
                putCacheBitmap(subSpeedFileName, subSpeedBitmap);
            }

            if(subSpeedBitmap == null) {
                HWLog.i(TAG, "speedBitmap is null");
            }
            speedIcon.setImageBitmap(subSpeedBitmap);
            return lv;
        }else {
            TextView distTv;
            TextView descTv;
            // The order of branches matters. High risk wins over medium-high, and a medium-high
            // type with a null risk name falls through to the later checks. Grouping is used only
            // when no risk type applies. The left-side chain below repeats the same order with
            // left layouts.
            if (option.getNotingDirection() == 100) {
                if(option.getIsHighRisk()) {
                    lv = LayoutInflater.from(context).inflate(com.didi.map.hawiinavsdk.R.layout.camera_high_risk_right_layout, null);
                    lv.setBackgroundResource(option.isNight() ? com.didi.map.hawiinavsdk.R.drawable.camera_bubble_red_bg_night : com.didi.map.hawiinavsdk.R.drawable.camera_bubble_red_bg_day);
                } else if(option.getIsMediumHighRiskType() && option.getRiskTypeName()!= null){
                    lv = LayoutInflater.from(context).inflate(com.didi.map.hawiinavsdk.R.layout.camera_high_risk_right_layout, null);
                    lv.setBackgroundResource(option.isNight() ? com.didi.map.hawiinavsdk.R.drawable.camera_bubble_light_gray_bg_night : com.didi.map.hawiinavsdk.R.drawable.camera_bubble_light_gray_bg_day);
                    descTv = (TextView) lv.findViewById(com.didi.map.hawiinavsdk.R.id.camera_high_risk_desc);
                    descTv.setText(option.getRiskTypeName());
                    descTv.setTextColor(textColor);
                }else if(option.getIsMediumLowRiskType()){
                    lv = LayoutInflater.from(context).inflate(com.didi.map.hawiinavsdk.R.layout.camera_high_risk_right_layout, null);
                    lv.setBackgroundResource(option.isNight() ? R.drawable.camera_bubble_bg_night : R.drawable.camera_bubble_bg_day);
                    descTv = (TextView) lv.findViewById(com.didi.map.hawiinavsdk.R.id.camera_high_risk_desc);
                    descTv.setText(option.getRiskTypeName());
                    descTv.setTextColor(textColor);
                } else if (option.isGroup()) {
                    lv = LayoutInflater.from(context).inflate(com.didi.map.hawiinavsdk.R.layout.camera_speed_dist_group_right_layout, null);
                    lv.setBackgroundResource(option.isNight() ? R.drawable.camera_bubble_bg_night : R.drawable.camera_bubble_bg_day);
                    bindSubSpeedView(lv, context, option);
                } else {
                    lv = LayoutInflater.from(context).inflate(com.didi.map.hawiinavsdk.R.layout.camera_speed_dist_right_layout, null);
                    lv.setBackgroundResource(option.isNight() ? R.drawable.camera_bubble_bg_night : R.drawable.camera_bubble_bg_day);
                }
            } else if(option.getIsHighRisk()) {
                lv = LayoutInflater.from(context).inflate(com.didi.map.hawiinavsdk.R.layout.camera_high_risk_left_layout, null);
                lv.setBackgroundResource(option.isNight() ? com.didi.map.hawiinavsdk.R.drawable.camera_bubble_red_bg_night : com.didi.map.hawiinavsdk.R.drawable.camera_bubble_red_bg_day);
            } else if(option.getIsMediumHighRiskType() && option.getRiskTypeName() != null) {

                lv = LayoutInflater.from(context).inflate(com.didi.map.hawiinavsdk.R.layout.camera_high_risk_left_layout, null);
                lv.setBackgroundResource(option.isNight() ? com.didi.map.hawiinavsdk.R.drawable.camera_bubble_light_gray_bg_night : com.didi.map.hawiinavsdk.R.drawable.camera_bubble_light_gray_bg_day);
                descTv = (TextView) lv.findViewById(com.didi.map.hawiinavsdk.R.id.camera_high_risk_desc);

                descTv.setText(option.getRiskTypeName());
                descTv.setTextColor(textColor);
            } else if (option.getIsMediumLowRiskType()){
                lv = LayoutInflater.from(context).inflate(com.didi.map.hawiinavsdk.R.layout.camera_high_risk_left_layout, null);
                lv.setBackgroundResource(option.isNight() ? R.drawable.camera_bubble_bg_night : R.drawable.camera_bubble_bg_day);
                descTv = (TextView) lv.findViewById(com.didi.map.hawiinavsdk.R.id.camera_high_risk_desc);

                HWLog.i("cameraDistance", "descTv: " +option.getRiskTypeName() + ",Distance: "+ option.getDistance());
                descTv.setText(option.getRiskTypeName());
                descTv.setTextColor(textColor);
            } else if (option.isGroup()) {
                lv = LayoutInflater.from(context).inflate(com.didi.map.hawiinavsdk.R.layout.camera_speed_dist_group_left_layout, null);
                lv.setBackgroundResource(option.isNight() ? R.drawable.camera_bubble_bg_night : R.drawable.camera_bubble_bg_day);
                bindSubSpeedView(lv, context, option);
            } else {
                lv = LayoutInflater.from(context).inflate(com.didi.map.hawiinavsdk.R.layout.camera_speed_dist_left_layout, null);
                lv.setBackgroundResource(option.isNight() ? R.drawable.camera_bubble_bg_night : R.drawable.camera_bubble_bg_day);
            }

            // Every non-section layout must contain the ring, icon, distance and unit views looked
            // up here, or the calls that follow throw NullPointerException.
            View speedRing = lv.findViewById(com.didi.map.hawiinavsdk.R.id.camera_speed_ring);
            speedRing.setBackgroundResource(option.isNight() ? R.drawable.camera_bubble_ring_night : R.drawable.camera_bubble_ring_day);
            speedIcon = (ImageView)lv.findViewById(com.didi.map.hawiinavsdk.R.id.camera_speed_icon);
            distTv = (TextView)lv.findViewById(com.didi.map.hawiinavsdk.R.id.camera_speed_dist);
            // descTv now refers to the unit view; any risk description set above stays on its own
            // view.
            descTv = (TextView) lv.findViewById(com.didi.map.hawiinavsdk.R.id.camera_speed_dist_unit);

            // Distances of 1000 m or more are shown in kilometres with one truncated decimal. For
            // 1250, 1250/1000 gives 1 and 250/100 gives 2, shown as 1.2 with the kilometre unit.
            // 999 stays in metres.
            int distance = option.getDistance();
            if(distance >=1000){
                distTv.setText((distance/1000) + "." + ((distance%1000)/100));
                descTv.setText("公里");
            }else{
                distTv.setText(String.valueOf(option.getDistance()));
                descTv.setText("米");
            }

            // The medium risk types also switch the distance and unit texts to the dark text
            // colour.
            if (option.getIsMediumHighRiskType() || option.getIsMediumLowRiskType()) {
                descTv.setTextColor(textColor);
                distTv.setTextColor(textColor);
            }
            String cameraFileName = option.getSpeedFileName();
            Bitmap cameraBitmap = getCacheBitmap(cameraFileName);
            if (cameraBitmap == null) {
                cameraBitmap = MapAssets.bitmap(context, cameraFileName);
                if (cameraBitmap != null) {
                    cameraBitmap = NaviUtil.adaptFromXXhResource(cameraBitmap);
                }

                putCacheBitmap(cameraFileName, cameraBitmap);
            }

            if(cameraBitmap == null) {
                HWLog.i(TAG, "speedBitmap is null");
            }
            speedIcon.setImageBitmap(cameraBitmap);
            return lv;
        }
    }

    /**
     * Repeats the main icon's cache, load and scale steps for the sub-speed asset and fills the
     * _sub ring and icon views, which the given layout must contain.
     */
    public final void bindSubSpeedView(View lv, Context context, LimitSpeedBitmapOpt option){
        View subSpeedRing = lv.findViewById(com.didi.map.hawiinavsdk.R.id.camera_speed_ring_sub);
        subSpeedRing.setBackgroundResource(option.isNight() ? R.drawable.camera_bubble_ring_night : R.drawable.camera_bubble_ring_day);
        ImageView subSpeedIcon = (ImageView)lv.findViewById(com.didi.map.hawiinavsdk.R.id.camera_speed_icon_sub);
        String subSpeedFileName = option.getSubSpeedFileName();
        Bitmap subSpeedBitmap = getCacheBitmap(subSpeedFileName);
        if (subSpeedBitmap == null) {
            subSpeedBitmap = MapAssets.bitmap(context, subSpeedFileName);
            if (subSpeedBitmap != null) {
                subSpeedBitmap = NaviUtil.adaptFromXXhResource(subSpeedBitmap);
            }
            putCacheBitmap(subSpeedFileName, subSpeedBitmap);
        }

        if(subSpeedBitmap == null) {
            HWLog.i(TAG, "subSpeedBitmap is null");
        }
        subSpeedIcon.setImageBitmap(subSpeedBitmap);
    }

    /**
     * Builds a new view and measures it with UNSPECIFIED specs on both axes, so the returned width
     * and height are its size with no parent limit. The view itself is then discarded.
     */
    public int[] getViewWH(LimitSpeedBitmapOpt option) {
        int[] wh = new int[2];
        View view = getView(option);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wh[0] = view.getMeasuredWidth();
        wh[1] = view.getMeasuredHeight();
        return wh;
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int index) {
        // A missing rect or an option not marked V2 gives null. The rect's resourcePaths must be a
        // LimitSpeedBitmapOpt, or the cast throws.
        Bubble.OverlayRect or = bubble.getOverlayRectCompatibleV2(index);
        if (or == null) {
            return null;
        } else {

            LimitSpeedBitmapOpt opt = (LimitSpeedBitmapOpt) or.resourcePaths;
            if (opt.isV2()) {
                return getBitmap(opt);
            } else {
                return null;
            }

        }
    }

    @Override
    public String toString() {
        return "LimitSpeedBitmapLoader";
    }
}
