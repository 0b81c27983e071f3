/*
 * Receives the bubble picture that showDepartureBubble asks Glide to load, and is the point where
 * that bubble is shown. On success the loaded bitmap is set. On failure the bundled
 * real_pic_default_back image is used instead, or no image if decoding returns null. In both cases
 * the bubble is shown and an exposure is tracked with the POI id and pickupType, but only while
 * the scene is active, so a result arriving after leave changes nothing.
 */
package com.didi.map.flow.scene.mainpage.beatles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble;
import com.sdk.address.util.RealPicUtil;
import com.sdk.poibase.model.RpcPoi;

class RealPicImageTarget extends SimpleTarget<Bitmap> {

    final NewCommonBubble bubble;
    final int pickupType;
    final RpcPoi poi;
    final BeatlesPsgerMainPageScene scene;

    public RealPicImageTarget(BeatlesPsgerMainPageScene beatlesPsgerMainPageScene, NewCommonBubble commonBubble, RpcPoi rpcPoi, int i) {
        scene = beatlesPsgerMainPageScene;
        bubble = commonBubble;
        poi = rpcPoi;
        pickupType = i;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

        if (BeatlesPsgerMainPageScene.isSceneValidForFailure(scene)) {
            super.onLoadFailed(errorDrawable);
            Bitmap bitmap = BitmapFactory.decodeResource(BeatlesPsgerMainPageScene.getMapViewForFailure(scene).getContext().getResources(), com.sdk.address.R.drawable.real_pic_default_back);
            if (bitmap != null) {
                bubble.setRealPicBubbleBmp(bitmap);
            }
            bubble.show();

            //图片打点 气泡区域 曝光
            RealPicUtil.trackRealPicBubbleSw("home_beatles", poi.base_info != null ? poi.base_info.poi_id : "", pickupType);
        }
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (BeatlesPsgerMainPageScene.isSceneValidForBitmap(scene)) {
            Bitmap bitmap = resource;
            bubble.setRealPicBubbleBmp(bitmap);
            // The owner callback returns the scene's active flag each time it is asked, so it
            // starts failing once the scene leaves.
            bubble.setRealPicAnimationOwner(input -> BeatlesPsgerMainPageScene.isSceneValidForBitmap(scene));
            bubble.show();
            //图片打点 气泡区域 曝光
            RealPicUtil.trackRealPicBubbleSw("home_beatles", poi.base_info != null ? poi.base_info.poi_id : "", pickupType);
        }

    }
}
