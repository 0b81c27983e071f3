/*
 * Resolves strings in the app's current language and counts GPS tip showings per location status
 * and user id. Each count lives in memory and in a preferences store under one key; a read keeps
 * the larger of the two, and an increment adds one to that read and writes both.
 */
@file:JvmName("LocationStatusKt")

package com.didi.common.mapview.model

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import com.didi.sdk.map.language.LocaleCodeHolder
import java.util.Locale

/**
 * 内存中缓存的各定位状态 GPS Tips 展示次数
 */
val tipsShowCounts = linkedMapOf<String, Int>()

fun Context.getStringEnhance(@StringRes strId: Int): String? {
    try {
        val configuration = Configuration(resources.configuration)
        // Works on a copy, so the context's own configuration is left unchanged.
        configuration.setLocale(Locale.forLanguageTag(LocaleCodeHolder.getInstance().currentLang))

        return createConfigurationContext(configuration).getString(strId)
    } catch (e: Exception) {
        // 失败时回退到默认语言资源
    }
    val res = resources.getString(strId)
    return res
}

/**
 * 记录 GPS Tips 视图展示次数，计数加一
 */
fun LocationStatus.incrementTipsCnt(ctx: Context, uId: String): SharedPreferencesUtils {
    return SharedPreferencesUtils.with(ctx, "LocationStatusTipsShowCntSP").let {
        // Memory 2 and stored 3 read as 3, so 4 is written.
        val currentCnt = tipsSwCnt(ctx, uId)
        with("LocationStatusTipsShowCntSP-$uId-$this") {
            tipsShowCounts[this] = currentCnt + 1
            it.putInt(this, currentCnt + 1)
        }
    }
}

/**
 * 取内存与本地缓存中的较大值
 */
fun LocationStatus.tipsSwCnt(ctx: Context, uId: String): Int {
    return SharedPreferencesUtils
        .with(ctx, "LocationStatusTipsShowCntSP")
        .let { sp ->
            "LocationStatusTipsShowCntSP-$uId-$this".let { key ->
                (tipsShowCounts[key] ?: 0).coerceAtLeast(sp.getInt(key, 0))
                    .also { value -> tipsShowCounts[key] = value }
            }
        }
}

/**
 * 获取当前展示次数，随后计数加一
 */
fun LocationStatus.tipsSwCntAndInc(ctx: Context, uId: String): Int {
    return SharedPreferencesUtils
        .with(ctx, "LocationStatusTipsShowCntSP")
        .let {
            try {
                // The finally block runs after this value is taken, so callers get the count
                // before the increment.
                tipsSwCnt(ctx, uId)
            } finally {
                incrementTipsCnt(ctx, uId)
            }
        }
}
