/*
 * Adds a small translucent text tip at the bottom of a window's content, gated by the Apollo
 * toggle kf_marketing_dialog_toggle. setMarketTip chooses the text, either the caller's service
 * text or an experiment parameter, and showTip builds the view and attaches it.
 */
package com.didichuxing.publicservice.kingflower.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.publicservice.resourcecontrol.utils.AssetWindowUtil;

public class MarketDialogTipUtil {

    public static final Logger logger = LoggerFactory.getLogger("MarketDialogTipUtil");

    public static void showTip(Window window, String text) {
        // Any exception while building or attaching the view is swallowed, so a failed tip leaves
        // the window as it was.
        try {
            // Null or empty text shows nothing. This is also what happens when the Apollo
            // parameter is unset.
            if (TextUtils.isEmpty(text)) return;
            TextView tipTv = new TextView(window.getContext());
            tipTv.setText(text);
            // ARGB colour: white with alpha 0x99, about 60% opacity. The size of 12 is in sp, the
            // default unit of setTextSize.
            tipTv.setTextColor(Color.parseColor("#99FFFFFF"));
            tipTv.setTextSize(12);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = AssetWindowUtil.dip2px(30);

            if (tipTv.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) tipTv.getParent();
                viewGroup.removeView(tipTv);
            }
            // addContentView layers the tip over the existing content. Each call adds a new
            // TextView, so calling twice shows two tips.
            window.addContentView(tipTv, params);
        } catch (Exception e) {

        }
    }

    public static void setMarketTip(@Nullable Window window, @Nullable String serviceText) {
        if (window == null) return;
        IToggle toggle = Apollo.getToggle("kf_marketing_dialog_toggle");
        if (!toggle.allow()) return;
        logger.info("MarketDialogTipUtil toggle open");
        // The service text is used only when it is non-empty and the experiment's use_service
        // parameter is 1. For example, serviceText "x" with use_service 0 still falls back to
        // zx_act_main_part, and if that parameter is unset, nothing is shown.
        if (!TextUtils.isEmpty(serviceText) && toggle.getExperiment().getParam("use_service", 0) == 1) {
            logger.info("MarketDialogTipUtil read from service");
            showTip(window, serviceText);
        } else {
            logger.info("MarketDialogTipUtil read from apollo");
            showTip(window, toggle.getExperiment().getParam("zx_act_main_part", ""));
        }
    }
}
