/*
 * Routes pages by starting and finishing DRNActivity instances, using the activity stack kept by
 * DRNRouterProvider.tracker. Push and replace launch a new DRNActivity from the current top
 * activity, and replace then finishes that top activity. Pop, popToPage and the getters only look
 * at DRNActivity entries in the tracker's stack, so native activities are never closed or
 * reported. Results go back through the promise with DRNRouterRespCode values, or as a Boolean or
 * page info.
 */
package com.draberio.common.router.core.impl

import android.app.Activity
import android.content.Intent

import com.didi.drn.container.DRNActivity
import com.didi.drn.core.DRNInstanceConfig
import com.draberio.common.router.DRNRouterProvider
import com.draberio.common.router.core.DRNRouterDelegate
import com.draberio.common.router.model.DRNPageInfo
import com.draberio.common.router.model.DRNPopInfo
import com.draberio.common.router.model.DRNPopToPageInfo
import com.draberio.common.router.model.DRNRouterRequest
import com.draberio.common.router.util.DLog
import com.draberio.common.router.util.buildDRNRouterResponse
import com.facebook.react.bridge.Promise

class DefaultDRNRouterDelegate : DRNRouterDelegate {

    override fun navigateTo(request: DRNRouterRequest, promise: Promise?) {
        DLog.fi(TAG, "navigateTo")
        // Both a module name and a tracked activity are required, because startDrnActivity needs
        // the top activity as the launch context.
        if (request.drnPage == null || DRNRouterProvider.tracker.getTopActivity() == null) {
            // A missing drnPage is reported as a parameter error; otherwise the failure is that no
            // activity is tracked.
            promise?.resolve(buildDRNRouterResponse { if (request.drnPage == null) paramsError() else notExists() })
            return
        }
        startDrnActivity(request)
        promise?.resolve(buildDRNRouterResponse(DRNRouterRespCode.Nav.PUSH_SUCCESS))
    }

    override fun redirectTo(request: DRNRouterRequest, promise: Promise?) {
        DLog.fi(TAG, "redirectTo")
        if (request.drnPage == null || DRNRouterProvider.tracker.getTopActivity() == null) {
            promise?.resolve(buildDRNRouterResponse { if (request.drnPage == null) paramsError() else notExists() })
            return
        }
        startDrnActivity(request)
        //结束回退栈中的上一页面
        val topActivity = DRNRouterProvider.tracker.getTopActivity()
        topActivity?.finish()
        promise?.resolve(buildDRNRouterResponse(DRNRouterRespCode.Nav.REPLACE_SUCCESS))
    }

    override fun pop(request: DRNPopInfo, promise: Promise?) {
        DLog.fi(TAG, "pop")
        val topActivity = DRNRouterProvider.tracker.getTopActivity()
        DLog.fi(TAG, "pop, topActivity=${topActivity?.javaClass}")
        //如果是DRNActivity，则pop回退上一个页面
        if (topActivity != null && isDRNActivityOrSubclass(topActivity)) {
            DLog.fi(TAG, "pop, topActivity 是DRN页面")
            topActivity.finish()
            promise?.resolve(buildDRNRouterResponse(DRNRouterRespCode.Nav.POP_SUCCESS))
        } else {
            DLog.fi(TAG, "pop, topActivity 不是DRN页面")
            promise?.resolve(buildDRNRouterResponse(DRNRouterRespCode.Nav.POP_FAIL_NOT_DRN_PAGE))
        }
    }

    override fun popToPage(dRNPopToPageInfo: DRNPopToPageInfo): Boolean {
        val naRouterTag = dRNPopToPageInfo.naRouterTag
        val isTopPop = dRNPopToPageInfo.isTopPop
        DLog.fi(TAG, "popToPage: naRouterTag = $naRouterTag, isTopPop = $isTopPop")
        // The stack runs from oldest to newest creation, and keeping only DRNActivity entries
        // means the indices below count DRN pages only.
        val activityStack = DRNRouterProvider.tracker.getStack().filterIsInstance<DRNActivity>()
        // The tag is rebuilt from each activity, so it matches the naRouterTag that
        // getCurrentPages or getTopDRNPageInfo gave out for the same instance; the oldest match
        // wins.
        val index = activityStack.indexOfFirst { DRNPageInfo(it).naRouterTag == naRouterTag }
        if (index == -1) {
            DLog.fi(TAG, "popToPage: 找不到对应的页面 naRouterTag = $naRouterTag")
            return false
        }
        // Example: with DRN stack [A, B, C, D] and target B at index 1, isTopPop true finishes D,
        // C and B, while false finishes D and C and leaves B on top.
        val toIndex = if (isTopPop) index else index + 1
        // Pages are finished from the top down toward the target.
        for (i in activityStack.lastIndex downTo toIndex) {
            activityStack[i].finish()
            DLog.fi(TAG, "popToPage: finish 页面 index=$i tag=${DRNPageInfo(activityStack[i]).naRouterTag}")
        }
        return true
    }

    override fun getCurrentPages(bundleName: String?): List<DRNPageInfo> {
        DLog.fi(TAG, "getCurrentPages: bundleName = $bundleName")
        // A null bundleName matches only pages whose page info had no bundleName.
        val drnPages = DRNRouterProvider.tracker.getStack().filterIsInstance<DRNActivity>().filter {
            DRNPageInfo(it).bundleName == bundleName
        }.map { DRNPageInfo(it) }
        DLog.fi(TAG, "getCurrentPages: 找到 ${drnPages.size} 个页面")
        return drnPages
    }

    override fun getTopDRNPageInfo(): DRNPageInfo? {
        DLog.fi(TAG, "getTopDRNPageInfo")
        val topActivity = DRNRouterProvider.tracker.getTopActivity()
        return if (topActivity != null && isDRNActivityOrSubclass(topActivity)) {
            // The check above guarantees the cast succeeds.
            DRNPageInfo(topActivity as DRNActivity)
        } else {
            null
        }
    }

    fun isDRNActivityOrSubclass(activity: Activity): Boolean {
        // True for DRNActivity and for any subclass of it.
        return activity is DRNActivity || DRNActivity::class.java.isAssignableFrom(activity.javaClass)
    }


    companion object {
        private const val TAG = "DefaultDRNRouterDelegate"

        /**
         * Does nothing when drnPage is null or no activity is tracked. The callers check
         * for this.
         */
        private fun startDrnActivity(request: DRNRouterRequest) {
            val drnPage = request.drnPage
            if (drnPage != null) {
                // The config carries the original URI and uses drnPage as the module name for the
                // launched container.
                val config = DRNInstanceConfig.Builder()
                    .setUrl(request.originalUri)
                    .setModuleName(drnPage)
                    .build()
                val topActivity = DRNRouterProvider.tracker.getTopActivity()
                if (topActivity != null) {
                    val intent = Intent()
                    intent.putExtra("DRN_INSTANCE_CONFIG", config)
                    // The new page is always a plain DRNActivity started from the current top
                    // activity's context, with its config in the "DRN_INSTANCE_CONFIG" extra.
                    intent.setClass(topActivity, DRNActivity::class.java)
                    topActivity.startActivity(intent)
                }
            }
        }
    }
}
