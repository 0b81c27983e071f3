package com.didi.map.element.draw.marker;

import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;

import _COROUTINE.CodeMessageFormatter;

public class MiniBusStationMarkerTextRules {

    /**
     * Splits a station name into at most two lines and writes the line count to lineNum[0], so the
     * array needs at least one slot. An empty name sets 0. A name of 9 or fewer characters comes
     * back unchanged, and lineNum is not written.
     */
    public static String rule(String str, int[] lineNum) {
        if (TextUtil.isEmpty(str)) {
            lineNum[0] = 0;
            return str;
        }
        if (!TextUtil.isEmpty(str)) {
            int length = str.length();
            if (length > 9) {
                // Names of 10 to 12 characters put 7 on the first line, and longer names put 9.
                // For example, 11 characters split 7 + 4.
                int length2 = (10 <= length && length <= 12) ? 7 : 9;
                ArrayList arrayList = new ArrayList();
                arrayList.add(str.substring(0, length2));
                arrayList.add(str.substring(length2));
                String str2 = (String) arrayList.get(0);
                StringBuilder sb = new StringBuilder();
                int lastIndexOf = str2.length() - 1;
                char charAt = str2.charAt(lastIndexOf);
                String str3 = (String) arrayList.get(1);
                // Keeps a bracket on the same line as its text. A trailing '(' moves down to the
                // second line, and a leading ')' moves up to the first.
                if ('(' == charAt) {
                    str2 = str2.substring(0, lastIndexOf);
                    str3 = CodeMessageFormatter.joinText("(", str3);
                } else if (')' == str3.charAt(0)) {
                    str2 = str2.concat(")");
                    if (str3.length() > 1) {
                        str3 = str3.substring(1);
                    } else {
                        str3 = "";
                    }
                }
                sb.append(str2);
                int length3 = str3.length();
                if (length3 > 0) {
                    sb.append("\n");
                    // Longer tails are cut to 9 characters before the ellipsis. For a 19-character
                    // name with a 9-character tail, the cut is 8.
                    if (length3 < 9 || ((length == 18 && length3 == 10 && str3.startsWith("(") && str3.contains(")")))) {
                        sb.append(str3);
                    } else {
                        if (length == 19 && length3 == 9) {
                            str3 = str3.substring(0, 8);
                        } else {
                            str3 = str3.substring(0, 9);
                        }
                        sb.append(CodeMessageFormatter.withEllipsis(str3, "..."));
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
