/*
 * Glide target that fills a bubble with a downloaded real-place picture for one POI. On success
 * the bitmap goes into the bubble along with an animation owner. On failure a bundled default
 * image is used. Either way the bubble is shown and an exposure event is logged with the POI id
 * and index. Both paths do nothing once the activity is destroyed.
 */
package com.sdk.address.address.confirm.departure;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble;
import com.sdk.address.R;
import com.sdk.address.util.RealPicUtil;
import com.sdk.poibase.model.RpcPoi;

class DepartureConfirmActivity$20 extends SimpleTarget {
    public final DepartureConfirmActivity activity;
    public final NewCommonBubble bubble;
    /**
     * Position passed on to the exposure tracking call.
     */
    public final int index;
    public final RpcPoi poi;

    public DepartureConfirmActivity$20(DepartureConfirmActivity activity, NewCommonBubble newCommonBubble, RpcPoi rpcPoi, int i) {
        this.activity = activity;
        this.bubble = newCommonBubble;
        this.poi = rpcPoi;
        this.index = i;
    }

    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (!this.activity.isDestroyed()) {
            super.onLoadFailed(errorDrawable);
            // If decoding returns null, no picture is set, but the bubble is still shown and
            // tracked.
            Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.real_pic_default_back);
            if (bitmap != null) {
                this.bubble.setRealPicBubbleBmp(bitmap);
            }
            this.bubble.show();
            // A POI without base_info is tracked with an empty id; poi itself must not be null.
            RealPicUtil.trackRealPicBubbleSw("pickupconfirm", this.poi.base_info == null ? "" : this.poi.base_info.poi_id, this.index);
        }
    }

    @Override
    public final void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // Glide hands over the resource as Object; the cast requires that the request loaded a
        // Bitmap.
        Bitmap bitmap = (Bitmap) resource;
        if (!this.activity.isDestroyed()) {
            this.bubble.setRealPicBubbleBmp(bitmap);
            // The animation owner is built around this target, which carries the activity, bubble,
            // POI and index.
            this.bubble.setRealPicAnimationOwner(new AgreementClickListener(this));
            this.bubble.show();
            RealPicUtil.trackRealPicBubbleSw("pickupconfirm", this.poi.base_info == null ? "" : this.poi.base_info.poi_id, this.index);
        }
    }
}
