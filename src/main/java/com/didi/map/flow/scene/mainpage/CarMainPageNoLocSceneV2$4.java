/*
 * Glide bitmap target for the real-picture departure bubble, which departureAddressChanged leaves
 * unshown until one of these callbacks runs. On success the loaded bitmap becomes the bubble image
 * and an animation gate is attached; on failure a bundled default image is used instead. Both
 * paths show the bubble and record a show event, but only while the scene's isSceneValid flag is
 * set. A load that finishes after the flag is cleared therefore leaves the bubble unshown and
 * untracked.
 */
package com.didi.map.flow.scene.mainpage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.map.flow.R;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble;
import com.sdk.address.util.RealPicUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoiBaseInfo;

class CarMainPageNoLocSceneV2$4 extends SimpleTarget<Bitmap> {
    public final NewCommonBubble bubble;
    public final RpcPoiBaseInfo baseInfo;
    public final int realPicOnShow;
    public final CarMainPageNoLocSceneV2 scene;

    public CarMainPageNoLocSceneV2$4(CarMainPageNoLocSceneV2 carMainPageNoLocSceneV2, NewCommonBubble newCommonBubble, RpcPoiBaseInfo rpcPoiBaseInfo, int i) {
        this.scene = carMainPageNoLocSceneV2;
        this.bubble = newCommonBubble;
        this.baseInfo = rpcPoiBaseInfo;
        this.realPicOnShow = i;
    }

    @Override // com.bumptech.glide.request.target.Target
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        L.i("CarMainPageNoLocSceneV2", "handleNewDepartureBubble() onResourceReady() isSceneValid== " + this.scene.isSceneValid);
        if (this.scene.isSceneValid) {
            this.bubble.setRealPicBubbleBmp(resource);
            // The animation owner is attached only on success; the failure path sets no owner
            // before showing the bubble.
            this.bubble.setRealPicAnimationOwner(new CarMainPageNoLocSceneV2$4$1(this));
            this.bubble.show();
            RpcPoiBaseInfo rpcPoiBaseInfo = this.baseInfo;
            RealPicUtil.trackRealPicBubbleSw("homepage", rpcPoiBaseInfo == null ? "" : rpcPoiBaseInfo.poi_id, this.realPicOnShow);
        }
    }

    @Override // com.bumptech.glide.request.target.SimpleTarget, com.bumptech.glide.request.target.Target
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        L.i("CarMainPageNoLocSceneV2", "handleNewDepartureBubble() onLoadFailed() isSceneValid== " + this.scene.isSceneValid);
        if (this.scene.isSceneValid) {
            super.onLoadFailed(errorDrawable);
            // The fallback bitmap is decoded from the map view's resources. If decoding returns
            // null, the bubble is still shown with whatever image it already had.
            Bitmap bmp = BitmapFactory.decodeResource(this.scene.mMapView.getContext().getResources(), R.drawable.real_pic_default_back);
            if (bmp != null) {
                this.bubble.setRealPicBubbleBmp(bmp);
            }
            this.bubble.show();
            RpcPoiBaseInfo rpcPoiBaseInfo = this.baseInfo;
            RealPicUtil.trackRealPicBubbleSw("homepage", rpcPoiBaseInfo == null ? "" : rpcPoiBaseInfo.poi_id, this.realPicOnShow);
        }
    }
}
