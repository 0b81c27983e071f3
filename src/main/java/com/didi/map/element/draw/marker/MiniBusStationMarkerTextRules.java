/*
 * Splits a station name into one or two display lines for a marker label, reporting the line count
 * through a one-element array. Long names are cut after 7 or 9 characters, a bracket at the cut is
 * moved so it stays with its pair, and an overlong second line is truncated with "...".
 */
package com.didi.map.element.draw.marker;

import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;

public class MiniBusStationMarkerTextRules {

    /**
     * lineNum must have at least one element; it receives 0 for empty input, 2 when a second line
     * is emitted and 1 when none is. Names of 9 characters or fewer come back unchanged and
     * lineNum is left as the caller set it.
     */
    public static String rule(String str, int[] lineNum) {
        if (TextUtil.isEmpty(str)) {
            lineNum[0] = 0;
            return str;
        }
        if (!TextUtil.isEmpty(str)) {
            int length = str.length();
            if (length > 9) {
                // For example, an 11-character name gives a 7-character first line and a
                // 4-character second line, "ABCDEFG\nHIJK"; a 20-character name splits 9/11 and
                // the second part is then truncated.
                int firstLineLength = (10 <= length && length <= 12) ? 7 : 9;
                ArrayList arrayList = new ArrayList();
                arrayList.add(str.substring(0, firstLineLength));
                arrayList.add(str.substring(firstLineLength));
                String firstLine = (String) arrayList.get(0);
                StringBuilder sb = new StringBuilder();
                int lastIndexOf = firstLine.length() - 1;
                char charAt = firstLine.charAt(lastIndexOf);
                String secondLine = (String) arrayList.get(1);
                // A "(" ending the first line is moved to the start of the second, and a ")"
                // starting the second is pulled onto the first, so a bracket is not left alone at
                // the break.
                if ('(' == charAt) {
                    firstLine = firstLine.substring(0, lastIndexOf);
                    secondLine = "(" + secondLine;
                } else if (')' == secondLine.charAt(0)) {
                    firstLine = firstLine.concat(")");
                    if (secondLine.length() > 1) {
                        secondLine = secondLine.substring(1);
                    } else {
                        secondLine = "";
                    }
                }
                sb.append(firstLine);
                int secondLineLength = secondLine.length();
                if (secondLineLength > 0) {
                    sb.append("\n");
                    // Second lines under 9 characters are kept whole, as is a 10-character
                    // bracketed remainder of an 18-character name.
                    if (secondLineLength < 9 || ((length == 18 && secondLineLength == 10 && secondLine.startsWith("(") && secondLine.contains(")")))) {
                        sb.append(secondLine);
                    } else {
                        // Otherwise the line is cut to 9 characters, or 8 when a 19-character name
                        // left exactly 9, and "..." is appended.
                        if (length == 19 && secondLineLength == 9) {
                            secondLine = secondLine.substring(0, 8);
                        } else {
                            secondLine = secondLine.substring(0, 9);
                        }
                        sb.append(secondLine + "...");
                    }
                    lineNum[0] = 2;
                } else {
                    lineNum[0] = 1;
                }
                return sb.toString();
            }
        }
        return str;
    }

}
