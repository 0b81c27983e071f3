/*
 * Counts hits for one named feature in persistent storage and decides whether that feature should
 * be downgraded. hit() bumps the counter, and init() loads the saved counters once per instance.
 * isDowngrade() evaluates shouldDowngrade() on its first call and keeps that answer. Every change
 * is written back as JSON through CacheManager, under a key built from name.
 */
package com.didi.soda.protection.strategy.downgrade

import com.didi.soda.protection.cache.CacheManager
import com.didi.soda.protection.log.PLogger
import com.didi.soda.protection.strategy.data.CountDowngradeData
import com.didi.soda.protection.track.Tracker
import com.didi.soda.protection.util.JsonUtils
import java.lang.System.currentTimeMillis

class CountDowngradeStrategy(
    private val strategyName: String,
    private val threshold: Int = 3,
    private val downgradeDuration: Long = 3600000 // 1 hour
) : IDowngradeStrategy {

    companion object {}

    override val name: String
        get() = "CountDowngradeStrategy.$strategyName"

    private var data = CountDowngradeData()
    private var initialized = false
    /**
     * Null until the first isDowngrade() call; after that the same answer is returned for the life
     * of this instance, even if later hits cross the threshold.
     */
    private var downgradeResult: Boolean? = null

    override fun execute() {
        //空实现
    }

    /**
     * 降级判断，时间内是否发生过指定次数
     */
    private fun shouldDowngrade(): Boolean {
        init()
        PLogger.info(name, "hc: ${data.hitCount}, mc: $threshold")
        // Example with the defaults threshold 3 and 3600000 ms: the first check after the third
        // hit stamps downgradeTime and returns true, a check 30 minutes later returns true, and
        // one 61 minutes later resets all counters and returns false.
        if (data.hitCount >= threshold) {
            if (data.downgradeTime <= 0) {
                PLogger.info(name, "hitTime 0")
                data.downgradeTime = currentTimeMillis()
                saveData()
            } else {
                val time = currentTimeMillis() - data.downgradeTime
                PLogger.debug(name, "isValidTime d: ${(time/1000)}s, md: ${(downgradeDuration)}")
                if (time <= downgradeDuration) {
                    //未超时，降级
                    return true
                }

                PLogger.info(name, "timeout")
                //超时，自动重置
                reset()
                return false
            }

            return true
        }

        return false
    }

    /**
     * 重置到最初状态
     */
    private fun reset() {
        PLogger.debug(name, "resetData")
        data.hitCount = 0
        data.hitTime = 0
        data.downgradeTime = 0
        saveData()
        Tracker.trackCountDGEvent("reset", name, data.toString())
    }

    private fun saveData() {
        val content = JsonUtils.toJson(data)
        CacheManager.getInstance().putStringWithCommit("downgrade.strategy.$name", content)
    }

    @Synchronized
    override fun hit(msg: String) {
        init()

        val diff = currentTimeMillis() - data.hitTime
        // diff is measured before hitTime is updated. A hitTime of 0 means no earlier hit, so the
        // first hit is counted; a gap over 86400000 ms resets the counters instead of counting
        // this hit.
        if (data.hitTime > 0 && diff > 24 * 60 * 60 * 1000) {
            //距离上次命中超过24小时，重置
            reset()
        } else {
            //记录命中次数
            data.hitCount++
            data.hitTime = currentTimeMillis()
            PLogger.info(name, "cd: ${diff / 1000}s, hit $data")
            saveData()
            Tracker.trackCountDGEvent("hit", name, "$data, msg: $msg")
        }
    }

    @Synchronized
    override fun init() {
        if (initialized) {
            return
        }

        try {
            // A missing entry falls back to an empty JSON object; a null result or any exception
            // keeps the default data, and initialized is still set so loading is not retried.
            val content = CacheManager.getInstance().getString("downgrade.strategy.$name", "{}")
            val loadData = JsonUtils.fromJson(content, CountDowngradeData::class.java) ?: throw NullPointerException()
            data = loadData
        } catch (e: Throwable) {
            //ignore
        }

        PLogger.debug(name, "init data: $data")
        initialized = true
    }

    @Synchronized
    override fun isDowngrade(msg: String): Boolean {
        if (downgradeResult == null) {
            downgradeResult = shouldDowngrade()
        }

        // Every call answering true is tracked, not only the first.
        if (downgradeResult!!) {
            Tracker.trackCountDGEvent("downgrade", name, data.toString())
        }

        return downgradeResult!!
    }
}
