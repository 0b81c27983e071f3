package com.didi.drn.util

import android.content.Context
import android.graphics.Typeface
import com.facebook.react.common.assets.ReactFontManager
import kotlin.jvm.JvmStatic

// 字体注册表，用于将加载的字体注册到 React Native FontManager 中
object DRNFontRegistry {

    /**
     * 将 Typeface 注册到 React Native 字体管理器。
     */
    @JvmStatic
    fun registerFont(fontName: String, fontType: Typeface) {
        // Failures are swallowed, so the caller gets no signal whether the font was registered.
        try {
            ReactFontManager.getInstance().addCustomFont(fontName, fontType)
            // Also registered under the typeface's own style, so lookups by this name and that
            // style resolve to this face.
            ReactFontManager.getInstance().setTypeface(fontName, fontType.style, fontType)
        } catch (e: Exception) {
            // 注册失败时忽略
        }
    }

    /**
     * 从 Asset 中创建 Typeface 并注册
     */
    @JvmStatic
    fun registerFontFromAssets(context: Context, fontName: String, assetPath: String) {
        try {
            // Throws for a missing or unreadable asset, which is ignored here.
            val typeface = Typeface.createFromAsset(context.assets, assetPath)
            registerFont(fontName, typeface)
        } catch (e: Exception) {
            // createFromAsset 可能失败，忽略异常
        }
    }
}
