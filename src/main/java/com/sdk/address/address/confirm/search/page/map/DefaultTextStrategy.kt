/*
 * Breaks a marker label into at most two lines. Labels of 15 or more characters keep their first
 * six and last six characters joined by ellipses around a line break. Labels of 8 to 14 characters
 * get one newline near the sixth character, moved so that opening and closing brackets stay next
 * to the text they enclose. Shorter labels come back unchanged.
 */
package com.sdk.address.address.confirm.search.page.map

/**
 * 默认的文本转换策略
 * 当文本长度大于14个字符时，只保留首尾各6个字符并省略中间，否则自动换行显示
 *
 */
class DefaultTextStrategy : ITextStrategy {

    /**
     * Both ASCII and full-width brackets are matched, and the two arrays are checked by position
     * in the text, not paired.
     */
    private val leftBrackets = charArrayOf('(', '[', '（')
    private val rightBrackets = charArrayOf(')', ']', '）')

    override fun transform(text: String): String {
        val maxColumnSize = 6 // 每行6个字符
        val maxTransformRowSize = 14 // 2行

        var newString = ""
        val mainStringSize = text.length
        // 保留首尾各6个字符，中间省略
        if (mainStringSize > maxTransformRowSize) {
            // Example: "abcdefghijklmnopqrst" (20 characters) becomes "abcdef...\n...opqrst".
            newString = text.substring(0, 6) + "...\n..." + text.substring(
                mainStringSize - 6,
                mainStringSize
            )
        } else if (mainStringSize >= maxColumnSize + 2) {
            // This branch covers 11 to 14 characters, and the length of at least 8 keeps the
            // indexes 6 and 7 inside the string.
            if (mainStringSize > 10) {
                // 超过10个字符时，左括号移到下一行，右括号留在本行
                newString = if (containsChar(leftBrackets, text[maxColumnSize])) {
                    // An opening bracket as the seventh character starts the second line, so the
                    // first line holds six characters.
                    insertNewline(maxColumnSize, text)
                } else if (containsChar(rightBrackets, text[maxColumnSize + 1])) {
                    // A closing bracket as the eighth character stays on the first line, which
                    // then holds eight characters.
                    insertNewline(maxColumnSize + 2, text)
                } else {
                    // Example: "abcdefghijkl" becomes "abcdefg\nhijkl".
                    insertNewline(maxColumnSize + 1, text)
                }
            } else if (containsChar(leftBrackets, text[maxColumnSize - 1])) {
                // 8到10个字符
                // 如果是左右括号，括号占第1个字，左（）括号，如果左括号后面已经占了两个字符，就不需要加/n了
                newString = if (containsChar(
                        rightBrackets,
                        text[maxColumnSize + 1]
                    )
                ) { // 如果已经占两个字符，就不用再加/n啦
                    // With exactly 8 characters the closing bracket is the last one, so the text
                    // is returned with no newline.
                    if (maxColumnSize + 2 != mainStringSize) {
                        insertNewline(maxColumnSize + 2, text)
                    } else {
                        text // 前面/n已经综合，不用再增加/n了
                    }
                } else {
                    insertNewline(maxColumnSize + 1, text)
                }
            } else if (containsChar(rightBrackets, text[maxColumnSize])) { // 右括号留在第一行，在其后换行
                newString = insertNewline(maxColumnSize + 1, text)
            } else { // 默认在第6个字符后面换行
                newString = insertNewline(maxColumnSize, text)
            }
        } else {
            // Labels under 8 characters stay on one line.
            return text
        }
        return newString
    }


    companion object {
        private fun containsChar(charArray: CharArray, target: Char): Boolean {
            for (item in charArray) {
                if (target == item) {
                    return true
                }
            }
            return false
        }

        /**
         * position must lie within 0..str.length, which every caller keeps because it only passes
         * 6, 7 or 8 on text of at least 8 characters.
         */
        private fun insertNewline(position: Int, str: String): String {
            val before = str.substring(0, position)
            val after = str.substring(position)
            return "$before\n$after"
        }
    }
}
