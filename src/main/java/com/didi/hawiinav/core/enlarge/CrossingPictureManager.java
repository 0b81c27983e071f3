/*
 * Declares the cache contract that CrossingEnlarger drives. Callers preload a batch of
 * CrossingPictureParam, look bitmaps up in the combined, memory-only and single-request caches,
 * and add or remove raw enlargement data by key. Finished downloads are reported through
 * CrossDownloadListener with the URL, bytes and a state code.
 */
package com.didi.hawiinav.core.enlarge;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawiinav.wrapper.NavigationContext;

/**
 * The int constants are cache types passed as the last argument of preloadCache. CrossingEnlarger
 * treats CROSS_PIC_VEC (2) and CROSS_PIC_STREETVIEW_OF_DEST (3) as isSVec. The values are distinct
 * but not contiguous: 1 to 5, then 16 and 17.
 */
public interface CrossingPictureManager {

    //大路口放大图-图片
    int CROSS_PIC_NORMAL = 1;
    //大路口放大图-矢量
    int CROSS_PIC_VEC = 2;
    //矢量2.0
    int CROSS_PIC_VEC2 = 5;
    //矢量4.0
    int CROSS_PIC_VEC4 = 17;
    //街景图-目的地
    int CROSS_PIC_STREETVIEW_OF_DEST = 3;
    //街景图-上车点
    int CROSS_PIC_STREETVIEW_OF_BOARDING_POINT = 4;
    //多路口放大图
    int CROSS_PIC_VEC_MUTIL = 16;

    /**
     * 预加载缓存
     */
    void preloadCache(CrossingPictureParam[] crossingPictureParam, boolean isSVec, int mutilVec);

    /**
     * 查询缓存
     */
    Bitmap getFromCache(CrossingPictureParam currentCrossPicParams);

    /**
     * 从内存缓存查询
     */
    Bitmap getFromMemCache(CrossingPictureParam params);

    /**
     * 单独从缓存查询
     */
    Bitmap getFromSingleCache(CrossingPictureParam params);

    /**
     * 下载监听
     */
    void setCrossDownloadListener(CrossDownloadListener crossDownloadListener);

    /**
     * 多路口放大图的缓存类型
     */
    int fetchMutilVecEnlargeCacheType(String key);

    /**
     * 操作放大图缓存：添加或者删除
     *
     * @return 操作完得到的引用
     */
    @Nullable
    EnlargementWebpCacher.EnlargeCache operateEnlargeMapData(@NonNull String key, boolean add);

    /**设置导航上下文*/
    void setNavigationContext(NavigationContext navigationContext);

    /**
     * 清除内存缓存
     */
    void clearMemCache();

    /**
     * 下载监听
     */
    interface CrossDownloadListener {
        /**
         * 下载任务结束
         * @Param url 任务的url
         * @Param bytes 下载的二进制
         * @Param state 结果状态
         */
        void onDownloadFinish(String url, byte[] bytes, int state);
    }
}
