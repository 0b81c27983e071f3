/*
 * Splits a long place name into at most two display lines joined by a newline, with separate
 * length rules for English and Chinese text. Both splitters pick a cut point from the name's
 * length. They then move a trailing opening bracket down to the second line, or a leading closing
 * mark up to the first. Finally they shorten an over-long second line and append an ellipsis. The
 * English splitter also prefers to cut at a space or closing mark found through
 * findLastSplitIndex.
 */
package com.didi.sdk.psgroutechooser.utils;

import _COROUTINE.a_2;

import com.didi.sdk.util.TextUtil;

public class PoiAddressNameUtils {

    /**
     * Characters that begin a bracketed or quoted part; the splitters keep them at the start of
     * the second line.
     */
    public static final char[] OPEN_BRACKETS = new char[]{'(','[','（', '“'};
    /**
     * Characters that may end a line; findLastSplitIndex also treats a space as a cut point.
     */
    public static final char[] CLOSE_PUNCTUATION = new char[]{')',']','）','”', '-', '·', ',', '，', '.', '。'};

    // index of the last closing punctuation or space, or -1 if none
    public static int findLastSplitIndex(String text) {
        if (TextUtil.isEmpty(text)) {
            return -1;
        } else {
            // Scans from the end, so the last match wins: "Big Mall (North)" gives 15, the closing
            // parenthesis.
            for(int index = text.length() - 1; index >= 0; --index) {
                char ch = text.charAt(index);
                if (isClosePunctuation(ch) != 0 || ch == ' ') {
                    return index;
                }
            }

            return -1;
        }
    }

    // returns the character itself if it is an opening bracket, otherwise '\0'
    public static char isOpenBracket(char ch) {
        char[] brackets = OPEN_BRACKETS;
        int count = brackets.length;

        for(int index = 0; index < count; ++index) {
            if (ch == brackets[index]) {
                return ch;
            }
        }

        return 0;
    }

    // returns the character itself if it is closing punctuation, otherwise '\0'
    public static char isClosePunctuation(char ch) {
        char[] punctuation = CLOSE_PUNCTUATION;
        int count = punctuation.length;

        for(int index = 0; index < count; ++index) {
            if (ch == punctuation[index]) {
                return ch;
            }
        }

        return 0;
    }

    /**
     * Names of up to 22 characters come back unchanged; names of 23 to 32 characters are cut near
     * index 16, and longer ones near index 22.
     */
    public static String splitAddressNameForEn(String name) {
        if (TextUtil.isEmpty(name)) {
            return "";
        } else {
            int length = name.length();
            if (length <= 22) {
                return name;
            } else {
                int splitIndex;
                if (length <= 32) {
                    splitIndex = 16;
                } else {
                    splitIndex = 22;
                }

                String[] parts = new String[2];
                char splitChar = name.charAt(splitIndex);
                int nextIndex;
                // A closing mark at the cut index stays on the first line, and one following space
                // is dropped. charAt(nextIndex) is in range because both length bands are longer
                // than nextIndex.
                if (isClosePunctuation(splitChar) != 0) {
                    nextIndex = splitIndex + 1;
                    parts[0] = name.substring(0, nextIndex);
                    if (name.charAt(nextIndex) == ' ') {
                        ++nextIndex;
                    }

                    parts[1] = name.substring(nextIndex);
                } else if (splitChar == ' ') {
                    parts[0] = name.substring(0, splitIndex);
                    parts[1] = name.substring(splitIndex + 1);
                } else {
                    // Otherwise the cut moves back to just after the last space or closing mark
                    // before the cut index. For example, "Beijing Capital International Airport"
                    // (37 characters) has 'a' at index 22, and the last space before it is at 15.
                    // The lines are therefore "Beijing Capital " with its trailing space and
                    // "International Airport".
                    int lastSplitIndex = findLastSplitIndex(name.substring(0, splitIndex));
                    // A match at index 0 counts as none, so the name is then cut mid-word at the
                    // fixed index.
                    if (lastSplitIndex > 0) {
                        nextIndex = lastSplitIndex + 1;
                        parts[0] = name.substring(0, nextIndex);
                        parts[1] = name.substring(nextIndex);
                    } else {
                        parts[0] = name.substring(0, splitIndex);
                        parts[1] = name.substring(splitIndex);
                    }
                }

                String firstPart = parts[0];
                StringBuilder builder = new StringBuilder();
                int lastIndex = firstPart.length() - 1;
                char lastChar = firstPart.charAt(lastIndex);
                String secondPart = parts[1];
                char bracket = isOpenBracket(lastChar);
                String firstLine;
                String secondLine;
                // keep an opening bracket with the second line and closing punctuation with the first
                if (bracket != 0) {
                    firstLine = firstPart.substring(0, lastIndex);
                    secondLine = bracket + secondPart;
                } else {
                    bracket = isClosePunctuation(secondPart.charAt(0));
                    firstLine = firstPart;
                    secondLine = secondPart;
                    if (bracket != 0) {
                        // When the second part starts with a closing mark, the first line comes
                        // from a_2.i with that character, and the character is dropped from the
                        // second line. A second part made of only that character leaves the second
                        // line empty.
                        firstLine = a_2.i(firstPart, bracket);
                        if (secondPart.length() > 1) {
                            secondLine = secondPart.substring(1);
                        } else {
                            secondLine = "";
                        }
                    }
                }

                builder.append(firstLine);
                int secondLength = secondLine.length();
                // An empty second line adds no newline, so the result is a single line.
                if (secondLength > 0) {
                    builder.append("\n");
                    if (secondLength > 22) {
                        boolean startsWithBracket;
                        // A second line that starts with an opening bracket gets a limit of 23
                        // instead of 22 when the first line is shorter than 22.
                        if (isOpenBracket(secondLine.charAt(0)) != 0 && firstLine.length() < 22) {
                            startsWithBracket = true;
                        } else {
                            startsWithBracket = false;
                        }

                        int limit;
                        if (startsWithBracket) {
                            limit = 23;
                        } else {
                            limit = 22;
                        }

                        // Only lines longer than the limit are cut. The cut falls at the last
                        // space or closing mark inside the first limit characters, which drops
                        // that character itself, or at limit - 1 when none is found past index 0.
                        // "..." is then appended. A 23-character line starting with a bracket
                        // therefore stays whole.
                        if (limit < secondLength) {
                            nextIndex = findLastSplitIndex(secondLine.substring(0, limit));
                            int cutIndex = nextIndex;
                            if (nextIndex <= 0) {
                                cutIndex = limit - 1;
                            }

                            StringBuilder truncated = new StringBuilder();
                            truncated.append(secondLine.substring(0, cutIndex));
                            truncated.append("...");
                            secondLine = truncated.toString();
                        }
                    }

                    builder.append(secondLine);
                }

                return builder.toString();
            }
        }
    }

    /**
     * Names of up to 11 characters are unchanged; 12 to 16 characters are cut after 8, and longer
     * ones after 11, with no search for a break point. For example, a 20-character name gives 11
     * and 9 characters. A 30-character name leaves 19 for the second line, which is cut to 10 plus
     * "...".
     */
    public static String splitAddressNameForZh(String name) {
        if (TextUtil.isEmpty(name)) {
            return "";
        } else {
            int length = name.length();
            if (length <= 11) {
                return name;
            } else {
                byte splitIndex;
                if (length <= 16) {
                    splitIndex = 8;
                } else {
                    splitIndex = 11;
                }

                String[] parts = new String[]{name.substring(0, splitIndex), name.substring(splitIndex)};
                String firstPart = parts[0];
                StringBuilder builder = new StringBuilder();
                int lastIndex = firstPart.length() - 1;
                char lastChar = firstPart.charAt(lastIndex);
                String secondPart = parts[1];
                char bracket = isOpenBracket(lastChar);
                String firstLine;
                String secondLine;
                // Same bracket and punctuation moves as in the English splitter.
                if (bracket != 0) {
                    firstLine = firstPart.substring(0, lastIndex);
                    secondLine = bracket + secondPart;
                } else {
                    bracket = isClosePunctuation(secondPart.charAt(0));
                    firstLine = firstPart;
                    secondLine = secondPart;
                    if (bracket != 0) {
                        firstLine = a_2.i(firstPart, bracket);
                        if (secondPart.length() > 1) {
                            secondLine = secondPart.substring(1);
                        } else {
                            secondLine = "";
                        }
                    }
                }

                builder.append(firstLine);
                int secondLength = secondLine.length();
                if (secondLength > 0) {
                    builder.append("\n");
                    // Every second line over 11 characters is cut to exactly 11 or 10 characters
                    // with no search for a break, since the limit never exceeds the length here.
                    if (secondLength > 11) {
                        boolean startsWithBracket;
                        if (isOpenBracket(secondLine.charAt(0)) != 0 && firstLine.length() < 11) {
                            startsWithBracket = true;
                        } else {
                            startsWithBracket = false;
                        }

                        byte limit;
                        if (startsWithBracket) {
                            limit = 11;
                        } else {
                            limit = 10;
                        }

                        StringBuilder truncated = new StringBuilder();
                        truncated.append(secondLine.substring(0, limit));
                        truncated.append("...");
                        secondLine = truncated.toString();
                    }

                    builder.append(secondLine);
                }

                return builder.toString();
            }
        }
    }
}
