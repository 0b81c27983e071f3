/*
 * Lists download priority levels, where a smaller value means more urgent; OpenPage (500) and
 * Urgent (1000) form the immediate queue, and every other level forms the main queue.
 */
package com.didi.drn.download.pkg.taskqueue

enum class DownloadPriority(val value: Int) {
    OpenPage(500),
    Urgent(1000),
    Download(1500),
    High(2000),
    Debug(2500),
    Medium(3000),
    Low(4000);

    // 判断当前优先级是否属于立即队列（priority <= URGENT）
    fun isImmediateQueue(): Boolean {
        return this.value <= Urgent.value
    }

    // 判断当前优先级是否属于主队列（priority > URGENT）
    fun isMainQueue(): Boolean {
        return this.value > Urgent.value
    }
}
