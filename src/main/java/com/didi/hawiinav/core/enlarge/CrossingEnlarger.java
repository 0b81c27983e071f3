/*
 * Fronts the crossing-enlargement picture cache for navigation. It lazily builds a
 * CrossingWebpManager, keeps it pointed at the current NavigationContext, and turns route-guidance
 * requests into preload calls and cache lookups. The find and fetch lookups return false, null or
 * -1 while crossingEnabled is false. That flag changes only in setNavigationContext, so an
 * instance built by the constructor alone stays disabled until setNavigationContext is called.
 * clear drops the manager, and the next getPictureManager call builds a new one.
 */
package com.didi.hawiinav.core.enlarge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.wrapper.NavigationContext;

public class CrossingEnlarger {
  public static final int CACHE_SEGMENT_SIZE = 3;

  public CrossingWebpManager pictureManager;

  /**
   * Copied from NavigationContext.isCrossingEnlargementEnable() in setNavigationContext, and false
   * until then; it also decides whether clear() releases the manager.
   */
  public boolean crossingEnabled;

  public NavigationContext navigationContext;

  public CrossingEnlarger(NavigationContext navigationContext) {
    this.navigationContext = navigationContext;
  }


  /**
   * Creates the manager on first use or after clear(). It pushes the current context on every
   * call, so a context swapped in by setNavigationContext reaches an existing manager the next
   * time any method here uses it.
   */
  @NonNull
  public final CrossingPictureManager getPictureManager() {
    if (pictureManager == null) {
      pictureManager = new CrossingWebpManager(navigationContext);
    }
    // 每次获取都更新导航上下文
    pictureManager.setNavigationContext(navigationContext);
    return pictureManager;
  }


  /**
   * 检查是否需要请求大路口放大图
   */
  public void checkCrossingPic(Route route, CrossingPictureParam[] crossingPictureParam, int cachetype) {
    if (route == null) {
      return;
    }
    if (crossingPictureParam == null) {
      return;
    }

    // isSVec is true only for CROSS_PIC_VEC (2) and CROSS_PIC_STREETVIEW_OF_DEST (3). For example,
    // cachetype 16 (CROSS_PIC_VEC_MUTIL) passes false, while cachetype itself is still forwarded
    // unchanged.
    boolean isSVec = false;
    if (cachetype == CrossingPictureManager.CROSS_PIC_VEC || cachetype == CrossingPictureManager.CROSS_PIC_STREETVIEW_OF_DEST) {
      isSVec = true;
    }

    getPictureManager().preloadCache(crossingPictureParam, isSVec, cachetype);

  }

  /**
   * Releases the cache only when crossing is enabled. After a release the field is null, so the
   * next getPictureManager call constructs a new manager.
   */
  public void clear() {
    if (crossingEnabled && pictureManager != null) {
      pictureManager.clearMemCache();
      pictureManager = null;
    }
  }

  //检查多路口放大图的缓存类型
  public int fetchMutilVecEnlargeCacheType(String key) {
    // -1 stands for no cache type. It is returned for a null or empty key, or while disabled,
    // without touching the manager.
    if (TextUtils.isEmpty(key)) {
      return -1;
    }
    if (!crossingEnabled) {
      return -1;
    }
    return getPictureManager().fetchMutilVecEnlargeCacheType(key);
  }

  /**
   * 查询大路口放大图及同方向下一路口放大图缓存
   *
   * @param crossingPictureParams 请求参数
   * @param outPicuture           大路口放大图缓存
   * @param vectisMulti 缓存类型
   * @return 返回大路口放大图是否有命中缓存
   */
  public boolean findCrossingPic(Route route, CrossingPictureParam[] crossingPictureParams,
                                 Bitmap[] outPicuture, int vectisMulti) {
    if (!crossingEnabled) {
      return false;
    }
    // Index 0 is the current crossing and index 1 the other one, so both the param array and
    // outPicuture need at least two slots.
    CrossingPictureParam currentCrossPicParams = crossingPictureParams[0];
    CrossingPictureParam otherCrossPicParams = crossingPictureParams[1];
    // Preloading is requested for the whole param array before either lookup below runs.
    checkCrossingPic(route, crossingPictureParams, vectisMulti);
    // Results are stored crosswise: outPicuture[1] receives the current crossing's bitmap, and
    // outPicuture[0] receives the other param's bitmap.
    outPicuture[1] = getPictureManager().getFromCache(currentCrossPicParams);
    outPicuture[0] = getPictureManager().getFromCache(otherCrossPicParams);
    boolean hitBoth = (outPicuture[0] != null && outPicuture[1] != null);

    // When the other param's key contains DynamicEnLargePic, a hit on outPicuture[0] alone counts.
    // For example, outPicuture[0] set with outPicuture[1] null returns true.
    if (otherCrossPicParams.key.contains("DynamicEnLargePic")) {
      // 动态放大图只需命中第一张
      if (outPicuture[0] != null) {
        hitBoth = true;
      }
    }

    return hitBoth;
  }

  /**
   * 尝试命中缓存
   *
   * @param key 资源id
   * @return 命中的历史资源
   */
  @Nullable
  public Bitmap findEnlargeViewBitmap(String key) {
    if (key == null) {
      return null;
    }
    if (!crossingEnabled) {
      return null;
    }

    // Uses the add branch of operateEnlargeMapData to get the raw entry, then decodes its bytes
    // into a new Bitmap on every call.
    EnlargementWebpCacher.EnlargeCache data = operateEnlargeMapData(key, true);
    if (data == null) {
      return null;
    }

    // An out-of-memory error while decoding is reported as a miss; decodeByteArray itself returns
    // null for bytes it cannot decode.
    try {
      return BitmapFactory.decodeByteArray(data.data, 0, data.data.length);
    } catch (OutOfMemoryError mem) {
      return null;
    }
  }

  /**
   * 尝试在AB缓存中命中缓存
   */
  public Bitmap findStreetViewMap(String key) {

    if (key == null) {
      return null;
    }
    if (!crossingEnabled) {
      return null;
    }

    // A temporary param carrying only the key is all the single-request cache lookup is given.
    CrossingPictureParam params = new CrossingPictureParam();
    params.key = key;
    return getPictureManager().getFromSingleCache(params);
  }

  /**
   * 尝试在内存缓存中命中单独请求的矢量化资源
   */
  public Bitmap findVecEnlargeMap(String key) {

    if (key == null) {
      return null;
    }
    if (!crossingEnabled) {
      return null;
    }

    CrossingPictureParam params = new CrossingPictureParam();
    params.key = key;
    return getPictureManager().getFromMemCache(params);
  }

  /**
   * 处理放大图缓存内容
   *
   * @param key    缓存资源的key
   */
  @Nullable
  public EnlargementWebpCacher.EnlargeCache operateEnlargeMapData(@NonNull String key, boolean add) {
    return getPictureManager().operateEnlargeMapData(key, add);
  }

  /**
   * 下载回调监听
   */
  public void setCrossDownloadListener(CrossingPictureManager.CrossDownloadListener listener) {
    getPictureManager().setCrossDownloadListener(listener);
  }

  /**
   * Besides storing the context, this is the only place crossingEnabled changes. The manager picks
   * up the new context on the next getPictureManager call.
   */
  public void setNavigationContext(NavigationContext navigationContext) {
    this.navigationContext = navigationContext;
    crossingEnabled = navigationContext.isCrossingEnlargementEnable();
  }

  /**
   * Removes the cache entry even while crossing is disabled, which also creates the manager if
   * none exists. It then asks the engine callback, when present, to unload the same id.
   */
  public void unloadVecEnlarge(String id) {
    operateEnlargeMapData(id, false);
    CarNavEngineCallback engineCallback = navigationContext.getEngineCallback();
    if (engineCallback != null) {
      engineCallback.onUnloadVecEnlarge(id);
    }
  }
}
