/*
 * Splits a marker label into at most two lines. Labels over 14 characters keep the first and last
 * 6 with ellipses. Labels under 8 stay as they are. Labels of 8 to 14 are broken near the middle,
 * moved so an opening bracket starts the second line or a closing bracket ends the first.
 */
package com.didi.nav.driving.sdk.base.map

class DefaultTextStrategy : ITextStrategy {

    private val openBrackets = charArrayOf('(', '[', '（')
    private val closeBrackets = charArrayOf(')', ']', '）')

    override fun transform(text: String): String {
        val length = text.length
        return when {
            // Example: a 20-character label becomes its characters 0 to 5, "...", a newline,
            // "...", then characters 14 to 19.
            length > 14 -> {
                // 长字符文字截断处理，保留首尾各 6 个字符
                val first = text.substring(0, 6)
                val last = text.substring(length - 6, length)
                String.format("%s...\n...%s", first, last)
            }
            length < 8 -> {
                // 长度小于 8 的不需要处理，故这里做原样输出
                text
            }
            // 这部分字符长度符合：8 <= length <= 14 的折行
            length > 10 -> {
                // For 11 to 14 characters: an opening bracket at index 6 starts line two; a
                // closing bracket at index 7 stays on line one, so the break is after index 7.
                if (containsChar(openBrackets, text[6])) {
                    // 处理左括号折行
                    insertNewline(6, text)
                } else if (containsChar(closeBrackets, text[7])) {
                    // 处理右括号折行
                    insertNewline(8, text)
                } else {
                    // 平均折行
                    insertNewline(7, text)
                }
            }
            // From here on the length is 8 to 10. An opening bracket at index 5 with a closing one
            // at index 7 breaks after the closing bracket. At exactly 8 characters nothing would
            // follow, so "ABCDE(F)" stays whole.
            containsChar(openBrackets, text[5]) -> {
                // 处理左括号折行
                if (containsChar(closeBrackets, text[7])) {
                    // 处理右括号折行
                    if (length == 8) {
                        // 不折行
                        text
                    } else {
                        insertNewline(8, text)
                    }
                } else {
                    // 平均折行
                    insertNewline(7, text)
                }
            }
            // A closing bracket at index 6 stays on line one by breaking after it.
            containsChar(closeBrackets, text[6]) -> {
                // 处理右括号折行
                insertNewline(7, text)
            }
            else -> {
                // 平均折行
                insertNewline(6, text)
            }
        }
    }

    /**
     * The index must be no greater than text.length; every caller passes 6, 7 or 8 for a text of
     * at least 8 characters.
     */
    private fun insertNewline(index: Int, text: String): String {
        val first = text.substring(0, index)
        val last = text.substring(index, text.length)
        return "$first" + "\n" + last
    }

    /**
     * Linear scan over the bracket set; both sets cover ASCII and full-width round brackets and
     * square brackets.
     */
    private fun containsChar(sources: CharArray, target: Char): Boolean {
        sources.forEach {
            if (target == it) {
                return true
            }
        }
        return false
    }

}
