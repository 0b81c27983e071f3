/*
 * Glide target that receives the real-picture bitmap for a bubble. On success, if the scene still
 * allows it, it sets the bitmap, attaches an animation owner and shows the bubble. On failure it
 * shows the bubble with a bundled default image instead. Both paths record the same show event
 * with poi id and source, so tracking does not tell success from failure.
 */
package com.didi.map.flow.scene.mainpage.carv8;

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
import com.sdk.poibase.model.RpcPoiBaseInfo;

class AnyCarMainPageSceneV8$11 extends SimpleTarget<Bitmap> {
    public final NewCommonBubble val$bubble;
    public final RpcPoi          val$endPoi;
    public final int             val$source;
    public final AnyCarMainPageSceneV8 this$0;

    public AnyCarMainPageSceneV8$11(AnyCarMainPageSceneV8 anyCarMainPageSceneV8, NewCommonBubble p_newCommonBubble, RpcPoi p_rpcPoi, int p_i) {
        this.this$0 = anyCarMainPageSceneV8;
        this.val$bubble = p_newCommonBubble;
        this.val$endPoi = p_rpcPoi;
        this.val$source = p_i;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        Bitmap fixBmp = resource;
        // The load finishes asynchronously, so the scene is checked again; if the bubble may not
        // be shown, the bitmap is dropped and nothing is tracked.
        if (AnyCarMainPageSceneV8.isBubbleShowableOnReady(this.this$0)) {
            this.val$bubble.setRealPicBubbleBmp(fixBmp);
            this.val$bubble.setRealPicAnimationOwner(new AgreementClickListener(this));
            this.val$bubble.show();
// 实景气泡展示的埋点
            RpcPoiBaseInfo rpcPoiBaseInfo = this.val$endPoi.base_info;
            RealPicUtil.trackRealPicBubbleSw("homepage_v8", rpcPoiBaseInfo != null ? rpcPoiBaseInfo.poi_id : "", this.val$source);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // Failure uses its own scene check; when it returns false, the bubble stays hidden and
        // nothing is tracked.
        if (AnyCarMainPageSceneV8.isBubbleShowableOnFail(this.this$0)) {
            super.onLoadFailed(errorDrawable);
            // The default image is decoded through the host's Context; decodeResource returns null
            // if decoding fails, and the bubble is then shown without a new bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(AnyCarMainPageSceneV8.defaultBubbleContextHost(this.this$0).getContext().getResources(), com.sdk.address.R.drawable.real_pic_default_back);
            if (bitmap != null) {
                this.val$bubble.setRealPicBubbleBmp(bitmap);
            }
            this.val$bubble.show();
// 实景气泡展示的埋点-失败
            RpcPoiBaseInfo rpcPoiBaseInfo = this.val$endPoi.base_info;
            RealPicUtil.trackRealPicBubbleSw("homepage_v8", rpcPoiBaseInfo != null ? rpcPoiBaseInfo.poi_id : "", this.val$source);
        }
    }
}
