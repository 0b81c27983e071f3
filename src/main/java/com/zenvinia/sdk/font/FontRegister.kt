/*
 * Keeps process-wide font state in two concurrent maps: a typeface cache keyed by base font name,
 * and a first-wins map of file extensions that defaults to "ttf". init handles the two bundled
 * asset fonts, and registerRemoteFontName handles downloaded ones. Both split the file name,
 * record its suffix, then load the typeface and hand it to ReactFontManager. The suffix must be
 * registered first, because the loaders build the file name from getFontSuffix.
 */
package com.zenvinia.sdk.font

import android.content.Context
import android.graphics.Typeface
import com.didi.util.perses_core.Perses
import com.didi.util.perses_core.PersesProvider
import com.facebook.react.common.assets.ReactFontManager
import com.zenvinia.sdk.util.LogUtil
import java.util.concurrent.ConcurrentHashMap

object FontRegister {

    private val typefaces = ConcurrentHashMap<String, Typeface>()

    private val fontSuffixes = ConcurrentHashMap<String, String>()

    /**
     * Registers with ReactFontManager under fontName, using the typeface's own style; it does not
     * fill the typefaces cache. A missing path, including the literal string "null", or any
     * exception leaves nothing registered.
     */
    fun loadAndRegisterFont(fontName: String, isLocalFont: Boolean) {
        try {
            val font = if (isLocalFont) {
                getAssetFont(fontName)
            } else {
                val suffix = getFontSuffix(fontName)
                val fontPath = PersesProvider.getFilePath(ResourceTTFService.TTF_MODULE, "${fontName}.${suffix}")
                if (fontPath.isNullOrEmpty() || fontPath == "null") {
                    null
                } else {
                    Typeface.createFromFile(fontPath)
                }
            }
            if (font != null) {
                ReactFontManager.getInstance().setTypeface(fontName, font.style, font)
            }
        } catch (e: Throwable) {
            LogUtil.fe("registerRNFont error: ${e.message}")
        }
    }

    /**
     * A null suffix, from a name without a dot, records nothing, so getFontSuffix falls back to
     * "ttf".
     */
    internal fun registerFontSuffix(font: Pair<String, String?>) {
        val fontName = font.first
        font.second?.also { fontSuffix ->
            // 重复调用registerFontSuffix时，仅仅第一次调用生效
            if (!fontSuffixes.containsKey(fontName)) {
                fontSuffixes[fontName] = fontSuffix
            }
        }
    }

    fun getFont(fileName: String): Typeface? {
        return typefaces[fileName]
    }

    fun getFontSuffix(fileName: String): String {
        return fontSuffixes[fileName] ?: "ttf"
    }

    fun init(context: Context) {
        Perses.init(context)
        val barlowFont = KFFont.BarlowSemiCondensed_Medium.ttf.splitFontName()
        registerFontSuffix(barlowFont)
        loadAndRegisterFont(barlowFont.first, true)
        val didiSansFont = KFFont.DiDiSans_Pro_Bold.ttf.splitFontName()
        registerFontSuffix(didiSansFont)
        loadAndRegisterFont(didiSansFont.first, true)
    }

    fun registerFont(fileName: String, typeface: Typeface) {
        LogUtil.d("FontRegister registerFont: fileName: $fileName")
        typefaces[fileName] = typeface
    }

    fun registerRemoteFontName(fileName: String) {
        val font = fileName.splitFontName()
        registerFontSuffix(font)
        loadAndRegisterFont(font.first, false)
    }
}
