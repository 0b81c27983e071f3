/*
 * Positions the map's scale bar and logo through UiSettings, choosing between two left offsets and
 * two bottom offsets computed once in the constructor. When the context is null or the Apollo logo
 * toggle is off, the constructor returns early, uiSettings stays null and
 * resetScaleAndLogoPosition does nothing. The logo and the scale bar are always given the same
 * coordinates.
 */
package com.didi.nav.walk.utils;

import android.content.Context;

import com.didi.map.outer.map.UiSettings;
import com.didi.nav.walk.R;

public class LogoAndScaleUtil {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_OVERVIEW = 1;

    /**
     * Null when the constructor returned early; that null is what disables
     * resetScaleAndLogoPosition.
     */
    public UiSettings uiSettings;
    public int modeButtonLeft;
    public int defaultLeft;
    public int modeButtonBottom;
    public int defaultBottom;

    public LogoAndScaleUtil(Context context, UiSettings uiSettings) {
        if (context == null || !ApolloUtil.isShowLogoAndScaleView()){
            return;
        }
        this.uiSettings = uiSettings;
        int dip = WalkUIUtil.dip(context, 12.0F);
        int margin = WalkUIUtil.dip(context, 7.0F);
        // Left offset clears a 48dp-wide area: dip(12) + dip(7) + dip(48), versus dip(12) when no
        // mode button is shown.
        modeButtonLeft = dip + margin + WalkUIUtil.dip(context, 48.0F);
        defaultLeft = WalkUIUtil.dip(context, 12.0F);
        int bottomLayoutHeight = context.getResources().getDimensionPixelSize(R.dimen.didi_walk_nav_full_bottom_card_height);
        margin = WalkUIUtil.dip(context, 20.0F);
        // Bottom offset is the bottom card height plus dip(20) + dip(4) − dip(10); defaultBottom
        // sits dip(90) lower and can go negative for a short card.
        modeButtonBottom = bottomLayoutHeight + margin +  WalkUIUtil.dip(context, 4.0F) - WalkUIUtil.dip(context, 10);
        defaultBottom = modeButtonBottom - WalkUIUtil.dip(context,90);
    }

    public void resetScaleAndLogoPosition(boolean needChangeUI, boolean mapContainerShown, String source) {
        if (uiSettings == null){
            return;
        }
        WalkLog.i("LogoAndScaleUtil", "resetScaleAndLogoPosition, showModeButton:"+needChangeUI+", source:"+source);
        // needChangeUI picks the left offset and mapContainerShown picks the bottom offset
        // independently, giving four possible placements.
        int scaleLeft = needChangeUI ?  modeButtonLeft:defaultLeft;
        int scaleBottom = mapContainerShown ? modeButtonBottom : defaultBottom;
        uiSettings.setScaleViewLeft(scaleLeft); //设置比例尺距离左边距离
        uiSettings.setScaleViewBottom(scaleBottom); //设置比例尺距离下边距离
        uiSettings.setLogoLeft(scaleLeft); //设置logo距离左边距离
        uiSettings.setLogoBottom(scaleBottom); //设置logo距离下边距离
    }
}
