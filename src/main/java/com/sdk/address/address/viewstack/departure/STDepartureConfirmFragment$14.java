/*
 * Glide target for a real-picture bubble. When the image loads it is set on the bubble; when
 * loading fails a bundled default image is decoded instead. In both cases the bubble is shown and
 * an exposure is tracked under "pickupconfirm" with the POI id and bubbleType. Each callback first
 * checks isSelfDestroy, so a load that finishes after the fragment is torn down does nothing.
 */
package com.sdk.address.address.viewstack.departure;

import android.content.Context;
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
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * Real-scene bubble loader: show bmp when realpic arrives; fall back to the default image otherwise.
 */
class STDepartureConfirmFragment$14 extends SimpleTarget<Bitmap> {
    public final STDepartureConfirmFragment fragment;
    public final NewCommonBubble newCommonBubble;
    public final RpcPoi poi;
    public final int bubbleType;
    public final Context context;

    @Override
    public final void onLoadFailed(@Nullable Drawable drawable) {
        // Once the fragment is destroyed, everything is skipped, including the super call.
        if (this.fragment.isSelfDestroy()) {
            return;
        }
        super.onLoadFailed(drawable);
        Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.real_pic_default_back);
        // decodeResource can return null; the bubble is then still shown, just without a picture.
        if (decodeResource != null) {
            this.newCommonBubble.setRealPicBubbleBmp(decodeResource);
        }
        this.newCommonBubble.show();
        RpcPoiBaseInfo rpcPoiBaseInfo = poi.base_info;
        // A POI without base_info is tracked with an empty id.
        RealPicUtil.trackRealPicBubbleSw("pickupconfirm", rpcPoiBaseInfo == null ? "" : rpcPoiBaseInfo.poi_id, bubbleType);
    }

    public STDepartureConfirmFragment$14(STDepartureConfirmFragment fragment, NewCommonBubble newCommonBubble, RpcPoi rpcPoi, int bubbleType, Context context) {
        this.fragment = fragment;
        this.newCommonBubble = newCommonBubble;
        this.poi = rpcPoi;
        this.bubbleType = bubbleType;
        this.context = context;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        if (this.fragment.isSelfDestroy()) {
            return;
        }
        this.newCommonBubble.setRealPicBubbleBmp(bitmap);
        // The owner predicate reports whether the fragment is still alive, so the bubble's
        // real-pic animation can depend on it.
        this.newCommonBubble.setRealPicAnimationOwner(input -> !this.fragment.isSelfDestroy());
        this.newCommonBubble.show();
        RpcPoiBaseInfo rpcPoiBaseInfo = poi.base_info;
        RealPicUtil.trackRealPicBubbleSw("pickupconfirm", rpcPoiBaseInfo == null ? "" : rpcPoiBaseInfo.poi_id, bubbleType);
    }
}
