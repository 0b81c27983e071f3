package com.didi.casper.core.monitor

/**
 * Outcome of CAWhiteScreenJudgeTool's check of a rendered card; a negative status means not
 * checked, and is not reported.
 */
enum class CAWhiteScreenJudgeResult(val currentStatus: Int) {
    /** The card shows content. */
    CAWhiteScreenJudgeResultSuccess(0),
    /** Not checked (no view, app in background, or the check is off). */
    CAWhiteScreenJudgeResultSkip(-1),
    /** The view is not visible or has no size. */
    CAWhiteScreenJudgeResultViewAvailablity(1),
    /** The view has no visible children. */
    CAWhiteScreenJudgeResultSubview(2),
    /** The view's pixels are all one colour. */
    CAWhiteScreenJudgeResultScreenshot(3)
}
