package com.sdk.poibase.model.recsug;

import java.io.Serializable;

/** Stands in for the missing suggestion tip model: one line of text with its colours. */
public class TipsInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String content;
    public String content_color;
    public String background_color;
}
