/*
 * Counts how often each LocationStatus tip was shown per user, storing counts in one
 * SharedPreferences file and mirroring them in an in-memory map. A read returns the larger of the
 * cached and stored values, so it never drops below either. incrementTipsCnt reads through
 * tipsSwCnt before writing both stores.
 */
@file:JvmName("LocationStatusKt")

package com.didi.map.flow.scene

import android.content.Context
import com.didi.common.mapview.model.SharedPreferencesUtils
import kotlin.math.max

private val tipsShowCountCache: MutableMap<String, Int> = mutableMapOf()

/** 自增当前locationStatus提示展示次数统计 */
fun LocationStatus.incrementTipsCnt(ctx: Context, uId: String) = SharedPreferencesUtils
    .with(ctx, "LocationStatusTipsShowCntSP")
    .let {
        val cnt = tipsSwCnt(ctx, uId) + 1

        // Since the enum does not override toString, user u1 with FAILED gives key
        // LocationStatusTipsShowCntSP-u1-FAILED.
        val spKey = "LocationStatusTipsShowCntSP" + "-" + uId + "-" + this@incrementTipsCnt.toString()
        tipsShowCountCache[spKey] = cnt
        it.putInt(spKey, cnt)
    }

/** 获取当前locationStatus提示展示次数统计 */
fun LocationStatus.tipsSwCnt(ctx: Context, uId: String) = SharedPreferencesUtils
    .with(ctx, "LocationStatusTipsShowCntSP")
    .let {
        val spKey = "LocationStatusTipsShowCntSP" + "-" + uId + "-" + this@tipsSwCnt.toString()
        val cacheCnt: Int = tipsShowCountCache[spKey] ?: 0

        val getCnt = it.getInt(spKey, 0)
        val cnt = max(cacheCnt, getCnt)
        tipsShowCountCache[spKey] = cnt
        cnt
    }

/** 获取并自增当前locationStatus提示展示次数统计 */
fun LocationStatus.tipsSwCntAndInc(ctx: Context, uId: String) = SharedPreferencesUtils
    .with(ctx, "LocationStatusTipsShowCntSP")
    .let {
        // finally increments after the read has run, so a stored count of 2 returns 2 and leaves
        // 3.
        try {
            tipsSwCnt(ctx, uId)
        } finally {
            incrementTipsCnt(ctx, uId)
        }
    }
