/*
 * Greys the app using a stored flag that a network request refreshes. init must run first: it
 * passes the white pages to the strategy, keeps the storage, applies the style at once if the
 * stored flag is set, then requests a new flag and saves the result. hookActivity checks the saved
 * flag for each activity.
 */
package com.zenvinia.sdk.graystyle

import android.app.Activity
import android.app.Application
import com.zenvinia.sdk.graystyle.net.GreyStyleFlagRequest
import com.zenvinia.sdk.graystyle.storage.GreyStyleFlagStorage
import com.zenvinia.sdk.graystyle.strategy.GreyStyleStrategy
import com.zenvinia.sdk.graystyle.strategy.normal.NormalGreyStyleStrategy

/**
 * 应用页面置灰manager
 */
object GreyStyleManager {

    private val styleStrategy: Lazy<GreyStyleStrategy> = lazy {
        getGreyStyleStrategy()
    }

    private var bizStorage: GreyStyleFlagStorage? = null

    private fun getGreyStyleStrategy(): NormalGreyStyleStrategy {
        return NormalGreyStyleStrategy()
    }

    /**
     * 拦截hook页面，提供扩张点
     */
    @JvmStatic
    fun hookActivity(activity: Activity) {
        // Reads the flag on each call, so a result saved by the request applies to activities
        // hooked after it.
        bizStorage?.takeIf { it.getGreyFlag() }?.apply {
            styleStrategy.value.apply(activity)
        }
    }

    /** 初始化，检测并缓存置灰状态
     */
    @JvmStatic
    fun init(app: Application,
             bizRequest: GreyStyleFlagRequest,
             bizStorage: GreyStyleFlagStorage,
             whitePage: List<String>) {

        // An empty list returns early and leaves bizStorage null, so hookActivity never greys
        // anything.
        if (whitePage.isEmpty()) {
            return
        }

        styleStrategy.value.updateWhitePages(whitePage)
        this@GreyStyleManager.bizStorage = bizStorage

        if (bizStorage.getGreyFlag()) {
            styleStrategy.value.apply(app)
        }

        bizRequest.request(object : GreyStyleFlagRequest.Callback {
            override fun onNeedApplyGreyStyle() {
                bizStorage.saveGreyFlag(true)
            }

            override fun onNoNeedApplyGreyStyle() {
                bizStorage.saveGreyFlag(false)
            }
        })
    }

}
