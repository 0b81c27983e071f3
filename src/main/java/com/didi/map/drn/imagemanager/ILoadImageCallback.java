/*
 * Callback for one image load, given the bitmap, or null on failure.
 */
package com.didi.map.drn.imagemanager;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public interface ILoadImageCallback {

    /**
     * 图片加载成功或失败的回调。如果下载失败，bitmap返回null。
     *
     * @param bitmap 返回的图片
     */
    void onFinish(@Nullable Bitmap bitmap);

}
