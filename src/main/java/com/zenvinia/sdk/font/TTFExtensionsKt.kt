/*
 * Resolves a font name to a Typeface for TextViews. It checks the FontRegister cache, then assets
 * for the two local fonts, then the downloaded Perses file, and caches any hit by base name. When
 * a remote font is missing, it asks Perses to reload the module at most once every three minutes.
 * Failures end as a null typeface and a log line, so the TextView keeps its current typeface.
 */
package com.zenvinia.sdk.font

import android.graphics.Typeface
import android.widget.TextView
import com.didi.util.perses_core.Perses
import com.didi.util.perses_core.PersesProvider
import com.zenvinia.sdk.util.ContextUtils
import com.zenvinia.sdk.util.LogUtil

internal fun getTypeFaceFromName(name: String): Typeface? {
    try {
        val font = name.splitFontName()
        val fontName = font.first
        // Only the base name is used from here on. The extension in name is discarded, and the
        // file extension comes from getFontSuffix, which defaults to "ttf".
        var typeface = FontRegister.getFont(fontName)
        if (typeface != null) {
            return typeface
        }
        if (fontName.isLocalFont()) {
            typeface = getAssetFont(fontName)
            if (typeface != null) {
                FontRegister.registerFont(fontName, typeface)
                LogUtil.d("PersesManager getTypeFaceFromLocalFont success: name: $name")
                return typeface
            }
            LogUtil.fe("PersesManager getTypeFaceFromLocalFont error: localFont not found, name: $name")
            return null
        }
        val suffix = FontRegister.getFontSuffix(fontName)
        val fontPath = PersesProvider.getFilePath(ResourceTTFService.TTF_MODULE, "${fontName}.${suffix}")
        if (!fontPath.isNullOrEmpty() && fontPath != "null") {
            typeface = Typeface.createFromFile(fontPath)
        }
        if (typeface != null) {
            FontRegister.registerFont(fontName, typeface)
            LogUtil.d("PersesManager getTypeFaceFromRemoteFont success: name: $name")
            return typeface
        }
        // 180000 ms is three minutes. A miss 100 s after the last reload only logs, while a miss
        // after 200 s updates lastReloadTime and calls Perses.loadModuleRes.
        if (System.currentTimeMillis() - KFTextHelper.lastReloadTime > 180000L) {
            LogUtil.d("Perses-KFTextHelper", "reload：ttf file")
            KFTextHelper.lastReloadTime = System.currentTimeMillis()
            Perses.loadModuleRes(ResourceTTFService.TTF_MODULE)
        }
        LogUtil.fe("PersesManager getTypeFaceFromName error: remoteFont not found, name: $name")
        return null
    } catch (e: Throwable) {
        LogUtil.fe("PersesManager getTypeFaceFromName failed: errmsg: ${e.message}")
        return null
    }
}

internal fun getAssetFont(name: String): Typeface? {
    // Reads "fonts/<name>.<suffix>" from assets, and returns null when no application context is
    // available.
    val assetManager = ContextUtils.getApplicationContext()?.assets
    return assetManager?.let { Typeface.createFromAsset(it, "fonts/${name}.${FontRegister.getFontSuffix(name)}") }
}

/**
 * Returns the receiver so calls can be chained.
 */
fun TextView.setTypeFaceFromName(name: String): TextView {
    val typeface = getTypeFaceFromName(name)
    if (typeface != null) {
        setTypeface(typeface)
        LogUtil.d("PersesManager setTypeFaceFromName success: name: $name")
    } else {
        LogUtil.fe("PersesManager setTypeFaceFromName error: name: $name")
    }
    return this
}

fun TextView.setTypeFaceFromFont(font: KFFont): TextView {
    return setTypeFaceFromName(font.ttf)
}
