/*
 * Turns a recommended point's name into label text. wrapText makes at most two lines of about nine
 * characters, keeps parentheses with their text and truncates with an ellipsis. splitForTwoLines
 * breaks unspaced names after fifteen characters for the two-line layout. Both are pure string
 * functions that the marker calls when it builds its icon.
 */
package com.didi.sdk.map.mappoiselect.recommend.util;

import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendMarkerTextRules {
    public RecommendMarkerTextRules() {
        super();
    }

    /**
     * lines needs at least one slot, which receives the resulting line count.
     */
    public static String wrapText(String textOriginal, int[] lines) {
        String result;
        if (TextUtil.isEmpty(textOriginal)) {
            // Empty input is returned unchanged, so null stays null.
            lines[0] = 0;
            result = textOriginal;
        } else {
            result = wrapLongText(textOriginal, lines);
        }

        return result;
    }

    private static String wrapLongText(String textOriginal, int[] lines) {
        if (TextUtil.isEmpty(textOriginal)) {
            return "";
        } else {
            int i;
            List tempList;
            int len = textOriginal.length();
            // Short names come back unchanged and leave lines[0] as the caller set it.
            if (len <= 9) {
                return textOriginal;
            } else {
                // Names of 10 to 12 characters break after 7 and longer ones after 9. Example: an
                // 11-character name splits into 7 and 4.
                if (len < 10 || len > 12) {
                    i = 9;
                } else {
                    i = 7;
                }

                tempList = new ArrayList();
                tempList.add(textOriginal.substring(0, i));
                tempList.add(textOriginal.substring(i));
                String firstStr = (String) tempList.get(0);
                StringBuilder resultBuilder = new StringBuilder();
                int i1 = firstStr.length() - 1;
                char c = firstStr.charAt(i1);
                String secondStr = (String) tempList.get(1);
                // A '(' ending the first line moves down and a ')' starting the second moves up,
                // so each bracket stays with its text.
                if ('(' == c) {
                    firstStr = firstStr.substring(0, i1);
                    secondStr = "(".concat(String.valueOf(secondStr));
                } else if (')' == secondStr.charAt(0)) {
                    firstStr = firstStr + ")";
                    if (secondStr.length() > 1) {
                        secondStr = secondStr.substring(1);
                    } else {
                        secondStr = "";
                    }
                }

                resultBuilder.append(firstStr);
                i = secondStr.length();
                if (i > 0) {
                    resultBuilder.append("\n");
                    String tempStr;
                    // A second line of 9 or more characters is cut to 9 plus "...". A 10-character
                    // bracketed second line of an 18-character name is kept whole. For a
                    // 19-character name whose second line is 9 characters after a ')' moved up,
                    // only 8 are kept.
                    if (i >= 9 && (len != 18 || i != 10 ||
                                   !secondStr.startsWith("(") || !secondStr
                                   .contains(")"))) {
                        if (len != 19 || i != 9) {
                            tempStr = secondStr.substring(0, 9);
                        } else {
                            tempStr = secondStr.substring(0, 8);
                        }

                        tempStr = tempStr + "...";
                    } else {
                        tempStr = secondStr;
                    }

                    resultBuilder.append(tempStr);
                    lines[0] = 2;
                } else {
                    // The count is one only when the second part ended up empty.
                    lines[0] = 1;
                }

                return resultBuilder.toString();
            }
        }
    }

    public static String[] splitForTwoLines(String textOriginal) {
        if (TextUtil.isEmpty(textOriginal)) {
            return null;
        }
        // Names of up to 15 characters, or with a space in the first 15, come back whole in a
        // one-element array for the caller to wrap.
        if (textOriginal.length()<=15) {
            return new String[]{textOriginal};
        }
        String subString = textOriginal.substring(0, 15);
        if (subString.contains(" ")) {
            return new String[]{textOriginal};
        } else {
            StringBuilder resultBuilder = new StringBuilder();

            // If character 14 is '(', the break moves before it so the bracket starts line two.
            // Example: a 20-character name gives 14 characters, a newline and 6.
            if (textOriginal.substring(14,15).contains("(")) {
                String str1 = textOriginal.substring(0, 14);
                String[] str2 = new String[2];
                resultBuilder.append(str1);
                resultBuilder.append("\n");
                String str3 = textOriginal.substring(14);
                // A longer remainder is cut to 13 characters plus "..."; the "y" slot tells the
                // caller the break is already inserted.
                if (str3.length() <= 15) {
                    resultBuilder.append(str3);
                    str2[0] = resultBuilder.toString();
                    str2[1] = "y";
                } else {
                    resultBuilder.append(str3.substring(0, 13)).append("...");
                    str2[0] = resultBuilder.toString();
                    str2[1] = "y";
                }

                return str2;
            } else if (textOriginal.substring(14,16).contains(" ")) {
                return new String[]{resultBuilder.toString()};
            }
            else {
                // Otherwise the break falls after 15 characters: a 20-character name gives 15, a
                // newline and 5.
                String str1 = textOriginal.substring(0, 15);
                String[] str2 = new String[2];
                resultBuilder.append(str1);
                resultBuilder.append("\n");
                String str3 = textOriginal.substring(15);
                if (str3.length() <= 15) {
                    resultBuilder.append(str3);
                    str2[0] = resultBuilder.toString();
                    str2[1] = "y";
                } else {
                    resultBuilder.append(str3.substring(0, 13)).append("...");
                    str2[0] = resultBuilder.toString();
                    str2[1] = "y";
                }

                return str2;
            }

        }
    }
}
