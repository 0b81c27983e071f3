/*
 * Single-line bubble data holding the main text in plain and spanned form, plus sub text, extra
 * text and a highlight flag. Only the main text feeds the accessibility description.
 */
package com.zenvinia.onecar.component.infowindow.model;

/**
 * 单行气泡，支持富文本
 */
public class OneLineMessageSpanModel extends CommonInfoWindowModel {
    private String subText;
    private String extraText;
    private boolean highlighted;
    private String plainText;
    private CharSequence spannedText;

    public final String getSubText() {
        return subText;
    }

    public final String getExtraText() {
        return extraText;
    }

    public final boolean isHighlighted() {
        return highlighted;
    }

    public final String getPlainText() {
        return plainText;
    }

    public final CharSequence getSpannedText() {
        return spannedText;
    }

    @Override
    public String getContentDescription() {
        // Spanned text takes precedence, and its toString keeps the characters but drops the
        // styling; otherwise plainText is returned, which may itself be null.
        if (spannedText != null) {
            return spannedText.toString();
        } else {
            return plainText;
        }
    }
}
