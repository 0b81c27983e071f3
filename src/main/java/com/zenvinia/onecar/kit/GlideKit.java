/*
 * Loads remote images into ImageViews with Glide, first checking that the target, URL and context
 * are usable so that no request starts for a null context or an Activity the helper reports
 * unavailable.
 */
package com.zenvinia.onecar.kit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.util.ActivityCompatUtils;

public class GlideKit {

    public static void loadImage(Context context, String url, ImageView target) {
        if (!TextKit.isEmpty(url) && target != null) {
            if (!isContextValid(context)) {
                return;
            }
            // The same color drawable serves as both placeholder and error image, so a failed load
            // looks the same as one still pending.
            ColorDrawable drawable = new ColorDrawable(context.getResources().getColor(R.color.dark_alpha_10));
            Glide.with(context).load(url).placeholder(drawable).error(drawable).into(target);
        }
    }


    public static void loadImageWithPlaceholder(Context context, String url, ImageView target, @DrawableRes int defaultResId, @DrawableRes int placeHolderResId) {
        if (target == null) {
            return;
        }
        // An empty URL shows defaultResId at once without Glide, so this happens even when the
        // context is no longer valid.
        if (TextKit.isEmpty(url)) {
            target.setImageResource(defaultResId);
            return;
        }
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .placeholder(placeHolderResId)
                .error(defaultResId)
                .into(target);
    }

    private static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity && ActivityCompatUtils.isActivityUnavailable((Activity)context)) {
            return false;
        }
        return true;
    }

}
