/*
 * Collects every registered ImagePreloadInterface component through ComponentLoadUtil and runs its
 * preload, one after another on the calling thread.
 */
package com.zenvinia.sdk.app.preload

import com.didi.sdk.util.collection.CollectionUtil
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil
import com.zenvinia.sdk.util.LogUtil

/**
 * <pre>
 *     desc   : 图片预加载管理类
 * </pre>
 */
object ImagePreloadManager {
    @JvmStatic
    fun preloadImage() {
        val impl = ComponentLoadUtil.getAllComponent(ImagePreloadInterface::class.java)
        LogUtil.d("图片预加载组件 $impl")
        // The loop runs only when isEmpty reports false; the !! relies on that check also covering
        // a null result.
        if (!CollectionUtil.isEmpty(impl)) {
            for (ipi in impl!!) {
                ipi.preloadImage()
            }
        }
    }
}
