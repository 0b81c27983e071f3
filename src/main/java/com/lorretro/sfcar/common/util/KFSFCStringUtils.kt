/*
 * Validates Chinese-only tags and names by length, converts HTML to styled text and formats
 * strings without throwing. It also wraps a keyword in a font colour tag, splits a JSON array
 * string into strings and tests for blank text. Most helpers turn null or empty input and caught
 * exceptions into "", false or null rather than propagating them.
 */
package com.lorretro.sfcar.common.util

import android.text.Html
import android.text.TextUtils
import com.zenvinia.onecar.utils.LogUtil
import org.json.JSONArray
import org.json.JSONException
import java.math.BigDecimal
import java.util.regex.Pattern
import kotlin.text.Regex

object KFSFCStringUtils {

    /**
     * @Description: 列表标签，限制中文，长度为2-6个
     */
    @JvmStatic
    fun isValidListTag(inputStr: String?): Boolean {
        if (TextUtils.isEmpty(inputStr)) return false
        // Both ranges hold CJK ideographs, so letters, digits, spaces and punctuation fail. A
        // 3-character Chinese tag matches, and a 7-character one does not.
        val p = Pattern.compile("^[\\u4e00-\\u9fa5\\uf900-\\ufa2d]{2,6}$")
        val m = p.matcher(inputStr)
        return m.matches()
    }

    /**
     * @Description: 用户名，限制中文昵称，长度为2-4个
     */
    @JvmStatic
    fun isValidUserName(inputStr: String?): Boolean {
        if (TextUtils.isEmpty(inputStr)) return false
        val p = Pattern.compile("^[\\u4e00-\\u9fa5\\uf900-\\ufa2d]{2,4}$")
        val m = p.matcher(inputStr)
        return m.matches()
    }

    /**
     * @Description:将html格式化为spanned
     */
    @JvmStatic
    fun fromHtml(source: String?): CharSequence? {
        // Empty input and any parsing exception both yield "", never null.
        return if (TextUtils.isEmpty(source)) {
            ""
        } else try {
            Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
        } catch (e: Exception) {
            ""
        }

    }

    /**
     * @Description:string.format
     */
    fun safeFormat(format: String?, value: String?): String {
        // A format whose specifiers do not fit one String argument, such as "%d", throws. The
        // exception is logged remotely and "" is returned.
        if (TextUtils.isEmpty(format) || TextUtils.isEmpty(value)) return ""
        return try {
            String.format(format!!, value)
        } catch (e: Exception) {
            LogUtil.logErrorRemote("safe string format exception:$e")
            ""
        }

    }

    /**
     * @Description:string.format
     */
    fun safeFormat(format: String?, value: BigDecimal?): String {
        // Example: ("%.2f", BigDecimal("3.456")) gives "3.46" where the locale uses a dot.
        if (TextUtils.isEmpty(format) || value == null) return ""
        return try {
            String.format(format!!, value)
        } catch (e: Exception) {
            LogUtil.logErrorRemote("safe string format exception:$e")
            ""
        }

    }

    /**
     * @Description:获取高亮文本
     * @param orginString 原始文本
     * @param key 需要高亮的部分
     * @param colorStr 颜色
     */
    @JvmStatic
    fun getHighLightString(orginString: String, key: String, colorStr: String): String {
        var str = orginString
        if (TextUtils.isEmpty(orginString)) {
            return ""
        }
        // Example: ("hello world", "world", "#FF0000") gives "hello <font
        // color='#FF0000'>world</font>", which fromHtml can render.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(colorStr)) {
            try {
                // key is matched as plain text, and the replacement is inserted as written. Only
                // the first occurrence is wrapped, with the literal key text. Any exception leaves
                // the original string.
                str = orginString.replaceFirst(key, "<font color='$colorStr'>$key</font>")
            } catch (e: Exception) {
            }
        }
        return str
    }

    /**
     * 处理jsonArray数据
     */
    @JvmStatic
    fun dealWithArrayString(arrayString: String?): ArrayList<String>? {
        if (TextUtils.isEmpty(arrayString)) {
            return null
        }
        var array: JSONArray? = null
        try {
            // Bad JSON maps to null, as empty input does. getString returns non-string items as
            // text, so [1,"a"] gives ["1", "a"].
            array = JSONArray(arrayString)
            val items = ArrayList<String>()
            val count = array!!.length()
            for (i in 0 until count) {
                items.add(array.getString(i))
            }
            return items
        } catch (e: JSONException) {
            return null
        }

    }

    /**
     * 字符串去除空字符后，再判空
     */
    @JvmStatic
    fun isTrimEmpty(content: String): Boolean {
        if (TextUtils.isEmpty(content)) return true
        var st = 0
        var len = content.length - 1
        var leadingEmptyFound = false
        // st first moves past leading chars at or below a space, as String.trim treats them, and
        // then len moves back over trailing ones. For all-space input, st ends past len and the
        // substring is empty, so the result is true. For "  a ", the scan stops at st=2 and len=2,
        // leaving "a", so the result is false.
        while (st <= len) {
            val c = content[if (leadingEmptyFound) len else st]
            val isSpaceChar = c <= ' '
            if (leadingEmptyFound) {
                if (!isSpaceChar) break else len--
            } else {
                if (!isSpaceChar) leadingEmptyFound = true else st++
            }
        }
        return TextUtils.isEmpty(content.subSequence(st, len + 1).toString())
    }
}
