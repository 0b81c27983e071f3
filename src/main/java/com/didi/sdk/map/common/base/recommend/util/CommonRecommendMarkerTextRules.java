/*
 * Splits a marker's place name into at most two lines for drawing, ending a long second line with
 * "...", and converts sp to px. breakLine works with 15-character lines and returns the text plus
 * an optional "y" flag. rule uses a 7- or 9-character first line and reports the line count
 * through the caller's one-element array. All methods are static and keep no state.
 */
package com.didi.sdk.map.common.base.recommend.util;

import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;

public class CommonRecommendMarkerTextRules {
    /**
     * 文本换行分隔
     *
     * @param markerName 起点名称
     * @return String[]
     * 第一位： 绘制的内容
     * 第二位："y": 说明换行；  无第二位  说明未换行
     */
    public static String[] breakLine(String markerName) {
        // Null or empty input gives null rather than an array, so callers must check before
        // reading index 0.
        if (TextUtil.isEmpty(markerName)) {
            return null;
        }
        final String spaceSubStr = " ";
        final String bracketSubStr = "(";
        /*
                        * 1.长度不超过15时无需断行
                        * 2.前15个字符中有空格时无需断行
                        * 3.前15个字符中无空格时，需断行
                        *   3.1 第15个字符为( 则截取0-第14个字符，换行后拼接第14个索引之后的字符串，超长时截取并加省略号
                        *   3.2 第15、16个字符中包含空格，则不做显示
                        *   3.3 否则，截取0-第15个字符，换行后拼接第15个索引之后的字符串（上下两行）
                        */
        if (markerName.length() <= 15) {
            return new String[]{markerName};
        }
        String substr = markerName.substring(0, 15);
        // With a space anywhere in the first 15 characters, the name is returned whole and without
        // the "y" flag.
        if (substr.contains(spaceSubStr)) {
            return new String[]{markerName};
        } else {
            StringBuilder content = new StringBuilder();
            // Index 14 is the 15th character. When it is '(' the break moves one place earlier so
            // the bracket starts the second line: 14 letters plus "(North Gate)" gives the 14
            // letters, a newline, then "(North Gate)".
            String nextStr = markerName.substring(14, 15);
            if (nextStr.contains(bracketSubStr)) {
                content.append(markerName.substring(0, 14));
                content.append("\n");
                String lastStr = markerName.substring(14);
                final int width = 15;
                if (lastStr.length() <= width) {
                    content.append(lastStr);
                    return new String[]{content.toString(), "y"};
                } else {
                    // A second line over 15 characters keeps its first 13 and adds "...".
                    content.append(lastStr, 0, width - 2).append("...");
                    return new String[]{content.toString(), "y"};
                }

            }
            //后面2个字符串包含空格
            String lastSubStr = markerName.substring(14, 16);
            // Index 14 is known not to be a space here, so this only tests index 15. The result is
            // a one-element array holding an empty string.
            if (lastSubStr.contains(spaceSubStr)) {
                return new String[]{content.toString()};
            } else {
                // Example: "ABCDEFGHIJKLMNOPQRST" becomes "ABCDEFGHIJKLMNO", a newline and
                // "PQRST".
                content.append(markerName.substring(0, 15));
                content.append("\n");
                String remainContentStr = markerName.substring(15);
                final int width = 15;
                if (remainContentStr.length() <= width) {
                    content.append(remainContentStr);
                } else {
                    final int subWidth = 13;
                    content.append(remainContentStr, 0, subWidth).append("...");
                }
                return new String[]{content.toString(), "y"};
            }
        }
    }

    /**
     * 文本换行分隔规则
     *
     * @param markerName 起点文本内容
     * @param foldHint   输出行数：0 为空，1 为单行，2 为两行
     * @return 绘制结果
     */
    public static String rule(String markerName, int[] foldHint) {
        // foldHint needs at least one element; slot 0 is set on every path to 0, 1 or 2 lines. A
        // null name is returned as null.
        if (TextUtil.isEmpty(markerName)) {
            foldHint[0] = 0;
            return markerName;
        }

        String content = "";
        if (!TextUtil.isEmpty(markerName)) {

            //换行规则：长度10-12时前7字为第一行，否则前9字为第一行
            int codeMinGap = 10;
            int codeMaxGap = 12;

            int length = markerName.length();
            int codeSplit = 9;
            // Names of up to 9 characters stay on one line. Names of 10 to 12 characters split
            // after 7, so 12 gives 7 and 5 rather than 9 and 3. Longer names split after 9.
            if (length > codeSplit) {
                if (codeMinGap <= length && length <= codeMaxGap) {
                    codeSplit = 7;
                }
                String[] split = {markerName.substring(0, codeSplit),
                        markerName.substring(codeSplit)};
                String firstStr = split[0];
                StringBuilder contentBuilder = new StringBuilder();
                String secondStr = split[1];
                char cLeft = '(';
                char cRight = ')';
                int lastFirstIdx = firstStr.length() - 1;
                char firstLast = firstStr.charAt(lastFirstIdx);//(
                char secondFirst = secondStr.charAt(0);  //)
                // A '(' that ends the first line moves down, and a ')' that starts the second
                // moves up, so the bracket does not sit alone at the break.
                if (cLeft == firstLast) {
                    firstStr = firstStr.substring(0, lastFirstIdx);
                    secondStr = cLeft + secondStr;
                } else if (cRight == secondFirst) {
                    firstStr = firstStr.concat(String.valueOf(cRight));
                    secondStr = secondStr.length() > 1 ? secondStr.substring(1) : "";
                }
                //显示第一行
                contentBuilder.append(firstStr);
                //第二行
                int length2 = secondStr.length();
                // The second line stays whole under 9 characters, and also for an 18-character
                // name whose second line is a 10-character bracketed part. After a ')' moves up in
                // a 19-character name, it keeps 8 characters plus "...". Otherwise it keeps 9 plus
                // "...". Example: 15 characters split 9 and 6, with no ellipsis.
                if (length2 > 0) {
                    // 格式化第二行
                    content = secondStr;
                    //折叠处理9汉字
                    if (length2 < 9
                            || (length == 18 && length2 == 10 && content.startsWith("(") && content.contains(")"))) {
                        // 不加省略号
                    } else if (length == 19 && length2 == 9) {
                        int oriIntegerCount = 8;
                        content = content.substring(0, oriIntegerCount);
                        content = content + "...";
                    } else {
                        //加省略号
                        int oriIntegerCount = 9; // 截取字符串的位置
                        content = content.substring(0, oriIntegerCount);
                        content = content + "...";
                    }

                    //换行
                    contentBuilder.append("\n");
                    contentBuilder.append(content);
                    foldHint[0] = 2;
                } else {
                    // Reached only when moving ')' up empties the second line.
                    foldHint[0] = 1;
                }
                content = contentBuilder.toString();

            } else {
                content = markerName;
                foldHint[0] = 1;
            }

        }
        return content;
    }

    //sp转px
    public static int sp2px(float sp, float density) {
        final float scale = density;
        // Adding 0.5 before truncating rounds positive values: 14 sp at density 2.75 gives 38.5 +
        // 0.5, so 39.
        return (int) (sp * scale + 0.5f);
    }
}
