package com.zenvinia.onecar.lorretro.mapscene

import android.content.Context
import com.zenvinia.onecar.base.IPresenter

/**
 * 地图场景的基类，用来包裹组件
 */
abstract class BaseMapScenePresenter(val context: Context?) : IPresenter<MapSceneView>(context) {

    /** The page holding this map scene became active again; scenes switch back and refit here. */
    open fun didBecomeActive() {
    }
}
