package com.didi.sdk.view.richtextview;

/**
 * One piece found by {@link BraceSpan#parse}: either the whole display text (the first span) or a
 * marked range [start, end) of it with its link text, url and target.
 */
public class Span {
    public String text;
    public String linkText;
    public String url;
    public String target;
    public int start;
    public int end;

    public Span() {
    }

    public Span(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }
}
