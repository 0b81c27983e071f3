package com.didi.sdk.wordsfilter;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * Finds the given keywords in UTF-8 text and replaces each occurrence with the text the callback
 * returns from {@link IFilterCallBack#onReplace}; a null answer keeps the keyword. Longer keywords
 * are tried first at each position.
 */
public class WordsFilter {

    private String[] keywords;
    private IFilterCallBack callBack;

    public WordsFilter(Context context, String[] keywords, IFilterCallBack callBack) {
        this.keywords = keywords == null ? new String[0] : sortByLength(keywords);
        this.callBack = callBack == null ? IFilterCallBack.EMPTY_CALLBACK : callBack;
    }

    /**
     * @return the filtered bytes; the input itself when nothing matched
     */
    public byte[] scanAndHide(byte[] data) {
        if (data == null || data.length == 0 || keywords == null || keywords.length == 0) {
            return data;
        }
        String text = new String(data, StandardCharsets.UTF_8);
        StringBuilder out = null;
        int i = 0;
        while (i < text.length()) {
            String hit = null;
            for (String keyword : keywords) {
                if (keyword != null && !keyword.isEmpty() && text.startsWith(keyword, i)) {
                    hit = keyword;
                    break;
                }
            }
            String replacement = hit == null ? null : callBack.onReplace(0, hit, null);
            if (replacement == null) {
                if (out != null) {
                    out.append(text.charAt(i));
                }
                i++;
                continue;
            }
            if (out == null) {
                out = new StringBuilder(text.length());
                out.append(text, 0, i);
            }
            callBack.onLog(0, "replace keyword at " + i);
            out.append(replacement);
            i += hit.length();
        }
        return out == null ? data : out.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Drops the keywords; with clearCallback the callback is dropped too.
     */
    public void destroy(boolean clearCallback) {
        keywords = null;
        if (clearCallback) {
            callBack = IFilterCallBack.EMPTY_CALLBACK;
        }
    }

    private static String[] sortByLength(String[] words) {
        String[] sorted = words.clone();
        java.util.Arrays.sort(sorted, (a, b) -> (b == null ? 0 : b.length()) - (a == null ? 0 : a.length()));
        return sorted;
    }
}
