/*
 * Decides whether a ViewGroup is showing a blank (white) screen, with each check switched on by
 * experiment flags in the "casper_whitescreen_config" group. judgeViewIsWhiteScreen runs the
 * stages in a fixed order: the master flag, a null or detached view, app foreground state, zero
 * size, then a structural check of the first two child levels, and only if that finds content,
 * pixel sampling of the view's drawing cache. Each stage returns its own CAWhiteScreenJudgeResult,
 * so callers can tell which check fired or why the check was skipped. The object keeps no state
 * between calls.
 */
package com.didi.casper.core.monitor

import android.view.ViewGroup
import com.didi.casper.core.base.protocol.appStateChangedHandler
import com.didi.casper.core.base.protocol.getExperimentBoolean
import com.didi.casper.core.base.protocol.getExperimentFloat
import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.base.util.ca_isDebug

/**
 * 白屏检测工具
 */
object CAWhiteScreenJudgeTool {

    /**
     * 检测一个View是否白屏
     * @param view 需要检测的view
     * @return 检测结果
     */
    fun judgeViewIsWhiteScreen(view: ViewGroup?): CAWhiteScreenJudgeResult {
        // 未开启白屏检测
        if (!getExperimentBoolean(
                "casper_whitescreen_config", "enabled", false
            )
        ) {
            return CAWhiteScreenJudgeResult.CAWhiteScreenJudgeResultSkip
        }

        // view是空或没有父View
        if (view == null || view.parent == null) {
            return CAWhiteScreenJudgeResult.CAWhiteScreenJudgeResultSkip
        }

        // app不是前台状态, 不做判断
        val appStateChangedHandler = appStateChangedHandler
        // A missing handler gives null, and null != true, so a missing handler skips the check
        // just as an inactive app does.
        if (appStateChangedHandler?.appIsActive() != true) {
            return CAWhiteScreenJudgeResult.CAWhiteScreenJudgeResultSkip
        }



        // 判断下是否有效显示， width和height都为0时不算检测成功
        if (view.height == 0 && view.width == 0) {
            // This fires only when both dimensions are zero; a view 0 wide but 300 tall still goes
            // on to the checks below.
            return CAWhiteScreenJudgeResult.CAWhiteScreenJudgeResultViewAvailablity

        } else {

            // 先通过subview判断
            val isWhiteScreen = judgeWhiteScreenBySubviewInView(view)

            // The subview check returns false when its own flag is off, so with that flag off the
            // screenshot check alone decides.
            if (isWhiteScreen) {

                // subview检测发现白屏
                return CAWhiteScreenJudgeResult.CAWhiteScreenJudgeResultSubview

            } else {

                // 通过截屏判断
                val isWhiteScreenByScreenShot = judgeByScreenshotInView(view)
                return if (isWhiteScreenByScreenShot) {

                    // 截屏检测发现白屏
                    CAWhiteScreenJudgeResult.CAWhiteScreenJudgeResultScreenshot

                } else {

                    // 未发现白屏
                    CAWhiteScreenJudgeResult.CAWhiteScreenJudgeResultSuccess
                }
            }
        }
    }

    /**
     * 通过View层级判断是否白屏
     *
     * @param aView 需要检测的view
     * @return 是否为白屏
     */
    fun judgeWhiteScreenBySubviewInView(aView: ViewGroup?): Boolean {

        // View层级结构检测功能已开启
        if (!getExperimentBoolean(
                "casper_whitescreen_config", "subview_check_enabled", false
            )
        ) {
            return false
        }

        // judgeViewIsWhiteScreen never passes null, but a direct caller can, and a null container
        // counts as white.
        if (aView == null) {
            return true
        }

        //  容器没有子View
        if (aView.childCount == 0) {
            return true
        }
        // If the first child is not a ViewGroup, the safe cast yields null, and null == 0 is
        // false, so this level passes and the method ends with false.
        val gameContainer = aView.getChildAt(0) as? ViewGroup

        // 第一层子View没有子View
        if (gameContainer?.childCount == 0) {
            return true
        }
        // Only the first child at each level is inspected; siblings with content do not change the
        // result.
        val ca_view = gameContainer?.getChildAt(0) as? ViewGroup

        // 第二层子View没有子View
        if (ca_view?.childCount == 0) {
            return true
        }

        return false
    }

    /**
     * 通过截屏算法判断是否白屏
     * @param view 需要检测的view
     * @return 是否为白屏
     */
    private fun judgeByScreenshotInView(view: ViewGroup): Boolean {

        // Both values are read before the flag is tested.
        val screenshotCheckEnabled = getExperimentBoolean(
            "casper_whitescreen_config", "screenshot_check_enabled", false
        )
        val rate = getExperimentFloat(
            "casper_whitescreen_config", "screenshot_rate", 0.95f
        )

        //截图检测功能已开启
        if (!screenshotCheckEnabled) {
            return false
        }

        //截图率未设置或参数有误
        if (rate <= 0 || rate >= 1) {
            return false
        }

        try {
            val context = view.context
            val debug = context?.ca_isDebug() ?: false

            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            val drawingCache = view.drawingCache
            if (drawingCache != null) {

                // 10 * 10 = 100 个检测点
                val judgeDotNum = 100
                // With rate 0.95, percentNum is 95, so the limit judgeDotNum - percentNum is 5,
                // and the sixth opaque non-white sample ends the scan as not white.
                val percentNum: Float = judgeDotNum * rate
                var noWhiteNum = 0

                // X轴分布
                val judgeDotNumByXY = 10
                // Integer division splits the view into a 10 by 10 grid; for 1080x1920 each cell
                // is 108x192, and samples sit at cell centres such as x = 54, 162, … 1026.
                val widthPer = view.width / judgeDotNumByXY
                val heightPer = view.height / judgeDotNumByXY
                for (column in 0 until judgeDotNumByXY) {
                    for (row in 0 until judgeDotNumByXY) {

                        // 跨度点坐标
                        val x = column * widthPer + widthPer / 2
                        val y = row * heightPer + heightPer / 2

                        val dotColor: Int = drawingCache.getPixel(x, y)

                        // 红，&0xff是防止越界
                        val r = (dotColor shr 16) and 0xff
                        // 绿
                        val g = (dotColor shr 8) and 0xff
                        // 蓝
                        val b = (dotColor shr 0) and 0xff
                        val dotColorStr =
                            "#${Integer.toHexString(b)}${Integer.toHexString(r)}${Integer.toHexString(g)}${Integer.toHexString(b)}"
                        if (debug) {
                            onCALogInfo("CAWhiteScreenJudgeTool judgeByScreenshotInView dotColor: $dotColorStr dotColorA-R-G-B: $b-$r-$g-$b noWhiteCount: $noWhiteNum")
                        }

                        // A sample is non-white when any channel is below 250; samples with alpha
                        // under 10 are skipped and never counted.
                        if (r < 250 || g < 250 || b < 250) {
                            // 非纯白,认为是透明色
                            if (((dotColor shr 24) and 0xff) < 10) {
                                continue
                            }

                            noWhiteNum += 1

                            if (debug) {
                                onCALogInfo("CAWhiteScreenJudgeTool judgeByScreenshotInView noWhiteCount: $noWhiteNum dotColor: $dotColorStr ")
                            }

                            // 若非纯白噪点颜色超过了设置的阈值, 说明页面已有有多余色块, 可判断为非白屏
                            if (noWhiteNum > (judgeDotNum - percentNum)) {
                                // The drawing cache is turned off before each return so it does
                                // not stay enabled on the view.
                                view.isDrawingCacheEnabled = false
                                return false
                            }
                        }
                    }
                }

                view.isDrawingCacheEnabled = false
                // All 100 samples were read without passing the limit, so the view counts as
                // white.
                return true
            }
        } catch (failure: Throwable) {
            // A failure is only logged; control falls through to cleanup and the result is false,
            // the same as when drawingCache is null.
            onCALogInfo("CAWhiteScreenJudgeTool judgeByScreenshotInView getDrawableCache failure: $failure")
        }
        // The cleanup has its own try, so an error while disabling the cache is logged rather than
        // thrown.
        try {
            view.isDrawingCacheEnabled = false
        } catch (failure: Throwable) {
            onCALogInfo("CAWhiteScreenJudgeTool judgeByScreenshotInView isDrawingCacheEnabled failure: $failure")
        }
        return false
    }
}
