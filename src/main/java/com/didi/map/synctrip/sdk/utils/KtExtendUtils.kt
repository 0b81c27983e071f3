/*
 * Parses "#RRGGBB" or "#AARRGGBB" strings into color ints and applies them to drawables and text
 * views. The extension setters skip the call when parsing gives the Int.MIN_VALUE result and
 * matchColor rejects the input, so the old color stays in place.
 */
package com.didi.map.synctrip.sdk.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

/***
 * 颜色处理
 */
fun matchColor(color:String?):Boolean = color != null && (color.matches(Regex("^#([0-9a-fA-F]{6})$")) || color.matches(Regex("^#([0-9a-fA-F]{8})$")))

/**
 * Returns Int.MIN_VALUE for null, malformed or unparsable input. "#80000000" parses to that same
 * value, so the setters below still apply it when matchColor accepts it.
 */
fun parseColor(color:String?):Int = kotlin.run {
    var colorInt = Int.MIN_VALUE
    tryCatch {
        if(matchColor(color)){
            colorInt = Color.parseColor(color)
        }
    }
    return colorInt
}

fun <T : GradientDrawable> T.setColor(color: String?) {
    // For example, "#FF0000" parses to 0xFFFF0000 and is set. "red" fails matchColor, so nothing
    // is set, even though Color.parseColor accepts color names.
    parseColor(color).takeIf { it != Int.MIN_VALUE || matchColor(color) }?.let {
         setColor(it)
    }
}

fun <T : GradientDrawable> T.setStrokeColor(width:Int,color: String?) {
    parseColor(color).takeIf { it != Int.MIN_VALUE || matchColor(color) }?.let {
        this.setStroke(width,it)
    }
}

fun <T : TextView> T.setTColor(color: String?) {
    parseColor(color).takeIf { it != Int.MIN_VALUE || matchColor(color) }?.let {
        setTextColor(it)
    }
}

/**
 * Any Exception thrown by the block is swallowed without a log, so callers only see their
 * unchanged starting value.
 */
fun tryCatch(block:()->Unit) = try { block() }catch (e:Exception){}

fun parseColor(color:String?,defaultColor:Int):Int{
    var colorInt = defaultColor
    tryCatch {
        if(matchColor(color)){
            colorInt = Color.parseColor(color)
        }
    }
    return colorInt
}
