/*
 * Supplies the driver's car marker icon for the map, preferring a bitmap downloaded from a URL and
 * falling back to a bundled resource. loadIcon starts an asynchronous Glide download whose result
 * is cached and announced through the change listener. getIcon reads the cache on demand and
 * decodes the resource lazily. Both share one in-memory map keyed by two fixed names, and release
 * empties it and drops the listener.
 */
package com.zenvinia.onecar.component.carsliding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.sdk.util.TextUtil;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.onecar.kit.AppKit;
import com.zenvinia.onecar.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理 司机车标
 */
public class CarIconHelper {
    /**
     * Cache keys: one for the decoded resource fallback and one for the downloaded icon, which
     * getIcon checks first on every call.
     */
    private static final String DEFAULT_ICON = "normal_icon";
    private static final String MIS_ICON = "mis_icon";

    /**
     * 图标缩放后的宽高
     */
    private int iconWidth, iconHeight;

    private Context context;
    private String iconUrl;
    /**
     * -1 means no fallback resource, so getIcon returns null until a download succeeds.
     */
    private int defaultIconRes = -1;
    private Map<String, BitmapDescriptor> iconCache = new HashMap<>();
    private IconChangeListener iconChangeListener;

    /**
     * 监听 图标改变
     */
    public interface IconChangeListener {
        void iconChange();
    }

    /**
     * 构造方法
     *
     * @param _context           上下文
     * @param _defaultIconRes    默认车标
     * @param _iconUrl           车标url
     * @param _iconChangeListener 图标发生改变监听
     */
    public CarIconHelper(Context _context, int _defaultIconRes, String _iconUrl, IconChangeListener _iconChangeListener) {
        context = _context;
        defaultIconRes = _defaultIconRes;
        iconUrl = _iconUrl;
        iconChangeListener = _iconChangeListener;
        // The target size for scaled downloads is converted from 24 by 42 dp to pixels once here,
        // using the density of the context passed in.
        iconWidth = AppKit.dip2px(context, 24.0F);
        iconHeight = AppKit.dip2px(context, 42.0F);
    }

    /**
     * 处理并加载车标
     *
     * @param _isScale 是否缩放图标
     */
    public final void loadIcon(final boolean _isScale) {
        LogUtil.logDebugRemote("getSmoothDriverIcon url: ==>" + iconUrl + "<==");
        // With no URL nothing is loaded and the listener never fires, so the resource fallback
        // stays the only icon.
        if (TextUtil.isEmpty(iconUrl)) {
            LogUtil.logDebugRemote("CarBuildHelper getSmoothDriverIcon iconUrl is invalidate");
            return;
        }
        // Loading through the application context ties the request to the app's lifetime rather
        // than to the helper's context.
        Glide.with(GlobalContext.getAppContext())
                .asBitmap()
                .load(iconUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap _resource, @Nullable Transition<? super Bitmap> _transition) {
                        applyBitmap(_resource, _transition);
                    }

                    private void applyBitmap(@NonNull Bitmap _resource, @Nullable Transition<? super Bitmap> _transition) {
                        // A bitmap with zero width or height is dropped without touching the cache
                        // or notifying.
                        if (_resource.getWidth() == 0 || _resource.getHeight() == 0) {
                            LogUtil.logDebugRemote("CarBuildHelper getSmoothDriverIcon resource is invalidate");
                            return;
                        }
                        Bitmap carDrawable = _resource;

                        //调整车标大小
                        if (_isScale) {
                            // Scaling forces the fixed pixel size regardless of the source aspect
                            // ratio, while unscaled bitmaps are cached at their downloaded size.
                            carDrawable = Bitmap.createScaledBitmap(_resource, iconWidth, iconHeight, true);
                        }
                        iconCache.put(MIS_ICON, BitmapDescriptorFactory.fromBitmap(carDrawable));
                        // After release the listener is null, so a late download is still cached
                        // but not announced.
                        if (iconChangeListener != null) {
                            iconChangeListener.iconChange();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable _placeholder) {
                    }
                });
    }

    /**
     * 获取图标
     *
     * @return BitmapDescriptor
     */
    public final BitmapDescriptor getIcon() {
        // Lookup order: the downloaded icon, then the cached fallback, then decoding the resource
        // when one was given.
        BitmapDescriptor carBuildIcon = iconCache.get(MIS_ICON);
        try {
            if (carBuildIcon == null) {
                carBuildIcon = iconCache.get(DEFAULT_ICON);
                if (carBuildIcon == null && defaultIconRes != -1) {
                    carBuildIcon = BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(context.getResources(), defaultIconRes));
                    LogUtil.logDebugRemote("getSmoothDriverIcon def icon is not null ? " + (carBuildIcon != null));
                }
                // This runs on every call that finds no downloaded icon and stores even a null
                // result, so a failed decode is tried again next time.
                iconCache.put(DEFAULT_ICON, carBuildIcon);
            } else {
                LogUtil.logDebug(" getSmoothDriverIcon mis icon is not null ");
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On failure the fallback entry is dropped and the method returns whatever it found
            // before the error, which may be null.
            iconCache.remove(DEFAULT_ICON);
        } catch (Exception e) {
            e.printStackTrace();
            iconCache.remove(DEFAULT_ICON);
        }
        return carBuildIcon;
    }

    /**
     * 释放资源
     */
    public final void release() {
        iconCache.clear();
        iconChangeListener = null;
    }
}
