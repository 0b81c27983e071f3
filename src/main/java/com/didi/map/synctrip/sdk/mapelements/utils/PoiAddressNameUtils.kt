/*
 * Breaks a place name into at most two lines joined by a newline, and returns short names
 * unchanged. The Chinese variant cuts at a fixed character count, while the English variant
 * prefers to break at a space or closing punctuation found by findTrailingBreakOffset. Both then
 * move a trailing opening bracket down to line two or pull a leading closing mark up to line one,
 * and cut an over-long second line with an ellipsis. The object keeps no mutable state, so calls
 * are independent.
 */
package com.didi.map.synctrip.sdk.mapelements.utils

import com.didi.sdk.util.TextUtil

import kotlin.jvm.JvmStatic

/**
 * 地址名称拆成两行显示
 * 中文：按 8 或 11 个字符断开
 * 英文：按 16 或 LEN_TITLE_1 个字符断开，优先在标点或空格处断开
 */
object PoiAddressNameUtils {

    /**
     * English limit: names of up to 22 characters stay on one line, and the value also caps the
     * second line.
     */
    private const val LEN_TITLE_1 = 22

    private val OPEN_BRACKETS = charArrayOf('(', '[', '（', '“')
    private val CLOSE_PUNCTUATION = charArrayOf(')', ']', '）', '”', '-', '·', ',', '，', '.', '。')

    @JvmStatic
    fun splitAddressNameForZh(addressName: String?): String {
        if (TextUtil.isEmpty(addressName)) return ""
        val originName = addressName ?: ""
        val originLength = originName.length
        if (originLength <= 11) return originName

        // Example: a 14-character name splits into 8 plus 6, and a 20-character name into 11 plus
        // 9; line two is never empty because the name is longer than the cut.
        val lengthLimit = if (12 <= originLength && originLength < 17) 8 else 11

        var titleLines = arrayListOf<String>()
        val firstLine = originName.substring(0, lengthLimit)
        titleLines.add(firstLine)
        val secondLine = originName.substring(lengthLimit)
        titleLines.add(secondLine)

        var titlePart1 = titleLines[0]
        var titlePart2 = titleLines[1]

        val builder = StringBuilder()
        // If line one ends with an opening bracket, for example '(' at index 7, the bracket moves
        // to the front of line two; otherwise a closing mark that starts line two is appended to
        // line one.
        val lastCharTitlePart1 = titlePart1[titlePart1.length - 1]
        val openBracket = findOpenBracket(lastCharTitlePart1)
        if (openBracket != null) {
            titlePart1 = titlePart1.substring(0, titlePart1.length - 1)
            titlePart2 = "$openBracket$titlePart2"
        } else {
            val firstCharTitlePart2 = titlePart2[0]
            val closePunctuation = findClosePunctuation(firstCharTitlePart2)
            if (closePunctuation != null) {
                titlePart1 += closePunctuation
                titlePart2 = if (titlePart2.length > 1) titlePart2.substring(1) else ""
            }
        }

        builder.append(titlePart1)

        if (titlePart2.isNotEmpty()) {
            builder.append("\n")
            // 汉字个数超过 11
            val length2 = titlePart2.length
            // A 30-character name gives 11 plus 19, shown as the first 10 of the 19 and an
            // ellipsis; 11 characters are kept only when line two starts with a bracket and line
            // one is under 11 characters.
            if (length2 > 11) {
                val openBracket2 = findOpenBracket(titlePart2[0])
                val exceptionCount = if (openBracket2 != null && titlePart1.length < 11) 1 else 0
                builder.append(
                    titlePart2.substring(
                        0,
                        if (exceptionCount == 1) 11 else 10
                    )
                )
                builder.append("...")
                return builder.toString()
            }
            builder.append(titlePart2)
        }
        return builder.toString()
    }

    @JvmStatic
    fun splitAddressNameForEn(addressName: String?): String {
        if (TextUtil.isEmpty(addressName)) return ""
        val originName = addressName ?: ""
        val originLength = originName.length
        if (originLength <= LEN_TITLE_1) return originName

        //  23 - 32,此时如果分段，则第一段长度 16
        val lengthLimit = if (LEN_TITLE_1 + 1 <= originLength && originLength < 33) {
            LEN_TITLE_1 - 6
        } else LEN_TITLE_1

        val titleLines = arrayListOf<String>()
        // The name is longer than lengthLimit, so this first character past the cut always exists.
        val currentChar = originName[lengthLimit]
        if (findClosePunctuation(currentChar) != null) {
            val firstLine = originName.substring(0, lengthLimit + 1)
            titleLines.add(firstLine)

            // A space following the punctuation is dropped from line two.
            val secondLine = originName[lengthLimit + 1]
            if (secondLine == ' ') {
                titleLines.add(originName.substring(lengthLimit + 2))
            } else titleLines.add(originName.substring(lengthLimit + 1))

        } else if (currentChar == ' ') {
            val firstLine = originName.substring(0, lengthLimit)
            titleLines.add(firstLine)
            val secondLine = originName.substring(lengthLimit + 1)
            titleLines.add(secondLine)
        } else {
            val firstLine = originName.substring(0, lengthLimit)
            // Otherwise back off to the last space or closing mark inside the first lengthLimit
            // characters and keep it on line one; for example, a space at index 12 gives 13
            // characters and then the rest. With no such mark, or one only at index 0, the cut is
            // hard.
            val lastChar = findTrailingBreakOffset(firstLine)
            if (lastChar > 0) {
                titleLines.add(originName.substring(0, lastChar + 1))
                titleLines.add(originName.substring(lastChar + 1))
            } else {
                titleLines.add(originName.substring(0, lengthLimit))
                titleLines.add(originName.substring(lengthLimit))
            }
        }
        var titlePart1 = titleLines[0]
        var titlePart2 = titleLines[1]

        val builder = StringBuilder()
        val lastCharTitlePart1 = titlePart1[titlePart1.length - 1]
        val openBracket = findOpenBracket(lastCharTitlePart1)
        if (openBracket != null) {
            titlePart1 = titlePart1.substring(0, titlePart1.length - 1)
            titlePart2 = "$openBracket$titlePart2"
        } else {
            val firstCharTitlePart2 = titlePart2[0]
            val closePunctuation = findClosePunctuation(firstCharTitlePart2)
            if (closePunctuation != null) {
                titlePart1 += closePunctuation
                titlePart2 = if (titlePart2.length > 1) titlePart2.substring(1) else ""
            }
        }

        builder.append(titlePart1)

        if (titlePart2.isNotEmpty()) {
            builder.append("\n")
            // 字符长度超过 22
            val length2 = titlePart2.length
            if (length2 > LEN_TITLE_1) {
                val openBracket2 = findOpenBracket(titlePart2[0])
                val exceptionCount =
                    if (openBracket2 != null && titlePart1.length < LEN_TITLE_1) 1 else 0
                val endIndex = LEN_TITLE_1 + exceptionCount
                // Example: a 30-character line two with no bracket has endIndex 22; a space at
                // index 18 keeps 18 characters plus an ellipsis, dropping the space, and with no
                // break 21 characters are kept.
                if (endIndex < length2) {
                    val line2Part1 = titlePart2.substring(0, endIndex)
                    val lastCharIndex = findTrailingBreakOffset(line2Part1)
                    val nameLen = if (lastCharIndex > 0) lastCharIndex else endIndex - 1
                    val mTitleLine2 = line2Part1.substring(0, nameLen) + "..."
                    builder.append(mTitleLine2)
                } else {
                    builder.append(titlePart2)
                }
            } else {
                builder.append(titlePart2)
            }
        }
        return builder.toString()
    }

    /**
     * Returns the index in title of its last space or closing mark, or -1 when title is empty or
     * has none; for example, "ab cd" reversed finds the space at 2, giving 5 - 2 - 1 = 2.
     */
    private fun findTrailingBreakOffset(title: String): Int {
        if (TextUtil.isEmpty(title)) return -1
        val tmpTitle = title.reversed()
        for (index in tmpTitle.indices) {
            val currentChar = tmpTitle[index]
            if (findClosePunctuation(currentChar) != null || currentChar == ' ') {
                return title.length - index - 1
            }
        }
        return -1
    }

    /**
     * Returns the character itself when it is a closing mark, so callers can both test for null
     * and re-append it.
     */
    private fun findClosePunctuation(currentChar: Char): Char? {
        for (split in CLOSE_PUNCTUATION) {
            if (currentChar == split) return currentChar
        }
        return null
    }

    private fun findOpenBracket(currentChar: Char): Char? {
        for (split in OPEN_BRACKETS) {
            if (currentChar == split) return currentChar
        }
        return null
    }

}
