/*
 * Gathers the engine's runtime surroundings: the application context, a cache root under external
 * storage, the scene flag, and the adapter. Engine callbacks, location data and the
 * crossing-enlargement switch are all read through that adapter on request. setAdapterAndContext
 * must run before any adapter-backed getter, because those getters call the adapter field
 * directly.
 */
package com.didi.hawiinav.wrapper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.hawaii.utils.StorageUtils;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.core.location.NavLocationProducer;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;

import java.io.File;

/**
 * 引擎运行环境依赖类。
 * 持有引擎调用时的上下文信息、场景标志与缓存根目录
 * 持有引擎运行时的源数据适配器: 供引擎类运行过程中动态获取使用
 */
public class NavigationContext {

    /**
     * 枚举常量：用于（引擎运行时）区分标记不同型号点的名称
     */
    public static final int STRING_TYPE_DESTINATION = 1;
    public static final int STRING_TYPE_BOARDING_POINT = 3;
    public static final int STRING_TYPE_GETOFF_POINT = 4;

    /**
     * 依据枚举常量，获取（引擎运行时）标记不同型号点的名称
     */
    public static String getResourceString(int type) {
        // Types 1, 3 and 4 map to the destination, boarding-point and drop-off labels; any other
        // value, including 2, returns null.
        switch (type) {
            case STRING_TYPE_DESTINATION:
                return "目的地";
            case STRING_TYPE_BOARDING_POINT:
                return "上车点";
            case STRING_TYPE_GETOFF_POINT:
                return "下车点";
        }
        return null;
    }

    /**
     * 解耦路径适配器，代理对外部环境境数据获取
     */
    public NavigationAdapter adapter;

    /**
     * 引擎运行的外部上下文
     */
    public Context androidContext;

    /**
     * 引擎运行时场景标志
     */
    public NavigationFlag navigationFlag;

    /**
     * 引擎运行临时缓存根目录
     */
    public String cacherRootPath;

    public Context getAndroidContext() {
        return androidContext;
    }

    public String getCacherRootPath() {
        return cacherRootPath;
    }

    @Nullable
    public CarNavEngineCallback getEngineCallback() {
        return adapter.getEngineCallback();
    }

    public NavigationFlag getNavigationFlag() {
        return navigationFlag;
    }

    /**
     * Builds a new producer around the adapter's current data provider on each call; nothing is
     * cached, so each engine start gets its own producer.
     */
    public NavLocationProducer getNewLocationProduer() {

        return new NavLocationProducer(adapter.getLocationDataProvider());

    }

    public boolean isCrossingEnlargementEnable(){
        return adapter.isCrossingEnlargementEnable();
    }

    /**
     * 设置上下文与缓存根目录，缓存根目录非空时设置解耦适配器
     */
    public void setAdapterAndContext(NavigationAdapter adapter, Context androidContext) {
        // Stores the application context rather than the caller's, so the kept reference is not
        // tied to one component's lifetime.
        this.androidContext = androidContext.getApplicationContext();
        String sdcardPathTmp = StorageUtils.getSDRootPath();
        // For example, a storage root of /sdcard gives /sdcard/hawii/nv; an empty root is kept
        // unchanged.
        if (!TextUtils.isEmpty(sdcardPathTmp)) {
            cacherRootPath = sdcardPathTmp + "/hawii/nv";
        } else {
            cacherRootPath = sdcardPathTmp;
        }
        // Creates the directory tree if it is absent and leaves an existing directory alone.
        File file = new File(cacherRootPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Only a non-empty root lets the adapter be stored. Otherwise the method returns with the
        // context and path set but the adapter left as it was.
        if (StringUtil.isEmpty(cacherRootPath)) {
            return;
        }
        this.adapter = adapter;
    }

    public void setNavigationFlag(NavigationFlag navigationFlag) {
        this.navigationFlag = navigationFlag;
    }
}
