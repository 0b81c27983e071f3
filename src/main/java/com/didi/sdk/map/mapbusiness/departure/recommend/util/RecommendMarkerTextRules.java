/*
 * Fits a bubble label into at most two lines and cuts a long second line with "...". It reports
 * the result in markerTextType[0]: 0 for empty, 1 for one line, 2 for two lines. Callers must pass
 * an array with at least one element.
 */
package com.didi.sdk.map.mapbusiness.departure.recommend.util;

import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 气泡文案格式化
 */
public class RecommendMarkerTextRules {
    /**
     * Empty or null text sets the type to 0 and is returned unchanged, so a null input gives null
     * back.
     */
    public static String wrapMarkerText(String originText, int[] markerTextType) {
        if (TextUtil.isEmpty(originText)) {
            markerTextType[0] = 0;
            return originText;
        }
        return wrapText(originText, markerTextType);
    }

    private static String wrapText(String originText, int[] markerTextType) {
        if (TextUtil.isEmpty(originText)) {
            return "";
        }
        int originLength = originText.length();
        if (originLength <= 9) {
            markerTextType[0] = 1;
            return originText;
        }
        int splitPos;
        // Text of ten to twelve characters splits after 7, so 11 characters become 7 + 4. Text of
        // 13 or more characters splits after 9.
        if (10 <= originLength && originLength <= 12) {
            splitPos = 7;
        } else {
            splitPos = 9;
        }
        List<String> texts = new ArrayList<>();
        texts.add(originText.substring(0, splitPos));
        texts.add(originText.substring(splitPos));

        String text1 = texts.get(0);
        StringBuilder text;
        text = new StringBuilder();
        char lastCharOfLastLine = text1.charAt(text1.length() - 1);
        String firstLineText = text1;
        String secondLineText = texts.get(1);
        // Keeps brackets with their text: an opening bracket that ends the first line moves down,
        // and a closing bracket that starts the second line moves up.
        if ('(' == lastCharOfLastLine) {
            firstLineText = text1.substring(0, text1.length() - 1);
            secondLineText = "(" + secondLineText;
        } else if (')' == secondLineText.charAt(0)) {
            firstLineText += ")";
            if (secondLineText.length() > 1) {
                secondLineText = secondLineText.substring(1);
            } else {
                secondLineText = "";
            }
        }
        text.append(firstLineText);
        int secondLineTextLength = secondLineText.length();
        if (secondLineTextLength > 0) {
            text.append("\n");
            // A second line of 9 or more characters is cut and given "...". The exception is a
            // total of 18 that leaves a 10-character second line starting with "(" and containing
            // ")". For example, 20 characters leave 11 on the second line, which becomes 9 +
            // "...".
            if (secondLineTextLength >= 9
                    && (originLength != 18 || secondLineTextLength != 10
                    || !secondLineText.startsWith("(") || !secondLineText.contains(")"))) {
                if (originLength == 19 && secondLineTextLength == 9) {
                    secondLineText = secondLineText.substring(0, 8) + "...";
                } else {
                    secondLineText = secondLineText.substring(0, 9) + "...";
                }
            }
            text.append(secondLineText);
            markerTextType[0] = 2;
        } else {
            markerTextType[0] = 1;
        }
        return text.toString();
    }
}
